/*
 * Holds an SpStore field and has no methods. Unlike the other presenters here, it injects itself
 * through the StoreComponent from getSessionRepo.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.repository.ShareView;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;
import com.galbelix.store.provider.dal.prefs.SpStore;

public class SharePresenter extends ResponseTransformers implements ShareView {

    SpStore prefs;

    public SharePresenter() {
        getSessionRepo().inject(this);
    }
}

/*
 * Holds a RequestFactory field and injects itself in its constructor through the AppComponent from
 * getPrefsRepo; it adds no methods.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.repository.SpecificView;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;

/**
 * 专题
 */

public class SpecificPresenter extends ResponseTransformers implements SpecificView {

    RequestFactory repo;

    public SpecificPresenter() {
        getPrefsRepo().injectHelper(this);
    }
}

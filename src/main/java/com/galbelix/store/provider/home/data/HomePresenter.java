/*
 * Holds a RequestFactory field and injects itself in its constructor through the AppComponent from
 * getPrefsRepo; it adds no methods.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.repository.CategoryRepository;
import com.galbelix.store.provider.core.data.rx.ResponseTransformers;

public class HomePresenter extends ResponseTransformers implements CategoryRepository {

    RequestFactory homeRepo;

    public HomePresenter() {
        getPrefsRepo().injectDialog(this);
    }
}

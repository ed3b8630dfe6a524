/*
 * Supplies the RequestFactory binding, a new instance on every call.
 */
package com.galbelix.store.provider.module.database;

import com.galbelix.store.provider.request.RequestFactory;

public class DatabaseModule {

    public DatabaseModule() {
    }

    public RequestFactory provideDatabase() {
        return new RequestFactory();
    }
}

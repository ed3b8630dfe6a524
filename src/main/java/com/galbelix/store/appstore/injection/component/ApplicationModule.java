/*
 * Takes the application in its constructor but keeps nothing; DaggerApplicationComponent discards
 * it.
 */
package com.galbelix.store.appstore.injection.component;

import com.galbelix.store.appstore.AppStoreApplication;

public class ApplicationModule {

    public ApplicationModule(AppStoreApplication application) {

    }

}

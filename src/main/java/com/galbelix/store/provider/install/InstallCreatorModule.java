/*
 * Provides the CarpoCreator singleton, so every injection shares one instance.
 */
package com.galbelix.store.provider.install;

public class InstallCreatorModule {

    public CarpoCreator provideCreator() {
        return CarpoCreator.getInstance();
    }

}

/*
 * Binds PhrikeManager to the shared instance returned by getInstance.
 */
package com.galbelix.store.provider.module.phrike;

public class PhrikeModule {

    public PhrikeManager providePhrikeManager() {
        return PhrikeManager.getInstance();
    }
}

/*
 * Sends Glide's option and component callbacks to one GlobalGlideConfig instance, and gives Glide
 * a factory that builds GlideRequests as its request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import com.galbelix.store.appstore.application.config.glide.GlideRequests;
import com.galbelix.store.appstore.application.config.glide.GlobalGlideConfig;

import java.util.Collections;
import java.util.Set;

/**
 * The module class Glide looks up by name (what Glide's annotation processor would generate): it
 * applies GlobalGlideConfig and makes Glide.with return GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created when the module is created, so the same config instance handles both applyOptions
     * and registerComponents.
     */
    private final GlobalGlideConfig appGlideModule = new GlobalGlideConfig();

    /**
     * The context is not used; nothing is set up here beyond the field initializer.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other Glide module is excluded.
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // This constructor reference compiles only while GlideRequests has a constructor taking
        // the parameters of RequestManagerFactory.build.
        return GlideRequests::new;
    }
}

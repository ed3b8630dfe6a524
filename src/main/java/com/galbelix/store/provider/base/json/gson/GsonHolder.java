package com.galbelix.store.provider.base.json.gson;

import com.galbelix.store.provider.dal.assist.trickfeed.AppDetailFeedDeserializer;
import com.galbelix.store.provider.dal.assist.trickfeed.HomeCommonRowDeserializer;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailFeed;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's Gson instances. getGson() builds the typed items of detail feeds and home rows;
 * getRawGson() is the same without those deserializers, which call it themselves.
 */
public final class GsonHolder {

    private static final Gson RAW_GSON = new Gson();

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(AppDetailFeed.class, new AppDetailFeedDeserializer())
            .registerTypeAdapter(HomeCommonRowEntity.class, new HomeCommonRowDeserializer())
            .create();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getRawGson() {
        return RAW_GSON;
    }
}

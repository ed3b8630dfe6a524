/*
 * Gson deserializer that rebuilds an app-detail feed whose items are polymorphic. It first binds
 * the feed's own fields with GsonHolder's raw Gson, then reads the feed-level type code and uses
 * it to pick one concrete item class. Every element of the "items" array is parsed as that class
 * through parseItem, and the resulting list replaces the feed's items. Elements that parseItem
 * cannot map are dropped.
 */
package com.galbelix.store.provider.dal.assist.trickfeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailFeed;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailFeedItem;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemCenterTitle;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemEvaluate;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHistory;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemImage;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemRecommend;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemTitle;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppDetailFeedDeserializer implements JsonDeserializer<AppDetailFeed> {

    @Override
    public AppDetailFeed deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        AppDetailFeed feed = GsonHolder.getRawGson().fromJson(json, typeOfT);
        // The feed carries a single type code for all of its items; UNKNOWN's code is passed as
        // the fallback argument.
        int type = feed.getType(AppDetailItemType.UNKNOWN.getCode());

        // The payload must be a JSON object whose "items" member is an array; other shapes make
        // these Gson accessors throw.
        JsonArray rawObjects = json.getAsJsonObject().get("items").getAsJsonArray();
        List<AppDetailFeedItem> items = new ArrayList<AppDetailFeedItem>();
        if (rawObjects != null) {
            for (int i = 0; i < rawObjects.size(); i++) {
                // Every element is parsed with the same type. For example, a feed whose code
                // converts to IMAGE yields only AppDetailItemImage entries.
                AppDetailFeedItem item = parseItem(rawObjects.get(i), AppDetailItemType.convert(type));
                // A null from parseItem, such as for an unmapped type, is skipped, so an unknown
                // feed type ends with an empty item list rather than nulls.
                if (item != null) {
                    items.add(item);
                }
            }
        }

        // Overwrites whatever the raw Gson pass placed in items with the typed list built above.
        feed.setItems(items);
        return feed;
    }

    /**
     * Maps the item type to its concrete class and parses the element with GsonHolder.getGson().
     * Types outside the listed cases, such as UNKNOWN, fall to default and return null. A JSON
     * null element also comes back as null from fromJson.
     */
    public AppDetailFeedItem parseItem(JsonElement itemJsonElement, AppDetailItemType itemType) {
        AppDetailFeedItem item = null;
        switch (itemType) {
            case TITLE:
                item = GsonHolder.getGson().fromJson(itemJsonElement, AppDetailItemTitle.class);
                break;
            case CENTER_TITLE:
                item = GsonHolder.getGson().fromJson(itemJsonElement, AppDetailItemCenterTitle.class);
                break;
            case HEAD:
                item = GsonHolder.getGson().fromJson(itemJsonElement, AppDetailItemHead.class);
                break;
            case IMAGE:
                item = GsonHolder.getGson().fromJson(itemJsonElement, AppDetailItemImage.class);
                break;
            case EVALUATE:
                item = GsonHolder.getGson().fromJson(itemJsonElement, AppDetailItemEvaluate.class);
                break;
            case RECOMMEND:
                item = GsonHolder.getGson().fromJson(itemJsonElement, AppDetailItemRecommend.class);
                break;
            case HISTORY:
                item = GsonHolder.getGson().fromJson(itemJsonElement, AppDetailItemHistory.class);
                break;
            default:
        }
        return item;
    }
}

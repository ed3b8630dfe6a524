/*
 * Gson deserializer for home-page rows whose items are polymorphic. The row's plain fields are
 * bound by GsonHolder's raw Gson, then the row's single type code selects the concrete class used
 * for every element of "items". Parsed items replace the row's item list, and elements with no
 * mapped class are left out. Several row types share one item class, so the mapping in parseItem
 * is many-to-one.
 */
package com.galbelix.store.provider.dal.assist.trickfeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonAppRankItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFiveIconNameItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonOneBigItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeAppImgItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgAppItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonTwoAppImgItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonTwoBannerAppItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonUpdateFourItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>     数据转换
 */
public class HomeCommonRowDeserializer implements JsonDeserializer<HomeCommonRowEntity> {
    @Override
    public HomeCommonRowEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HomeCommonRowEntity feed = GsonHolder.getRawGson().fromJson(json, typeOfT);
        // The fallback passed here is UNKNOWN's ordinal position in HomeCommonRowType, not a
        // separate code field. The value is then turned back into an enum by
        // HomeCommonRowType.convert.
        int type = feed.getType(HomeCommonRowType.UNKNOWN.ordinal());

        // "items" must be present and hold an array; otherwise these chained Gson calls throw
        // before the loop runs.
        JsonArray rawObjects = json.getAsJsonObject().get("items").getAsJsonArray();
        List<HomeCommonRowItem> items = new ArrayList<>();
        if (rawObjects != null) {
            for (int i = 0; i < rawObjects.size(); i++) {
                // The row type is converted again for each element, but it never changes within a
                // row, so all items share one class.
                HomeCommonRowItem item = parseItem(rawObjects.get(i), HomeCommonRowType.convert(type));
                // A null result, for example from an UNKNOWN row, is not added, so such a row ends
                // up with an empty list.
                if (item != null) {
                    items.add(item);
                }
            }
        }

        // Replaces any items set by the raw Gson pass with the typed list.
        feed.setItems(items);
        return feed;
    }

    /**
     * Chooses the item class for a row type and parses the element with GsonHolder.getGson(). It
     * returns null for any type without a case, and also when the element is JSON null.
     */
    public HomeCommonRowItem parseItem(JsonElement itemJsonElement, HomeCommonRowType itemType) {
        HomeCommonRowItem item = null;
        switch (itemType) {
            case TITLE:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonTitleItem.class);
                break;
            case ONE_BIG:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonOneBigItem.class);
                break;
            // UPDATE_FOUR and VERTICAL_FIVE deliberately fall through to the same class. The
            // vertical variant therefore yields HomeCommonUpdateFourItem objects.
            case UPDATE_FOUR:
            case VERTICAL_FIVE:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonUpdateFourItem.class);
                break;
            case THREE_IMG:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonThreeImgItem.class);
                break;
            // FOUR_IMG_TITLE and VERTICAL_FOUR share HomeCommonFourImgTitleItem by fall-through. A
            // new row type needs its own case here, or its items are dropped.
            case FOUR_IMG_TITLE:
            case VERTICAL_FOUR:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonFourImgTitleItem.class);
                break;
            case THREE_IMG_APP:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonThreeImgAppItem.class);
                break;
            case THREE_APP_IMG:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonThreeAppImgItem.class);
                break;
            case FIVE_TYPE:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonFiveIconNameItem.class);
                break;
            case TWO_BANNER_APP:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonTwoBannerAppItem.class);
                break;
            case RANK:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonAppRankItem.class);
                break;
            case TWO_APP_IMG:
                item = GsonHolder.getGson().fromJson(itemJsonElement, HomeCommonTwoAppImgItem.class);
                break;
            default:
        }
        return item;
    }
}

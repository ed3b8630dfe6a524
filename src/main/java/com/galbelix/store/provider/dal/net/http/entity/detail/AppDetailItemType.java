/*
 * Maps the numeric item type codes of a detail feed to named kinds, with UNKNOWN as the fallback.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

public enum AppDetailItemType {
    TITLE(100),//标题
    CENTER_TITLE(101),//居中标题
    HEAD(71),
    IMAGE(72),
    EVALUATE(73),
    RECOMMEND(2),
    HISTORY(110),

    UNKNOWN(-1);
    int code;

    AppDetailItemType(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values() in which the first matching code wins, so codes must stay unique;
     * any code not listed returns UNKNOWN.
     */
    public static com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType convert(int code) {
        for (com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType type : com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType.values()) {
            if(type.code == code){
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }
}

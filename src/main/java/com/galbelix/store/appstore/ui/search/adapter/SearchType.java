/*
 * Maps integer codes to search list item kinds. convert scans the values in declaration order, so
 * convert(6) returns RESULT_TYPE and any unmatched code, such as 0, returns UNKNOWN.
 */
package com.galbelix.store.appstore.ui.search.adapter;

public enum SearchType {
    RESULT_TYPE(6),
    RECOMMEND_TYPE(5),
    UNKNOWN(-1),
    ;


    int code;

    SearchType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SearchType convert(int code){
        for (SearchType searchVMType : SearchType.values()) {
            if (searchVMType.getCode() == code) {
                return searchVMType;
            }
        }
        return UNKNOWN;
    }
}

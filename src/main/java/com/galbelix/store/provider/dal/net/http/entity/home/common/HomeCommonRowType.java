/*
 * Maps integer row codes to layout constants. All fifteen codes are distinct, so convert finds at
 * most one match, and it returns UNKNOWN when none matches.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

public enum HomeCommonRowType {


    ONE_BIG (1), //大图

   UPDATE_FOUR(51),  //四个，更新模块

   THREE_IMG(71),  //3个，统一
   FOUR_IMG_TITLE(41),  //4个，标题带图
   THREE_IMG_APP(31),  //3个，标题关联app

   THREE_APP_IMG(6),  //3个
   FIVE_TYPE(66),  //五个，主题模块
   TWO_BANNER_APP(8),  //2个，主题模块
   RANK(9),  //排行榜


   TWO_APP_IMG(10),  //两个图
    VERTICAL_FIVE(74),
    VERTICAL_FOUR(73),
    TITLE(100),//自己定义
    FOOT(-100),//自己定义
    UNKNOWN(-1);//自己定义
    int code;
    HomeCommonRowType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    /**
     * Scans values() in declaration order and returns the match. For example, 9 gives RANK, while
     * 2 has no match and gives UNKNOWN. A code of -1 also yields UNKNOWN, through its own match.
     */
    public static HomeCommonRowType convert(int code){
        for (HomeCommonRowType type : HomeCommonRowType.values()) {
            if(type.code == code){
                return type;
            }
        }
        return UNKNOWN;
    }
}

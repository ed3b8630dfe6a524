/*
 * Serializable description of one table row: ids, a type code, a height, three display flags, a
 * list of HomeCommonRowItem entries and an int position. calculateHeight builds its total from the
 * three flags alone, and never reads the height field or the items. getType(int) gives callers a
 * fallback when type is null.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

import java.io.Serializable;
import java.util.List;

/**
 * 表格的一行
 */
public class HomeCommonRowEntity implements Serializable {

    /**
     * bid, rid, type and height are boxed Integers and stay null when never set. getType() can
     * therefore return null, and unboxing it would throw.
     */
    private Integer bid;
    private Integer rid;
    private Integer type;
    private Integer height;

    private boolean show_title;  //是否显示标题
    private boolean show_summary;  //是否显示摘要
    private boolean show_score_installs;  //是否显示指标

    private List<HomeCommonRowItem> items;
    private int position;

    public int calculateHeight(){
        // Each flag adds a fixed amount independently: title 41, summary 38, score/installs 34.
        // All three true gives 113, title and summary alone give 79, and none gives 0.
        int totalHeight = 0;
        if(show_title){
            totalHeight+=41;
        }
        if(show_summary){
            totalHeight+=38;
        }
        if(show_score_installs){
            totalHeight+=34;
        }
        return totalHeight;
    }

    public Integer getBid() {
        return bid;
    }

    public Integer getHeight() {
        return height;
    }

    public List<HomeCommonRowItem> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    public Integer getRid() {
        return rid;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Avoids unboxing a null type. For example, getType(-1) returns -1 when type was never set,
     * and otherwise returns the stored code.
     */
    public int getType(int def) {
        if (type != null) {
            return type;
        }
        return def;
    }

    public boolean isShow_score_installs() {
        return show_score_installs;
    }

    public boolean isShow_summary() {
        return show_summary;
    }

    public boolean isShow_title() {
        return show_title;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setItems(List<HomeCommonRowItem> items) {
        this.items = items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRid(Integer rid) {
        this.rid = rid;
    }

    public void setShow_score_installs(boolean show_score_installs) {
        this.show_score_installs = show_score_installs;
    }

    public void setShow_summary(boolean show_summary) {
        this.show_summary = show_summary;
    }

    public void setShow_title(boolean show_title) {
        this.show_title = show_title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The three flags and position are not included in this output.
        return "HomeCommonRowEntity{" +
                "bid=" + bid +
                ", rid=" + rid +
                ", type=" + type +
                ", height=" + height +
                ", items=" + items +
                '}';
    }
}

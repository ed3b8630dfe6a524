/*
 * Holds the fields that every home row item shares. The boxed Integer fields stay null when no
 * value is set, unlike an int, which would read 0.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

import java.io.Serializable;

/**
 * Base of every item of a home row. HomeCommonRowDeserializer builds the subclass that the row's
 * type names.
 */
public class HomeCommonRowItem implements Serializable {

    /**
     * The getters return Integer, so unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer bid;
    private Integer rid;
    private Integer type;
    private Integer novId;
    private JumpConfig jumpConfig;

    public HomeCommonRowItem() {
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public void setRid(Integer rid) {
        this.rid = rid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getNovId() {
        return novId;
    }

    /**
     * setNovId takes a primitive int, so it can never reset novId to null.
     */
    public void setNovId(int novId) {
        this.novId = novId;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }
}

/*
 * Carries an update-check payload: the bg string, a list of apps to update, a list of
 * recommendations, and an updateSize count. Plain getters and setters read and assign each field
 * without checks.
 */
package com.galbelix.store.provider.dal.net.http.entity.update;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 返回的数据的最外层
 */

public class UpdateAppData implements Serializable {


    /**
     * 系统广告的连接
     */
    private String bg;


    /**
     * 将要更新的 app
     */
    private List<UpdateEntity> list;

    /**
     * 未安装的推荐
     */
    private List<UpdateBlankEntity> rec;

    /**
     * Set independently of list, so nothing here keeps it equal to list.size(). Count list
     * directly when the exact number matters.
     */
    private int updateSize;

    public String getBg() {
        return bg;
    }

    public List<UpdateEntity> getList() {
        return list;
    }

    public List<UpdateBlankEntity> getRec() {
        return rec;
    }

    public int getUpdateSize() {
        return updateSize;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setList(List<UpdateEntity> list) {
        this.list = list;
    }

    public void setRec(List<UpdateBlankEntity> rec) {
        this.rec = rec;
    }

    public void setUpdateSize(int updateSize) {
        this.updateSize = updateSize;
    }

    @Override
    public String toString() {
        // updateSize is not printed; both lists print through their own toString.
        return "UpdateAppData{" +
                "bg='" + bg + '\'' +
                ", list=" + list +
                ", rec=" + rec +
                '}';
    }
}

/*
 * Models a response whose data holds a background string and a list that reuses
 * RankTypeResponse.TypeData.TypeItemData as its item type, so any change to that nested class also
 * changes what this list holds.
 */
package com.galbelix.store.provider.dal.net.http.response.rank;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class RankListResponse extends BaseHttpResponse {

    private RankData data;

    public RankData getData() {
        return data;
    }

    public void setData(RankData data) {
        this.data = data;
    }

    public static class RankData implements Serializable {
        private String bg;
        private List<RankTypeResponse.TypeData.TypeItemData> list;

        public String getBg() {
            return bg;
        }

        /**
         * The getter and setter named RankTypeList read and write the field called list; anything
         * mapping by field name sees list, not rankTypeList.
         */
        public List<RankTypeResponse.TypeData.TypeItemData> getRankTypeList() {
            return list;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setRankTypeList(List<RankTypeResponse.TypeData.TypeItemData> list) {
            this.list = list;
        }
    }
}

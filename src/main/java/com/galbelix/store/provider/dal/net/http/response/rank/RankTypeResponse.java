/*
 * Response body of the ranking-tabs request: data holds a list of tabs, each with an id, a title,
 * an int selected flag and a list of ranking result items that has a setter, like selected, so it
 * can be set or changed after parsing.
 */
package com.galbelix.store.provider.dal.net.http.response.rank;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The ranking tabs of a column. selected is 1 for the tab shown first.
 */
public class RankTypeResponse extends BaseHttpResponse {

    private TypeData data;

    public TypeData getData() {
        return data;
    }

    /**
     * Both nested classes are Serializable, and Java serialization writes list elements along with
     * the list, so the result items must be serializable too.
     */
    public static class TypeData implements Serializable {

        private List<TypeItemData> list;

        public List<TypeItemData> getList() {
            return list;
        }

        public static class TypeItemData implements Serializable {
            private int id;
            private String title;
            private int selected;
            /**
             * The element type comes from RankResultResponse, so a tab holds the same items that a
             * ranking result request returns.
             */
            private List<RankResultResponse.RankResultData.ResultItemData> resultDataList;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            public List<RankResultResponse.RankResultData.ResultItemData> getResultDataList() {
                return resultDataList;
            }

            public void setResultDataList(List<RankResultResponse.RankResultData.ResultItemData> resultDataList) {
                this.resultDataList = resultDataList;
            }
        }
    }
}

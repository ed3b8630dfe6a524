/*
 * Models a suggestion home reply as nested public classes. data holds cate_list, and each CateList
 * has an id, a name and a list of Suggest entries. Each Suggest carries a title, an image, an id
 * and its own JumpConfig with an int type and a link.
 */
package com.galbelix.store.provider.dal.net.http.entity.suggest;

import com.google.gson.annotations.SerializedName;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class SuggestHomeResponse extends BaseHttpResponse implements Serializable {
    public Data data;


    public static class Data implements Serializable {
        public List<CateList> cate_list;


        public static class CateList implements Serializable {
            public int id;
            public String cat_name;
            /**
             * Gson's SerializedName binds this field to the JSON key list, so the key stays fixed
             * even if the field is renamed.
             */
            @SerializedName("list")
            public List<Suggest> list;


            public static class Suggest implements Serializable {
                public String title;
                public String img;
                public int id;
                public JumpConfig jumpConfig;


                /**
                 * A separate nested type, distinct from the entity.base JumpConfig used by
                 * SpecificCategoryItemListEntity.
                 */
                public static class JumpConfig implements Serializable {
                    public int type;
                    public String link;
                }
            }

        }
    }
}

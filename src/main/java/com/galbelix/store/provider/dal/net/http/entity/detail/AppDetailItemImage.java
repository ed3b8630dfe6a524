/*
 * Holds one screenshot item as two image URLs, which Gson binds to the url and url_q70 keys rather
 * than to the field names.
 */
package com.galbelix.store.provider.dal.net.http.entity.detail;

import com.google.gson.annotations.SerializedName;

public class AppDetailItemImage extends AppDetailFeedItem {

    @SerializedName("url")
    private String bigRecPic;
    @SerializedName("url_q70")
    private String smallRecPic;

    public String getBigRecPic() {
        return bigRecPic;
    }

    public String getSmallRecPic() {
        return smallRecPic;
    }

    public void setBigRecPic(String bigRecPic) {
        this.bigRecPic = bigRecPic;
    }

    public void setSmallRecPic(String smallRecPic) {
        this.smallRecPic = smallRecPic;
    }
}

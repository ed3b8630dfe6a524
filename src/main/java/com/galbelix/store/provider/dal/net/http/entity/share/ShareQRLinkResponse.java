/*
 * Wraps a share QR-code reply. On top of the BaseHttpResponse fields it holds one ShareQRData,
 * which in turn holds a single LinkData.
 */
package com.galbelix.store.provider.dal.net.http.entity.share;

import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;

/**
 * @Description: 分享二维码的响应
 */

public class ShareQRLinkResponse extends BaseHttpResponse {

    private ShareQRData data;

    public ShareQRData getData() {
        return data;
    }

    public void setData(ShareQRData data) {
        this.data = data;
    }

    public static class ShareQRData implements Serializable {

        /**
         * Returns the single LinkData stored by setList. The getter and setter use different
         * names, but both refer to the same field.
         */
        public LinkData getLinkData() {
            return list;
        }

        /**
         * Holds one LinkData object, not a collection, and is null until setList is called.
         */
        private LinkData list;

        public void setList(LinkData list) {
            this.list = list;
        }
    }
}

package com.galbelix.store.provider.dal.net.http.entity.base;

import java.io.Serializable;

/**
 * Where a tile leads: a dbstore:// or http link, handed to LinkRouter.
 */
public class JumpConfig implements Serializable {

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

/*
 * A recommended app's title, two icons and jump target, with getters only.
 */
package com.galbelix.store.provider.dal.net.http.entity.update;

import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

import java.io.Serializable;

/**
 * An app recommended on the updates screen.
 */
public class UpdateBlankEntity implements Serializable {

    private String title;
    private String icon;
    private String iconLong;
    /**
     * getJumpConfig can return null when no target was set.
     */
    private JumpConfig jumpConfig;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconLong() {
        return iconLong;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }
}

/*
 * Plain serializable holder for one category entry: an id, a title, three image strings (bg, icon,
 * iconFoc) and a JumpConfig. Each field has a getter and setter with no checks and no defaults
 * beyond Java's own.
 */
package com.galbelix.store.provider.dal.net.http.entity.categories;

import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

import java.io.Serializable;

public class AllCategoriesItemEntity implements Serializable {

    private String bg;
    private String icon;
    private String iconFoc;
    /**
     * A primitive int, so an entry that never had an id set reads 0.
     */
    private int id;
    private JumpConfig jumpConfig;
    private String title;

    public String getBg() {
        return bg;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconFoc() {
        return iconFoc;
    }

    public int getId() {
        return id;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public String getTitle() {
        return title;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconFoc(String iconFoc) {
        this.iconFoc = iconFoc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints id, title, icon, bg and jumpConfig but leaves out iconFoc, so two entries that
        // differ only there log the same text.
        return "AllCategoriesItemEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", bg='" + bg + '\'' +
                ", jumpConfig=" + jumpConfig +
                '}';
    }
}

/*
 * An app tile's data, with getters only. It adds two derived values: getScoreFloat turns the score
 * text into a half-step float for a rating bar, and hasTag says whether the corner tag can be
 * drawn.
 */
package com.galbelix.store.provider.dal.net.http.entity.home.common;

import android.text.TextUtils;

import com.galbelix.store.provider.dal.net.http.entity.base.Extra;

/**
 * An app tile with its picture, title, score and installs.
 */
public class HomeCommonThreeImgItem extends HomeCommonRowItem {

    private int id;
    private String title;
    private String subtitle;
    private String pic;
    private String packname;
    /**
     * The score is kept as text and only parsed when getScoreFloat is called.
     */
    private String score;
    private String installs;
    private String col_num;
    private String position_name;
    private Extra extra;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPic() {
        return pic;
    }

    public String getPackname() {
        return packname;
    }

    public String getScore() {
        return score;
    }

    /**
     * The score rounded to a half step, as the rating bar shows it: 3.8 gives 3.5, 3.2 gives 3.
     */
    public float getScoreFloat() {
        // TextUtils.isEmpty is true for both null and "", so either one gives 0.
        if (TextUtils.isEmpty(score)) {
            return 0.0f;
        }
        // Text that is not a number makes Float.parseFloat throw NumberFormatException.
        float result = Float.parseFloat(score);
        // Doubling, flooring and halving always rounds down to the half step: 4.9 gives 9.8, then
        // 9, then 4.5, and 4.5 itself stays 4.5.
        return (float) (Math.floor(result * 2) / 2);
    }

    public String getInstalls() {
        return installs;
    }

    public String getCol_num() {
        return col_num;
    }

    public String getPosition_name() {
        return position_name;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Both the tag text and its colour must be non-empty; a tag without a colour counts as no tag.
     */
    public boolean hasTag() {
        return extra != null && !TextUtils.isEmpty(extra.getTag()) && !TextUtils.isEmpty(extra.getTagColor());
    }
}

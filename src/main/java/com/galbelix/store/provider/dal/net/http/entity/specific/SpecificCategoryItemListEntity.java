/*
 * Describes one item in a category row. It holds an id, title, subtitle, icon and picture links, a
 * package name, score, play and install strings, a list of recommended picture links and a
 * JumpConfig. Most members are plain accessors. getScoreFloat turns the text score into a number
 * snapped down to a half step. SpecificCategoryRowListEntity keeps lists of these items.
 */
package com.galbelix.store.provider.dal.net.http.entity.specific;

import android.text.TextUtils;

import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

import java.io.Serializable;
import java.util.List;

public class SpecificCategoryItemListEntity implements Serializable {


    private int id;
    private String title;
    private String subtitle;
    private String icon;
    private String pic;
    private String packagename;
    /**
     * score, play and installs are kept as strings; only score gets a numeric view, through
     * getScoreFloat.
     */
    private String score;
    private String play;
    private String installs;


    public List<String> getRecPic() {
        return recPic;
    }

    public void setRecPic(List<String> recPic) {
        this.recPic = recPic;
    }

    private List<String> recPic;

    private JumpConfig jumpConfig;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getPic() {
        return pic;
    }

    public String getScore() {
        return score;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getInstalls() {
        return installs;
    }

    public void setInstalls(String installs) {
        this.installs = installs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Parses score and snaps it down to a multiple of 0.5. For a non-whole value, ceil plus floor
     * equals twice the floor plus one. Comparing twice the value against that sum shows whether
     * the fraction is below, above or exactly one half; a whole number gives an equal sum and is
     * kept. Examples: 3.2 gives 6.4 < 7, so 3.0; 3.7 gives 7.4 > 7, so 4 - 0.5 = 3.5; 3.5 and 4
     * come back unchanged.
     */
    public float getScoreFloat() {
        // A null or empty score returns 0 before any parsing.
        if (TextUtils.isEmpty(score)) {
            return 0;
        }
        // Text that is not a number makes Float.parseFloat throw NumberFormatException, which this
        // method does not catch.
        float  score_f = Float.parseFloat(score);
        float  score_c = (float) (Math.ceil(score_f) +Math.floor(score_f));
        if (score_f*2 < score_c){
            score_f = (float) Math.floor(score_f);
        }else if (score_f*2 > score_c) {
            score_f = (float) (Math.ceil(score_f)-0.5);
        }
        return score_f;
    }

    @Override
    public String toString() {
        // Prints only id, title, subtitle, icon, pic and jumpConfig. packagename, score, play,
        // installs and recPic are left out.
        return "SpecificCategoryItemListEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", icon='" + icon + '\'' +
                ", pic='" + pic + '\'' +
                ", jumpConfig=" + jumpConfig +
                '}';
    }
}

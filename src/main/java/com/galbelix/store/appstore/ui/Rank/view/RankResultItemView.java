/*
 * Shows one ranked entry with a rank badge, title, score text, star rating and rounded icon, and
 * reacts to D-pad focus, keys and clicks. setData stores the entry and resets every style. The
 * focus callbacks swap colors, start or stop the subtitle marquee and toggle the shadow, and a
 * focus gain also reports the entry to the RankResultListener. Up at the top of the list and any
 * right press make the view shake instead of moving, and a click opens the entry's jump link when
 * it has one. The focus styles read resultItem, so setData must run before focus changes.
 */
package com.galbelix.store.appstore.ui.Rank.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.gonzalez.layout.GonConstraintLayout;
import com.emotn.browser.R;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.ui.detail.view.ASRatingBarView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.net.http.response.rank.RankResultResponse;

public class RankResultItemView extends FocusableItemView implements FocusableItemView.ItemFocusListener, View.OnKeyListener {
    private ASTextView indexView;
    private ASTextView subTitleView;
    private RankResultListener rankResultListener;
    private ASImageView iconView;
    private GonConstraintLayout titleLayout;
    private ASTextView titleView;
    /**
     * The entry last passed to setData; the focus styles, the click handler and the listener call
     * all read it.
     */
    private RankResultResponse.RankResultData.ResultItemData resultItem;
    private ASRatingBarView ratingBar;
    private ShadowLayout shadowLayout;

    public RankResultItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflateLayout(R.layout.view_rank_result);
        setClickable(true);
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        setOnBaseItemViewListener(this);
        setOnKeyListener(this);
        indexView = (ASTextView) findViewById(R.id.index_num);
        indexView.setTypeface(Fonts.DIN_PRO_REGULAR.get());
        titleView = (ASTextView) findViewById(R.id.item_title);
        subTitleView = (ASTextView) findViewById(R.id.item_sub_title);
        iconView = (ASImageView) findViewById(R.id.item_img);
        titleLayout = (GonConstraintLayout) findViewById(R.id.title_layout);
        ratingBar = (ASRatingBarView) findViewById(R.id.rank_stars);
        shadowLayout = (ShadowLayout) findViewById(R.id.rank_shadowLayout);
        shadowLayout.setRect(true);

        // The title block and the icon get mirrored corner radii: each is rounded with the blur
        // radius exactly where the other is square.
        titleLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.rank_result_bg_unfocus), 0.0f, GlideDefaults.getBlurRadius(), GlideDefaults.getBlurRadius(), 0.0f));
        iconView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(),R.color.translucent_white_80), GlideDefaults.getBlurRadius(), 0.0f,0.0f, GlideDefaults.getBlurRadius()));
    }

    private void applyFocusedStyle() {
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black));
        subTitleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_50));

        // Ranks 1 to 3 keep the colored badge from setData. From rank 4 on, the badge changes
        // while focused; for example, index 5 gets the darker translucent fill here.
        if (resultItem.getIndex() > 3){
            indexView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_black_30), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10)));
        }
        titleLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), 0.0f, GlideDefaults.getBlurRadius(), GlideDefaults.getBlurRadius(), 0.0f ));

    }

    public void applyUnfocusedStyle() {
        titleView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.rank_result_title_unfocus));
        subTitleView.setTextColor(ResourceUtils.getColor2(getContext(),R.color.rank_result_subtitle_unfocus));

        // Matches the focused check, restoring the light translucent badge only for ranks above 3.
        if (resultItem.getIndex() > 3){
            indexView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_50), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10) ));
        }
        titleLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(),R.color.rank_result_bg_unfocus), 0.0f, GlideDefaults.getBlurRadius(), GlideDefaults.getBlurRadius(), 0.0f ));
    }

    @Override
    public void onFocusGained() {
        applyFocusedStyle();
        subTitleView.startMarquee();
        // The listener is optional; without one, focus only restyles the view.
        if (rankResultListener != null)
            rankResultListener.onItemFocused(resultItem, this);
        shadowLayout.setShadowVisible(true);
    }

    @Override
    public void onFocusLost() {
        applyUnfocusedStyle();
        subTitleView.stopMarquee();
        shadowLayout.setShadowVisible(false);
    }

    @Override
    public boolean notifyItemClick() {
        // Only entries with a jump config are handled here: an analytics event is logged, the link
        // is routed, and true marks the click as consumed. Otherwise the base class handles it,
        // including when no data was ever set.
        if (resultItem != null && resultItem.getJumpConfig() != null) {
            com.flurry.android.FlurryAgent.logEvent("Ranking_Click");
            LinkRouter.route(getContext(), resultItem.getJumpConfig().getLink());
            return true;
        } else {
            return super.notifyItemClick();
        }
    }

    @Override
    public boolean onKey(View view, int code, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (code) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // 上键回弹
                    View firstChildView = RecyclerViewFocusUtils.findItemView(this);
                    if (firstChildView == null) {
                        return false;
                    }
                    RecyclerView parent = (RecyclerView) firstChildView.getParent();
                    // At adapter position 0 there is no row above, so the view shakes vertically
                    // and the press is consumed. For other rows the break leads to false and focus
                    // moves up normally.
                    if (parent.getChildAdapterPosition(firstChildView) == 0) {
                        AnimationUtils2.shakeY(view);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // The down key is consumed only when RecyclerViewFocusUtils reports this item
                    // at the last position, with an offset of 0.
                    return RecyclerViewFocusUtils.isAtLastPosition(this, 0);
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onRightKey() {
        AnimationUtils2.shakeX(this);
        return true;
    }

    /**
     * @param data 填充item里面数据
     */
    public void setData(RankResultResponse.RankResultData.ResultItemData data) {
        // Null input is ignored and the previous entry stays bound.
        if (data == null)
            return;
        resultItem = data;
        // Text and background are cleared before they are set again, because a recycled view may
        // still show another entry's badge.
        indexView.setText("");
        // applyUnfocusedStyle reads resultItem, so it has to run after the assignment above. The
        // badge background it sets is replaced below.
        applyUnfocusedStyle();
        ratingBar.setRating(data.getScoreFloat());
        indexView.setGonWidth(60);
        indexView.setGonHeight(60);
        int index = data.getIndex();
        indexView.setBackground(null);
        indexView.setText(index + "");
        // The badge color depends on the one-based rank: 1, 2 and 3 each get their own color, and
        // any other value gets the translucent white also used when unfocused.
        if (index == 1) {
            indexView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_FB2632), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10)));
        } else if (index == 2) {
            indexView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_FC8A16), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10)));
        } else if (index == 3) {
            indexView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_FDC405), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10)));
        } else {
            indexView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_50), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10), ResourceUtils.scaleWidth(10)));
        }

        titleView.setText(data.getTitle());
        // The subtitle shows the score text, while the rating bar uses the float form of the
        // score.
        subTitleView.setText(data.getScore());
        String logo = data.getIconLong();
        ImageLoader.identityUrl(logo, ResourceUtils.scaleWidth(320));
        ImageLoader.loadRoundedImage(logo, iconView, GlideDefaults.getBlurRadius(),true,false,true,false);
    }

    public void setRankResultListener(RankResultListener rankResultListener) {
        this.rankResultListener = rankResultListener;
    }

    /**
     * The holder wires this callback to the activity. It fires on every focus gain but not on a
     * click.
     */
    public interface RankResultListener {
        void onItemFocused(RankResultResponse.RankResultData.ResultItemData data, RankResultItemView view);
    }
}

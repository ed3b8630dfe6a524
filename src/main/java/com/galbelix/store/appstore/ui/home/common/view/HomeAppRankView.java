/*
 * Builds a home-page card that lists up to three ranked apps plus a "more" text view, from an
 * inflated layout holding three HomeAppRankContentItemView rows. bindItems fills the rows from the
 * first three list entries and hides rows without data. setOnHomeAppRankItemViewListener hands one
 * HomeAppRankListener to the card and every row, and clearIcons frees the row images. Only the
 * more view has its focus styling, scale animation and D-pad keys handled here, and the card
 * itself is not focusable.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.emotn.browser.R;
import com.zenderex.pandora.model.AnimatorListener;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.ui.home.common.adapter.nine.vm.HomeCommonAppRankContentItemVM;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.RecyclerViewFocusUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.collection.CollectionUtils;

import java.util.List;

public class HomeAppRankView extends ASRelativeLayout implements View.OnFocusChangeListener {
    /**
     * Receives onMore from the more view; the same object is given to the rows for item clicks.
     */
    private HomeAppRankListener listener;
    private ShadowLayout moreShadow;
    private ASTextView moreText;
    private HomeAppRankContentItemView item1View;
    private HomeAppRankContentItemView item2View;
    private HomeAppRankContentItemView item3View;
    private ASTextView titleText;

    public HomeAppRankView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The card is 560 wide, matching each 560-wide row, and 570 high.
        setGonSize(560, 570);
        setClipChildren(false);
        setClipToPadding(false);
        // Inflation must come before the findViewById calls below, which cast the found views to
        // their expected types.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_common_app_rank_item, this);
        // The card is not focusable itself, so focus lands on its children instead.
        setFocusable(false);

        setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_normal), GlideDefaults.getBlurRadius()));

        titleText = (ASTextView) findViewById(R.id.view_home_common_app_rank_title_tv);
        titleText.setTypeface(Fonts.ROBOTO_MEDIUM.get());

        moreText = (ASTextView) findViewById(R.id.view_home_common_app_rank_more_tv);

        moreShadow = (ShadowLayout) findViewById(R.id.view_home_common_app_rank_more_shadow_layout);
        moreShadow.setRect(true);

        item1View = (HomeAppRankContentItemView) findViewById(R.id.view_home_common_app_rank_content_01);
        item2View = (HomeAppRankContentItemView) findViewById(R.id.view_home_common_app_rank_content_02);
        item3View = (HomeAppRankContentItemView) findViewById(R.id.view_home_common_app_rank_content_03);

        // Focus changes, clicks and keys on the more view are all handled in this class.
        moreText.setOnFocusChangeListener(this);
        moreText.setOnClickListener(this::onMoreClick);
        moreText.setOnKeyListener(this::onMoreKey);
    }

    private void onMoreClick(View view) {
        if (listener != null) {
            listener.onMore();
        }
    }

    private boolean onMoreKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events are examined. For right, left and down the utility result is
        // returned, and under the OnKeyListener contract a true result consumes the key so default
        // focus movement does not happen. Any other key, and every key-up, returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return RecyclerViewFocusUtils.isLastItem(moreText);
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return RecyclerViewFocusUtils.isFirstItem(moreText);
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return RecyclerViewFocusUtils.shouldIgnoreFocus(moreText);
            }
        }
        return false;
    }

    /**
     * List indices 0, 1 and 2 map to rows ranked 1, 2 and 3, and a null from CollectionUtils.get
     * hides that row with GONE. For example, if index 2 yields null for a two-entry list, rows 1
     * and 2 show and row 3 is hidden; entries past the third are never read.
     */
    public void bindItems(List<HomeCommonAppRankContentItemVM> data,String modelPosition) {

        HomeCommonAppRankContentItemVM appInfo1 = CollectionUtils.get(data, 0);
        if (appInfo1 != null) {
            item1View.setVisibility(VISIBLE);
            item1View.bind(appInfo1, 1,modelPosition);
        } else {
            item1View.setVisibility(GONE);
        }

        HomeCommonAppRankContentItemVM appInfo2 = CollectionUtils.get(data, 1);
        if (appInfo2 != null) {
            item2View.setVisibility(VISIBLE);
            item2View.bind(appInfo2, 2,modelPosition);
        } else {
            item2View.setVisibility(GONE);
        }

        HomeCommonAppRankContentItemVM appInfo3 = CollectionUtils.get(data, 2);
        if (appInfo3 != null) {
            item3View.setVisibility(VISIBLE);
            item3View.bind(appInfo3, 3,modelPosition);
        } else {
            item3View.setVisibility(GONE);
        }



    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, dark text is drawn on the rounded focus background; on losing it,
        // normal text returns, the background is removed and the shadow is hidden at once.
        if (hasFocus) {
            moreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_focus_black));
            moreText.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_item_bg_focus), GlideDefaults.getBlurRadius()));
        } else {
            moreText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.color_text_title_normal));
            moreText.setBackground(null);
            moreShadow.setShadowVisible(false);
        }


        // A new builder is created on every focus change, with scale 1.05 and the interpolator and
        // duration from AnimationUtils2; hasFocus is passed through to animate.
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationUtils2.getInterpolator());
        builder.setDuration(AnimationUtils2.getDuration());
        builder.setScale(1.05f);
        builder.setListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(View view) {

            }

            @Override
            public void onAnimationStart(View view) {
                // The shadow turns on when the gain animation starts, unlike the rows, which wait
                // for the animation to end.
                if (hasFocus) {
                    moreShadow.setShadowVisible(true);
                }
            }
        });
        builder.animate(moreText, hasFocus);
    }

    /**
     * The rows exist from construction on, so this can be called any time afterwards; row clicks
     * and the more view then report to one object.
     */
    public void setOnHomeAppRankItemViewListener(HomeAppRankListener listener) {
        this.listener = listener;
        item1View.setListener(listener);
        item2View.setListener(listener);
        item3View.setListener(listener);
    }

    /**
     * Clears all three rows, whether they are visible or not.
     */
    public void clearIcons() {
        item1View.clearIcon();
        item2View.clearIcon();
        item3View.clearIcon();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * onMore is fired by a click on the more view; onItemClick is fired by a row click, before
     * that row routes its jump link.
     */
    public interface HomeAppRankListener {
        void onMore();

        void onItemClick(HomeCommonAppRankContentItemVM model);
    }

}

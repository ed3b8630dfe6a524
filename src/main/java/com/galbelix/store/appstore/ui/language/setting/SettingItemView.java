/*
 * Builds one focusable row of the language settings list, showing a language name and a status
 * icon whose image depends on whether the item is selected and whether the row has focus.
 * setItemData stores the LanguageItem and draws it, and onFocusChange later redraws shadow, scale,
 * text color, background and icon from that stored item, so data must be set before the row can
 * gain focus. Clicks are forwarded, together with the stored item and this view, to a single
 * OnSettingItemClickListener.
 */
package com.galbelix.store.appstore.ui.language.setting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.language.LanguageSettingActivity.LanguageItem;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;

public class SettingItemView extends ASLinearLayout implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {

    private ASImageView statusIcon;
    private ASTextView nameText;
    private ShadowLayout shadowLayout;
    private ASConstraintLayout rootLayout;
    private OnSettingItemClickListener listener;
    public LanguageItem itemData;

    public SettingItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_language_setting_item, this);
        setFocusable(true);
        setClickable(true);
        // Children may draw outside this layout's bounds and padding, which leaves room for the
        // shadow and the enlarged focused state.
        setClipChildren(false);
        setClipToPadding(false);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        setOnKeyListener(this);

        nameText = findViewById(R.id.item_name);
        statusIcon = findViewById(R.id.icon_status);

        shadowLayout = findViewById(R.id.setting_shadow);
        rootLayout = findViewById(R.id.setting_item_root);
        shadowLayout.setRect(true);
        // The starting background uses the same color and radius as the unfocused branch of
        // onFocusChange, so a row that never had focus looks like one that lost it.
        rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.setting_item_bg), DimensionScaler.scaleHeight(20)));

    }

    public void setItemData(LanguageItem item) {
        this.itemData = item;
        nameText.setText(item.getName());
        // Picks one of four icons from selected × focused; for example, a selected row without
        // focus gets icon_item_select_nor. hasFocus() is read here so that rebinding a focused row
        // keeps the focused icon.
        if (item.isSelected()) {
            if (hasFocus()) {
                statusIcon.setImageResource(R.drawable.icon_item_select_foc);
            } else {
                statusIcon.setImageResource(R.drawable.icon_item_select_nor);
            }
        } else {
            if (hasFocus()) {
                statusIcon.setImageResource(R.drawable.icon_item_no_select_foc);
            } else {
                statusIcon.setImageResource(R.drawable.icon_item_no_select_nor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if(listener != null){
            listener.onSettingItemClick(itemData, this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Each branch below swaps the same four things (scale, text color, background, icon), so
        // the focused and unfocused looks mirror each other.
        shadowLayout.setShadowVisible(hasFocus);

        if (hasFocus) {
            // The same factor is passed to scaleOutTo below, so losing focus undoes this change.
            AnimationUtils2.scaleInTo(this, 1.03f);

            nameText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_tab_hasfocus));

            rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.home_title_view_bg), DimensionScaler.scaleHeight(20)));

            // itemData is read without a check, so setItemData must have run before the row can
            // receive focus.
            if (itemData.isSelected()) {
                statusIcon.setImageResource(R.drawable.icon_item_select_foc);
            } else {
                statusIcon.setImageResource(R.drawable.icon_item_no_select_foc);
            }

        } else {
            AnimationUtils2.scaleOutTo(this, 1.03f);

            nameText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.setting_item_tv_color));

            rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.setting_item_bg), DimensionScaler.scaleHeight(20)));

            if (itemData.isSelected()) {
                statusIcon.setImageResource(R.drawable.icon_item_select_nor);
            } else {
                statusIcon.setImageResource(R.drawable.icon_item_no_select_nor);
            }

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }
        // Returning false passes every key event on to the view's default handling, so the center
        // key still triggers a click.
        return false;
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnSettingItemListener(OnSettingItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked row's item and the row itself.
     */
    public interface OnSettingItemClickListener {

        void onSettingItemClick(LanguageItem item, SettingItemView view);

    }
}

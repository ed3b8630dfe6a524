/*
 * A focusable, clickable settings row for a remote-controlled screen, built from an inflated
 * layout. setItemData resets the row and then picks icons, arrow drawables, a switch or fixed text
 * according to the item's type. onFocusChange swaps colours, background, icon and shadow, and
 * scales the row. Clicks go to the listener, and left/right key presses go to it only for types 2
 * and 8. Focus and key handling read itemData, so setItemData must run before the row can take
 * focus or receive keys.
 */
package com.galbelix.store.appstore.ui.setting.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.appstore.screen.ScreenAdapter;

/**
 * 设置项
 */
public class SettingItemView extends ASLinearLayout implements View.OnFocusChangeListener,View.OnClickListener,View.OnKeyListener {

    private ASImageView iconView;
    private ASTextView nameView;
    private ASTextView tipView;
    private ASTextView subNameView;
    /**
     * Both icon ids stay 0 until setItemData assigns them for a known type.
     */
    private int normalIconRes;//normal状态的icon
    private int focusIconRes;//聚焦状态的icon
    /**
     * Holds the activity supplied by SettingItemHolder. While it is null, clicks and keys are
     * ignored.
     */
    private SettingItemListener listener;
    /**
     * Dereferenced in onFocusChange and onKey without a null check.
     */
    public CommonSettingActivity.SettingItem itemData;
    private ASConstraintLayout switchView,rootLayout;
    private ASImageView leftArrowView,rightArrowView;
    private ShadowLayout shadowLayout;

    public SettingItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_setting_item,this);
        // Being focusable and clickable lets D-pad focus land on the row, so the focus, click and
        // key listeners registered below can fire.
        setFocusable(true);
        setClickable(true);
        // Turning off clipping lets child views such as the shadow draw outside their own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        setOnKeyListener(this);
        iconView = findViewById(R.id.item_icon);
        nameView = findViewById(R.id.item_name);
        subNameView = findViewById(R.id.item_sub_name);
        tipView = findViewById(R.id.item_tip);
        switchView = findViewById(R.id.switch_bt);
        leftArrowView = findViewById(R.id.icon_left);
        rightArrowView = findViewById(R.id.icon_right);
        rootLayout = findViewById(R.id.setting_item_root);
        shadowLayout = findViewById(R.id.setting_shadow);
        shadowLayout.setRect(true);
        // This is the unfocused look, the same background onFocusChange restores on blur.
        rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.setting_item_bg), DimensionScaler.scaleHeight(20)));
    }

    /**
     * 设置控件的drawable
     */
    public void setTextDrawables(ASTextView view,Drawable left,Drawable right,int padding,int width,int height){
        // Compound drawables are drawn using their bounds, so each drawable is sized first. Width
        // and height are design units scaled by ScreenAdapter; for example 50 by 50 becomes the
        // adapted size on this screen. A null side removes that drawable, and passing two nulls
        // clears both.
        if(left != null){
            left.setBounds(0, 0, ScreenAdapter.adaptWidth(width), ScreenAdapter.adaptHeight(height));
        }
        if(right != null){
            right.setBounds(0, 0, ScreenAdapter.adaptWidth(width), ScreenAdapter.adaptHeight(height));
        }

        view.setCompoundDrawablePadding(ScreenAdapter.adaptWidth(padding));
        view.setCompoundDrawables(left, null, right, null);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onItemClick(itemData,this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The shadow follows focus, and the row scales to 1.03 on focus and back on blur.
        shadowLayout.setShadowVisible(hasFocus);
        if(hasFocus){
            AnimationUtils2.scaleInTo(this, 1.03f);
            nameView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_tab_hasfocus));
            subNameView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_tab_hasfocus));
            tipView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_tab_hasfocus));
            // Types 2 and 8 swap in the focused arrow. Only a right arrow is passed here, so on a
            // type 8 row the left and right pair set by setItemData becomes a single right arrow.
            if(itemData.getType() == 2|| itemData.getType() == 8){
                Drawable right = ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.arrow_right_foc);
                setTextDrawables(tipView,null,right,0,50,50);
            }
            rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.home_title_view_bg), DimensionScaler.scaleHeight(20)));
            // Shows the focus icon chosen by setItemData, and the normal icon on blur.
            iconView.setImageResource(focusIconRes);
        }else {
            AnimationUtils2.scaleOutTo(this, 1.03f);
            nameView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.setting_item_tv_color));
            subNameView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.setting_item_tv_color));

            tipView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.setting_item_tv_color));

            if(itemData.getType() == 2|| itemData.getType() == 8){
                setTextDrawables(tipView,null, ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.arrow_right),0,50,50);
            }
            rootLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.setting_item_bg), DimensionScaler.scaleHeight(20)));
            iconView.setImageResource(normalIconRes);
        }
    }

    /**
     * 按键事件
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled, and a held key repeats key-down. The method always
        // returns false, so the event still reaches default handling, including focus movement.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Only the language row (type 2) and type 8 rows react to left/right; for
                    // every other type these keys pass through.
                    if(itemData.getType() == 2 || itemData.getType() == 8){
                        if(listener != null){
                            listener.onItemKey(itemData,this);
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * 设置数据
     */
    public void setItemData(CommonSettingActivity.SettingItem itemData) {
        // Rows are recycled, so shared state is reset before the type switch. This clears the
        // sub-name, hides the switch, shows the tip and removes its drawables, so a row never
        // keeps the previous item's extras.
        this.itemData = itemData;
        nameView.setText(itemData.getTitle());
        tipView.setText(itemData.getSubtitle());
        subNameView.setText("");
        switchView.setVisibility(View.GONE);
        tipView.setVisibility(VISIBLE);
        setTextDrawables(tipView,null,null,0,50,50);
        // A type outside 1 to 10 leaves the icon ids from whatever item this view showed last.
        switch (itemData.getType()){
            case 1://开启检查更新
                tipView.setVisibility(GONE);
                // The switch is on only when the subtitle exactly matches the localized "open"
                // string; any other subtitle shows it off.
                setSwitchState(itemData.getSubtitle().equals(ResourceUtils.getStringSafe(R.string.open)));
                normalIconRes = R.drawable.icon_update_tip;
                focusIconRes = R.drawable.icon_update_tip_foc;
                break;
            case 2://切换语言
                normalIconRes = R.drawable.icon_language;
                focusIconRes = R.drawable.icon_language_foc;
                setTextDrawables(tipView,null,ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.arrow_right),0,50,50);
                break;
            case 3://初始化应用
                normalIconRes = R.drawable.icon_reset;
                focusIconRes = R.drawable.icon_reset_foc;
                break;
            case 4:
                normalIconRes = R.drawable.icon_update;
                focusIconRes = R.drawable.icon_update_foc;
                // Type 4 shows a fixed version string rather than one taken from the item.
                subNameView.setText("v1.0.0.2");
                break;
            case 5://关于我门
                normalIconRes = R.drawable.icon_about_us;
                focusIconRes = R.drawable.icon_about_us_foc;
                // Removing both listeners means a type 5 row ignores clicks and left/right keys.
                setOnClickListener(null);
                setOnKeyListener(null);
                break;
            case 6:
                tipView.setVisibility(GONE);
                setSwitchState(itemData.getSubtitle().equals(ResourceUtils.getStringSafe(R.string.open)));
                normalIconRes = R.drawable.icon_animation;
                focusIconRes = R.drawable.icon_animation_foc;
                break;
            case 7://分享给好友

                normalIconRes = R.drawable.icon_share;
                focusIconRes = R.drawable.icon_reset_foc;
                break;
            case 8:
                normalIconRes = R.drawable.icon_skin_normal;
                focusIconRes = R.drawable.icon_skin_foc;
                Drawable left2 = ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.arrow_left);
                Drawable right2 = ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.arrow_right);
                // Type 8 shows arrows on both sides of the tip text.
                setTextDrawables(tipView,left2,right2,0,50,50);
                break;
            case 9://用户协议
                normalIconRes = R.drawable.icon_user_agreement;
                focusIconRes = R.drawable.icon_user_agreement_foc;
                break;
            case 10://服务协议
                normalIconRes = R.drawable.icon_service_protocol;
                focusIconRes = R.drawable.icon_service_protocol_foc;
                break;
        }
        // The icon is chosen by current focus, so rebinding a row that is already focused shows
        // its focus icon immediately.
        if(hasFocus()) {
            iconView.setImageResource(focusIconRes);
        }else{
            iconView.setImageResource(normalIconRes);
        }
    }

    /**
     * 模式更改
     */
    public void setModeChange(String mode){
        // Only the tip text changes; colours, drawables and the switch stay as they are.
        tipView.setText(mode);
    }

    public void setOnSettingItemListener(SettingItemListener listenter){
        this.listener = listenter;
    }

    /**
     * onItemClick fires on any click of a row that still has its click listener. onItemKey fires
     * on left/right key-down for types 2 and 8.
     */
    public interface SettingItemListener{
        void onItemClick(CommonSettingActivity.SettingItem itemData,SettingItemView itemView);
        void onItemKey(CommonSettingActivity.SettingItem itemData,SettingItemView itemView);
    }
    /**
     * Always makes the switch visible. On shows the right knob view and one gradient; off shows
     * the left knob view and another. Each background gets four equal values of 100 design units,
     * scaled to the screen height.
     */
    public void setSwitchState(boolean isOpen){
        if(switchView.getVisibility() != VISIBLE) {
            switchView.setVisibility(VISIBLE);
        }
        if(isOpen) {
            leftArrowView.setVisibility(GONE);
            rightArrowView.setVisibility(VISIBLE);
            switchView.setBackground(DrawableUtils.createGradientDrawable(ResourceUtils.getColor2(getContext(), R.color.color_2FA0E3), ResourceUtils.getColor2(getContext(), R.color.color_1CC2C1), DimensionScaler.scaleHeight(100), DimensionScaler.scaleHeight(100), DimensionScaler.scaleHeight(100), DimensionScaler.scaleHeight(100)));
        }else{
            leftArrowView.setVisibility(VISIBLE);
            rightArrowView.setVisibility(GONE);
            switchView.setBackground(DrawableUtils.createGradientDrawable(ResourceUtils.getColor2(getContext(), R.color.color_808080), ResourceUtils.getColor2(getContext(), R.color.color_B3B3B3), DimensionScaler.scaleHeight(100), DimensionScaler.scaleHeight(100), DimensionScaler.scaleHeight(100), DimensionScaler.scaleHeight(100)));
        }
    }
}

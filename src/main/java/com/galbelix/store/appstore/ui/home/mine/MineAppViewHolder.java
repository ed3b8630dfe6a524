/*
 * Shows one installed app as a focusable tile and runs its pop-up menu, which has a set-top button
 * and an uninstall button. The constructor finds the child views and installs the tile's focus
 * behaviour. U fills the tile from the adapter item and wires the click. showMenu reveals the
 * menu, focuses its first button and forwards clicks to a MenuActionListener. The tile's focus
 * listener and the two button listeners share one rule through the focused flag and the buttons'
 * hasFocus. The tile stays enlarged and the menu stays open while either the tile or a menu button
 * holds focus, and both collapse once focus leaves all three.
 */
package com.galbelix.store.appstore.ui.home.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.application.config.glide.GlideApp;
import com.galbelix.store.appstore.application.config.glide.GlideRequests;
import com.galbelix.store.appstore.application.config.glide.PartialRoundedCornersTransformation;
import com.galbelix.store.appstore.base.baseview.ASFrameLayout;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.image.ImageLoader;
import com.wangjie.seizerecyclerview.SeizePosition;

public class MineAppViewHolder extends com.wangjie.seizerecyclerview.SeizeViewHolder {
    private ASRelativeLayout container;
    private ASTextView nameView;
    private ASImageView iconView;
    private ASFrameLayout iconBackground;
    private View menuContainer;
    private ImageView setTopButton;
    private ImageView uninstallButton;
    private ShadowLayout shadowLayout;
    private AppInfoAdapter adapter;
    /**
     * Mirrors whether the tile itself holds focus, as last reported by its focus listener;
     * hideMenuIfUnfocused reads it.
     */
    private boolean focused;

    public MineAppViewHolder(View itemView, AppInfoAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        container = (ASRelativeLayout)itemView.findViewById(R.id.home_mine_app_item_container);
        nameView = (ASTextView) itemView.findViewById(R.id.home_mine_app_item_name);
        iconView = (ASImageView) itemView.findViewById(R.id.home_mine_app_item_image);
        iconBackground = (ASFrameLayout)itemView.findViewById(R.id.home_mine_app_item_icon_bg);
        menuContainer = itemView.findViewById(R.id.home_Mine_app_menu_container);
        setTopButton = itemView.findViewById(R.id.home_mine_app_set_top);
        uninstallButton = itemView.findViewById(R.id.home_mine_app_uninstall);
        shadowLayout = itemView.findViewById(R.id.home_mine_app_item_shadow);
        shadowLayout.setRect(true);
        // The menu background uses rounded corners of 16 scaled pixels when blur is enabled, and
        // square corners otherwise.
        menuContainer.setBackground(DrawableUtils.createRoundedDrawable(
                itemView.getContext().getResources().getColor(R.color.mine_item_menu_bg),
                ImageLoader.isBlurEnabled() ? ResourceUtils.scaleWidth(16) : 0
        ));
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        // Clipping is off so the tile can scale to 1.2 and cast its shadow beyond its own bounds.
        container.setClipChildren(false);
        container.setClipToPadding(false);

        container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                if( hasFocus ){
                    // The tile grows from 1 to 1.2, and the marquee with a repeat limit of -1
                    // scrolls a long name without end while focused.
                    AnimationUtils2.bounceScale(container, 1f, 1.2f);
                    nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    nameView.setMarqueeRepeatLimit(-1);
                    nameView.setTextColor(v.getContext().getResources().getColor(R.color.home_tab_unselected));
                    shadowLayout.setShadowVisible(hasFocus);

                }else{
                    // focus moved into the item's own menu: keep the item raised
                    if( uninstallButton.hasFocus() || setTopButton.hasFocus() ) return;
                    AnimationUtils2.bounceScale(container, 1.2f , 1f);
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    menuContainer.setVisibility(View.GONE);
                    nameView.setTextColor(v.getContext().getResources().getColor(R.color.update_item_unfocus));
                    shadowLayout.setShadowVisible(hasFocus);

                }
            }
        });
    }

    private Drawable createBackground(int a, int r, int g, int b){
        // a fully transparent sample falls back to opaque white
        if( a == 0 ){
            a = 255;
            r = 255;
            g = 255;
            b= 255;
        }
        // Corner radius follows the same blur rule as the menu background.
        return DrawableUtils.createRoundedDrawable(
                Color.argb(a, r, g, b),
                ImageLoader.isBlurEnabled() ? ResourceUtils.scaleWidth(16) : 0
        );
    }

    private void  hideMenuIfUnfocused(){
        // Does nothing while the tile or either button still holds focus, so moving between the
        // two buttons keeps the menu open.
        if( focused || setTopButton.hasFocus() || uninstallButton.hasFocus() ) return;
        menuContainer.setVisibility(View.GONE);
        // Undoes the 1.2 enlargement that the tile applied when it gained focus.
        AnimationUtils2.bounceScale(container, 1.2f, 1f);
    }

    @Override
    public void U(com.wangjie.seizerecyclerview.SeizeViewHolder viewHolder, final SeizePosition seizePosition) {
        // A missing position, or one at or past the adapter's count, leaves the tile showing
        // whatever it showed before.
        if( seizePosition == null || seizePosition.getSubPosition() >= adapter.getItemCount() ) return;
        final AppInfoWithIcon appInfo = adapter.getItem(seizePosition.getSubPosition());
        if( appInfo != null ){
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)iconView.getLayoutParams();
            // A non-empty icon string is loaded by Glide as a remote image into a 320 by 180
            // scaled box. Otherwise the installed app's own icon is used.
            if( appInfo.getIcon() != null && appInfo.getIcon().length() > 0 ){
                iconBackground.setBackgroundResource(R.drawable.mine_app_bg);
                iconParams.width = ResourceUtils.scaleWidth(320);
                iconParams.height = ResourceUtils.scaleHeight(180);
                iconView.setLayoutParams(iconParams);
                GlideRequests glideRequests = GlideApp.glideRequests(iconView);
                String icon = appInfo.getIcon();
                ImageLoader.identityUrl(icon, ResourceUtils.scaleWidth(320));
                glideRequests.load(icon)
                        .transform(GlideDefaults.options16)
                        .placeholder(ResourceUtils.getDrawableOrEmpty(iconView.getContext(), R.drawable.item_img_default_bg))
                        .error(ResourceUtils.getDrawableOrEmpty(iconView.getContext(), R.drawable.item_img_default_bg))
                        .into(iconView);
            }else{
                try{
                    // Throws when the package is not installed; the catch then leaves the icon
                    // unset, though the name below is still set.
                    Drawable icon = container.getContext().getPackageManager().getApplicationIcon(appInfo.getPackageName());
                    iconParams.width = ResourceUtils.scaleWidth(120);
                    iconParams.height = ResourceUtils.scaleHeight(120);

                    // tint the background with a colour sampled near the icon's left edge
                    Bitmap bitmap = DrawableUtils.drawableToBitmap(icon);
                    // Samples the pixel 10 in from the left at half the height. A bitmap narrower
                    // than 11 pixels makes getPixel throw, which ends in the catch.
                    int color = bitmap.getPixel(10, bitmap.getHeight() / 2);
                    int alpha = Color.alpha(color);
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    // The sampled colour tints the box behind the icon, so the 120 by 120 icon
                    // sits on a colour taken from itself.
                    iconBackground.setBackground(createBackground(alpha, r, g, b));

                    iconView.setLayoutParams(iconParams);
                    // Glide loads the icon drawable itself and rounds all four corners by 26
                    // scaled pixels.
                    GlideApp.glideRequests(iconView)
                            .load(icon)
                            .transform(new PartialRoundedCornersTransformation(
                                    iconView.getContext(), ResourceUtils.scaleWidth(26), true, true, true, true))
                            .placeholder(ResourceUtils.getDrawableOrEmpty(iconView.getContext(), R.drawable.item_img_default_bg_normal))
                            .error(ResourceUtils.getDrawableOrEmpty(iconView.getContext(), R.drawable.item_img_default_bg_normal))
                            .into(iconView);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            nameView.setText(appInfo.getAppName());
        }else {
            // With no item at this position, the tile's background and name are cleared.
            container.setBackground(null);
            nameView.setText(null);
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // While the menu is open, a click on the tile is passed to whichever menu
                    // button holds focus; with neither focused, nothing happens.
                    if( menuContainer.getVisibility() == View.VISIBLE ){
                        if( setTopButton.hasFocus() ) setTopButton.performClick();
                        else if( uninstallButton.hasFocus() ) uninstallButton.performClick();
                    }else{
                        // Launches the app through its launch intent; a package without one, or
                        // any launch error, is caught and only logged.
                        container.getContext().startActivity(container.getContext().getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName()));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestMenuFocus(boolean topFocus, boolean uninstallFocus){
        // When both flags are true, only the set-top button is focused.
        if( topFocus ) setTopButton.requestFocus();
        else if( uninstallFocus ) uninstallButton.requestFocus();
    }

    public void collapseMenu(){
        menuContainer.setVisibility(View.GONE);
        // Focus returns to the tile, whose listener then runs its focus-gain path again.
        container.requestFocus();
    }

    public boolean isMenuVisible(){
        return menuContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Attaches new focus and click listeners on every call, replacing any that an earlier call
     * set.
     */
    public void showMenu(final MenuActionListener listener){
        menuContainer.setVisibility(View.VISIBLE);

        setTopButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ){
                    AnimationUtils2.scaleInTo(v, 1.1f);
                    setTopButton.setBackgroundResource(R.drawable.mine_app_menu_white);
                    setTopButton.setImageResource(R.drawable.set_top_icon_focus);
                }else{
                    // After losing focus, the button shrinks back from 1.1 and resets its grey
                    // look. It then lets hideMenuIfUnfocused collapse the menu if focus has left
                    // the tile and both buttons.
                    AnimationUtils2.scaleOutTo(v, 1.1f);
                    setTopButton.setBackgroundResource(R.drawable.mine_app_menu_grey);
                    setTopButton.setImageResource(R.drawable.set_top_icon);
                    hideMenuIfUnfocused();
                }
            }
        });

        uninstallButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ){
                    AnimationUtils2.scaleInTo(v, 1.1f);
                    uninstallButton.setBackgroundResource(R.drawable.mine_app_menu_white);
                    uninstallButton.setImageResource(R.drawable.uninstall_icon_focus);
                }else{
                    AnimationUtils2.scaleOutTo(v, 1.1f);
                    uninstallButton.setBackgroundResource(R.drawable.mine_app_menu_grey);
                    uninstallButton.setImageResource(R.drawable.uninstall_icon);
                    hideMenuIfUnfocused();
                }
            }
        });

        // Focus moves into the menu before the click listeners are attached. The tile then loses
        // focus while this button holds it, so the tile's listener keeps it enlarged.
        setTopButton.requestFocus();
        setTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes both buttons take focus but ignore clicks.
                if( listener != null ){
                    listener.onSetTopClick();
                }
            }
        });

        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( listener != null ){
                    listener.onUninstallClick();
                }
            }
        });
    }

    public interface MenuActionListener{
        void onSetTopClick();
        void onUninstallClick();
    }

}

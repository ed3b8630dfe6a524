/*
 * Popup menu over an installed-app tile with open, update and delete entries. The constructor
 * records the entity and whether it can be updated. onCreate picks one of two layouts and hides
 * the update row when the entity is not updatable. showAt calls show first, and showing the dialog
 * runs onCreate, which binds the views showAt then uses. The screen is dimmed, a snapshot of the
 * tile is drawn at the tile's screen position, and the menu is placed above it. A click on any row
 * forwards the entity to the listener and closes the dialog.
 */
package com.galbelix.store.appstore.ui.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galbelix.store.appstore.screen.ScreenAdapter;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.util.BitmapUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;

public class AppActionDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Receives the constructor's entity in every callback.
     */
    AppActionListener listener;
    UpdateEntity appEntity;
    boolean upgradeLayout;
    boolean updatable;
    boolean adjustOffset;

    private ASRelativeLayout rootLayout3;
    private ASRelativeLayout itemLayout;
    private ASImageView arrowImage;
    private ASRelativeLayout openItem;
    private ASRelativeLayout updateItem;
    private ASRelativeLayout deleteItem;
    private ASTextView openText;
    private ASTextView updateText;
    private ASTextView deleteText;


    public AppActionDialog(Context context, AppActionListener listener, UpdateEntity entity, boolean upgradeLayout, boolean adjustOffset) {
        super(context, R.style.FullDialog);
        this.appEntity = entity;
        // Read once at construction, so a later change to the entity does not affect an open
        // dialog.
        this.updatable = entity.isUpdate();
        this.upgradeLayout = upgradeLayout;
        this.listener = listener;
        this.adjustOffset = adjustOffset;
    }

    @Override
    public void onClick(View v) {
        if (v == openItem) {
            listener.onOpen(appEntity);
        } else if (v == updateItem) {
            listener.onUpdate(appEntity);
        } else if (v == deleteItem) {
            listener.onDelete(appEntity);
        }
        // Runs after every handled click, so each dialog serves a single action.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (upgradeLayout) {
            setContentView(R.layout.dialog_app_action_up);
        } else {
            setContentView(R.layout.dialog_app_action);
        }
        rootLayout3 = (ASRelativeLayout) findViewById(R.id.rootView);
        itemLayout = findViewById(R.id.itemRl);
        arrowImage = findViewById(R.id.arrow_iv);

        openItem = findViewById(R.id.rl1);
        updateItem = findViewById(R.id.rl2);
        deleteItem = findViewById(R.id.rl3);
        openText = findViewById(R.id.tv1);
        updateText = findViewById(R.id.tv2);
        deleteText = findViewById(R.id.tv3);
        openItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        openItem.setOnFocusChangeListener(this);
        updateItem.setOnFocusChangeListener(this);
        deleteItem.setOnFocusChangeListener(this);
        // GONE removes the row from layout as well as hiding it.
        updateItem.setVisibility(updatable ? View.VISIBLE : View.GONE);

        itemLayout.applyDefaultRoundRadius();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused row gets a white background; an unfocused one gets fully transparent white.
        v.setBackgroundColor(hasFocus ? Color.WHITE : 0x00FFFFFF);
        // The arrow drawable depends on which row reported the change and, for the open row, on
        // updatable; hasFocus does not affect it. Unfocused text is semi-transparent white.
        if (v == openItem) {
            if (updatable) {
                arrowImage.setBackgroundResource(R.drawable.icon_triangle_3e);
            } else {
                arrowImage.setBackgroundResource(R.drawable.icon_triangle_white);
            }
            ((ASImageView) openItem.getChildAt(0)).setImageResource(hasFocus ? R.drawable.op_open_foc : R.drawable.op_open_nor);
            openText.setTextColor(hasFocus ? Color.BLACK : 0x98FFFFFF);
        } else if (v == updateItem) {
            arrowImage.setBackgroundResource(R.drawable.icon_triangle_white);
            ((ASImageView) updateItem.getChildAt(0)).setImageResource(hasFocus ? R.drawable.op_update_foc : R.drawable.op_update_nor);
            updateText.setTextColor(hasFocus ? Color.BLACK : 0x98FFFFFF);
        } else if (v == deleteItem) {
            arrowImage.setBackgroundResource(R.drawable.icon_triangle_3e);
            ((ASImageView) deleteItem.getChildAt(0)).setImageResource(hasFocus ? R.drawable.op_delete_foc : R.drawable.op_delete_nor);
            deleteText.setTextColor(hasFocus ? Color.BLACK : 0x98FFFFFF);
        }
    }

    /**
     * Without an icon view the dialog is shown in its default layout, with no dimming or snapshot.
     */
    public void showAt(View iconView) {
        super.show();
        if (iconView == null) {
            return;
        }
        bgView.setBackgroundColor(ResourceUtils.getColor2(getContext(), R.color.alpha_eighty_percent_black_bg));
        int[] location = new int[2];
        iconView.getLocationOnScreen(location);
        // draws a snapshot of the item over the dimmed background at the item's position
        ASImageView iv = (ASImageView) findViewById(R.id.iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // The snapshot is 12 percent larger than the icon. Example: a 200 x 100 icon gives a 224 x
        // 112 image. With adjustOffset that image is moved 5 px left (200 * 0.025) and 5 px up
        // (100 * 0.05).
        layoutParams.width = (int) (iconView.getWidth() * 1.12F);
        layoutParams.height = (int) (iconView.getHeight() * 1.12F);
        if (adjustOffset) {
            layoutParams.setMargins(location[0] - (int) (iconView.getWidth() * 0.025F), location[1] - (int) (iconView.getHeight() * 0.05F), 0, 0);
        } else {
            layoutParams.setMargins(location[0], location[1], 0, 0);
        }
        iv.setImageDrawable(BitmapUtils.captureView(iconView));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundColor(ResourceUtils.getColor2(getContext(), R.color.color_sony_theme1_bg));
        iv.applyDefaultRoundRadius();
        iv.setLayoutParams(layoutParams);
        iv.requestLayout();


        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rootLayout3.getLayoutParams();
        layoutParams1.leftMargin = location[0];
        // The menu sits above the icon: its height (240 with the update row, 160 without) plus a
        // 30 gap, both scaled. Example: with an icon top of 600 and no update row, the top margin
        // is 600 - adaptHeight(160) - adaptHeight(30).
        layoutParams1.topMargin = location[1] - ScreenAdapter.adaptHeight(updatable ? 240 : 160) - ScreenAdapter.adaptHeight(30);
        rootLayout3.setLayoutParams(layoutParams1);
        rootLayout3.requestLayout();
        // Initial focus is on the open row, which also triggers the focus styling above.
        openItem.requestFocus();
    }

    /**
     * Callbacks for the three menu rows; the dialog dismisses itself after calling any of them.
     */
    public interface AppActionListener {
        void onOpen(UpdateEntity entity);

        void onUpdate(UpdateEntity entity);

        void onDelete(UpdateEntity entity);
    }
}

/*
 * Shows a small install/update/delete menu over a snapshot of an app card, so the user can act on
 * one ApkBean. The constructor stores the bean, listener and layout flags. onCreate runs during
 * the first show; it picks the layout and wires the three option rows. Callers use showAt, which
 * shows the dialog first and only then places the snapshot and the menu next to the given card. A
 * click hands the bean to ApkActionListener and then dismisses the dialog. A focus change restyles
 * the option rows and the arrow.
 */
package com.galbelix.store.appstore.ui.apk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.util.BitmapUtils;
import com.galbelix.store.appstore.util.ResourceUtils;

public class ApkActionDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {
    private ASRelativeLayout rootLayout2;
    private ASRelativeLayout itemLayout;
    private ASRelativeLayout installLayout;
    private ASRelativeLayout updateLayout;
    private ASRelativeLayout deleteLayout;
    private ASImageView arrowView;
    private ASTextView installText;
    private ASTextView updateText;
    private ASTextView deleteText;

    ApkBean bean;

    boolean isUpLayout; // 是否使用向上弹出的布局
    boolean adjustOffset; // 是否微调截图位置

    ApkActionListener listener;


    public ApkActionDialog(Context context, ApkActionListener listener, ApkBean bean, boolean isUpLayout, boolean adjustOffset) {
        super(context, R.style.FullDialog);
        this.bean = bean;
        this.isUpLayout = isUpLayout;
        this.listener = listener;
        this.adjustOffset = adjustOffset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen once here. Both layouts must contain every id looked up below, or
        // the setup fails on a null view.
        if (isUpLayout) {
            setContentView(R.layout.dialog_apk_action_up);
        } else {
            setContentView(R.layout.dialog_apk_action);
        }
        rootLayout2 = (ASRelativeLayout) findViewById(R.id.rootView);
        itemLayout = (ASRelativeLayout) findViewById(R.id.itemRl);
        arrowView = (ASImageView) findViewById(R.id.arrow_iv);
        installLayout = (ASRelativeLayout) findViewById(R.id.rl1);
        updateLayout = (ASRelativeLayout) findViewById(R.id.rl2);
        deleteLayout = (ASRelativeLayout) findViewById(R.id.rl3);
        installText = (ASTextView) findViewById(R.id.tv1);
        updateText = (ASTextView) findViewById(R.id.tv2);
        deleteText = (ASTextView) findViewById(R.id.tv3);
        installLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        installLayout.setOnFocusChangeListener(this);
        updateLayout.setOnFocusChangeListener(this);
        deleteLayout.setOnFocusChangeListener(this);
        // The update row is wired but hidden, and the listener interface has no update callback,
        // so only install and delete can be chosen.
        updateLayout.setVisibility(View.GONE);
        itemLayout.applyDefaultRoundRadius();
    }

    public interface ApkActionListener {
        void onInstall(ApkBean bean);

        void onDelete(ApkBean bean);
    }

    @Override
    public void onClick(View view) {
        if (view == installLayout) {
            listener.onInstall(bean);
        } else if (view == deleteLayout) {
            listener.onDelete(bean);
        }
        // Any click on a wired row, including the hidden update row, closes the dialog after the
        // listener call.
        dismiss();
    }

    @Override
    public void onFocusChange(View view, boolean hasNetFocus) {
        // The unfocused colour has zero alpha, so the row background vanishes.
        view.setBackgroundColor(hasNetFocus ? Color.WHITE : 0x00FFFFFF);
        // The arrow drawable is set by whichever row's focus change runs last. The cast assumes
        // each row's first child is an ASImageView.
        if (view == installLayout) {
            arrowView.setBackgroundResource(R.drawable.icon_triangle_white);
            ASImageView imageView = (ASImageView) installLayout.getChildAt(0);
            imageView.setImageResource(hasNetFocus ? R.drawable.op_install_foc : R.drawable.op_install_nor);
            installText.setTextColor(hasNetFocus ? Color.BLACK : 0x98FFFFFF);
        } else if (view == updateLayout) {
            arrowView.setBackgroundResource(R.drawable.icon_triangle_3e);
            ASImageView imageView = (ASImageView) updateLayout.getChildAt(0);
            imageView.setImageResource(hasNetFocus ? R.drawable.op_update_foc : R.drawable.op_update_nor);
            updateText.setTextColor(hasNetFocus ? Color.BLACK : 0x98FFFFFF);
        } else if (view == deleteLayout) {
            arrowView.setBackgroundResource(R.drawable.icon_triangle_3e);
            ASImageView imageView = (ASImageView) deleteLayout.getChildAt(0);
            imageView.setImageResource(hasNetFocus ? R.drawable.op_delete_foc : R.drawable.op_delete_nor);
            deleteText.setTextColor(hasNetFocus ? Color.BLACK : 0x98FFFFFF);
        }
    }

    public void showAt(View positionView) {
        // show() must come first, because the Dialog's onCreate runs inside it and the views used
        // below do not exist before this call. With a null card the dialog still appears, but
        // unpositioned and without the background colour.
        super.show();
        if (positionView == null) {
            return;
        }

        bgView.setBackgroundColor(ResourceUtils.getColor2(getContext(), R.color.alpha_eighty_percent_black_bg));

        int[] position = new int[2];
        positionView.getLocationOnScreen(position);

        /**
         * 截取应用卡片的图片，放在卡片原来的位置上
         */
        ASImageView imageView = findViewById(R.id.iv);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The snapshot is drawn 12% larger than the card, so a 400 by 200 card gives a 448 by 224
        // image.
        imageLayoutParams.width = (int) (positionView.getWidth() * 1.12f);
        imageLayoutParams.height = (int) (positionView.getHeight() * 1.12f);

        // With adjustOffset, the snapshot shifts left by 2.5% of the card width and up by 5% of
        // its height. For a 400 by 200 card that is 10 pixels each way.
        if (adjustOffset) {
            imageLayoutParams.setMargins(position[0] - (int) (positionView.getWidth() * 0.025f), position[1] - (int) (positionView.getHeight() * 0.05f), 0, 0);
        } else {
            imageLayoutParams.setMargins(position[0], position[1], 0, 0);
        }

        imageView.setImageDrawable(BitmapUtils.captureView(positionView));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(ResourceUtils.getColor2(getContext(), R.color.color_sony_theme1_bg));
        imageView.applyDefaultRoundRadius();
        imageView.setLayoutParams(imageLayoutParams);
        imageView.requestLayout();


        /**
         * rootLayout2表示单项布局的位置，跟随图片的位置而行
         */
        RelativeLayout.LayoutParams rootLayout2Params = (RelativeLayout.LayoutParams) rootLayout2.getLayoutParams();
        rootLayout2Params.leftMargin = position[0];
        // This places the menu above the card. Its left edge lines up with the card, and its top
        // is the card's top minus the adapted heights 160 and 30.
        rootLayout2Params.topMargin = position[1] - com.galbelix.store.appstore.screen.ScreenAdapter.adaptHeight(160) - com.galbelix.store.appstore.screen.ScreenAdapter.adaptHeight(30);
        rootLayout2.setLayoutParams(rootLayout2Params);
        rootLayout2.requestLayout();
        // Focusing install last makes onFocusChange style it as selected and set the white arrow.
        installLayout.requestFocus();
    }
}

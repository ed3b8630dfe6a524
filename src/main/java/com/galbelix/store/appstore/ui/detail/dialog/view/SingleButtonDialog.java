/*
 * Shows a message dialog with a title and one button that closes it. The static helper creates the
 * dialog with a transparent theme, stores the title and shows it. onCreate then inflates the
 * layout, applies rounded backgrounds and focuses the button, so the title must be set before
 * show. Both the back key and the button dismiss the dialog and call refreshPresenter. Focus
 * changes animate the button's scale and swap it between white with black text and translucent
 * with white text.
 */
package com.galbelix.store.appstore.ui.detail.dialog.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.appstore.screen.DimensionScaler;

public class SingleButtonDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private ASTextView exitButton;

    private ASConstraintLayout exitRoot;
    private ASTextView titleView;

    private String title;

    public SingleButtonDialog(Context context, int themeRes) {
        super(context, themeRes);
    }


    public static SingleButtonDialog showDialog(Context context, String title) {
        SingleButtonDialog dialog = new SingleButtonDialog(context, R.style.transparentDialog);
        dialog.setTitleText(title);
        dialog.setKeepBackground(true);
        dialog.show();
        return dialog;
    }

    public void setTitleText(String title) {
        // Only stored here and read in onCreate. A title set after the dialog has been created
        // does not change the text shown.
        this.title = title;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down and the event is consumed, so the base class never sees that
        // press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Here the presenter is refreshed before dismiss, while onClick does these in the
                // reverse order.
                refreshPresenter();
                dismiss();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                dismiss();
                refreshPresenter();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_btn);
        bgView.setBackgroundResource(R.color.translucent);
        exitRoot = findViewById(R.id.exit_root);
        exitRoot.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_393a3d),
                GlideDefaults.getBlurRadius()));
        exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        exitButton.setOnFocusChangeListener(this);
        exitButton.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
        // The focus listener is attached before this call, so gaining focus here already applies
        // the focused style. A confirm key press then activates the button at once.
        exitButton.requestFocus();

        titleView = findViewById(R.id.exit_title);
        // A null or empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AnimationUtils2.scaleIn(v);
            // The background drawable is created anew on every focus change, using the same corner
            // radius as the one set in onCreate.
            v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), DimensionScaler.scaleHeight(20)));
            if (v instanceof ASTextView) {
                ((ASTextView) v).setTextColor(ResourceUtils.getColor2(getContext(), R.color.black));
            }
        } else {
            AnimationUtils2.scaleOut(v);
            v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
            if (v instanceof ASTextView) {
                ((ASTextView) v).setTextColor(ResourceUtils.getColor2(getContext(), R.color.white));
            }
        }
    }

    @Override
    public void refreshPresenter() {
        super.refreshPresenter();
    }
}

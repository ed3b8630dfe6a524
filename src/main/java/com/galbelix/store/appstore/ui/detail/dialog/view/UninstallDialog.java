/*
 * Shows a confirmation dialog with confirm and cancel buttons and reports a confirm press to an
 * optional OnConfirmListener. The static helpers create it with a transparent theme, may store a
 * title resource, and show it. onCreate builds the view, styles both buttons and focuses cancel.
 * Confirm calls the listener with true before dismissing, while cancel and back only dismiss.
 * Every close path calls refreshPresenter, which clears the listener.
 */
package com.galbelix.store.appstore.ui.detail.dialog.view;

import android.content.Context;
import android.os.Bundle;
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

public class UninstallDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Must be set before the confirm press; refreshPresenter clears it again whenever the dialog
     * closes.
     */
    public void setOnConfirmListener(OnConfirmListener callback) {
        this.confirmListener = callback;
    }

    private OnConfirmListener confirmListener;

    private ASTextView exitButton;
    private ASTextView cancelButton;

    private ASConstraintLayout exitRoot;
    private ASTextView titleView;

    /**
     * Zero means no title was chosen, and onCreate then keeps the layout's own text.
     */
    private int titleResId;

    public UninstallDialog(Context context, int themeRes) {
        super(context, themeRes);
    }


    public static UninstallDialog showWithTitle(Context context, int titleRes) {
        UninstallDialog dialog = new UninstallDialog(context, R.style.transparentDialog);
        // This calls the overridden setTitle, which only stores the id for onCreate, so it has to
        // come before show.
        dialog.setTitle(titleRes);
        dialog.setKeepBackground(true);  // 是否透视背景
        dialog.show();
        return dialog;
    }

    public static UninstallDialog showDialog(Context context) {
        UninstallDialog dialog = new UninstallDialog(context, R.style.transparentDialog);
        dialog.setKeepBackground(true);
        dialog.show();
        return dialog;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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
                // The listener runs before refreshPresenter clears it. Calling refreshPresenter
                // first would null the listener and skip the callback.
                if (confirmListener != null) {
                    confirmListener.onConfirm( true);
                }
                dismiss();
                refreshPresenter();

                break;
            // Cancel never calls the listener, so the caller gets no callback when the dialog is
            // cancelled.
            case R.id.btn_not_exit:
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
        setContentView(R.layout.dialog_uninstall);
        bgView.setBackgroundResource(R.color.translucent);
        exitRoot = findViewById(R.id.exit_root);
        exitRoot.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_393a3d),
                GlideDefaults.getBlurRadius()));
        exitButton = findViewById(R.id.btn_exit);
        cancelButton = findViewById(R.id.btn_not_exit);
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setOnFocusChangeListener(this);
        exitButton.setOnFocusChangeListener(this);
        exitButton.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
        cancelButton.setBackground(DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
        // Cancel gets the first focus, so an immediate confirm key press cancels rather than
        // confirms.
        cancelButton.requestFocus();

        titleView = findViewById(R.id.exit_title);
        // The default of 0 skips setText, which leaves the layout's text in place.
        if (titleResId > 0) {
            titleView.setText(titleResId);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AnimationUtils2.scaleIn(v);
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
    public void setTitle(int titleRes) {
      this.titleResId = titleRes;
    }

    @Override
    public void refreshPresenter() {
        super.refreshPresenter();
        // Clearing the listener means a closed dialog keeps no reference to the caller's callback
        // and cannot report again.
        if (confirmListener != null) {
            confirmListener = null;
        }
    }

    public interface OnConfirmListener {
        /**
         * The confirm button passes true; none of the code shown here passes false.
         */
        void onConfirm(boolean isExit);
    }
}

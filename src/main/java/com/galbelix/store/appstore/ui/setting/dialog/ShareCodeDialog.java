/*
 * Shows a dialog with a QR image and a block of tip texts (title, two questions, two answers and a
 * scan hint), each on a scaled rounded background. Setters only store values in fields, and
 * onCreate copies them into the views once. So callers must set the values before the dialog is
 * first shown, or they will not appear.
 */
package com.galbelix.store.appstore.ui.setting.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;

public class ShareCodeDialog extends BaseDialog {
    private Context context;
    private Bitmap qrBitmap;
    private ASImageView qrImageView;
    private ASLinearLayout tipLayout;
    private String title;
    private ASTextView titleView,question1View,question2View,answer1View;
    private String question1Text = "";
    private String question2Text = "";
    private String answer1Text="";
    private String answer2Text="";
    private String scanTip ="";
    private ASTextView answer2View;
    private ASTextView scanTipView;
    private boolean fromShareCode;

    /**
     * The context is kept because onCreate needs it to look up background colours.
     */
    public ShareCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_code_msg);
        qrImageView = findViewById(R.id.share_QR_iv);

        titleView = findViewById(R.id.tip_title);
        question1View = findViewById(R.id.tip_question_1);
        question2View = findViewById(R.id.tip_question_2);

        answer1View = findViewById(R.id.tip_answer_1);
        answer2View = findViewById(R.id.tip_answer_2);
        scanTipView = findViewById(R.id.scan_tip);
        tipLayout = findViewById(R.id.share_tip_layout);
        // Both backgrounds use the same corner radius: 16 design units, scaled to the screen
        // height by DimensionScaler.
        tipLayout.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.share_dialog_bg), DimensionScaler.scaleHeight(16)));
        qrImageView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(context, R.color.white), DimensionScaler.scaleHeight(16)));
        // With no bitmap, the image view keeps whatever its layout declares.
        if(qrBitmap != null){
            qrImageView.setImageBitmap(qrBitmap);
        }
        // The scan hint and the second answer only replace the layout text when they are
        // non-empty, so the layout's own text stays as the default.
        if (!TextUtils.isEmpty(scanTip)){
            scanTipView.setText(scanTip);
        }
        if (!TextUtils.isEmpty(answer2Text)){
            answer2View.setText(answer2Text);
        }

        // Once a title is set, all six texts are written unconditionally. A field still at its ""
        // default then blanks the matching view, overriding the layout text kept above.
        if (title != null){
            titleView.setText(title);
            question1View.setText(question1Text);
            question2View.setText(question2Text);

            answer1View.setText(answer1Text);
            answer2View.setText(answer2Text);
            scanTipView.setText(scanTip);
        }
    }

    public void setFromShareCode(boolean fromShareCode) {
        this.fromShareCode = fromShareCode;
    }

    /**
     * The second answer is stored as the localized how-to-share prefix followed by answer2. With a
     * prefix of "Tap " and answer2 "Share", the result is "Tap Share". Java string concatenation
     * turns a null answer2 into the text "null".
     */
    public void setShareTips(String scanTip, String answer2){
        this.scanTip = scanTip;
        this.answer2Text = ResourceUtils.getStringSafe(R.string.answer_how_to_share)+answer2;
    }


}

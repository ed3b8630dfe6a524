/*
 * Dialog that shows a QR image beside a titled block of two questions, two answers and a scan
 * hint. Callers set the bitmap and the text resources before the dialog is created. onCreate
 * inflates the layout, gives both panels rounded backgrounds and then copies whatever was set into
 * the views. Only onCreate writes to the views, so values set after it has run never appear.
 */
package com.galbelix.store.appstore.ui.search.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;

public class FeedbackDialog extends BaseDialog {
    private ASImageView qrImage;
    private ASTextView titleView, question1View, question2View, answer1View, answer2View, scanTipView;
    private ASLinearLayout tipLayout;

    /**
     * Held for the color lookups in onCreate.
     */
    private Context context;
    private Bitmap qrBitmap;
    /**
     * Null until setTipStrings runs; onCreate uses it as the sign that all six texts were
     * supplied, while the others default to empty.
     */
    private String title;
    private String question1 = "";
    private String question2 = "";
    private String answer1 = "";
    private String answer2 = "";
    private String scanTip = "";

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Takes effect only if it is called before onCreate, which is the one place the bitmap is
     * applied.
     */
    public void setQrBitmap(Bitmap bitmap) {
        qrBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_feedback);
        qrImage = (ASImageView) findViewById(R.id.share_QR_iv);
        titleView = (ASTextView) findViewById(R.id.tip_title);
        question1View = (ASTextView) findViewById(R.id.tip_question_1);
        question2View = (ASTextView) findViewById(R.id.tip_question_2);
        answer1View = (ASTextView) findViewById(R.id.tip_answer_1);
        answer2View = (ASTextView) findViewById(R.id.tip_answer_2);
        scanTipView = (ASTextView) findViewById(R.id.scan_tip);
        tipLayout = (ASLinearLayout) findViewById(R.id.share_tip_layout);

        // Both panels use the same 16-unit corner radius, passed through
        // DimensionScaler.scaleHeight so the corners scale with screen height.
        tipLayout.setBackground(
                DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(context, R.color.share_dialog_bg),
                        DimensionScaler.scaleHeight(16)));
        qrImage.setBackground(
                DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(context, R.color.white),
                        DimensionScaler.scaleHeight(16)));
        // Without a bitmap, the image view shows only its white rounded background.
        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap);
        }
        // The title gates all six texts: if setTipStrings was never called, every text view keeps
        // what the layout gave it.
        if (title != null) {
            titleView.setText(title);
            question1View.setText(question1);
            question2View.setText(question2);
            answer1View.setText(answer1);
            answer2View.setText(answer2);
            scanTipView.setText(scanTip);
        }
    }

    /**
     * Resolves all six string resources through getStringSafe and only stores them; onCreate
     * applies them later.
     */
    public void setTipStrings(int titleRes, int question1Res, int question2Res, int answer1Res, int answer2Res, int tipRes) {
        title = ResourceUtils.getStringSafe(titleRes);
        question1 = ResourceUtils.getStringSafe(question1Res);
        question2 = ResourceUtils.getStringSafe(question2Res);
        answer1 = ResourceUtils.getStringSafe(answer1Res);
        answer2 = ResourceUtils.getStringSafe(answer2Res);
        scanTip = ResourceUtils.getStringSafe(tipRes);
    }
}

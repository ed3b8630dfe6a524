/*
 * Shows a dialog whose only content is a QR code image encoding the string passed to the
 * constructor, drawn when the dialog is first created.
 */
package com.galbelix.store.appstore.ui.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.util.QrCodeUtils;
import com.galbelix.store.appstore.util.ResourceUtils;

public class QrCodeDialog extends BaseDialog {
    /**
     * Set once by the constructor and encoded later in onCreate, so the code always reflects the
     * constructor argument.
     */
    private String qrContent;

    public QrCodeDialog(Context context, String url) {
        super(context);
        qrContent = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_qr_dialog);

        // Both sides go through the width scaler, so the bitmap stays square at 430 design units
        // on any screen aspect ratio.
        Bitmap bitmap = QrCodeUtils.createQrCode(qrContent,
                ResourceUtils.scaleWidth(430),
                ResourceUtils.scaleWidth(430));
        ((ImageView)findViewById(R.id.remote_qr_dialog_code)).setImageBitmap(bitmap);
    }
}

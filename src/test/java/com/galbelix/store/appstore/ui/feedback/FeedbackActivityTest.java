/*
 * Reaches the feedback screen through the settings icon and reads back the two QR images it shows.
 * Each must decode to a website page link under the base address, one carrying type=store and the
 * other type=app.
 */
package com.galbelix.store.appstore.ui.feedback;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.setting.UserCase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.util.Collections;

public class FeedbackActivityTest extends UserCase {

    @Test
    public void qrCodesCarryTheConfigFeedbackLink() throws Exception {
        steps("click setting_icon_layout", "wait 1000");
        press("Feedback");
        steps("wait 1000");
        assertTrue(host.top() instanceof FeedbackActivity);
        String store = qr(R.id.scan_qr_1), app = qr(R.id.scan_qr_2);
        // The decoded text is also the assertion message, so a failure shows the link that was
        // actually found.
        assertTrue(store, store.startsWith(base + "/page/website?") && store.contains("type=store"));
        assertTrue(app, app.startsWith(base + "/page/website?") && app.contains("type=app"));
    }

    private String qr(int id) throws Exception {
        // The drawable is cast to BitmapDrawable, so an ImageView holding any other drawable type
        // fails here with a ClassCastException.
        Bitmap b = ((BitmapDrawable) ((ImageView) host.top().findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Fills the array row by row with packed ARGB ints, the form RGBLuminanceSource takes. The
        // stride is the bitmap width, so a 200 by 200 image fills all 40,000 entries.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        // The codes have no quiet zone (margin 0), so they are read as pure codes.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}

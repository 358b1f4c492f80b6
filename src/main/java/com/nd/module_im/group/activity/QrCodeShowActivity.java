/*
 * Displays a scannable code for whatever a QrShowAction describes: the action arrives as a
 * Serializable intent extra and supplies the title, the caption and the encoded text. gotoShowQR
 * is the entry point, so each implementation, with its fields, must be serializable. onCreate
 * renders the text at 240 dp square with encode(), which can also be used on its own, and stacks
 * the caption above the image in a centered vertical layout.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nd.module_im.common.activity.BaseIMCompatActivity;

import java.io.Serializable;

/** Shows the QR code of something (a group) to scan: its name above and the code below. */
public class QrCodeShowActivity extends BaseIMCompatActivity {

    private static final String KEY_ACTION = "qr_action";

    /** What the code shows. */
    public interface QrShowAction extends Serializable {
        long getId();

        String getName(Context context);

        String getTitle(Context context);

        /** The text the code holds. */
        String getUriContent();
    }

    public static void gotoShowQR(Context context, QrShowAction action) {
        Intent intent = new Intent(context, QrCodeShowActivity.class).putExtra(KEY_ACTION, action);
        // Non-Activity contexts need NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The code of the text as a black and white picture of size x size pixels. */
    public static Bitmap encode(String text, int size) throws WriterException {
        // In the resulting matrix, true marks a dark module; ZXing adds a quiet-zone margin inside
        // the requested size.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // RGB_565 has no alpha and takes 2 bytes per pixel, enough for black and white: at 720 px
        // that is 720*720*2, about 1 MB.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // One setPixel call per pixel, so a 720 px code makes 518,400 calls on the main
                // thread.
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrShowAction action = (QrShowAction) getIntent().getSerializableExtra(KEY_ACTION);
        // Without an action there is nothing to show, so the screen closes at once.
        if (action == null) {
            finish();
            return;
        }
        setTitle(action.getTitle(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(action.getName(this));
        name.setTextSize(18);
        ImageView code = new ImageView(this);
        // 240 dp in pixels: 720 at density 3.0, 480 at 2.0.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        try {
            code.setImageBitmap(encode(action.getUriContent(), size));
        } catch (WriterException e) {
            code.setImageDrawable(null);
        }
        root.addView(name);
        root.addView(code, new LinearLayout.LayoutParams(size, size));
        setContentView(root);
    }
}

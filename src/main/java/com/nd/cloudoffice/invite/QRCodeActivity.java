/*
 * Shows the intent's "url" extra both as text and as a QR code; the back button finishes the
 * screen.
 */
package com.nd.cloudoffice.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.qrcode.zxing.encoding.EncodingHandler;

/**
 * Face-to-face invitation: the invite link (extra "url") as a QR code for a colleague to scan,
 * with the link under it.
 */
public class QRCodeActivity extends UmengBaseSkinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_qrcode);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once, so the text and the QR code always show the same value.
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.tv_url)).setText(url);
        try {
            // 240dp in pixels, used as the QR code's side.
            int size = (int) (240 * getResources().getDisplayMetrics().density);
            ((ImageView) findViewById(R.id.imv_qrcode)).setImageBitmap(EncodingHandler.createQRCode(url, size));
        } catch (Exception e) {
            // If encoding throws, the link text is still shown, the picture stays empty and a
            // toast reports the error.
            ToastHelper.displayToastShort(this, getString(R.string.invite_request_error));
        }
    }
}

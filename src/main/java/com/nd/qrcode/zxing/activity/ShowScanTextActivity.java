package com.nd.qrcode.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.qrcode.module.QRCodeManager;

/**
 * Shows scanned text that is no address; the text can be selected and copied.
 */
public class ShowScanTextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setTextIsSelectable(true);
        text.setText(getIntent().getStringExtra(QRCodeManager.BUNDLEKEY_SCANURL));
        setContentView(text);
    }
}

package com.nd.qrcode.module;

import android.content.Context;

/**
 * A handler of scanned text that other components register with QRCodeManager; it is asked
 * first and returns true when it took the text.
 */
public interface IQRAction {

    boolean onAfterScan(Context context, String result);
}

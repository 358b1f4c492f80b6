/*
 * Offered for every picture. A click decodes a QR code from the shown bitmap and passes its text
 * to IMComponent.handleQrCode, or shows a short toast when no code is found.
 */
package com.nd.module_im.viewInterface.chat.picture.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClick;

/** "Recognise the QR code in the picture": the code's text is handled as a scan would be. */
public class PictureLongClick_QRDetect implements IPictureLongClick {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_qrcode_detect);
    }

    @Override
    public boolean isEnable(String imagePath) {
        // The path is not checked; whether the picture holds a code is known only after decoding
        // on click.
        return true;
    }

    @Override
    public void onClick(Context context, String imagePath, Bitmap bmp) {
        String text = IMComponent.decodeQrCode(bmp);
        // A null result means no code was read, and returning here keeps handleQrCode from getting
        // null.
        if (text == null) {
            Toast.makeText(context, R.string.im_chat_qrcode_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        IMComponent.handleQrCode(context, text);
    }
}

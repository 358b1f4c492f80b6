package com.nd.module_im.viewInterface.chat.picture;

import android.content.Context;
import android.graphics.Bitmap;

/** An item of the long-press menu of a picture. */
public interface IPictureLongClick {
    String getLabel(Context context);

    /** Whether the item applies to the picture (its path or address). */
    boolean isEnable(String imagePath);

    void onClick(Context context, String imagePath, Bitmap bmp);
}

package com.nd.module_im.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A small icon before a name, scaled to the text and centred on its line. */
public class IconImageSpan extends CenterImageSpan {

    public IconImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = super.getDrawable();
        if (d.getBounds().isEmpty()) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }
}

/*
 * Sender-side treatment for burn-after-reading pictures. The picture is darkened rather than
 * masked, no tip overlay is added, and the burn icon and countdown get only a left margin.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.module_im.R;

public class PictureBurnSendStrategy implements IPictureBurnStrategy {
    private Context context;

    public PictureBurnSendStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void changImageView(ImageView imageView) {
        // MULTIPLY by gray 123 scales each color channel to about 123/255, roughly 48 percent.
        // White (255) becomes 123, and a channel of 200 becomes about 96.
        imageView.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void addTipImageView(RelativeLayout contentLn) {

    }

    @Override
    public RelativeLayout.LayoutParams getIconParams(int id) {
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // No alignment rule is added here, so id does not affect the result; only the left inset
        // applies.
        iconParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin), 0, 0, 0);
        return iconParams;
    }

    @Override
    public RelativeLayout.LayoutParams getTimeTextViewParams(int id) {
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin), 0, 0, 0);
        return iconParams;
    }
}

/*
 * Receiver-side layout for burn-after-reading pictures. It replaces the picture with a fixed mask
 * drawable sized to that drawable and overlays a centered "click to view" tip with a play icon. It
 * also pins the burn icon and countdown to the right edge of a given view, using dimensions,
 * colors and a theme attribute from the stored context.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ThemeUtils;

public class PictureBurnReceiveStrategy implements IPictureBurnStrategy {
    private Context context;

    public PictureBurnReceiveStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void changImageView(ImageView imageView) {
        // Only a MaskShapImageView gets the themed receive-bubble mask; any other ImageView still
        // gets the placeholder drawable below.
        if (imageView instanceof MaskShapImageView) {
            MaskShapImageView img = (MaskShapImageView) imageView;
            int imId = ThemeUtils.getAttrResourceId(this.context, R.attr.im_chat_item_receive_pic_selector);
            img.setMaskImageResource(imId);
            img.setShowMask(true);
            img.setShowShap(true);
        }

        Drawable drawable = imageView.getResources().getDrawable(R.drawable.im_chat_dialog_pic_mask);
        imageView.setImageDrawable(drawable);
        // The cast requires the image view to sit in a RelativeLayout. Its width and height are
        // set to the drawable's intrinsic size, so the placeholder shows unscaled.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = drawable.getIntrinsicWidth();
        params.height = drawable.getIntrinsicHeight();
        imageView.setLayoutParams(params);
    }

    @Override
    public void addTipImageView(RelativeLayout contentLn) {
        // One margin value serves both as the tip block's top margin and as the gap between the
        // play icon and the text beneath it.
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_video_override_view_margin);
        LinearLayout tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centering in the parent plus the top margin pushes the vertical icon-and-text block
        // slightly below the exact center.
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams1.topMargin = margin;
        tipLayout.setLayoutParams(layoutParams1);
        contentLn.addView(tipLayout);
        ImageView imv = new ImageView(context);
        imv.setImageResource(R.drawable.chat_dialog_picture_button_other_play);

        tipLayout.addView(imv);
        TextView tv = new TextView(context);
        tv.setText(R.string.im_chat_burn_message_click_to_view);
        tv.setTextColor(context.getResources().getColor(R.color.im_chat_video_tip_color_burn));

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = margin;
        tv.setLayoutParams(layoutParams2);
        tipLayout.addView(tv);
    }

    @Override
    public RelativeLayout.LayoutParams getIconParams(int id) {
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligns this view's right edge with the right edge of the view whose id is given, then
        // insets it leftward by the picture margin.
        iconParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        iconParams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin), 0);
        return iconParams;
    }

    @Override
    public RelativeLayout.LayoutParams getTimeTextViewParams(int id) {
        // Same placement as the icon, so the countdown occupies the same corner as the burn icon.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        iconParams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_picture_margin), 0);
        return iconParams;
    }
}

package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/** How a burn-after-read picture is shown on the sender's and on the receiver's side. */
public interface IPictureBurnStrategy {
    void addTipImageView(RelativeLayout contentLn);

    void changImageView(ImageView imageView);

    RelativeLayout.LayoutParams getIconParams(int id);

    RelativeLayout.LayoutParams getTimeTextViewParams(int id);
}

package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.widget.ImageView;
import android.widget.TextView;

/** The fire icon and the countdown of a burn-after-read row. */
public interface IBurnTipViewCreator {
    ImageView getBurnIconView();

    TextView getBurnCountDownView();

    /** Seconds shown, or Integer.MAX_VALUE when none. */
    int getTime();
}

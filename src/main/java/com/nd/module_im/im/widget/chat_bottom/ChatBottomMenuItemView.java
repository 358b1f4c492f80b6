/*
 * One cell of the chat's function panel, inflated from its own layout, showing a label under an
 * icon.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

/** An item of the chat's "+" panel: icon over label. */
public class ChatBottomMenuItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView label;

    public ChatBottomMenuItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_chat_bottom_menu_item, this, true);
        icon = (ImageView) findViewById(R.id.iv_bottom_menu_icon);
        label = (TextView) findViewById(R.id.tv_bottom_menu_label);
    }

    public void setData(String text, int iconRes) {
        label.setText(text);
        // A zero resource id leaves the current image, whether that is the layout's default or an
        // earlier item's icon, because setImageResource is not called.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
    }
}

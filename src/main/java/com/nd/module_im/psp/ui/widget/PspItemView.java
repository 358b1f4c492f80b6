/*
 * Grid cell for a public account, built in code as a vertical column: a square avatar over its
 * name, filled by setData.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** A public account in a grid: its avatar with the name below. */
public class PspItemView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;

    public PspItemView(Context context) {
        this(context, null);
    }

    public PspItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 48 dp in pixels, e.g. 96 px at density 2.0; used for both sides of the avatar.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        nameView = new TextView(context);
        // The name stays on one line, centred, across the cell's full width.
        nameView.setSingleLine(true);
        nameView.setGravity(Gravity.CENTER);
        addView(avatarView, new LayoutParams(size, size));
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(OfficialAccountDetail detail) {
        nameView.setText(detail.getPsp_name());
        // The avatar is looked up by the account's psp id as text.
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, String.valueOf(detail.getPsp_id()), avatarView, true);
    }
}

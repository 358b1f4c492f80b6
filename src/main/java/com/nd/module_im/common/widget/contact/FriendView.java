package com.nd.module_im.common.widget.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A row of a contact list (layout im_chat_friendlist_friend_item): avatar, name, and an area on
 * the right (R.id.friend_extend_root) for a checkbox or buttons.
 */
public class FriendView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameView;
    private ViewGroup extendRoot;

    public FriendView(Context context) {
        super(context);
    }

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.user_item_img_face);
        nameView = (TextView) findViewById(R.id.user_item_tx_name);
        extendRoot = (ViewGroup) findViewById(R.id.friend_extend_root);
    }

    /** Shows the user of that uri: avatar and name. */
    public void initComponentValue(String uri) {
        if (avatarView != null) {
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uri, avatarView, true);
        }
        if (nameView != null) {
            nameView.setText(NameCache.instance.getName(getContext(), uri));
        }
    }

    public ViewGroup getExtendLayoutRoot() {
        return extendRoot;
    }

    public void addExtendView(View view) {
        extendRoot.removeAllViews();
        extendRoot.addView(view);
    }

    /** The view put in the right-hand area, or null. */
    public View getExtendView() {
        return extendRoot == null || extendRoot.getChildCount() == 0 ? null : extendRoot.getChildAt(0);
    }
}

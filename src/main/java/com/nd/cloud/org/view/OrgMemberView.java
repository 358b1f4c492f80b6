/*
 * Builds a grid tile for a member entirely in code: a FrameLayout stacks the avatar, a state badge
 * along its bottom edge and a delete mark in its top end corner, above a single-line name cut with
 * an ellipsis. Callers fill the tile through the setters and may wire the delete mark, which stays
 * hidden until displayDelete(true) is called.
 */
package com.nd.cloud.org.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloud.org.R;
import com.nd.cloud.org.util.OrgUtil;

/**
 * A member in a grid: avatar with a state badge and a delete mark, and the name below.
 */
public class OrgMemberView extends LinearLayout {

    private final ImageView mAvatar;
    private final ImageView mState;
    private final ImageView mDelete;
    private final TextView mName;

    public OrgMemberView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Every part is sized from a 44 dp avatar: the badge is half its width and a quarter of
        // its height, and the delete mark is a third of it on each side. At density 2 these are
        // 88, 44x22 and 29 pixels.
        int size = OrgUtil.dp2px(context, 44);
        FrameLayout frame = new FrameLayout(context);
        mAvatar = new ImageView(context);
        frame.addView(mAvatar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mState = new ImageView(context);
        frame.addView(mState, new FrameLayout.LayoutParams(size / 2, size / 4, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mDelete = new ImageView(context);
        mDelete.setImageResource(R.drawable.co_org_member_delete);
        mDelete.setContentDescription(context.getString(R.string.co_org_delete));
        mDelete.setVisibility(GONE);
        // The delete mark is added last, so it is drawn over the avatar and the badge.
        frame.addView(mDelete, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END));
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mName = new TextView(context);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public ImageView getAvatarView() {
        return mAvatar;
    }

    public void setAvatarRes(int resId) {
        mAvatar.setImageResource(resId);
    }

    public void setStateRes(int resId) {
        mState.setImageResource(resId);
    }

    public View getDeleteView() {
        return mDelete;
    }

    public void setOnDeleteListener(OnClickListener listener) {
        // Only the delete mark gets this listener; taps elsewhere on the tile go to whatever
        // listener the tile itself has.
        mDelete.setOnClickListener(listener);
    }

    public void displayDelete(boolean display) {
        mDelete.setVisibility(display ? VISIBLE : GONE);
    }
}

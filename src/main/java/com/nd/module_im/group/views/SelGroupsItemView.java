/*
 * Binds one group to a picker row and turns taps on the row into changes of the shared selection.
 * setData must come after inflation has filled the three view fields. It draws the avatar and name
 * and sets the checkbox from the selection, so a recycled row shows its current state. onClick
 * then adds or removes the group and keeps the checkbox in step.
 */
package com.nd.module_im.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.bean.SelGroupsParam;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A row of the group picker (layout im_chat_sel_groups_list_item): avatar, name and a checkbox; a
 * tap picks or unpicks the group in the shared {@link SelGroupsParam}, up to its limit.
 */
public class SelGroupsItemView extends LinearLayout implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private CheckBox checkBox;
    private SelGroupsParam param;
    private String gid;

    public SelGroupsItemView(Context context) {
        super(context);
    }

    public SelGroupsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.iv_sel_group_avatar);
        nameView = (TextView) findViewById(R.id.tv_sel_group_name);
        checkBox = (CheckBox) findViewById(R.id.cb_sel_group);
        // The checkbox ignores touches, so the row's own listener is the only place the selection
        // changes; otherwise the box could flip without the selection following.
        checkBox.setClickable(false);
        setOnClickListener(this);
    }

    public void setData(SelGroupsParam param, String gid) {
        this.param = param;
        this.gid = gid;
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, gid, avatarView, true);
        nameView.setText(NameCache.instance.getName(getContext(), gid, true));
        checkBox.setChecked(param != null && param.isContainCurSelGids(gid));
    }

    @Override
    public void onClick(View v) {
        if (param == null || gid == null) {
            return;
        }
        if (param.isContainCurSelGids(gid)) {
            param.remove(gid);
            checkBox.setChecked(false);
        } else if (param.getLimit() > 0 && param.getCurSelGids().size() >= param.getLimit()) {
            Toast.makeText(getContext(), getContext().getString(R.string.im_chat_sel_groups_limit, param.getLimit()),
                    Toast.LENGTH_SHORT).show();
        } else {
            param.addGid(gid);
            checkBox.setChecked(true);
        }
    }
}

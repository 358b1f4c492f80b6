/*
 * Variant of DepartmentMembersAdapter that, when editable, keeps only the first trailing
 * placeholder. That cell is drawn as a "change" icon when other cells exist and as an "add" icon
 * when it is the only cell. When editable, every real member shows a delete badge. It keeps its
 * own context and delete listener, separate from the parent's.
 */
package com.nd.cloud.org.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.R;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.cloud.org.view.OrgMemberView;

import java.util.List;

/**
 * 带有添加或修改选项的部门成员适配器
 */
public class MembersWithAddOrChangeAdapter extends DepartmentMembersAdapter {
    private final Context mContext;
    private View.OnClickListener mDeleteClick;

    public MembersWithAddOrChangeAdapter(Context context, List<OrgPeople> departmentMembers) {
        super(context, departmentMembers);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The −1 drops the parent's "remove" placeholder. Example: 3 members editable gives 5−1=4
        // cells, and position 3 is the add placeholder.
        return editAble() ? super.getCount() - 1 : super.getCount();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrgPeople data = getItem(position);
        // Always reuses convertView and does not apply the parent's drag-time hiding or visibility
        // reset.
        OrgMemberView view = (OrgMemberView) convertView;
        if (view == null) {
            view = new OrgMemberView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setMinimumHeight(OrgUtil.dp2px(mContext, 60));
        }
        view.setOnDeleteListener(mDeleteClick);
        view.setTag(R.id.data, data);
        view.getDeleteView().setTag(R.id.data, data);
        view.setName(data.getSPersonName());

        // When editable, getCount() > 1 means at least one real member precedes the placeholder.
        // An empty list gives 2−1=1 cell, which is drawn with the add icon.
        if (isVirtualItem(data) && getCount() > 1) {
            // 更改
            view.setAvatarRes(R.drawable.co_org_change);
        } else if (isVirtualItem(data)) {
            // 添加
            view.setAvatarRes(R.drawable.co_org_people_add);
        } else {
            ImagesLoader.getInstance(mContext).displayAvatar(data.getLUcPeocode(), view.getAvatarView());
        }
        // Badges are set only when editable, and then on every real member regardless of
        // displayDelete.
        if (editAble()) {
            view.displayDelete(!isVirtualItem(data));
        }

        return view;
    }

    public boolean isVirtualItem(OrgPeople item) {
        return isAddItem(item);
    }

    /**
     * Shadows the parent's method, so the parent's listener field stays unset and this getView
     * uses its own field.
     */
    public void setDeleteClickListener(View.OnClickListener deleteClick) {
        this.mDeleteClick = deleteClick;
    }
}

/*
 * Grid adapter listing people with a state label under each. When deletion is allowed, it adds one
 * trailing "remove" placeholder. A tap on the placeholder is turned into displayDelete(true) by
 * the activity. Badge clicks reach the listener with the person tagged under R.id.data, and
 * removeItem then shrinks the list the adapter was given.
 */
package com.nd.cloud.org.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.R;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.cloud.org.view.OrgMemberView;

import java.util.List;

/**
 * 架构下所有人员分配状态
 */
public class NotDistributedMembersAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<OrgPeople> mDepartmentPeoples;
    private View.OnClickListener mDeleteClick;
    /**
     * A single static placeholder shared by all instances and recognised by identity.
     */
    private static final OrgPeople mMockItem = new OrgPeople();
    private boolean mDisplayDelete;
    private final boolean mDeleteAble;


    public NotDistributedMembersAdapter(Context mContext, List<OrgPeople> departmentPeoples, boolean deleteAble) {
        this.mContext = mContext;
        this.mDepartmentPeoples = departmentPeoples;
        this.mDeleteAble = deleteAble;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        OrgPeople data = getItem(position);
        return isMockItem(data) ? 1 : 0;
    }


    @Override
    public int getCount() {
        // A null list gives 0 cells, even when deletion is allowed. Example: 5 people with
        // deletion allowed gives 6 cells; without it, 5.
        int count = 0;
        if (mDepartmentPeoples != null) {
            count = mDepartmentPeoples.size();
            if (mDeleteAble) {
                count++;
            }
        }
        return count;
    }

    @Override
    public OrgPeople getItem(int position) {
        // Any position at or past the list size returns the placeholder.
        return mDepartmentPeoples == null || position >= mDepartmentPeoples.size() ? mMockItem
                : mDepartmentPeoples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgPeople data = getItem(position);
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

        if (isMockItem(data)) {
            view.setAvatarRes(R.drawable.co_org_people_remove);
        } else {
            ImagesLoader.getInstance(mContext).displayAvatar(data.getLUcPeocode(), view.getAvatarView());
        }
        view.displayDelete(mDisplayDelete && !isMockItem(data));
        // A person with state 2 gets the resignation label, and any other real person gets the
        // undistributed label. The placeholder gets 0 unless its own state reads 2.
        int resId = 0;
        if (data.getLState() == 2) {
            resId = R.string.co_org_people_resignation;
        } else if (!isMockItem(data)) {
            resId = R.string.co_org_people_undistributed;
        }
        view.setStateRes(resId);
        return view;
    }

    public boolean isMockItem(OrgPeople item) {
        return item == mMockItem;
    }

    /**
     * The person is removed from the list passed to the constructor, and the grid refreshes only
     * if something was removed.
     */
    public void removeItem(OrgPeople item) {
        if (mDepartmentPeoples != null && mDepartmentPeoples.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void displayDelete(boolean flag) {
        this.mDisplayDelete = flag;
        notifyDataSetChanged();
    }

    public void setDeleteClickListener(View.OnClickListener deleteClick) {
        this.mDeleteClick = deleteClick;
    }

    /**
     * Returns the live list the adapter was built with, possibly null.
     */
    public List<OrgPeople> getItems() {
        return mDepartmentPeoples;
    }
}

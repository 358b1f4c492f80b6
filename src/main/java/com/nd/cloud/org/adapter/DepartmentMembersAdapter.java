/*
 * Grid adapter of department members that, when editable, appends an "add" and a "remove"
 * placeholder cell. It also implements DragGridView.OnDragListener so members can be reordered by
 * dragging. beginDrag sets inDrag, which drops the placeholders from getCount. Each exchange then
 * moves the dragged person inside mDepartmentPeoples in place and marks the target cell to be
 * hidden. finishDrag restores the counts and calls OnDropListener.onDrop when at least one
 * exchange happened. The reordering mutates the list passed to the constructor.
 */
package com.nd.cloud.org.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.R;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.cloud.org.view.DragGridView;
import com.nd.cloud.org.view.OrgMemberView;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门人员列表
 */
public class DepartmentMembersAdapter extends BaseAdapter implements DragGridView.OnDragListener {
    private final Context mContext;
    private List<OrgPeople> mDepartmentPeoples;
    private static final OrgPeople mAddPeople = new OrgPeople();
    private static final OrgPeople mDeletePeople = new OrgPeople();
    private View.OnClickListener mDeleteClick;
    private boolean mDisplayDelete;
    /**
     * True by default. Changing it through editAble(boolean) does not refresh the grid, so the
     * caller must call notifyDataSetChanged.
     */
    private boolean mEditAble = true;
    private boolean inDrag;  //是否是在拖拽的状态
    private boolean isChanged;
    private OrgPeople mDragItem;  //被拖动的人
    private OrgPeople mTargetItem; //结束拖动时的人
    /**
     * When false during a drag, the cell at mHidePosition is drawn invisible. It is changed only
     * through showDropItem.
     */
    private boolean ShowItem;  //被拖动的View是否显示
    /**
     * A value of −1 means no cell is hidden; beginDrag and finishDrag reset it to −1.
     */
    private int mHidePosition;
    private OnDropListener mOnDropListener;

    public DepartmentMembersAdapter(Context context, List<OrgPeople> departmentPeoples) {
        this.mContext = context;
        mDepartmentPeoples = departmentPeoples;
    }

    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        OrgPeople data = getItem(position);
        return isAddItem(data) || isDeleteItem(data) ? 1 : 0;
    }


    @Override
    public int getCount() {
        // Example: with 4 members, editable gives 6 cells, not editable gives 4, and during a drag
        // gives 4, so placeholders can't become drop targets. A null list gives 2 cells or 0.
        if (mDepartmentPeoples == null && editAble())
            return 2;
        if (mDepartmentPeoples == null && !editAble())
            return 0;
        if (inDrag)
            return mDepartmentPeoples.size();
        else if (editAble())
            return mDepartmentPeoples.size() + 2;
        else
            return mDepartmentPeoples.size();
    }

    @Override
    public OrgPeople getItem(int position) {
        // Positions past the list map to the placeholders: size+0 gives mAddPeople and anything
        // later gives mDeletePeople. A null list behaves like size 0.
        return mDepartmentPeoples == null || position >= mDepartmentPeoples.size() ? (position - (mDepartmentPeoples == null ? 0 : mDepartmentPeoples.size()) == 0 ? mAddPeople : mDeletePeople) : mDepartmentPeoples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgPeople data = getItem(position);
        OrgMemberView view = null;
        // While dragging, convertView is ignored and a fresh view is built for every cell.
        // Otherwise a recycled view has any running animation cleared first.
        if (!inDrag) {
            view = (OrgMemberView) convertView;
            if (view != null)
                view.clearAnimation();
        }
        if (view == null) {
            view = new OrgMemberView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setMinimumHeight(OrgUtil.dp2px(mContext, 60));
        }
        view.setOnDeleteListener(mDeleteClick);
        view.setTag(R.id.data, data);
        view.getDeleteView().setTag(R.id.data, data);
        view.setName(data.getSPersonName());

        if (data == mAddPeople) {
            view.setAvatarRes(R.drawable.co_org_people_add);
        } else if (data == mDeletePeople) {
            view.setAvatarRes(R.drawable.co_org_people_remove);
        } else {
            ImagesLoader.getInstance(mContext).displayAvatar(data.getLUcPeocode(), view.getAvatarView());
        }
        view.displayDelete(mDisplayDelete && !isAddItem(data) && !isDeleteItem(data));
        // Visibility is reset here because a recycled view may have been hidden during an earlier
        // drag.
        view.setVisibility(View.VISIBLE);
        // Non-short-circuit AND; both operands are plain booleans, so the result is the same as
        // with &&.
        if (inDrag & isChanged) {
            if (position == mHidePosition && !ShowItem) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    public boolean isAddItem(OrgPeople item) {
        return item == mAddPeople;
    }

    public boolean isDeleteItem(OrgPeople item) {
        return item == mDeletePeople;
    }

    public void addItems(List<OrgPeople> members) {
        if (members == null || members.size() == 0) {
            return;
        }
        if (mDepartmentPeoples == null) {
            mDepartmentPeoples = new ArrayList<>();
        }
        for (OrgPeople member : members) {
            if (!mDepartmentPeoples.contains(member)) {
                mDepartmentPeoples.add(member);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(OrgPeople members) {
        if (mDepartmentPeoples != null && mDepartmentPeoples.remove(members)) {
            notifyDataSetChanged();
        }
    }

    public void displayDelete(boolean flag) {
        this.mDisplayDelete = flag;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged.
     */
    public void editAble(boolean flag) {
        this.mEditAble = flag;
    }

    public boolean editAble() {
        return this.mEditAble;
    }

    public void toggleDelete() {
        this.mDisplayDelete = !mDisplayDelete;
        notifyDataSetChanged();
    }

    public void setDeleteClickListener(View.OnClickListener deleteClick) {
        this.mDeleteClick = deleteClick;
    }

    public List<OrgPeople> getItems() {
        return mDepartmentPeoples;
    }

    @Override
    public void beginDrag() {
        Log.e("debug" , "beginDrag");
        mTargetItem = null;
        mDragItem = null;
        inDrag = true;
        isChanged = true;
        mHidePosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void finishDrag() {
        Log.e("debug" , "finishDrag");

        // onDrop fires only when exchange set both mDragItem and mTargetItem, that is, when the
        // person actually moved during this drag.
        inDrag = false;
        isChanged = false;
        mHidePosition = -1;
        notifyDataSetChanged();
        if (mDragItem != null && mTargetItem != null) {
            if (mOnDropListener != null) {
                mOnDropListener.onDrop();
            }
        }
    }

    /**
     * Example with [A,B,C,D,E]: exchange(1,3) adds B at 4, giving [A,B,C,D,B,E], then removes
     * index 1, giving [A,C,D,B,E]. exchange(3,1) adds D at 1, giving [A,D,B,C,D,E], then removes
     * index 4, giving [A,D,B,C,E]. mDragItem keeps the first person dragged across repeated
     * exchanges, while mTargetItem tracks the latest target.
     */
    @Override
    public void exchange(int drag, int target) {
        List<OrgPeople> list = mDepartmentPeoples;
        mHidePosition = target;
        OrgPeople dragPeople = getItem(drag);
        OrgPeople targetPeople = getItem(target);
        if (mDragItem == null) {
            mDragItem = dragPeople;
        }
        mTargetItem = targetPeople;
        if (drag < target) {
            list.add(target + 1, dragPeople);
            list.remove(drag);
        } else {
            list.add(target, dragPeople);
            list.remove(drag + 1);
        }
        Log.e("debug" , String.format("start:%d,name:%s   endL%d,name:%s",drag ,dragPeople.getSPersonName() ,target,targetPeople.getSPersonName()));
        isChanged = true;
        notifyDataSetChanged();
    }


    @Override
    public void showDropItem(boolean showItem) {
        ShowItem = showItem;
    }


    /**
     * Placeholders can never be picked up for dragging.
     */
    @Override
    public boolean dragAble(int position) {
        OrgPeople people = getItem(position);
        boolean bool = !isAddItem(people) && !isDeleteItem(people);
        return bool;
    }

    @Override
    public void setHidePosition(int position) {
        mHidePosition = position;
    }

    public void setOnDropListener(OnDropListener listener) {
        mOnDropListener = listener;
    }

    public interface OnDropListener {
        void onDrop();
    }
}

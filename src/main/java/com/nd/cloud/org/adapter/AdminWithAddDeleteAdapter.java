/*
 * Grid adapter of company admins followed by two fixed placeholder cells, "add" and then "remove".
 * The placeholders are shared static CompanyAdmin instances told apart by identity, so getItem
 * maps any position past the list's end onto them. displayDelete and toggleDelete switch badges on
 * or off for real admins only. The badge listener receives the admin through the R.id.data tag.
 * addItem and addItems skip entries the list already contains.
 */
package com.nd.cloud.org.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.R;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.CompanyAdmin;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.cloud.org.view.OrgMemberView;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业管理员-添加，删除适配器
 */
public class AdminWithAddDeleteAdapter extends BaseAdapter {
    private final Context mContext;
    private List<CompanyAdmin> mAdmins;
    private View.OnClickListener mDeleteClick;
    /**
     * Static, so every adapter instance shares the same two placeholders. They are recognised with
     * ==, never with equals.
     */
    private static final CompanyAdmin mAdd = new CompanyAdmin();
    private static final CompanyAdmin mDelete = new CompanyAdmin();

    public AdminWithAddDeleteAdapter(Context context, List<CompanyAdmin> admins) {
        this.mContext = context;
        this.mAdmins = admins;
    }

    /**
     * Type 0 is a real admin and type 1 is either placeholder, matching getItemViewType.
     */
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CompanyAdmin data = getItem(position);
        return isAddItem(data) || isDeleteItem(data) ? 1 : 0;
    }


    @Override
    public int getCount() {
        // Always two more than the list size, so a null list still yields the add and remove
        // cells.
        return mAdmins == null ? 2 : mAdmins.size() + 2;
    }

    @Override
    public CompanyAdmin getItem(int position) {
        // Example: with 3 admins, positions 0–2 are admins, position 3 gives 3−3=0 and so mAdd,
        // and position 4 gives mDelete. With a null list, position 0 is mAdd and position 1 is
        // mDelete.
        return mAdmins == null || position >= mAdmins.size() ? (position - (mAdmins == null ? 0 : mAdmins.size()) == 0 ? mAdd : mDelete) : mAdmins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyAdmin data = getItem(position);
        // Recycled views are cast directly; this holds because getView only ever creates
        // OrgMemberView instances.
        OrgMemberView view = (OrgMemberView) convertView;
        if (view == null) {
            view = new OrgMemberView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setMinimumHeight(OrgUtil.dp2px(mContext, 60));
        }
        view.setOnDeleteListener(mDeleteClick);
        view.setTag(R.id.data, data);
        // The admin is tagged on both the cell and its badge, so item clicks and badge clicks can
        // both recover it.
        view.getDeleteView().setTag(R.id.data, data);
        view.setName(data.getPersonName());

        if (data == mAdd) {
            view.setAvatarRes(R.drawable.co_org_people_add);
        } else if (data == mDelete) {
            view.setAvatarRes(R.drawable.co_org_people_remove);
        } else {
            // The avatar key is looked up from the current company id and the admin's person id.
            ImagesLoader.getInstance(mContext).displayAvatar(PeopleDao.getUcIdByPId(CoOrgComponent.getInstance().getCompanyId(), data.getPersonId()), view.getAvatarView());
        }
        // Placeholders never show a badge, even while delete mode is on.
        view.displayDelete(mDisplayDelete && !isAddItem(data) && !isDeleteItem(data));
        return view;
    }

    /**
     * Delete mode; false until displayDelete or toggleDelete changes it.
     */
    private boolean mDisplayDelete;


    public boolean isAddItem(CompanyAdmin item) {
        return item == mAdd;
    }

    public boolean isDeleteItem(CompanyAdmin item) {
        return item == mDelete;
    }

    public void addItem(CompanyAdmin item) {
        if (mAdmins == null) {
            mAdmins = new ArrayList<>();
        }
        // Duplicates are judged by contains, so only a real insertion triggers a refresh.
        if (!mAdmins.contains(item)) {
            mAdmins.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<CompanyAdmin> members) {
        // A null or empty batch returns without a refresh; otherwise a single notify covers all
        // the insertions.
        if (members == null || members.size() == 0) {
            return;
        }
        if (mAdmins == null) {
            mAdmins = new ArrayList<>();
        }
        for (CompanyAdmin member : members) {
            if (!mAdmins.contains(member)) {
                mAdmins.add(member);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(CompanyAdmin members) {
        if (mAdmins != null && mAdmins.remove(members)) {
            notifyDataSetChanged();
        }
    }

    public void displayDelete(boolean flag) {
        this.mDisplayDelete = flag;
        notifyDataSetChanged();
    }

    public void toggleDelete() {
        this.mDisplayDelete = !mDisplayDelete;
        notifyDataSetChanged();
    }

    public void setDeleteClickListener(View.OnClickListener deleteClick) {
        this.mDeleteClick = deleteClick;
    }

    /**
     * Returns the live list, which may be null if nothing was ever passed or added.
     */
    public List<CompanyAdmin> getItems() {
        return mAdmins;
    }
}

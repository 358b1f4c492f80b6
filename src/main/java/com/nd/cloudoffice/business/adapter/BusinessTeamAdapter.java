/*
 * Lists the team members of one business opportunity, showing each member's avatar and name, and
 * marking whether they hold edit rights. With edit permission, each row shows an expand button.
 * Tapping it toggles an operation bar whose open state is saved on the JoinPerson itself, so the
 * bar keeps its state across view recycling. The bar's buttons hand the opportunity id and the
 * member's ids to OnPersonDelListener, which carries out the grant, revoke or removal. The adapter
 * only draws the list given through the constructor or updateList.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.entity.JoinPerson;

import java.util.List;

public class BusinessTeamAdapter extends BaseAdapter {
    private Context context;
    private String bussId;
    private List<JoinPerson> mJoinPersons;
    private boolean hasEditTeamMember; // 是否有编辑商机团队成员的权限
    private OnPersonDelListener mOnPersonDelListener;

    public BusinessTeamAdapter(Context context, String bussId, boolean hasEditTeamMember, List<JoinPerson> joinPersons, OnPersonDelListener onPersonDelListener) {
        this.context = context;
        this.mJoinPersons = joinPersons;
        this.bussId = bussId;
        this.mOnPersonDelListener = onPersonDelListener;
        this.hasEditTeamMember = hasEditTeamMember;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor or updateList must be non-null here.
        return mJoinPersons.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 以逗号拼接所有成员的人员id
     */
    public String getJoinPersonIds() {

        // Appends each member's id plus a comma, then drops the trailing comma: ids 3 and 7 give
        // "3,7"; a null or empty list gives an empty string.
        String s = "";
        if (mJoinPersons != null) {
            for (int i = 0; i < mJoinPersons.size(); i++) {
                s = s + mJoinPersons.get(i).getPesonId() + ",";
            }
        }
        return s.length() > 0 ? s.substring(0, s.length()-1) : s;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bus_team, null);
            viewHolder = new ViewHolder();
            viewHolder.rIvHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_More);
            viewHolder.tv_Jurisdiction = (TextView) convertView.findViewById(R.id.tv_Jurisdiction);
            viewHolder.ll_Operation = (LinearLayout) convertView.findViewById(R.id.ll_Operation);
            viewHolder.tv_Accredit = (TextView) convertView.findViewById(R.id.tv_Accredit);
            viewHolder.tv_Remove = (TextView) convertView.findViewById(R.id.tv_Remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final JoinPerson join = mJoinPersons.get(pos);

        // INVISIBLE rather than GONE, so the hidden button still takes its space in the row
        // layout.
        if (!hasEditTeamMember) {
            viewHolder.iv_more.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iv_more.setVisibility(View.VISIBLE);
        }

        // State 1 means expanded, showing the bar with the close icon; any other value collapses
        // it with the open icon. This is reset on every bind because the row view may be reused.
        if (join.getState() == 1) {
            viewHolder.ll_Operation.setVisibility(View.VISIBLE);
            viewHolder.iv_more.setImageResource(R.drawable.ico_busteam_close);
        } else {
            viewHolder.ll_Operation.setVisibility(View.GONE);
            viewHolder.iv_more.setImageResource(R.drawable.ico_busteam_open);

        }

        if (!TextUtils.isEmpty(join.getPesonId() + "")) {
            // The company id from CloudPersonInfoBz and the member's person id are both parsed as
            // longs to look up the ucId for the avatar; a non-numeric company id throws
            // NumberFormatException.
            final String comId = CloudPersonInfoBz.getComId();

            long ucId = PeopleDao.getUcIdByPId(Long.parseLong(comId), Long.parseLong(join.getPesonId() + ""));
            ImagesLoader.getInstance(context).displayAvatar(ucId, viewHolder.rIvHead);
        }


        // A non-empty sJoinPri marks a member who already holds edit rights, so the label is shown
        // and the button offers to revoke; otherwise the label is hidden and the button offers to
        // grant.
        if (!TextUtils.isEmpty(join.getSjoinPri())) {
            viewHolder.tv_Jurisdiction.setVisibility(View.VISIBLE);
            viewHolder.tv_Accredit.setText("收回修改权限");

        } else {
            viewHolder.tv_Jurisdiction.setVisibility(View.GONE);
            viewHolder.tv_Accredit.setText("分配修改权限");

        }

        viewHolder.tvName.setText(join.getsPesonName());
        viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is written back into the list item as well as the views, so a
                // later rebind of this position draws the same expanded or collapsed bar.
                if (viewHolder.ll_Operation.getVisibility() == View.VISIBLE) {
                    mJoinPersons.get(pos).setState(0);
                    viewHolder.ll_Operation.setVisibility(View.GONE);
                    viewHolder.iv_more.setImageResource(R.drawable.ico_busteam_open);

                } else {
                    mJoinPersons.get(pos).setState(1);
                    viewHolder.ll_Operation.setVisibility(View.VISIBLE);
                    viewHolder.iv_more.setImageResource(R.drawable.ico_busteam_close);
                }

            }
        });

        // Passes the current sJoinPri and position so the listener can choose between granting and
        // revoking and update this row; ids are sent as strings.
        viewHolder.tv_Accredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPersonDelListener != null) {
                    mOnPersonDelListener.onUpdateClicked(bussId,
                            join.getPesonId() + "", join.getsPesonName(), join.getSjoinPri(), pos,join.getJoinId()+"");

                }
            }
        });

        // Only forwards the request; the adapter itself removes nothing from its list.
        viewHolder.tv_Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPersonDelListener != null) {
                    mOnPersonDelListener.onDelClicked(bussId,
                            join.getPesonId() + "", join.getsPesonName(),join.getJoinId()+"");
                }
            }
        });
        return convertView;
    }


    private class ViewHolder {
        public RoundImageView rIvHead;
        public TextView tvName; // 名字
        public TextView tv_Accredit; // 授权
        public TextView tv_Jurisdiction; // 权限
        public TextView tv_Remove; // 删除
        public ImageView iv_more; // 展开更多
        public LinearLayout ll_Operation; // 授权和移除
    }

    /**
     * Returns the adapter's own list, so a caller's changes to it show after the next redraw.
     */
    public List<JoinPerson> getmJoinPersons() {
        return mJoinPersons;
    }

    public void updateList(List<JoinPerson> persons) {
        // Replaces the list reference rather than copying into it, then redraws.
        mJoinPersons = persons;
        notifyDataSetChanged();
    }
}

/*
 * Shows a customer's participants as an avatar grid followed by two cells, an add button and a
 * delete-mode toggle. Rows come from the list given to the constructor, which is kept as is and
 * returned by getmJoinPersons. In normal mode an avatar opens the person's profile. After the
 * toggle, each participant shows a delete mark, and both the mark and the avatar report that
 * person to the OnPersonDelListener instead. The add cell casts the context to
 * CrmTeamMembersChangeActivity to get the ids to exclude.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.view.CrmTeamMembersChangeActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

public class CrmJoinPersonAdapter extends BaseAdapter{

    //参与人数据
    private ArrayList<JoinPerson> mJoinPersons;

    private Context context;

    //是否处于删除模式
    private boolean isDelMode = false;

    /**
     * May be null; delete clicks then do nothing.
     */
    private OnPersonDelListener mOnPersonDelListener;

    private String customeId;

    /**
     * Joins the person ids with commas and strips the trailing one: ids 5 and 9 give "5,9", and an
     * empty list gives an empty string.
     */
    public String getJoinPersonIds(){
        String joinPersonIds = "";
        for (int i = 0; i < mJoinPersons.size(); i++) {
            joinPersonIds += mJoinPersons.get(i).getPesonId() + ",";
        }
        if(joinPersonIds.length() > 0){
            joinPersonIds = joinPersonIds.substring(0, joinPersonIds.length() - 1);
        }

        return joinPersonIds;

    }

    public CrmJoinPersonAdapter(Context context,String customeId,ArrayList<JoinPerson> mJoinPersons,OnPersonDelListener listener) {
        this.context = context;
        this.mJoinPersons = mJoinPersons;
        this.mOnPersonDelListener = listener;
        this.customeId = customeId;
    }

    @Override
    public int getCount() {
        // Two extra cells after the participants: position size is the add button, size plus 1 the
        // delete toggle.
        return mJoinPersons.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_track_or_join_person,null);
            holder = new ViewHolder();
            holder.rIvHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_Del);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Participant avatars are looked up in the current user's company; the person id must
        // parse as a long.
        if(position < mJoinPersons.size()){
            final JoinPerson joinPerson = mJoinPersons.get(position);
            if(!TextUtils.isEmpty(joinPerson.getPesonId() + "")){
                long ucid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(joinPerson.getPesonId() + ""));
                ImagesLoader.getInstance(context).displayAvatar(ucid, holder.rIvHead);
            }
            holder.tvName.setText(joinPerson.getsPesonName());
            // The delete mark and, in delete mode, the avatar send the same arguments to the
            // listener. The adapter removes nothing itself, so the caller must change the list and
            // refresh.
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnPersonDelListener != null){
                        mOnPersonDelListener.onDelClicked(customeId,2,joinPerson.getPesonId()+ "",joinPerson.getJoinId() + "");
                    }
                }
            });
            holder.rIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isDelMode){//删除模式
                        if(mOnPersonDelListener != null){
                            mOnPersonDelListener.onDelClicked(customeId,2,joinPerson.getPesonId()+ "",joinPerson.getJoinId() + "");
                        }
                    }else{//正常模式  跳转到个人资料页面
                        AppFactory
                                .instance()
                                .goPage(
                                        context,
                                        "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id="
                                                + joinPerson.getPesonId());
                    }
                }
            });
        }else if(position == mJoinPersons.size()){//最后添加按钮
            // The name is cleared in both button cells because a recycled view may still show a
            // participant's name.
            holder.rIvHead.setImageResource(R.drawable.cus_add);
            holder.tvName.setText("");
            holder.rIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the people picker in multiple-choice mode, leaving out the ids the
                    // activity says cannot be chosen; the result returns to the activity with
                    // request code 3.
                    Intent intent = new Intent(context,CoOrgPeopleChoiceActivity.class);
                    intent.putExtra("multiple_choice", true);
                    intent.putExtra("state", "1");
                    intent.putExtra("exclude_org_people_id", ((CrmTeamMembersChangeActivity)context).getCannotSelPersonIds());
                    ((Activity)context).startActivityForResult(intent, 3);
                }
            });
        }else if(position == mJoinPersons.size() + 1){//最后删除按钮
            holder.tvName.setText("");
            holder.rIvHead.setImageResource(R.drawable.cus_del);
            holder.rIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the mode and rebinds every row, so delete marks show or hide and
                    // avatar clicks change meaning.
                    isDelMode = !isDelMode;
                    notifyDataSetChanged();
                }
            });
        }else{
            holder.rIvHead.setImageResource(R.drawable.shape_transparent_solid);
        }
        // Set on every bind so a recycled button cell never keeps a participant's delete mark.
        if(isDelMode && position < mJoinPersons.size()){
            holder.ivDel.setVisibility(View.VISIBLE);
        }else{
            holder.ivDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public RoundImageView rIvHead;
        public TextView tvName;
        public ImageView ivDel;
    }

    public ArrayList<JoinPerson> getmJoinPersons() {
        return mJoinPersons;
    }
}

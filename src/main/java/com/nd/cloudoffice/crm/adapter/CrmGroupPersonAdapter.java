/*
 * Lists a customer's team as one avatar-and-name row per person: first the customer's owner, then
 * each tracking person, then each participant. The owner row reads from the Customer given to the
 * constructor; the other rows read from two lists filled by setJoinAndTrackPersons. Clicking an
 * avatar opens that person's profile page by person id.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.entity.response.TrackPerson;
import com.nd.cloudoffice.crm.view.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

/**
 * 团队成员适配器
 */

public class CrmGroupPersonAdapter extends BaseAdapter{

    private Context context;

    private ArrayList<JoinPerson> mJoinPersons = new ArrayList<JoinPerson>();

    private ArrayList<TrackPerson> mTrackPersons = new ArrayList<TrackPerson>();

    private Customer customer;

    public CrmGroupPersonAdapter(Context context, Customer customer) {
        this.context = context;
        this.customer = customer;
    }

    @Override
    public int getCount() {
        // One extra row for the owner; with 2 tracking persons and 3 participants the count is 6.
        return mJoinPersons.size() + 1 + mTrackPersons.size();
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
            convertView = View.inflate(context, R.layout.item_owner_person,null);
            holder = new ViewHolder();
            holder.rIvHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String selectCompanyId;
        String selectPeopleId;
        String selectPeopleName;
        if(position == 0){//负责人
            selectPeopleId = customer.getlOwnerPesonId();
            selectCompanyId = "" + customer.getComId();
            selectPeopleName = customer.getsOwnerPesonName();
        }else if(position < mTrackPersons.size() + 1 ){//跟踪人
            selectPeopleId = mTrackPersons.get(position - 1).getPesonId();
            selectPeopleName = mTrackPersons.get(position - 1).getsPesonName();
            selectCompanyId = "";
        }else{//参与人
            selectPeopleId = mJoinPersons.get(position - 1 - mTrackPersons.size()).getPesonId() + "";
            selectPeopleName = mJoinPersons.get(position - 1 - mTrackPersons.size()).getsPesonName();
            selectCompanyId = "";
        }

        // Only the owner row has its own company id; other rows use the current user's company.
        // Both ids go through Long.parseLong, so they must be numeric strings. A row with no
        // person id has its avatar cleared so a recycled view does not keep another person's
        // picture.
        if(!TextUtils.isEmpty(selectPeopleId)){
            long ucid = PeopleDao.getUcIdByPId(Long.parseLong(TextUtils.isEmpty(selectCompanyId)?CloudPersonInfoBz.getComId():selectCompanyId), Long.parseLong(selectPeopleId));
            ImagesLoader.getInstance(context).displayAvatar(ucid, holder.rIvHead);
        }else{
            holder.rIvHead.setImageDrawable(null);
        }
        holder.tvName.setText(selectPeopleName);
        // Copied into a final local so the click listener can use it.
        final String finalPersonId = selectPeopleId;
        holder.rIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory
                        .instance()
                        .goPage(
                                context,
                                "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id="
                                        + finalPersonId);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        public RoundImageView rIvHead;
        public TextView tvName;
    }

    /**
     * Copies the given lists into the adapter's own; a null argument leaves that group unchanged.
     */
    public void setJoinAndTrackPersons(ArrayList<JoinPerson> mJoinPersons,ArrayList<TrackPerson> mTrackPersons){
        if(mJoinPersons != null){
            this.mJoinPersons.clear();
            this.mJoinPersons.addAll(mJoinPersons);
        }
        if(mTrackPersons != null){
            this.mTrackPersons.clear();
            this.mTrackPersons.addAll(mTrackPersons);
        }
        this.notifyDataSetChanged();
    }
}

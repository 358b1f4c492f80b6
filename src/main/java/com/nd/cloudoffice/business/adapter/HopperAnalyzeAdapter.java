/*
 * Lists the follow-up people for a department's opportunity analysis, each row showing name,
 * department and avatar. Long department names are shortened. The avatar is loaded after PeopleDao
 * maps the person's company and person ids to a ucId. setData swaps the list and redraws.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.entity.BusHopperPerson;

import java.util.List;

/**
 *  商机 部门机会分析 跟进人列表数据
 */
public class HopperAnalyzeAdapter extends BaseAdapter {

    private List<BusHopperPerson> mPersons;
    private Context mContext;

    public HopperAnalyzeAdapter(Context context, List<BusHopperPerson> persons) {
        mPersons = persons;
        mContext = context;
    }


    @Override
    public int getCount() {
        // Null-safe, so the adapter can be built with a null list and given data later through
        // setData.
        return mPersons != null ? mPersons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPersons != null ? mPersons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(mContext,R.layout. item_sale_hopper_person , null);
            holder = new ViewHolder();
            holder.roundImageView = (RoundImageView) convertView.findViewById(R.id.rv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.department = (TextView) convertView.findViewById(R.id.department);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        BusHopperPerson person = mPersons.get(position);

        holder.name.setText(person.getPersonName());
        String departmentName = person.getDepName();

        // Names longer than five characters become the first four characters, three dots and the
        // last character: a seven-character name ABCDEFG shows as ABCD...G. A five-character name,
        // or null, is shown as given.
        if (departmentName != null && departmentName.length() > 5){
            String departmentNameOne = departmentName.substring(0,4);
            String departmentNameTwo = departmentName.substring(departmentName.length() - 1, departmentName.length());
            String departmentNameRevised = departmentNameOne + "..." + departmentNameTwo;
            holder.department.setText(departmentNameRevised);
        } else {
            holder.department.setText(departmentName);
        }
        // The person's company id and person id map to the ucId that ImagesLoader uses to fetch
        // the avatar.
        long ucId = PeopleDao.getUcIdByPId(person.getComId(), person.getPersonId());
        ImagesLoader.getInstance(mContext).displayAvatar(ucId, holder.roundImageView);
        return convertView;
    }

    class ViewHolder {
        private RoundImageView roundImageView;
        private TextView name;
        private TextView department;
    }

    /**
     * 显示数据
     */
    public void setData(List<BusHopperPerson> persons){
        // Replaces the list reference, which may be null, and redraws.
        this.mPersons=persons;
        this.notifyDataSetChanged();
    }
}

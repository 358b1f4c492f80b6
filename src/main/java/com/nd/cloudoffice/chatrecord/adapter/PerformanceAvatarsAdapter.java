/*
 * Shows the OrgPeople participants as a grid of avatars with names and an optional delete mark.
 * The list passed in is kept by reference, so deleteImage removes the entry from that same list,
 * hands it back to LinkFragment through setPlayers and resetAdapterToParam(1), and then refreshes
 * the grid. Delete marks appear only while isShowDelete is on, and never on the entry whose person
 * id matches CloudPersonInfoBz.getPersonId().
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.fragment.LinkFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/** 绩效头像适配器
 */
public class PerformanceAvatarsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrgPeople> mPlayersDatas;
    private LinkFragment mFragment;
    /**
     * Toggled through setIsShowDelete; it starts false, so no delete marks show at first.
     */
    private boolean isShowDelete;

    public PerformanceAvatarsAdapter(Context context,LinkFragment fragment,ArrayList<OrgPeople> playerDatas) {
        mContext = context;
        mPlayersDatas = playerDatas;
        mFragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 删除点击事件
     * @param pos:图片的位置
     */
    public void deleteImage(int pos) {
        // An out-of-range position skips the removal, but the fragment is still resynced and the
        // grid still refreshed.
        if(mPlayersDatas.size()>pos){
            mPlayersDatas.remove(pos);
        }
        mFragment.setPlayers(mPlayersDatas);
        mFragment.resetAdapterToParam(1);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlayersDatas == null ? 0 : mPlayersDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the OrgPeople at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int pos, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null) {
            convertView= View.inflate(mContext, R.layout.chatrecord_item_performance_gv_avatar,null);
            holder=new ViewHolder();
            holder.rIvAvatr= (RoundImageView) convertView.findViewById(R.id.rIv_avatar);
            holder.perName= (TextView) convertView.findViewById(R.id.per_name);
            holder.imageDel= (ImageView) convertView.findViewById(R.id.chat_publish_delete_markView);
            convertView.setTag(holder);
        }else holder= (ViewHolder) convertView.getTag();

        // The avatar is looked up by the uc id that PeopleDao resolves from the company id and the
        // person id on every bind.
        long ucId= PeopleDao.getUcIdByPId(mPlayersDatas.get(pos).getComId(), mPlayersDatas.get(pos).getPersonId());
        ImagesLoader.getInstance(mContext).displayAvatar(ucId, holder.rIvAvatr);
        holder.perName.setText(mPlayersDatas.get(pos).getSPersonName());

        // The person id is turned into a string with "" + so it can be compared with the string
        // from CloudPersonInfoBz.getPersonId(); a match always hides the mark.
        if(!(""+ mPlayersDatas.get(pos).getPersonId()).equals(CloudPersonInfoBz.getPersonId())){
            holder.imageDel.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
        }else{
            holder.imageDel.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so that it captures this bind's position, replacing
        // the listener a recycled row had before.
        holder.imageDel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                deleteImage(pos);
            }
        });
        return convertView;
    }


    private class ViewHolder{
        public RoundImageView rIvAvatr ;
        public TextView perName;
        private ImageView imageDel;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Applies to every row at once by rebinding all of them.
     */
    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    /**
     * 刷新参与人数据
     * @param playerDatas
     */
    public void setPersonDatas(ArrayList<OrgPeople> playerDatas){
        // Swaps the list reference; later deletes change this new list.
        mPlayersDatas = playerDatas;
        notifyDataSetChanged();
    }
}

/*
 * Shows the linked Contacts as a grid of avatars with names and an optional delete mark. It works
 * the same way as the participant adapter, except that a delete calls setContacts and
 * resetAdapterToParam(2) on LinkFragment. A second list, mSelectPersonDatas, set only through
 * setPersonDatas, holds contacts whose rows never show a delete mark. Until that list is set it is
 * null, and every row then follows isShowDelete alone.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.entity.Contacts;
import com.nd.cloudoffice.chatrecord.fragment.LinkFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;

/** 绩效联系人头像适配器
 */
public class PerformanceLinkAvatarsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Contacts> mLinkDatas;
    private LinkFragment mFragment;
    private boolean isShowDelete;
    /**
     * Contacts matched by link id whose delete marks stay hidden; null or empty turns this rule
     * off.
     */
    private ArrayList<Contacts> mSelectPersonDatas;

    public PerformanceLinkAvatarsAdapter(Context context,LinkFragment fragment,ArrayList<Contacts> links) {
        mContext = context;
        mLinkDatas = links;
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
        // An out-of-range position skips the removal, but the fragment is still updated and the
        // grid refreshed.
        if(mLinkDatas.size()>pos){
            mLinkDatas.remove(pos);
        }
        mFragment.setContacts(mLinkDatas);
        mFragment.resetAdapterToParam(2);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLinkDatas == null ? 0 : mLinkDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Contacts entry.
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

        // Unlike the participant adapter, the uc id is resolved from the link id rather than a
        // person id.
        long ucId= PeopleDao.getUcIdByPId(mLinkDatas.get(pos).getComId(), mLinkDatas.get(pos).getLinkId());
        ImagesLoader.getInstance(mContext).displayAvatar(ucId, holder.rIvAvatr);
        holder.perName.setText(mLinkDatas.get(pos).getSlinkName());

        // A row shows its mark only if isShowDelete is on and its link id is not in
        // mSelectPersonDatas: with selected ids {5}, the row for link 5 stays hidden and the row
        // for link 7 follows the flag.
        if(mSelectPersonDatas != null && mSelectPersonDatas.size() > 0){
            if(isContainId(mLinkDatas.get(pos).getLinkId())){
                holder.imageDel.setVisibility(View.GONE);
            }else{
                holder.imageDel.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
            }
        }else{
            holder.imageDel.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
        }

        // Rebinding replaces the listener, so a recycled row always deletes its current position.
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

    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    /**
     * Scans mSelectPersonDatas in order and stops at the first equal link id, so binding a grid
     * costs one scan of that list for each row.
     */
    private boolean isContainId(long id){
        if(mSelectPersonDatas != null && mSelectPersonDatas.size() > 0){
            Iterator<Contacts> loop = mSelectPersonDatas.iterator();
            while (loop.hasNext()){
                Contacts contact = loop.next();
                if(contact.getLinkId() == id){
                    return true;
                }
            }
            return false;
        }

        return false;
    }
    /**
     * 刷新参与人数据
     */
    public void setPersonDatas(ArrayList<Contacts> links,ArrayList<Contacts> selectPersonDatas){
        this.mLinkDatas = links;
        mSelectPersonDatas = selectPersonDatas;
        notifyDataSetChanged();
    }
}

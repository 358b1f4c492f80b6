/*
 * Backs an AdapterView of tag buttons in which at most one tag is highlighted at a time. The
 * choice is kept as a position in mClickTemp rather than in the entities' isSelected flags, which
 * this adapter never reads or writes. getView compares each row's position with mClickTemp to pick
 * blue or white styling. setSelectIndex toggles the choice and getSelectIndex reports it.
 */
package com.nd.cloudoffice.contractmanagement.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

//单选项标签布局
public class TagTestAdapter extends BaseAdapter {
    private Context mContext;
    private List<TagEntity> mList;
    /**
     * Selected position, or -1 for none. Because it is a position, it is not adjusted when
     * updateList swaps the list.
     */
    private int mClickTemp = -1;


    public TagTestAdapter(Context context, List<TagEntity> list) {
        mContext = context;
        mList = list;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TagEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectIndex(){

        return mClickTemp;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contract_tagview,null);
            holder = new ViewHolder();
            holder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TagEntity tagEntity = mList.get(position);
        holder.tagBtn.setText(tagEntity.getSdimName());

        // Only the row whose position equals mClickTemp is drawn selected, so with -1 no row
        // matches.
        if(mClickTemp == position){
            holder.tagBtn.setBackgroundResource(R.drawable.shape_contract_blue);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            holder.tagBtn.setBackgroundResource(R.drawable.shape_contract_white);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.contract_grey_dark));
        }


        return convertView;
    }

    static class ViewHolder{
        TextView tagBtn;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    //单选项的
    public void setSelectIndex(int i){
        // Choosing the current position again clears the choice, and any other value becomes the
        // new choice even if it is out of range. E.g. starting from -1, calls with 2 and then 2
        // leave 2 and then -1.
        if(i == mClickTemp){
            mClickTemp = -1;
        }else {
            mClickTemp = i ;
        }
        notifyDataSetChanged();
    }

    /**
     * mClickTemp is kept, so the same position stays highlighted in the new list if it exists
     * there.
     */
    public void updateList(List<TagEntity> list){
        if(list !=null){
            mList = list;
            notifyDataSetChanged();
        }
    }

}

/*
 * Grid adapter that lets the user toggle any number of tags, storing each choice in the Label's
 * own isSelected flag. getView styles a selected cell blue with white text and any other cell
 * white with grey text, and sizes every cell to a quarter of the screen width less a margin.
 * Callers toggle or set entries by position, then read the chosen names back with getSelTagStr.
 * Every setter calls notifyDataSetChanged so the grid redraws.
 */
package com.nd.cloudoffice.business.widget.Label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LabelMultiSelAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the same list reference the caller passed in, and selection changes mutate its Label
     * objects, so the caller's list sees them too.
     */
    private List<Label> mList;

    public LabelMultiSelAdapter(Context mContext, List<Label> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Label getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Collects the selected labels in list order and joins their names with commas and no trailing
     * comma, e.g. selecting A and C out of A, B, C gives "A,C". Returns an empty string when the
     * list is null or empty or nothing is selected.
     */
    public String getSelTagStr(){
        String tempStr = "";
        if (mList != null && mList.size() > 0){
           List<Label> selList = new ArrayList<>();
            for (Label lable : mList){
                if (lable.isSelected()){
                    selList.add(lable);
                }
            }

            if (selList != null && selList.size() > 0){
                tempStr = "";
                for (int i = 0; i < selList.size(); i++){
                    if (i == selList.size() - 1){
                        tempStr = tempStr + selList.get(i).getTagName();
                    } else {
                        tempStr = tempStr + selList.get(i).getTagName() + ",";
                    }
                }
            }
        }

        return tempStr;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null){
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.item_bus_tagview, null);
            viewHolder = new ViewHolder();
            viewHolder.tagBtn = (TextView)view.findViewById(R.id.tag_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        //获取屏幕宽 为一行显示4个标签
        int btnWidth =  (Utils.getScreenWidth(mContext) - Utils.dip2px(mContext,45))/4;

        // The width is (screen width minus Utils.dip2px(mContext,45)) / 4 with integer division,
        // e.g. a screen width of 1080 and a margin of 135 give 236. It is set on every bind,
        // including recycled views.
        viewHolder.tagBtn.setWidth(btnWidth);

        Label label = getItem(pos);
        viewHolder.tagBtn.setText(label.getTagName());

        if (label.isSelected()){
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_bus_blue);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_bus_white);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.bus_grey_dark));
        }

        return view;
    }

    /**
     * Flips the label at pos. An out-of-range pos leaves the list untouched but still triggers a
     * redraw.
     */
    public void setSelectIndex(int pos){
        if (mList != null && mList.size() > pos){
            Label lable = getItem(pos);
            if (lable.isSelected()){
                lable.setSelected(false);
            } else {
                lable.setSelected(true);
            }
            mList.set(pos,lable);
        }
        notifyDataSetChanged();
    }

    public void setSelectIndex(int pos,boolean isSelected){
        if (mList != null && mList.size() > pos){
            Label lable = getItem(pos);
            lable.setSelected(isSelected);
            mList.set(pos,lable);
        }
        notifyDataSetChanged();
    }

    /**
     * 按数组依次设置各标签的选中状态
     * @param selTagIds
     */
    public void setSelectIndexs(Boolean[] selTagIds) {
        if (selTagIds != null) {
            int index = 0;
            for (Boolean selected : selTagIds) {
                selected = selected == null ? false : selected;

                Label lable = getItem(index);
                lable.setSelected(selected);
                mList.set(index, lable);
                index++;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored and the current one is kept.
     */
    public void updateList(List<Label> list){
        if (list != null){
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder{
        TextView tagBtn;
    }
}

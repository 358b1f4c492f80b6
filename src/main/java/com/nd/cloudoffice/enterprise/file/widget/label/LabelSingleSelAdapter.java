/*
 * Shows labels as chips where at most one is selected at a time. The choice is kept as one
 * position in mClickTemp, not in Label.isSelected. getView compares each row's position with it to
 * pick the blue or white style, and getSelTagStr returns that row's name. setLastLabelText can
 * replace the text shown on the final row.
 */
package com.nd.cloudoffice.enterprise.file.widget.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.joblog.utils.Utils;

import java.util.List;

public class LabelSingleSelAdapter extends BaseAdapter {
    static class ViewHolder {
        TextView tagBtn;
    }
    private Context mContext = null;
    private List<Label> mList = null;
    /**
     * Selected position, -1 for none. updateList keeps it, so after a list swap it refers to
     * whatever label now sits at that position.
     */
    private int mClickTemp = -1;
    /**
     * When not empty, shown instead of the last item's own name.
     */
    private String lastLabelText;
    public LabelSingleSelAdapter(Context ctx, List<Label> list) {
        mContext = ctx;
        mList = list;
    }

    @Override
    public int getCount() {
        return Utils.isEmpty(mList)?0:mList.size();
    }

    @Override
    public Label getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public String getSelTagStr(){
        // Returns "" when nothing is selected or the stored position is past the end of the
        // current list.
        if ((mClickTemp!=-1)&&mList.size()>mClickTemp){
            Label label=mList.get(mClickTemp);
            if(label!=null){
                return label.getTagName();
            }
        }
        return "";
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_tagview, null);
            holder = new ViewHolder();
            holder.tagBtn = (TextView)convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Label Label = getItem(position);
        // Only the shown text changes; getItem and getSelTagStr still give the Label's own name
        // for the last row.
        if (Utils.notEmpty(lastLabelText)&&position==mList.size()-1)
        {
            holder.tagBtn.setText(lastLabelText);
        }else {
            holder.tagBtn.setText(Label.getTagName());
        }
        if (mClickTemp == position) {
            holder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_blue);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            holder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_white);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.enetrprise_grey_dark));
        }
        
        return convertView;
    }
    /**
     * 设置新增标签
     * @param lastLabelText
     */
    public void setLastLabelText(String lastLabelText) {
        this.lastLabelText = lastLabelText;
        notifyDataSetChanged();
    }

    /**
     * 设置选择的文本
     * @param position
     */
    public void setSelectIndex(int position) {
        // Picking the selected position again clears it: select 2 then 2 gives -1, while select 2
        // then 4 gives 4.
        if(position == mClickTemp) {
            mClickTemp = -1;
        } else {
            mClickTemp = position;
        }
        notifyDataSetChanged();
    }

    public void updateList(List<Label> list) {
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }
}

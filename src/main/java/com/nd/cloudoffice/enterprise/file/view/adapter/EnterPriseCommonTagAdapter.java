/*
 * Adapter that shows each Label in a shared list as a tag button, coloured blue with white text
 * when selected and white with grey text otherwise. The selection helpers change the selected flag
 * on the Label objects in place and then call notifyDataSetChanged so the rows redraw. The adapter
 * keeps the caller's list reference, so the caller sees every selection change. getSelTagStr reads
 * the same flags back as a comma-separated string of tag names.
 */
package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.cloudoffice.enterprise.file.widget.label.Label;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EnterPriseCommonTagAdapter extends BaseAdapter {

    public interface SelectClickListener {
        void selectClick(Label label, int index, boolean add);
    }

    /**
     * Used both to inflate rows and to resolve colours in getView.
     */
    public Context mContext;
    /**
     * The caller's list, not a copy; selection flags live on its Label objects.
     */
    private List<Label> mList;
    /**
     * Stored by the two-argument setSelectIndex and called only from there.
     */
    private SelectClickListener mOnSelectClickListener;


    public EnterPriseCommonTagAdapter(Context context, List<Label> datas) {
        this.mContext = context;
        mList = datas;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows when Utils.isEmpty judges the list empty, so getView and getItem are
        // not called for a missing list.
        return Utils.isEmpty(mList)?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Joins the names of selected labels in list order; for labels A (selected), B, C (selected)
     * the result is "A,C", and with no selection or a null list it is "".
     */
    public String getSelTagStr(){
        String tagLabel = "";

        if(mList!= null && mList.size() > 0){
            List<Label> selList = new ArrayList<>();
             for(Label label:mList){
                 if(label.isSelected()){
                     selList.add(label);
                 }
            }

            if(selList != null && selList.size() > 0){
                for(int i = 0 ; i < selList.size();i++){
                    // The last name is added without a trailing comma, so the result never ends
                    // with ",".
                    if(i == selList.size() - 1){
                        tagLabel += selList.get(i).getTagName();
                    }else{
                        tagLabel += selList.get(i).getTagName() + ",";
                    }
                }
            }
        }

        return tagLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_common_tagview, null);
            viewHolder = new ViewHolder();
            viewHolder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
         Label item = (Label) getItem(position);
        // Every bind resets both the text and the colours below, so a recycled view never keeps
        // another label's look.
        viewHolder.tagBtn.setText(item.getTagName());

        if (item.isSelected()) {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_blue);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_white);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.enetrprise_grey_dark));
        }


        return convertView;
    }

    /**
     * Clears the selection at one position; any position not below the list size is ignored, but
     * the list is still redrawn.
     */
    public void setCancleListener(int positon) {

        if (mList != null && mList.size() > positon) {

            Label tempBean = mList.get(positon);
            tempBean.setSelected(false);
            mList.set(positon, tempBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the selection at one position and tells the listener the label, its index and whether
     * it is now selected (true) or cleared (false).
     */
    public void setSelectIndex(int positon, SelectClickListener listener) {
        mOnSelectClickListener = listener;
        if (mList != null && mList.size() > positon) {

            Label tempBean = mList.get(positon);

            if (tempBean.isSelected()) {
                tempBean.setSelected(false);
                if (mOnSelectClickListener != null) {
                    mOnSelectClickListener.selectClick(tempBean, positon, false);
                }
            } else {
                tempBean.setSelected(true);
                if (mOnSelectClickListener != null) {
                    mOnSelectClickListener.selectClick(tempBean, positon, true);
                }
            }
            mList.set(positon, tempBean);
        }
        notifyDataSetChanged();
    }


    /**
     * Sets an explicit selected state instead of toggling, without notifying any listener.
     */
    public void setSelectIndex(int positon,boolean flag) {
        if (mList != null && mList.size() > positon) {
            Label tempBean = mList.get(positon);
            tempBean.setSelected(flag);
            mList.set(positon, tempBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Entry i sets label i, and a null entry counts as false; for [true, null, false] label 0 is
     * selected and labels 1 and 2 are cleared. The array must not be longer than the list, because
     * each entry indexes mList directly.
     */
    public void setSelectIndexs(Boolean[] positons) {
        if (positons != null) {
            int i = 0;
            for (Boolean stat : positons) {
                if(stat == null){
                    stat = false;
                }

                // The Label is changed in place, so writing it back stores the same object.
                Label label = mList.get(i);
                label.setSelected(stat);
                mList.set(i, label);
                i++;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored and the current one is kept.
     */
    public void updateList(List<Label> datas) {
        if (datas != null) {
            mList = datas;
            notifyDataSetChanged();
        }

    }

    /**
     * Caches the tag button so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tagBtn;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}

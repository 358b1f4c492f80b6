/*
 * Grid adapter for picking at most one tag, tracked by the index mClickTemp rather than by the
 * Label flags. getView highlights the cell at that index and gives cells a quarter-screen width.
 * When typeStr is "结单日期" or "包含数据", the last cell keeps its natural width instead. A non-empty
 * lastLabelText replaces the last cell's caption. getSelTagStr returns the name of the selected
 * label.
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

import java.util.List;

public class LabelSingleSelAdapter extends BaseAdapter {

    private Context mContext;
    private List<Label> mList;
    /**
     * Index of the selected label, or -1 when none is selected.
     */
    private int mClickTemp = -1;
    private String typeStr;
    private String lastLabelText;

    public LabelSingleSelAdapter(Context mContext, List<Label> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return Utils.isEmpty(mList) ? 0 : mList.size();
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
     * Returns the stored tag name even when the last cell displays lastLabelText instead. Returns
     * an empty string when nothing is selected or the index lies past the end of the list, e.g.
     * after updateList supplied a shorter list.
     */
    public String getSelTagStr(){
        String tempStr = "";
        if (mClickTemp != -1 && mList.size() > mClickTemp) {
            Label label = mList.get(mClickTemp);
            if (label != null) {
                tempStr = label.getTagName();
            }
        }
        return tempStr;
    }

    /**
     * 获取标签类型
     * @return
     */
    public String getTypeStr() {
        return typeStr;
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

        Label label = getItem(pos);
        //获取屏幕宽 为一行显示4个标签
        int btnWidth =  (Utils.getScreenWidth(mContext) - Utils.dip2px(mContext,45))/4;

        //结单日期、包含数据类型的最后一个标签不固定宽度
        if (!(Utils.notEmpty(typeStr) && (typeStr.equals("结单日期") || typeStr.equals("包含数据")) && (pos == mList.size() - 1))){
            // Skipped only for the last position when typeStr matches one of the two names; every
            // other cell gets the fixed width.
            viewHolder.tagBtn.setWidth(btnWidth);
        }

        //最后一个标签可显示自定义文字
        if (Utils.notEmpty(lastLabelText) && pos==(mList.size()-1))
            viewHolder.tagBtn.setText(lastLabelText);
        else
            viewHolder.tagBtn.setText(label.getTagName());

        if (mClickTemp == pos){
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_bus_blue);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_bus_white);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.bus_grey_dark));
        }

        return view;
    }

    /**
     * 设置最后一个标签显示的文字
     * @param text
     */
    public void setLastLabelText(String text) {
        this.lastLabelText = text;
        notifyDataSetChanged();
    }

    /**
     * Tapping the selected position again clears the selection, and tapping another position moves
     * it there, so at most one cell is highlighted.
     */
    public void setSelectIndex(int pos){

        if (pos == mClickTemp){
            mClickTemp = -1;
        } else {
            mClickTemp = pos;
        }
        notifyDataSetChanged();
    }

    /**
     * 设置标签类型
     * @param type
     */
    public void setTypeStr(String type) {
        // Does not call notifyDataSetChanged, so the width rule changes only on the next redraw.
        this.typeStr = type;
    }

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

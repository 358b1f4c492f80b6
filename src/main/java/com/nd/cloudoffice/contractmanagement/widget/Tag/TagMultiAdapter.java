/*
 * Backs an AdapterView of tag buttons in which any number of tags can be selected at once.
 * Selection is stored on each TagEntity in the list passed in, and that list is kept by reference,
 * so changes made here also change the caller's objects. getView draws selected entries with a
 * blue background and white text, and all other entries white with dark grey text. The
 * setSelectIndex variants and setSelectIndexs change the flags and then call notifyDataSetChanged
 * to redraw. getSelTagStr reads the flags back as a string of names joined by commas.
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

import java.util.ArrayList;
import java.util.List;

//多选项标签布局适配器
public class TagMultiAdapter extends BaseAdapter {
    private Context mContext;
    private List<TagEntity> mList;

    public TagMultiAdapter(Context context, List<TagEntity> list) {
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

    /**
     * Gathers the selected entries in list order, then joins their names with commas and no
     * trailing comma; e.g. names A, B, C with A and C selected give "A,C". Returns an empty string
     * when the list is null, is empty or has no selected entry, and a null name is appended as the
     * text "null".
     */
    public String getSelTagStr(){
        String selTags = "";
        if(mList != null && mList.size()>0){
            List<TagEntity> selList = new ArrayList<>();
            for (TagEntity entity  : mList){

                if(entity.isSelected()){
                    selList.add(entity);
                }

            }
            if(selList != null && selList.size()>0){
                for(int i=0; i<selList.size(); i++){

                    if(i == selList.size()-1){
                        selTags = selTags + selList.get(i).getSdimName();
                    }else {
                        selTags = selTags +  selList.get(i).getSdimName() + ",";
                    }

                }

            }
        }

        return selTags;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder, so inflating and findViewById run only for
        // new rows.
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

        // Every row sets both background and text colour, because a recycled row may still show
        // the other state.
        if(tagEntity.isSelected()){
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

    // 多选项的
    public void setSelectIndex(int i){
        // Flips entry i. An index at or past the end of the list is ignored, but the view is still
        // refreshed.
        if(mList != null && mList.size()>i){
            TagEntity tagEntity = mList.get(i);
            if(tagEntity.isSelected()){
                tagEntity.setSelected(false);
            }else {
                tagEntity.setSelected(true);
            }

            mList.set(i,tagEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the flag to isSel instead of flipping it, with the same bounds check and the same
     * refresh.
     */
    public void setSelectIndex(int i, boolean isSel){
        if(mList != null && mList.size()>i){
            TagEntity tagEntity = mList.get(i);
            tagEntity.setSelected(isSel);
            mList.set(i,tagEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Applies flags by position, and a null element counts as false; e.g. {true, null} selects
     * entry 0 and clears entry 1. Entries past the array's length keep their flags. No bounds
     * check is made, so the array must not be longer than the list. A null array changes nothing
     * and skips the refresh.
     */
    public void setSelectIndexs(Boolean[] selected){

        if(selected != null){

            for(int i=0; i<selected.length; i++ ){

                Boolean sel = selected[i];
                if(sel == null){
                    sel = false;
                }

                TagEntity tagEntity = mList.get(i);
                tagEntity.setSelected(sel);
                mList.set(i,tagEntity);

            }
            notifyDataSetChanged();

        }

    }

    /**
     * A null list is ignored and the current one is kept. Otherwise the new list is stored as
     * given, and its entries' own flags decide what is drawn.
     */
    public void updateList(List<TagEntity> list){
        if(list !=null){
            mList = list;
            notifyDataSetChanged();
        }
    }

}

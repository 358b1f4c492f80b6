/*
 * Backs a list of selectable filter items, fed either by a plain string array or by a list of
 * owners that gets an "All" owner added at the front. A list of booleans holds one selection flag
 * per row index, and each setter rebuilds or replaces it before refreshing the view. When the
 * owner list is non-null, owner mode wins. In that mode at most eight rows show unless needShowAll
 * is set, and the eighth row becomes a "More" entry that opens another screen with the owners and
 * flags. Taps change the flags in place, following the single or multiple choice mode fixed at
 * construction.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.CustomOwner;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;

public class CustomSelConditionAdapter extends BaseAdapter{
    
    private Context mContext;
    private String[] mConditions;
    //是否多选
    private boolean isMultipleChoice = false;
    //记录是否被选中
    private ArrayList<Boolean> isSelectedList = new ArrayList<Boolean>();

    /**
     * While null, getCount and getView read mConditions; once set non-null, both switch to the
     * owner list.
     */
    private ArrayList<CustomOwner> customOwners = null;
    
    /**
     * False caps owner mode at eight rows with a "More" row; true shows every owner.
     */
    private boolean needShowAll = false;

    /**
     * 构造方法 可以选择多选还是单选
     * @param isMultipleChoice true 多选 false 单选
     */
    public CustomSelConditionAdapter(Context context, boolean isMultipleChoice) {
        mContext = context;
        this.isMultipleChoice = isMultipleChoice;
    }
    
    /**
     * Rebuilds the flags with only the first entry selected; for example, three conditions give
     * [true, false, false]. A null or empty array leaves the flags empty and the count at 0.
     */
    public void setConditions(String[] conditions){
        mConditions = conditions;
        isSelectedList.clear();
        if(Utils.notEmpty(conditions)){
            for(int i=0; i < conditions.length; i++){
                isSelectedList.add(false); //初始设置都没有被选中
            }
            isSelectedList.set(0, true);//设置第一个选中
        }
        notifyDataSetChanged();
    }
    
    /**
     * Adds a new "All" owner at index 0 of the list passed in, so the caller's own list grows by
     * one. The flags are then sized after that insertion: three owners become four rows with flags
     * [true, false, false, false]. A null or empty list gets no "All" owner. An empty list still
     * switches to owner mode, so getCount returns 0.
     */
    public void setCustomOwners(ArrayList<CustomOwner> customOwners){
        this.customOwners = customOwners;
        isSelectedList.clear();
        if(Utils.notEmpty(customOwners)){
            CustomOwner customOwner = new CustomOwner();
            customOwner.setsPesonName("全部");
            this.customOwners.add(0, customOwner);
            for(int i=0; i < customOwners.size(); i++){
                isSelectedList.add(false); //初始设置都没有被选中
            }
            isSelectedList.set(0, true);//设置第一个选中
        }
        notifyDataSetChanged();
    }
    
    /**
     * Puts false in front of the given flags, so selList index i ends up on row i+1. For example,
     * [true, false] becomes [false, true, false].
     */
    public void setSelStates(ArrayList<Boolean> selList){
        this.isSelectedList.clear();
        this.isSelectedList.add(0,false);
        this.isSelectedList.addAll(selList);
        notifyDataSetChanged();
    }
    
    public void setNeedShowAll(boolean needShowAll){
        this.needShowAll = needShowAll;
        notifyDataSetChanged();
    }
    
    /**
     * 重置所有选中的状态
     */
    public void resetSelList(){
        // Selects index 0 and clears every other flag; when the list is empty it only refreshes.
        if(Utils.notEmpty(isSelectedList)){
            int size = isSelectedList.size();
            isSelectedList.set(0, true);
            for(int i=1; i < size; i++){
                isSelectedList.set(i, false);
            }            
        }
        notifyDataSetChanged();
    }
    
    /**
     * 获取当前选择的内容项
     */
    public ArrayList<String> getSelContents(){
        ArrayList<String> contents = new ArrayList<String>();
        // Picks the strings at the indexes whose flags are set, keeping array order. It reads
        // mConditions, so it matches conditions mode.
        for(int i=0; i < isSelectedList.size(); i++){
            if(isSelectedList.get(i))
                contents.add(mConditions[i]);
        }
        return contents;
    }
    
    /**
     * 获取当前选择的负责人项
     */
    public ArrayList<CustomOwner> getSelCustomerOwners(){
        ArrayList<CustomOwner> customOwners = new ArrayList<CustomOwner>();
        // Picks owners at flagged indexes, so the "All" owner is included whenever index 0 is
        // selected.
        for(int i=0; i < isSelectedList.size(); i++){
            if(isSelectedList.get(i))
                customOwners.add(this.customOwners.get(i));
        }
        return customOwners;
    }
    
    /**
     *  获取所有负责人
     */
    public ArrayList<CustomOwner> getCustomOwners(){
        return customOwners;
    }
    
    
    /**
     * 获取项目选择情况列表
     */
    public ArrayList<Boolean> getSelList(){
        // Returns the live list rather than a copy, so changes made through it appear after the
        // next refresh.
        return isSelectedList;
    }

    @Override
    public int getCount() {
        // In capped owner mode, 12 owners give 8 rows and 5 owners give 5 rows.
        if(this.customOwners == null){
            return mConditions == null ? 0 : mConditions.length;
        }else
            return !needShowAll?Math.min(customOwners.size(), 8):customOwners.size();
    }

    @Override
    public Object getItem(int pos) {
        // Hands back the position itself, not the data item.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row only when there is no recycled view; the ViewHolder kept in the tag saves
        // a repeat findViewById.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_customer_condition, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_Name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if(this.customOwners != null){
            viewHolder.tvName.setText(customOwners.get(position).getsPesonName());
            // Position 7 is the last visible row when the cap applies, and that row shows "More"
            // in place of the owner's name. It exists only when there are at least eight owners.
            if(position == 7&&!needShowAll){
                viewHolder.tvName.setText("更多");
            }
        }else{
            viewHolder.tvName.setText(mConditions[position]);
        }
        
        // The flag sets the selected state in both branches, because a recycled view still carries
        // the state of its previous row.
        if(isSelectedList.get(position)){
            viewHolder.tvName.setSelected(true);
        }else{
            viewHolder.tvName.setSelected(false);
        }
        
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(customOwners != null){
                    // Tapping "More" passes the owners and flags to another activity and returns
                    // without toggling.
                    if(position == 7&&!needShowAll){
                        IntentHelp.toCusOwnersActivity(mContext, customOwners,isSelectedList);
                        return;
                    }
                }
                if(isMultipleChoice){
                    // Tapping "All" clears every flag and then selects "All". Any other tap clears
                    // "All" and flips that row. For example, [true, false, false] with row 2
                    // tapped becomes [false, false, true]; tapping row 2 again gives all false.
                    if(position == 0){//全部
                        for(int i=0; i < isSelectedList.size(); i++){
                            isSelectedList.set(i, false);
                        }
                        isSelectedList.set(0, true);
                    }else{
                        isSelectedList.set(0, false);
                        isSelectedList.set(position, !isSelectedList.get(position));
                    }

                }else{
                    // Tapping the selected row clears it and leaves nothing selected. Tapping any
                    // other row clears every flag and then selects only that row.
                    if(isSelectedList.get(position)){
                        isSelectedList.set(position, false);
                    }else{
                        for(int i=0; i < isSelectedList.size(); i++){
                            isSelectedList.set(i, false);
                        }
                        isSelectedList.set(position, true);
                    }
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    
    private class ViewHolder{
        public TextView tvName;
               
    }
    
}

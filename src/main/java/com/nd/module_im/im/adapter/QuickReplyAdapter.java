/*
 * Feeds a list of quick reply texts to a ListView-style widget, and tracks which rows are checked
 * and which display state all rows share. getView reuses or creates an item view, then applies its
 * text, the shared state and its checked flag. doCheckData and setState refresh the list
 * themselves; setData and cleanCheckData do not, so the caller must notify afterwards.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyAdapter extends BaseAdapter {

    public static final int ITEM_HEIGHT = 48;

    private Context context;
    /**
     * Holds row positions, not replies. These are not adjusted when setData swaps in a new list.
     */
    private List<Integer> checkedPositions = new ArrayList<Integer>();
    private QuickReplyList quickReplyList;
    private QuickReplayItemView.ITEM_STATE itemState;

    public QuickReplyAdapter(Context c, QuickReplyList quickReplyList) {
        this.quickReplyList = quickReplyList;
        context = c;
    }

    public void setData(QuickReplyList quickReplyList) {
        this.quickReplyList = quickReplyList;
    }

    /**
     * Toggles one position: calling doCheckData(2) twice adds 2 and then removes it.
     */
    public void doCheckData(int position) {
        if (this.checkedPositions == null) {
            this.checkedPositions = new ArrayList<Integer>();
        }
        if (this.checkedPositions.contains(position)) {
            // Integer.valueOf makes remove work by value; remove(2) with an int would remove the
            // element at index 2 instead.
            this.checkedPositions.remove(Integer.valueOf(position));
        } else {
            this.checkedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    public void cleanCheckData() {
        if (this.checkedPositions != null) {
            this.checkedPositions.clear();
        }
    }

    /**
     * Returns the live list, so callers see, and can change, later toggles.
     */
    public List<Integer> getCheckedPositions() {
        return this.checkedPositions;
    }

    public void setState(QuickReplayItemView.ITEM_STATE state) {
        itemState = state;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return quickReplyList.size();
    }

    @Override
    public Object getItem(int position) {
        return quickReplyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes every recycled row is a QuickReplayItemView.
        QuickReplayItemView itemView = (QuickReplayItemView) convertView;
        if (itemView == null) {
            itemView = new QuickReplayItemView(context);
        }
        itemView.setData(quickReplyList.get(position).getText(), itemState);
        itemView.setItemIsChecked(checkedPositions == null ? false : checkedPositions.contains(position));
        return itemView;
    }


}

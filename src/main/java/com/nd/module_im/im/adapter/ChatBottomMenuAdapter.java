/*
 * Supplies a fixed eight slots of bottom-menu items, each drawn by a ChatBottomMenuItemView filled
 * with a function's label and resource id; slots past the end of the function list get an empty
 * view.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomMenuItemView;

import java.util.List;

public class ChatBottomMenuAdapter extends BaseAdapter {
    private Context menuContext;
    private List<IBottomFunction> menuFunctions;


    public ChatBottomMenuAdapter(Context context, List<IBottomFunction> currentApplist){
        menuContext = context;
        menuFunctions =  currentApplist;
    }

    @Override
    public int getCount() {

        // The count is eight whenever a list is set, whatever its size; for example, with five
        // functions, positions 5 to 7 still render as blank views.
        return menuFunctions==null?0:8;

    }

    @Override
    public Object getItem(int position) {
        if(menuFunctions!=null && position<menuFunctions.size()) {
            return menuFunctions.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChatBottomMenuItemView historyMsgSearchItemView = (ChatBottomMenuItemView) convertView;
        // A fresh view is built for slots with no function or a zero resource id, so a recycled
        // view never shows a stale label or icon there.
        if(historyMsgSearchItemView == null || position>=menuFunctions.size()
                || menuFunctions.get(position).getAppResId()==0) {
            historyMsgSearchItemView = new ChatBottomMenuItemView(menuContext);
        }
        if(position<menuFunctions.size()) {
            IBottomFunction app = menuFunctions.get(position);
            if(app.getAppResId()!=0) {
                historyMsgSearchItemView.setData(app.getLabel(menuContext),app.getAppResId());
            }

        }

        return historyMsgSearchItemView;
    }




}

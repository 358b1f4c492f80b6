/*
 * Backs a list of chat-history search hits. setData appends or replaces messages and remembers the
 * search key, and getView hands each message and that key to a ChatHistoryMsgSearchItemView. Each
 * view built in getView is tracked, so onDestroy can release the context and results and call
 * onDestroy on every item view.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.widget.ChatHistoryMsgSearchItemView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天记录搜索，适配器
 * ChatHistoryMsgSearchAdapter
 */
public class ChatHistoryMsgSearchAdapter extends BaseAdapter {

    private Context searchContext;
    private String searchKey;
    private List<ISDPMessage> searchResults ;
    private List<ChatHistoryMsgSearchItemView> searchItemViews ;

    public ChatHistoryMsgSearchAdapter(Context context){
        searchContext = context;
    }

    /**
     * The key replaces the previous one even when appending, so every row, old and new, is drawn
     * against the latest key on the next redraw. With isRefresh the old results are dropped first
     * without notifying, because the single notify at the end covers both steps.
     */
    public void setData(@NonNull List<ISDPMessage> searchResults, @NonNull String key, boolean isRefresh){
        searchKey = key;
        if(this.searchResults == null) {
        	this.searchResults = new ArrayList<>();
        }
        if(isRefresh) {
        	clearData(false);
        }
        this.searchResults.addAll(searchResults);
        notifyDataSetChanged();
    }
    public void clearData(boolean isNeedRefresh) {
    	if(searchResults!=null) {
    		searchResults.clear();
    	}
    	if(isNeedRefresh) {
    		notifyDataSetChanged();
    	}
    }

    @Override
    public int getCount() {
        return searchResults == null ? 0 : searchResults.size();

    }

    @Override
    public Object getItem(int position) {
        if(position>=0 && position<getCount()) {
            return searchResults.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChatHistoryMsgSearchItemView historyMsgSearchItemView = (ChatHistoryMsgSearchItemView) convertView;
        // Only newly built views are recorded; recycled ones are already in the list, so none is
        // added twice.
        if(historyMsgSearchItemView == null) {
        	historyMsgSearchItemView = new ChatHistoryMsgSearchItemView(searchContext);
            if(searchItemViews == null) {
            	searchItemViews = new ArrayList<>();
            }
            searchItemViews.add(historyMsgSearchItemView);
        }

        ISDPMessage message = searchResults.get(position);

        historyMsgSearchItemView.setData(message,searchKey);
        return historyMsgSearchItemView;
    }
    
    public void onDestroy() {
    	
    	// After this call the adapter holds no context or results, and getCount returns zero.
    	searchContext = null;
    	if(searchResults!=null) {
    		searchResults.clear();
    		searchResults = null;
    	}
        if(searchItemViews != null){
            for(ChatHistoryMsgSearchItemView itemView : searchItemViews){
                itemView.onDestroy();
            }
            searchItemViews.clear();
        }
        searchKey = null;

    }


}

/*
 * Shows incoming friend requests, with each row a FriendView whose extend area gets an accept,
 * refuse and tips panel. The adapter itself listens for button clicks and row long presses. The
 * request bound to a row is stored as the tag on both of its buttons, and onClick and onLongClick
 * read it back and pass it to the OnActionListener. A request's state decides what shows: -1 shows
 * the two buttons, 0 and 1 show the accepted or refused text, and any other state shows empty
 * tips. refresh swaps in a new list and redraws.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

public class FriendRequestsAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    /**
     * Stays null until the first non-null refresh; getCount returns 0 until then.
     */
    private List<FriendRequest> requests;
    private OnActionListener actionListener;

    public FriendRequestsAdapter(Context context, OnActionListener actionListener) {
    	mContext = context;
    	this.actionListener = actionListener;
    }
    
    @Override
    public int getCount() {
        return requests != null ? requests.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return requests != null ? requests.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FriendView friendView = null;
    	FriendRequestViewHolder holder = null;
    	// The extra panel and its listeners are set up once per new row; recycled rows keep them,
    	// because the adapter is the listener for every row.
    	if ( convertView == null ) {
        	friendView = (FriendView) LayoutInflater.from(mContext).inflate(R.layout.im_chat_friendlist_friend_item, parent, false);
        	convertView = friendView;
            // Inflates the request panel straight into the FriendView's extend root.
            View layout = View.inflate(mContext, R.layout.im_chat_friendlist_friend_request_layout, friendView.getExtendLayoutRoot());
            holder = new FriendRequestViewHolder();
            holder.acceptButton = layout.findViewById(R.id.user_item_accpet_btn);
            holder.acceptButton.setOnClickListener(this);
            holder.refuseButton = layout.findViewById(R.id.user_item_refuse_btn);
            holder.refuseButton.setOnClickListener(this);
            holder.tipsText = (TextView)layout.findViewById(R.id.user_item_tips_text);
            friendView.setOnLongClickListener(this);
            friendView.setTag(holder);
    	} else {
    		friendView = (FriendView)convertView;
    		holder = (FriendRequestViewHolder) friendView.getTag();
    	}
    
    	// Guards against a position beyond the current request list.
    	if ( position < requests.size() ) {
    	    FriendRequest friend = (FriendRequest) requests.get(position);
    	    // Tags are rebound on every bind so a recycled row's buttons act on the request now
    	    // shown.
    	    holder.acceptButton.setTag(friend);
            holder.refuseButton.setTag(friend);
    	    friendView.initComponentValue(friend.uri);
    	    // 如果是未处理的
    	    if ( friend.state == -1 ) {
                // State -1 is an unhandled request: the buttons show and the tips hide.
                holder.tipsText.setVisibility(View.GONE);
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.VISIBLE);
    	    } else {
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.acceptButton.setVisibility(View.GONE);
                holder.refuseButton.setVisibility(View.GONE);
        	    // 0 shows the accepted text and 1 the refused text.
        	    if ( friend.state == 0 ) {
        	        holder.tipsText.setText(R.string.im_chat_friend_request_accept_text);
        	    } else if ( friend.state == 1 ) {
        	        holder.tipsText.setText(R.string.im_chat_friend_request_refuse_text);
        	    } else {
                    // Any other state clears the text so a recycled row does not keep the old
                    // message.
                    holder.tipsText.setText(null);
        	    }
    	    }
    	}
        return convertView;
    }
    
    private static class FriendRequestViewHolder {
        View acceptButton;
        View refuseButton;
        TextView tipsText;
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks are ignored.
        if ( actionListener != null ) {
            int id = v.getId();
            FriendRequest friend = (FriendRequest) v.getTag();
            // Any id other than the accept button counts as refuse; only the two buttons register
            // this listener.
            if ( id == R.id.user_item_accpet_btn ) {
                actionListener.onAccept(friend);
            } else {
                actionListener.onRefuse(friend);
            }
        }
    }
    
    /**
     * 刷新数据
     */
    public void refresh(List<FriendRequest> friendsRequests) {
        // A null list keeps the current requests but still redraws.
        if ( friendsRequests != null ) {
            this.requests = friendsRequests;
        }
        notifyDataSetChanged();
    }

    /**
     * Callbacks receive the request taken from the row's button tag.
     */
    public interface OnActionListener {
        public void onAccept(FriendRequest friend);
        public void onRefuse(FriendRequest friend);
        public void onLongClick(FriendRequest friend);
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press lands on the whole FriendView; its request is found through the accept
        // button's tag set in getView.
        FriendRequest friend = (FriendRequest)v.findViewById(R.id.user_item_accpet_btn).getTag();
        if(friend != null && actionListener != null){
            actionListener.onLongClick(friend);
        }
        // Returning false leaves the long press unconsumed, so other long-click handling can still
        // run.
        return false;
    }
}

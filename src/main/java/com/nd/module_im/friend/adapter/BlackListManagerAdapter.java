/*
 * Lists blacklisted user uris, each with an avatar, a name resolved through the contact cache, and
 * a delete button shown only in delete mode. Each row binding starts a display-name subscription
 * kept both in the row holder and in a shared composite. Rebinding a recycled row therefore
 * cancels its old lookup, and clear() cancels all that remain.
 */
package com.nd.module_im.friend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BlackListManagerAdapter extends BaseAdapter{
    /**
     * setList stores the list without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    private List<String> blackList;
	private boolean deleteMode = false;
	private View.OnClickListener deleteClickListener;
	private CompositeSubscription subscriptions = new CompositeSubscription();

	public void setDeleteMode(boolean delMode){
		deleteMode = delMode;
		notifyDataSetChanged();
	}

	public void setOnDeleteClickListener(View.OnClickListener listener){
		deleteClickListener = listener;
	}

	public void setList(List<String> blackList){
		this.blackList = blackList;
	}
	
	@Override
	public int getCount() {
		return blackList != null ? blackList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position or a missing list gives null instead of an exception.
		return ((blackList != null) && (position>-1) && (position<blackList.size())) ? blackList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.im_chat_blacklist_manager_item, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_blacklist_name);
			holder.deleteButton = (ImageView)convertView.findViewById(R.id.iv_delete_blacklist);
			holder.faceImage = (ImageView) convertView.findViewById(R.id.iv_face);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final String uri = blackList.get(position);

        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uri, holder.faceImage, true);

		if(deleteMode){
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The uri rides on the button's tag so the shared click listener can tell which entry
			// to delete.
			holder.deleteButton.setTag(uri);
			holder.deleteButton.setOnClickListener(deleteClickListener);
		}else{
			holder.deleteButton.setVisibility(View.GONE);
		}
		// A recycled row may still be loading the name of its previous uri; cancelling that lookup
		// keeps its late name from overwriting this row.
		if (null != holder.subscription) {
			subscriptions.remove(holder.subscription);
			holder.subscription.unsubscribe();
		}
		holder.subscription = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onNext(CharSequence charSequence) {
                // Falls back to the uri when the cache emits an empty name.
                String name=uri;
                if(!TextUtils.isEmpty(charSequence)){
                    name=charSequence.toString();
                }
                holder.nameText.setText(name);
            }

            @Override
            public void onCompleted() {
                // On a synchronous cache hit this runs before subscribe returns, so
                // holder.subscription still refers to the previous bind here; the new subscription
                // is then assigned already unsubscribed and is skipped by the check below.
                subscriptions.remove(holder.subscription);
                holder.subscription = null;
            }

            @Override
            public void onError(Throwable e) {
                subscriptions.remove(holder.subscription);
                holder.subscription = null;
            }
        });
        // Every bind still running is added so clear() can stop them all; finished or replaced
        // ones are removed. Once clear() has run, anything added
        // later is unsubscribed at once, and only names emitted synchronously still show.
        if (!holder.subscription.isUnsubscribed()) {
            subscriptions.add(holder.subscription);
        }
		return convertView;
	}
	
	private static class ViewHolder{
		TextView nameText;
		ImageView deleteButton;
		ImageView faceImage;
		Subscription subscription;
	}

	/**
	 * Cancels every name lookup still in flight, leaving each row with whatever name it already
	 * shows.
	 */
	public void clear() {
		subscriptions.unsubscribe();
	}
}

/*
 * Backs a searchable friend list split into alphabet sections. refresh copies the given friends
 * into the adapter's own list and sorts them by display name, which is the name sequencer or, if
 * that is empty, the user id. It then rebuilds the alphabet indexer from those same names in that
 * order. getView shows the remark name when there is one; otherwise it starts an asynchronous
 * nickname lookup, tracked both on the row and in a shared composite, and clear ends every such
 * lookup. doFilter matches the keyword against the display name without regard to case.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FriendNewAdapter extends SearchablePinnedHeaderListViewAdapter<Friend> {
    protected List<Friend> mContacts;
    private Context mContext;

    /**
     * Holds every pending nickname lookup started by getView; after clear unsubscribes it, any
     * lookup added later is unsubscribed at once, so clear belongs at the end of the adapter's
     * use.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    public FriendNewAdapter(Context context) {
    	mContext = context;
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // Assumes the sections come from the StringArrayAlphabetIndexer installed in setData, so
        // each one is an AlphaBetSection; sectionIndex must lie within getSections().
        StringArrayAlphabetIndexer.AlphaBetSection section = (StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex];
        return section.getName();
    }

    public void setData(List<Friend> contactEntityList) {
        mContacts = contactEntityList;
        // Names are built in list order, so indexer entry i matches list position i; a null list
        // gives an empty array.
        String[] sectionArrs = buildContactNames(mContacts);
        StringArrayAlphabetIndexer indexer = new StringArrayAlphabetIndexer(sectionArrs, true);
        setSectionIndexer(indexer);
    }

    /**
     * build string array
     */
    private String[] buildContactNames(List<Friend> contactEntityList) {
        final ArrayList<String> contactsName = new ArrayList<String>();
        if (contactEntityList != null) {
            for (Friend contactEntity : contactEntityList) {
                // The same display name drives sorting, sections and filtering, so order, headers
                // and search agree.
                contactsName.add(getDisplayName(contactEntity));
            }
        }

        String[] sectionArrs = contactsName.toArray(new String[contactsName.size()]);
        return sectionArrs;
    }

    private String getDisplayName(Friend friendEntity) {
        // A friend whose sequencer is empty shows as the user id instead; for example, user "1001"
        // gives "1001".
        String displayName = friendEntity.getNameSimpleSequencer();
        if(TextUtils.isEmpty(displayName)) {
            displayName = friendEntity.getUserId();
        }

        return displayName;
    }

    public void refresh(List<Friend> friendsList) {
        if ( mContacts == null ) {
        	mContacts = new ArrayList<Friend>(); 
        }
        // The adapter keeps its own list object here and copies the caller's friends into it.
        mContacts.clear();
        mContacts.addAll(friendsList);
        
        final GeneralListComparator comparator = new GeneralListComparator();
        // Sorting must come before setData, because the indexer is built from the names in their
        // current order.
        Collections.sort(mContacts, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareContacts((Friend) lhs, (Friend) rhs);
            }
        
            public int compareContacts(Friend lhs, Friend rhs) {
                return comparator.compare(getDisplayName(lhs), getDisplayName(rhs));
            }
        });
        
        setData(mContacts);
                
        // Redraw only after the indexer matches the new order.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FriendNewViewHolder holder = null;
        View returnView = null;

        if (convertView == null) {
            holder = new FriendNewViewHolder();
            returnView = LayoutInflater.from(mContext).inflate(R.layout.im_chat_friendlist_friend_item, parent, false);
            holder.avatar = (ImageView) returnView.findViewById(R.id.user_item_img_face);
            holder.nameText = (TextView) returnView.findViewById(R.id.user_item_tx_name);
            holder.headerText = (TextView) returnView.findViewById(R.id.header_text);
            returnView.setTag(holder);
        } else {
            returnView = convertView;
            holder = (FriendNewViewHolder) returnView.getTag();
        }

        Friend contactEntity = (Friend) getItem(position);  
        
        final String remark = contactEntity.getRemarkName();  
        // Rows are recycled, so the previous friend's lookup is removed; removing it from the
        // composite also unsubscribes it, so a late result cannot overwrite this row's name.
        if (holder.nameSubscription != null) {
            mSubscriptions.remove(holder.nameSubscription);
            holder.nameSubscription = null;
        }
        // A remark name wins, and no lookup is started.
        if (!TextUtils.isEmpty(remark)) {
            holder.nameText.setText(remark);
        } else {

			//获取显示名称的异步流程
            final FriendNewViewHolder holderRef = holder;
            final String userId = contactEntity.getUserId();
			//noinspection unchecked
			holder.nameSubscription = BusinessNickNameCacheManager.getInstance()
					.getNameWithBusinessNameObservable(contactEntity.getUserId())
					.subscribe(new Subscriber() {
								   @Override
								   public void onCompleted() {

								   }

								   @Override
								   public void onError(Throwable e) {
									   // If the lookup fails, the raw user id is shown.
									   holderRef.nameText.setText(userId);
								   }

								   @Override
								   public void onNext(Object o) {
									   applyNickName((CharSequence) o);
								   }

								   public void applyNickName(final CharSequence nickname) {
									   // getTextSize returns pixels as a float; rounding turns it
									   // into the int the helper takes.
									   holderRef.nameText.setText(BusinessNickNameHelper.getBusinessNickNameSpannableString(
											   mContext
											   , nickname.toString(),
											   10,
											   java.lang.Math.round(holderRef.nameText.getTextSize() * 1.0f)));
								   }

							   }

					);

			// Tracked so clear can end it and the next bind of this row can drop it.
			mSubscriptions.add(holder.nameSubscription);
        }

        // The inner friendView carries the bound Friend as its tag for code that handles that
        // view.
        returnView.findViewById(R.id.friendView).setTag(contactEntity);
        
        // 绑定头像
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, contactEntity.getUserId(), holder.avatar, true);
        
        // Fills or hides the section header text for this position.
        bindSectionHeader(holder.headerText, null, position); 
        
        return returnView;
    }

    /**
     * Per-row cache; nameSubscription is the lookup that is currently allowed to write into
     * nameText.
     */
    private static class FriendNewViewHolder {
        public ImageView avatar;  
        TextView nameText;
        TextView headerText;
        Subscription nameSubscription;
    }

	@Override
	public boolean doFilter(Friend item, CharSequence keyword) {
		// An empty keyword matches every friend.
		if (TextUtils.isEmpty(keyword)) {
			return true;
		}
		String name = getDisplayName(item);
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		// Both sides are lowercased in the default locale; for example, keyword "AN" matches
		// "Zhang" because "zhang" contains "an".
		keyword = keyword.toString().toLowerCase(Locale.getDefault());
		name = name.toLowerCase(Locale.getDefault());
		return name.contains(keyword);
	}

	@Override
	public List<Friend> getOriginalList() {
		// Returns the adapter's live list, not a copy.
		return mContacts;
	}

    /**
     * 释放资源
     */
    public void clear(){
        mSubscriptions.unsubscribe();
    }
}

/*
 * Shows users in a searchable list with alphabet section headers, ordered and indexed by a sort
 * key: the short nickname, or the uid when the nickname is empty. refresh takes new data, sorts it
 * in place by that key and hands it to setData. setData rebuilds the section indexer from the keys
 * in list order, so the list must already be sorted when it runs. doFilter searches the same key,
 * while rows show the user's full display name.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.SortUtil;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class CloudUserAdapter extends SearchablePinnedHeaderListViewAdapter<User>
{
	private Context context;
	private List<User> users;
	
	public CloudUserAdapter(Context ctx)
	{
		context = ctx;
	}
	
	public void setData( List<User> contacts )
	{
		users = contacts;
		String[] sectionNames = getContactNames(users);
		setSectionIndexer(new StringArrayAlphabetIndexer(sectionNames, true));
	}
	
	private String[] getContactNames(List<User> pContacts)
	{
		ArrayList<String> names = new ArrayList<String>();
        if(pContacts!=null) {
            for (User contactEntity : pContacts){
                names.add(getSortKey(contactEntity));
            }
        }
		return names.toArray(new String[names.size()]);
	}

    private String getSortKey( User contactEntity )
    {
        String key = UserHelper.getNickNameShort(contactEntity);
        if(TextUtils.isEmpty(key)) {
            // Concatenating with "" turns the numeric uid into its decimal string, so a user
            // without a nickname sorts and filters by digits.
            key = "" + contactEntity.getUid();
        }
        return key;
    }

    public void refresh(List<User> users)
    {
        // When a different list object is held, its contents are replaced by the new ones; the
        // passed list itself is then sorted and, through setData, becomes the held list.
        if( this.users != null && this.users != users )
        {
            this.users.clear();
            this.users.addAll(users);
        }
        else
        {
            this.users = users;

        }
        final GeneralListComparator comparator = new GeneralListComparator();
        // compare returns true when a should come before b, that is, when the comparator ranks a's
        // key strictly lower.
        SortUtil.sort(users, new SortUtil.ICompare() {
            @Override
            public boolean compare(Object oa, Object ob) {
                User ua = (User)oa;
                User ub = (User)ob;
                return comparator.compare(getSortKey(ua), getSortKey(ub)) < 0;
            }
        });
        setData(users);
        notifyDataSetChanged();
    }

    @Override
    public boolean doFilter(User item, CharSequence searchText) {
        // Empty search text matches everything; otherwise the test is a case-insensitive substring
        // match on the sort key, so "ab" matches the key "Cab".
        if (TextUtils.isEmpty(searchText)) {
            return true;
        }
        String value = getSortKey(item);
        return !TextUtils.isEmpty(value) && value.toLowerCase(Locale.getDefault()).contains(searchText.toString().toLowerCase(
                Locale.getDefault()));
    }

    @Override
    public List<User> getOriginalList() {
        return this.users;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        ViewHolder holder;
        View rootView;
		if(convertView == null)
		{
			holder = new ViewHolder();
            rootView = LayoutInflater.from(context).inflate(R.layout.im_chat_cloud_user_item,parent,false);
            holder.faceImage = (ImageView) rootView.findViewById(R.id.user_item_img_face);
            holder.nameText = (TextView) rootView.findViewById(R.id.user_item_tx_name);
            holder.headerText = (TextView)rootView.findViewById(R.id.header_text);

            rootView.setTag(holder);

		} else
		{
            rootView = convertView;
			holder = (ViewHolder)rootView.getTag();
		}
		final User contact = getItem(position);
        String name = UserHelper.getUserDisplayName(contact);
        // The row's User is attached to friendView on every bind, since a recycled row would
        // otherwise keep the previous user for click handling.
        View friend = rootView.findViewById(R.id.friendView);
        friend.setTag(contact);

        holder.nameText.setText(name);

        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, "" + contact.getUid(), holder.faceImage, true);

        bindSectionHeader(holder.headerText, null, position);
		return rootView;
	}

	private static class ViewHolder {
        public ImageView faceImage;
        TextView nameText;
        TextView headerText;

    }
}

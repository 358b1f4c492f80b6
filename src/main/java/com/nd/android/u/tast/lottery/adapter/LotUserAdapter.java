/*
 * Backs a list of lottery participants: each row shows an avatar, a name and a creation time for
 * one LotUserData entry. Rows are recycled through a UserHolder kept in the row's tag. Names
 * missing from the data are fetched asynchronously, and the callback finds the right row through a
 * tag holding the entry id.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.UserNameFetcher;

import java.util.ArrayList;
import java.util.List;

public class LotUserAdapter extends BaseAdapter
{
	
	private Context context;
	/**
	 * Starts empty so counting works when the constructor gets null. Otherwise it is the caller's
	 * list itself, so clear and addUsers change that list.
	 */
	List<LotUserData> users = new ArrayList<LotUserData>();
	
	public LotUserAdapter(Context context, List<LotUserData> users)
	{
		this.context = context;
		if (users != null)
		{
			this.users = users;
		}
	}
	
	public LotUserData getUser(int position)
	{
		return users.get(position);
	}
	
	@Override
	public int getCount()
	{
		
		return users.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return getUser(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void clear()
	{
		this.users.clear();
		this.notifyDataSetChanged();
	}
	
	public void addUsers(List<LotUserData> users)
	{
		this.users.addAll(users);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		UserHolder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.lottert_public_detail_list_item, null);
			holder = new UserHolder();
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.lot_user_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.lot_user_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.lot_user_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (UserHolder) convertView.getTag();
		}
		final LotUserData user = getUser(position);
		// Tagging the name view with the entry id lets the fetch callback find the row that still
		// shows this entry. If the recycled row was rebound in the meantime, findViewWithTag
		// misses it and nothing is overwritten.
		holder.nameText.setTag(user.getId());
		holder.timeText.setText(user.getCreate_dt());
		
		if (TextUtils.isEmpty(user.getUser_name()))
		{
			// The returned value is shown at once. The callback fills in the name later and stores
			// it on the entry only when a matching row is still found under parent.
			String userName = UserNameFetcher.getInstance().fetchUserName(user.getUid(), user.getId(), new UserNameFetcher.NameCallback()
			{
				@Override
				public void afterFetchName(String name, long uid, long id)
				{
					View view = parent.findViewWithTag(id);
					if (view != null && view instanceof TextView)
					{
						((TextView) view).setText(name);
						user.setUser_name(name);
					}
				}
			});
			holder.nameText.setText(userName);
		}
		else
		{
			holder.nameText.setText(user.getUser_name());
		}
		
		LotteryImageLoader.displayAvatar(context, holder.avatarImage, user.getUid());
		return convertView;
	}
	
	static final class UserHolder
	{
		ImageView avatarImage;
		TextView nameText;
		TextView timeText;
	}
}

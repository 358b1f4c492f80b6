/*
 * Feeds a row of prize groups, each showing an image, a name and its winner count, with one
 * position highlighted as selected. In an Arabic locale the data is mirrored, so the last group
 * appears first. getItem and getView apply the same mapping, so both agree for a given position.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.RecordGroup;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

import java.util.List;

public class PrizeGiftAdapter extends BaseAdapter
{

	private Context context;
	public List<RecordGroup> gifts;

	/**
	 * A display position, not a data index. The default 0 highlights the first shown item, which
	 * is the last group in an Arabic locale.
	 */
	private int selectedPosition = 0;

	public PrizeGiftAdapter(Context context, List<RecordGroup> gifts)
	{
		this.context = context;
		this.gifts = gifts;
	}

	@Override
	public int getCount()
	{

		return gifts.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Mirrors the index: with 5 groups, position 0 returns group 4 and position 4 returns
		// group 0.
		if (AnalyticsUtil.isArabicLocale(context))
		{
			return getGift(gifts.size() - position - 1);
		}
		return getGift(position);
	}

	public RecordGroup getGift(int position)
	{
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GiftHolder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lottert_public_detail_giftscroll_list_item, null);
			holder = new GiftHolder();
			holder.giftImage = (ImageView) convertView.findViewById(R.id.img_gift);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_giftname);
			holder.winnersText = (TextView) convertView.findViewById(R.id.tv_winnersnum);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GiftHolder) convertView.getTag();
		}
		RecordGroup record;
		// the list is shown in reverse order in this case
		if(AnalyticsUtil.isArabicLocale(context)){
			record = getGift(gifts.size() - position -1);
		}else{
			record = getGift(position);
		}
		holder.nameText.setText(record.name);
		// Counts above 99 show a fixed text instead of the number: 150 shows the more-than-99
		// string, while 42 shows "(42)".
		if (record.count > 99)
		{
			holder.winnersText.setText("(" + context.getString(R.string.lot_record_more_than_99) + ")");
		}
		else
		{
			holder.winnersText.setText("(" + record.count + ")");
		}
		LotteryImageLoader.displayImage2(context, holder.giftImage, record.imageId);

		if (selectedPosition == position)
		{
			holder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check_select);
		}
		else
		{
			holder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check);
		}
		return convertView;
	}

	/**
	 * Redraws all rows so the old highlight is cleared and the new one drawn. Pass a display
	 * position, since that is what getView compares against.
	 */
	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}

	static final class GiftHolder
	{
		ImageView giftImage;
		TextView nameText;
		TextView winnersText;
	}
}

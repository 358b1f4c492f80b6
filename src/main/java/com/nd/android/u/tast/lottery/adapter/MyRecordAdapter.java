/*
 * Shows the user's own lottery records in two row layouts: records that still need a prize chosen
 * get a two-choice row, and all others get a status row. Each layout has its own holder class. A
 * recycled view is reused only when its tag holds the matching holder type; otherwise a new row is
 * inflated. Tapping a prize choice logs an analytics event and runs a claim task. On success the
 * chosen prize is copied into the record and the list is redrawn, so the record's row is rebuilt
 * from its new state.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.common.task.PickPrizeTask;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.smartcan.content.CsManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyRecordAdapter extends BaseAdapter
{
	
	private Context context;
	/**
	 * Public and used directly by addRecords, so it must not be null and must accept add.
	 */
	public List<LotteryRecord> records;
	
	public MyRecordAdapter(Context context, List<LotteryRecord> records)
	{
		this.context = context;
		this.records = records;
	}
	
	@Override
	public int getCount()
	{
		return records.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return getRecord(position);
	}
	
	public LotteryRecord getRecord(int position)
	{
		return records.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LotteryRecord record = getRecord(position);
		// The layout is chosen per record, so convertView may be of either type; each bind method
		// checks the holder type itself.
		if(record.needPickPrize()){
			return bindPickPrizeView(record, convertView);
		}else{
			return bindRecordView(record, convertView);
		}
	}
	
	private View bindPickPrizeView(LotteryRecord record, View view){
		if(view==null || !(view.getTag() instanceof PickPrizeHolder)){
			view = View.inflate(context, R.layout.lot_my_record_list_pick_prize_item, null);
			PickPrizeHolder h = new PickPrizeHolder();
			h.timeText = (TextView) view.findViewById(R.id.lot_tv_time);
			h.prizeImageOne = (ImageView) view.findViewById(R.id.lot_iv_option_prize1);
			h.prizeNameOne = (TextView) view.findViewById(R.id.lot_tv_option_prize1);
			h.prizeLayoutOne = view.findViewById(R.id.lot_rl_option_prize1);
			h.prizeImageTwo = (ImageView) view.findViewById(R.id.lot_iv_option_prize2);
			h.prizeNameTwo = (TextView) view.findViewById(R.id.lot_tv_option_prize2);
			h.prizeLayoutTwo = view.findViewById(R.id.lot_rl_option_prize2);
			view.setTag(h);
		}
		PickPrizeHolder holder = (PickPrizeHolder) view.getTag();
		holder.timeText.setText(formatDate(record.getCreateDate()));
		// Both slots are filled only when at least two optional prizes exist; entries beyond the
		// second are not shown.
		if(record.getOptionalPrizes()!=null && record.getOptionalPrizes().size()>1){
			Prize prize = record.getOptionalPrizes().get(0);
			holder.prizeNameOne.setText(prize.getPrizeName());
			holder.prizeLayoutOne.setOnClickListener(new PrizeClickListener(record, prize));
			LotteryImageLoader.displayImageWithSize(context, holder.prizeImageOne, prize.getImageId(),CsManager.CS_FILE_SIZE.SIZE_160);
			
			Prize prize2 = record.getOptionalPrizes().get(1);
			holder.prizeNameTwo.setText(prize2.getPrizeName());
			holder.prizeLayoutTwo.setOnClickListener(new PrizeClickListener(record, prize2));
			LotteryImageLoader.displayImageWithSize(context, holder.prizeImageTwo, prize2.getImageId(),CsManager.CS_FILE_SIZE.SIZE_160);
		}
		return view;
	}
	
	private class PrizeClickListener implements View.OnClickListener
	{
		private Prize prize;
		private LotteryRecord record;

		public PrizeClickListener(LotteryRecord record, Prize prize)
		{
			this.record = record;
			this.prize = prize;
		}
		
		@Override
		public void onClick(View v)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("prizeId",prize.getPrizeId());
			AnalyticsUtil.trackEventWithParams(context, "social_lottery_history_claim_prize", map);
			
			new ClaimPrizeTask(context, record, prize).execute();
		}
	}
	
	/**
	 * Claims the chosen prize through PickPrizeTask using the record's turn, id and category.
	 * onPostExecute hands the result to dismissProgress, where a non-null Prize means success and
	 * null means failure.
	 */
	private class ClaimPrizeTask extends PickPrizeTask{

		private LotteryRecord record;
		
		public ClaimPrizeTask(Context context, LotteryRecord record, Prize prize){
			super(context, prize, record.getTurnId(), record.getId(), record.getCateId());
			this.record = record;
		}
		
		/**
		 * Turns the pick-prize record into a normal prize record; clearing the optional prizes
		 * removes the choices the pick-prize row displayed.
		 */
		private void copyPrizeToRecord(LotteryRecord record, Prize prize){
			record.setPrizeId(prize.getPrizeId());
			record.setType(prize.getType());
			record.setImageId(prize.getImageId());
			record.setComment(prize.getComment());
			record.setClaimMessage(prize.getClaimMessage());
			record.setPrizeName(prize.getPrizeName());
			record.setSelectDesc(prize.getSelectDesc());
			record.setOptionalPrizes(null);
		}
		
		@Override
		protected void dismissProgress(Prize prize)
		{
			super.dismissProgress(prize);
			if(prize != null){
				ToastUtil2.showLongToast(context, context.getString(R.string.lot_pick_prize_succ));
				copyPrizeToRecord(record, prize);
				// Redraws the list so getView rebinds this record from the copied prize fields.
				notifyDataSetChanged();
			}else{
				// errorMessage comes from PickPrizeTask and is shown as is.
				ToastUtil2.showLongToast(context, errorMessage);
			}
		}
		
		@Override
		protected void onPostExecute(Object o)
		{
			dismissProgress((Prize) o);
		}
	};
	
	/**
	 * Appends in order to the existing list; a null argument adds nothing but still triggers a
	 * redraw.
	 */
	public void addRecords(List<LotteryRecord> records)
	{
		if (records != null)
		{
			for (int i = 0; i < records.size(); i++)
			{
				LotteryRecord record = records.get(i);
				this.records.add(record);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Formats the millisecond timestamp as month and day in the default time zone. For example, a
	 * time on 5 March gives "03-05". Only this formatted text is returned.
	 */
	private String formatDate(long date)
	{
		Calendar cal = Calendar.getInstance();
		
		Calendar dayCal = Calendar.getInstance();
		dayCal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),0,0,0);
		long startDay = dayCal.getTimeInMillis();
		dayCal.add(Calendar.DATE, 1);
		long endDay = dayCal.getTimeInMillis();
		
			try
			{
				DateFormat f = new SimpleDateFormat("MM-dd");
				return f.format(new Date(date));
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				return "err date";
			}
	}
	
	private View bindRecordView(LotteryRecord record, View convertView)
	{
		RecordHolder holder = null;
		if(convertView == null || !(convertView.getTag() instanceof RecordHolder)){
			convertView = LayoutInflater.from(context).inflate(R.layout.lot_my_record_list_item, null);
			holder = new RecordHolder();
			holder.giftImage = (ImageView) convertView.findViewById(R.id.giftimg);
			holder.giftName = (TextView) convertView.findViewById(R.id.giftname);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.descriptText = (TextView) convertView.findViewById(R.id.giftdescript);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			holder.getButton = (Button) convertView.findViewById(R.id.btn_get_lot);
			convertView.setTag(holder);
		}else{
			holder = (RecordHolder) convertView.getTag();
			// A reused row may carry a click listener from an earlier binding, so it is cleared
			// before rebinding.
			holder.descriptText.setOnClickListener(null);
		}
		
		holder.giftName.setText(record.getPrizeName());
		holder.timeText.setText(formatDate(record.getCreateDate()));
		
		// Status 2 takes precedence over the prize type, and the get button is hidden in every
		// branch.
		if (record.getStatus() == 2)
		{
			holder.descriptText.setText(R.string.lot_prise_comfirm);
			holder.getButton.setVisibility(View.GONE);
		}
		else
		{
			String extraMsg = record.getClaimMessage();
			if(record.getType() == 1){
				holder.getButton.setVisibility(View.GONE);
				// For type 1, a non-empty claim message is appended after the to-be-delivered text
				// with a full-width comma. An empty or null message falls back to the
				// waiting-for-send text.
				if(extraMsg!=null && extraMsg.length()>0){
					extraMsg = context.getString(R.string.lot_tobe_deliver)+"，"+extraMsg;
				}else{
					extraMsg = context.getString(R.string.lot_waiting_for_send);
				}
				holder.descriptText.setText(extraMsg);
			}else if (record.getType() == 2 || record.getType() == 4)
			{
				holder.descriptText.setText(R.string.lot_prise_comfirm);
				holder.getButton.setVisibility(View.GONE);
			}
			else
			{
				holder.descriptText.setText(R.string.lot_prise_uncomfirm);
				holder.getButton.setVisibility(View.GONE);
			}
		}
		LotteryImageLoader.displayImage2(context, holder.giftImage, record.getImageId());
		// The delete button is hidden for every record.
		holder.deleteButton.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * Holds the views of the two-choice row; its class is what bindPickPrizeView checks on a
	 * recycled view.
	 */
	static final class PickPrizeHolder{
		private TextView timeText;
		private View prizeLayoutOne, prizeLayoutTwo;
		private ImageView prizeImageOne, prizeImageTwo;
		private TextView prizeNameOne, prizeNameTwo;
	}
	
	/**
	 * Holds the views of the status row; bindRecordView reuses a view only when its tag is one of
	 * these.
	 */
	static final class RecordHolder{
		TextView giftName;
		TextView timeText;
		TextView descriptText;
		ImageView giftImage;
		Button deleteButton;
		Button getButton ;
	}
}

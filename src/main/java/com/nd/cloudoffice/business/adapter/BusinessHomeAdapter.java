/*
 * Binds a list of business-opportunity entries to RecyclerView rows. onCreateViewHolder inflates
 * one row layout, and its holder looks up the child views once. onBindViewHolder then fills those
 * views from mData at each position, showing extra fields only when isCardView is set.
 * Long-pressing a row opens one shared BusinessOperationPop, but only after
 * setOnOperationClickListener has supplied a listener. Clicking a row opens the detail screen and,
 * for pushed entries, sends a local list-change broadcast. Callers that change mData or isCardView
 * directly must notify the adapter themselves.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessDetailActivity;
import com.nd.cloudoffice.business.entity.BusinessListEnt;
import com.nd.cloudoffice.business.pop.BusinessOperationPop;
import com.nd.cloudoffice.business.utils.DateHelper;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.AutoChangeTagLayout;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.List;

public class BusinessHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater mInflater;
	/**
	 * Holds the same list reference passed to the constructor; getItemCount reports 0 while it is
	 * null.
	 */
	public List<BusinessListEnt> mData;
	private Context mContext;
	public boolean isEmpty = false;
	/**
	 * Read on every bind, so toggling it changes only rows bound afterwards unless the adapter is
	 * notified.
	 */
	public boolean isCardView=false;
	/**
	 * Created once in the constructor and shared by every row's long-press handler.
	 */
	private BusinessOperationPop mBusinessOperationPop;


	public BusinessHomeAdapter(Context Context, List<BusinessListEnt> dataList) {
		this.mContext = Context;
		mData = dataList;
		this.mInflater = LayoutInflater.from(mContext);
		mBusinessOperationPop = new BusinessOperationPop(mContext);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Scans linearly and updates only the first entry whose id matches, storing 1 for followed and
	 * 0 otherwise; e.g. busId 42 with isAttention true sets that entry's follow flag to 1.
	 * notifyDataSetChanged runs even when no id matches, so all rows rebind either way.
	 */
	public void changeAttentionState(long busId, boolean isAttention) {

		for (int position = 0; position < mData.size(); position++) {

			BusinessListEnt clientEnt = mData.get(position);

			if (clientEnt.getBussId() == busId) {
				clientEnt.setlIsFollow(isAttention ? 1 : 0);
				mData.set(position, clientEnt);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return null == mData ? 0 : mData.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// The cast holds because onCreateViewHolder only ever creates this holder type.
		final BusinessListItemViewHolder itemHolder = (BusinessListItemViewHolder) holder;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Fresh params are set on every bind because holders are recycled: position 0 gets a 6dp
		// top margin, and every other position gets 0, which clears a margin left from an earlier
		// first-row bind.
		params.topMargin = (int) BaseHelper.dip2px(mContext, position == 0 ? 6.0F : 0.0F);
		itemHolder.itemView.setLayoutParams(params);
		// 商机数据
		final BusinessListEnt ent = mData.get(position);

		long salesStage = ent.getlSalesStage();

		// The background is chosen on each bind so a recycled holder never keeps a pushed row's
		// look.
		itemHolder.llytItemData.setBackgroundResource(ent.isPush() ? R.drawable.bg_bus_push_list_item : R.drawable.bg_bus_list_item);

		int pd = Utils.dip2px(mContext, 10);
		// Setting a background can replace a view's padding with the drawable's own, so the 10dp
		// padding is applied after the background.
		itemHolder.llytItemData.setPadding(pd, pd, pd, pd);

		itemHolder.ivFollow.setVisibility(1 == ent.getlIsFollow() ? View.VISIBLE : View.GONE);
		// 挂载周年和生日图标
		itemHolder.ivAnnv.setVisibility(1 == ent.getAnnv() ? View.VISIBLE : View.GONE);
		itemHolder.ivBirthday.setVisibility(1 == ent.getBirthday() ? View.VISIBLE : View.GONE);
		// 第六阶段为输单
		itemHolder.ivLose.setVisibility(6L == salesStage ? View.VISIBLE : View.GONE);

		itemHolder.tvBusName.setText(ent.getsBussName());
		itemHolder.tvCusName.setText(ent.getsCustomName());

		itemHolder.tvTrackInfo.setText(ent.getTrackInfo());

		itemHolder.tvStage.setText(ent.getsSalesStageName());

		String salesAmount = ent.getlSalesAmount();

		// An empty amount or "0.0" becomes "0.00"; any other value goes through the pattern below,
		// e.g. "1234.5" shows as "¥1,234.50". A non-numeric string makes Double.parseDouble throw
		// during binding.
		if (Utils.isEmpty(salesAmount) || "0.0".equals(salesAmount)) {
			salesAmount = "0.00";
		}
		DecimalFormat decimalFormat = new DecimalFormat("¥#,##0.00");
		itemHolder.tvSalesAmount.setText(decimalFormat.format(Double.parseDouble(salesAmount)));

		itemHolder.tvFinishDate.setText(DateHelper.date2String((ent.getdFinishDate()), "yyyy-MM-dd"));

		// Sales stages 1 to 6 each map to their own stage-label drawable.
		if (1L == salesStage) {
			// 第一阶段
			itemHolder.tvStage.setBackgroundResource(R.drawable.bg_bus_stage_one);
		} else if (2L == salesStage) {
			// 第二阶段
			itemHolder.tvStage.setBackgroundResource(R.drawable.bg_bus_stage_two);
		} else if (3L == salesStage) {
			// 第三阶段
			itemHolder.tvStage.setBackgroundResource(R.drawable.bg_bus_stage_three);
		} else if (4L == salesStage) {
			// 第四阶段
			itemHolder.tvStage.setBackgroundResource(R.drawable.bg_bus_stage_four);
		} else if (5L == salesStage) {
			// 第五阶段
			itemHolder.tvStage.setBackgroundResource(R.drawable.bg_bus_stage_five);
		} else if (6L == salesStage) {
			// 第六阶段
			itemHolder.tvStage.setBackgroundResource(R.drawable.bg_bus_stage_six);
		}
		// Card mode shows the customer name, track info, divider and tip line, while list mode
		// hides all four.
		if(isCardView)
		{
			itemHolder.tvCusName.setVisibility(View.VISIBLE);
			itemHolder.tvTrackInfo.setVisibility(View.VISIBLE);
			itemHolder.ivBreakLine.setVisibility(View.VISIBLE);
			itemHolder.tvTipInfo.setVisibility(View.VISIBLE);
		}
		else
		{
			itemHolder.tvCusName.setVisibility(View.GONE);
			itemHolder.tvTrackInfo.setVisibility(View.GONE);
			itemHolder.ivBreakLine.setVisibility(View.GONE);
			itemHolder.tvTipInfo.setVisibility(View.GONE);
		}

		// This overrides the tip visibility set just above: a non-empty tip shows even in list
		// mode, and an empty tip stays hidden in card mode.
		itemHolder.tvTipInfo.setVisibility(Utils.notEmpty(ent.getTipStr())?View.VISIBLE:View.GONE);
		itemHolder.tvTipInfo.setText(ent.getTipStr());

		// 标签
		List<String> tagNameList = ent.getTagNameList();
		// Tags appear only in card mode with a non-empty list; otherwise initData(null) clears
		// tags a recycled holder may still show.
		if (Utils.notEmpty(tagNameList) && isCardView) {
			itemHolder.etlTags.setVisibility(View.VISIBLE);
			// Copies the tag names into an array in list order, because initData takes a String
			// array.
			String[] arrys = new String[tagNameList.size()];
			int i = 0;
			for (String name : tagNameList) {
				arrys[i++] = name;
			}

			itemHolder.etlTags.initData(arrys);
		} else {
			itemHolder.etlTags.initData(null);
			itemHolder.etlTags.setVisibility(View.GONE);
		}

		// 长按事件
		itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onLongClick(View view) {

				// The listener is stored on the shared popup, so a single
				// setOnOperationClickListener call enables long-press on all rows.
				if (null != mBusinessOperationPop.getOnBtnClickListener()) {
					mBusinessOperationPop.show(view, ent, false);
					return true;
				}

				// Without a listener the long press stays unconsumed, so releasing the touch can
				// also deliver the click handler below.
				return false;
			}
		});

		// The detail screen receives the id as a string under "busId", while the broadcast below
		// sends the same key as a long.
		final String busId = "" + ent.getBussId();
		// 点击事件
		itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// 商机详情
				Intent intent = new Intent(mContext, BusinessDetailActivity.class);
				intent.putExtra("busId", busId);
				mContext.startActivity(intent);

				// Only pushed entries send the refresh broadcast, after the detail activity has
				// been started.
				if (ent.isPush()) {
					// 发送广播刷新商机列表，更新页面变更
					Intent intent2 = new Intent("com.business.busListChangeAction");
					intent2.putExtra("type", 10005);
					intent2.putExtra("busId", ent.getBussId());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
				}
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflating against the parent with attachToRoot false lets the row use the parent's
		// layout params, while RecyclerView attaches the view itself.
		View convertView = mInflater.inflate(R.layout.item_bus_home_list, viewGroup, false);
		BusinessListItemViewHolder holder = new BusinessListItemViewHolder(convertView);

		return holder;
	}

	/**
	 * Until this is called the popup has no listener, so long-press returns false and does
	 * nothing.
	 */
	public void setOnOperationClickListener(BusinessOperationPop.OnBtnClickListener onBtnClickListener) {
		mBusinessOperationPop.setOnBtnClickListener(onBtnClickListener);
	}

	/**
	 * itemHolder
	 */
	public class BusinessListItemViewHolder extends RecyclerView.ViewHolder {

		TextView tvBusName;
		TextView tvCusName;

		ImageView ivFollow;
		ImageView ivAnnv;
		ImageView ivBirthday;
		ImageView ivLose;
		ImageView ivBreakLine;

		TextView tvTrackInfo;
		TextView tvStage;
		TextView tvSalesAmount;

		TextView tvFinishDate;
		TextView tvTipInfo;

		AutoChangeTagLayout etlTags;
		LinearLayout llytItemData;

		/**
		 * All child lookups happen once per holder, so binding only sets values and never searches
		 * the view tree.
		 */
		public BusinessListItemViewHolder(View itemView) {
			super(itemView);
			tvBusName = (TextView) itemView.findViewById(R.id.tv_bus_name);
			tvCusName = (TextView) itemView.findViewById(R.id.tv_cus_name);
			
			ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
			ivAnnv = (ImageView) itemView.findViewById(R.id.iv_annv);
			ivBirthday = (ImageView) itemView.findViewById(R.id.iv_birthday);
			ivLose = (ImageView) itemView.findViewById(R.id.iv_lose);
			ivBreakLine = (ImageView) itemView.findViewById(R.id.iv_break_line);

			tvTrackInfo = (TextView) itemView.findViewById(R.id.tv_track_info);
			tvStage = (TextView) itemView.findViewById(R.id.tv_stage);
			tvSalesAmount = (TextView) itemView.findViewById(R.id.tv_sales_amount);

			tvFinishDate = (TextView) itemView.findViewById(R.id.tv_finish_date);
			tvTipInfo = (TextView) itemView.findViewById(R.id.tv_tip_info);

			etlTags = (AutoChangeTagLayout) itemView.findViewById(R.id.etl_tags);

			llytItemData = (LinearLayout) itemView.findViewById(R.id.llyt_item_data);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}

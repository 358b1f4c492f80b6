/*
 * Shows a list of sales stages, each row giving a name and a percentage, and keeps one row marked
 * as selected. getView draws the row at mClickTemp with the blue background and white text, and
 * every other row with the white background and dark grey text. A tap on a row goes through
 * setSelectIndex, which stores the index and asks the list to redraw, so the highlight moves.
 * updateList swaps in a new list and leaves the selection index as it was.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;

import java.util.List;

/**
 * 
 + 类说明： 业务管理商机状态
 +----------------------------------------------------
 +
 */
public class SalesStageAdapter extends BaseAdapter{
    private List<TagEntity> mList;
    private Context mContext;
    /**
     * Index of the selected row; it starts at 0, so the first stage is highlighted before any tap,
     * and it is not checked against the list size.
     */
    private int mClickTemp = 0;
 
	public SalesStageAdapter(Context mContext, List<TagEntity> mList) 
	{
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TagEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder 
	{
		LinearLayout  lin_sales;
	    TextView tv_name;
		TextView tv_percent;
	}
	   // 获取当前的选择
    public int getSelectIndex(){
        return mClickTemp;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_sales_stage, null);
			holder = new ViewHolder();
			holder.lin_sales  = (LinearLayout) convertView.findViewById(R.id.lin_sales);
			holder.tv_name    = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);	
			convertView.setTag(holder);
		}else
		{
			 holder = (ViewHolder)convertView.getTag();
		}
		// Both the texts and the colours are set on each bind because a recycled row still carries
		// the previous row's values; for example a getSdimSurName of 30 shows as "(30%)".
		TagEntity enty = mList.get(position);		
		holder.tv_name.setText(enty.getSdimName());
		holder.tv_percent.setText("(" + enty.getSdimSurName() +"%)");
		if(mClickTemp == position)
		{
			holder.lin_sales.setBackgroundResource(R.drawable.shape_bus_blue);
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.common_white));
			holder.tv_percent.setTextColor(mContext.getResources().getColor(R.color.common_white));
		}else
	    {
			holder.lin_sales.setBackgroundResource(R.drawable.shape_bus_white);
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.bus_grey_dark));
			holder.tv_percent.setTextColor(mContext.getResources().getColor(R.color.bus_grey_dark));
		}
		// The listener is replaced on every bind so it captures this row's position rather than
		// the one the recycled view was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  setSelectIndex(position);
			}
		});

		return convertView;
	}
    //设置某个item被选中,同时调用getView方法刷新
    public void setSelectIndex(int i){
        mClickTemp = i;
        notifyDataSetChanged();
    }
	
	 // 刷新
    public void updateList(List<TagEntity> result) {
        if (result != null) {
        	this.mList = result;
            notifyDataSetChanged();
        }
    }
}

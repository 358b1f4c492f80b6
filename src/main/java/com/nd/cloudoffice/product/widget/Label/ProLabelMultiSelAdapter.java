/*
 * Backs a set of tag buttons in which any number of labels can be chosen at once. The adapter
 * keeps the caller's list object and records choices by mutating each ProLabel's selected flag, so
 * the caller sees the same flags. The setSelectIndex variants change those flags and refresh the
 * views. getView paints selected labels blue with white text and the rest white with grey text,
 * and getSelTagStr reads the flags back into one comma-separated string.
 */
package com.nd.cloudoffice.product.widget.Label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Label adapter多选
 */
public class ProLabelMultiSelAdapter extends BaseAdapter
{
	private Context mContext;

	private List<ProLabel> mList;

	public ProLabelMultiSelAdapter(Context context, List<ProLabel> labelLists)
	{
		this.mContext = context;
		this.mList = labelLists;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public ProLabel getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Collects selected labels in list order, then joins their names with commas and no trailing
	 * separator: with A selected, B not and C selected it returns "A,C". A null or empty list, or
	 * one with nothing selected, yields an empty string.
	 */
	public String getSelTagStr(){
		String strSelTags = "";
		if(mList!=null&&mList.size()>0){
			List<ProLabel> selLabels = new ArrayList<ProLabel>();
			for(ProLabel label :mList){
				if(label.isSelected()) selLabels.add(label);
			}
			if(selLabels!=null&&selLabels.size()>0){
				for (int i=0;i<selLabels.size();i++){
					if(i==selLabels.size()-1){
						strSelTags+=selLabels.get(i).getTagName();
					}else{
						strSelTags+=selLabels.get(i).getTagName()+",";
					}
				}
			}
		}
		return strSelTags;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder mHolder;
		// Recycled rows keep their holder in the view tag, so only new rows are inflated and
		// looked up.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_filter_label, null);
			mHolder = new ViewHolder();
			mHolder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Four cells share the screen width minus 45 dp of gaps; with a 1080 px screen and dip2px
		// returning 135 px, each button is 945 / 4 = 236 px after integer division.
		int iWID = (Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 9 * 5))/4;
		mHolder.tagBtn.setWidth(iWID);

		ProLabel item = mList.get(position);
		mHolder.tagBtn.setText(item.getTagName());

		if(item.isSelected()){
			mHolder.tagBtn.setBackgroundResource(R.drawable.shape_product_blue);
			mHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
		}else{
			mHolder.tagBtn.setBackgroundResource(R.drawable.shape_product_white);
			mHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.product_grey_dark));
		}
		return convertView;
	}

	static class ViewHolder
	{
		TextView tagBtn;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	/**
	 * 刷新选择状态
	 * @param clickTemp
	 */
	public void setSelectIndex(int clickTemp)
		{
		// Flips the flag of the label at clickTemp; an index at or past the end changes nothing,
		// but the refresh still runs.
		if(mList!=null&&mList.size()>clickTemp){
		ProLabel item = mList.get(clickTemp);
			if(item.isSelected()){
				item.setSelected(false);
			}else{
				item.setSelected(true);
			}
		mList.set(clickTemp, item);
		}
		this.notifyDataSetChanged();
	}
	public void setSelectIndex(int clickTemp, boolean selected)
	{
		if(mList!=null&&mList.size()>clickTemp){
		ProLabel item = mList.get(clickTemp);
		item.setSelected(selected);
		mList.set(clickTemp, item);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Copies a per-position array onto the labels: entry i sets label i, and a null entry counts
	 * as unselected. Labels past the array's length keep their current flag.
	 */
	public void setSelectIndexs(Boolean[] refModels)
	{
		if(refModels!=null){
			for(int i=0;i<refModels.length;i++){
				Boolean bfalse = refModels[i]==null?false:refModels[i];
					ProLabel item = mList.get(i);
					item.setSelected(bfalse);
							mList.set(i,item);
			}
			this.notifyDataSetChanged();
		}
	}
	public void updateList(List<ProLabel> list)
	{
		// A null list is ignored and the current one kept; otherwise the new list object is
		// adopted as is, so later selection changes mutate the caller's labels.
		if (list != null)
		{
			mList = list;
			this.notifyDataSetChanged();
		}
	}
}

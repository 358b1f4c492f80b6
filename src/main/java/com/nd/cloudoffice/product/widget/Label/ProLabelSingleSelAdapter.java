/*
 * Backs a set of tag buttons of which at most one is highlighted, tracked by index in mClickTemp
 * rather than by the labels' own flags. When changeLastItem is on, the final position is drawn as
 * a text field for a month count instead of a button. Its text lives in keepMonth, and losing
 * focus copies it to productFilterAdapter, clears the button selection and rebuilds the rows.
 * clickKeep is a one-shot request to empty that field, consumed by whichever of getView or the
 * focus listener sees it first.
 */
package com.nd.cloudoffice.product.widget.Label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.ProductFilterAdapter;
import com.nd.cloudoffice.product.utils.Utils;
import com.nd.cloudoffice.product.widget.ContainsEmojiEditText;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Label adapter
 */
public class ProLabelSingleSelAdapter extends BaseAdapter {

	private Context mContext;

	private List<ProLabel> mList;

	/**
	 * -1 means no label is selected; getSelTagStr then returns an empty string.
	 */
	private int mClickTemp = -1;
	public boolean changeLastItem;
	public boolean needSetWidth = true;
	public ProductFilterAdapter productFilterAdapter;
	public String keepMonth;
	public boolean clickKeep;

	public ProLabelSingleSelAdapter(Context context, List<ProLabel> labelLists)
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
	public String getSelTagStr(){
		String strSelTags = "";
		if(mClickTemp!=-1&&mList.size()>mClickTemp){
			ProLabel item = mList.get(mClickTemp);
			if(item!=null){
				strSelTags = item.getTagName();
			}
		}
		return strSelTags;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Each call inflates a fresh row and holder without reusing convertView, so the field's
		// text and listener are rebuilt on every refresh.
		ViewHolder mHolder = new ViewHolder();
		if (changeLastItem && position == mList.size() - 1) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_filter_input, null);
			mHolder.etInput = (ContainsEmojiEditText) convertView.findViewById(R.id.et_input);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_filter_label, null);
			mHolder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
		}
		convertView.setTag(mHolder);
		// Gaps here total 36 dp; with a 1080 px screen and dip2px returning 108 px, each cell is
		// 972 / 4 = 243 px.
		int iWID = (Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 9 * 4))/4;
		if (changeLastItem && position == mList.size() - 1) {
			if (needSetWidth) {
				mHolder.etInput.setWidth(iWID);
			}
			if (clickKeep) {
				keepMonth = null;
				mHolder.etInput.setText(null);
				clickKeep = false;
			} else {
				// A stored count above 1200 is capped to "1200", and a non-empty count is shown
				// with the 个月 suffix, so 1500 appears as 1200个月.
				if (Utils.notEmpty(keepMonth) && Integer.parseInt(keepMonth) > 1200) {
					keepMonth = "1200";
				}
				mHolder.etInput.setText(Utils.isEmpty(keepMonth) ? null : keepMonth.concat("个月"));
			}

			mHolder.etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (clickKeep) {
						keepMonth = null;
						mHolder.etInput.setText(null);
						clickKeep = false;
					} else if (!hasFocus) {
						keepMonth = mHolder.etInput.getText().toString();
						productFilterAdapter.keepMonth = keepMonth;
						productFilterAdapter.tagSingleSelCache.put("维保期限", -1);
						setSelectIndex(-1);
					} else {
						mHolder.etInput.setText(Utils.isEmpty(keepMonth) ? null : keepMonth);
					}
				}
			});
		} else {
			if (needSetWidth) {
				mHolder.tagBtn.setWidth(iWID);
			}
			ProLabel item = getItem(position);
			mHolder.tagBtn.setText(item.getTagName());

			if(mClickTemp==position){
				mHolder.tagBtn.setBackgroundResource(R.drawable.shape_product_blue);
				mHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.common_white));
			}else{
				mHolder.tagBtn.setBackgroundResource(R.drawable.shape_product_white);
				mHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.product_grey_dark));
			}
		}
		return convertView;
	}

	static class ViewHolder
	{
		TextView tagBtn;
		ContainsEmojiEditText etInput;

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
		// No range check here: an index outside the list simply highlights nothing.
		this.mClickTemp = clickTemp;
		this.notifyDataSetChanged();
	}
	/**
	 * Renames the label at pos in place and redraws; nothing happens when Utils.notEmpty reports
	 * the list as empty.
	 */
	public void updateItemText(int pos,String str){
		if(Utils.notEmpty(mList)){
			ProLabel item = mList.get(pos);
			if(item!=null){
				item.setTagName(str);
				mList.set(pos, item);
				this.notifyDataSetChanged();
			}
		}

	}
	public void updateList(List<ProLabel> list)
	{
		if (list != null)
		{
			mList = list;
			this.notifyDataSetChanged();
		}
	}
}

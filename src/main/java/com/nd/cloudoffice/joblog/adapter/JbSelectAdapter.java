/*
 * Backs a single-choice list where each row shows the "key" value of its map and a check image
 * only on the row at visiablePos. Tapping a row moves visiablePos to that row and redraws, so at
 * most one row is marked at a time. Callers read the choice with getVisiablePos, preset it with
 * setVisiablePos, and swap the rows with updateListView.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.joblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JbSelectAdapter extends BaseAdapter {

	private List<HashMap<String, String>> dataList = new ArrayList<>();
	private Context mContext;

	private List<TextView> edtViewList = new ArrayList<>();

	/**
	 * Index of the row that shows the check image; it starts at 0, so the first row is marked
	 * until a tap or setVisiablePos changes it.
	 */
	private int visiablePos = 0;

	public JbSelectAdapter(Context context, List<HashMap<String, String>> dataList) {
		this.mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	public List<TextView> getEdtViewList() {
		return edtViewList;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder ViewHolder;

		// Only a new row inflates its views and caches them in a holder; a recycled row gets the
		// holder back from its tag.
		if (view == null) {
			ViewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.cloudjoblog_item_jb_select, null);
			ViewHolder.item_text = (TextView) view.findViewById(R.id.item_text);
			ViewHolder.item_select = (ImageView) view.findViewById(R.id.item_select);
			view.setTag(ViewHolder);
		} else {
			ViewHolder = (ViewHolder) view.getTag();
		}
		final HashMap<String, String> map = dataList.get(position);
		String key = map.get("key");
		ViewHolder.item_text.setText(key);
		// With visiablePos 2, row 2 shows the image and rows 0, 1 and 3 use GONE, so they take no
		// space for it.
		if (visiablePos == position) {
			ViewHolder.item_select.setVisibility(View.VISIBLE);
		} else {
			ViewHolder.item_select.setVisibility(View.GONE);
		}

		// 点击条目时将其设为选中项
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				visiablePos = position;
				notifyDataSetChanged();
			}
		});
		return view;
	}

	public int getVisiablePos() {
		return visiablePos;
	}

	/**
	 * No notifyDataSetChanged here, so the mark moves on screen only at the list's next redraw.
	 */
	public void setVisiablePos(int visiablePos) {
		this.visiablePos = visiablePos;
	}

	static class ViewHolder {
		TextView item_text;
		ImageView item_select;
	}

	/**
	 * Keeps the given list reference rather than copying it, then redraws every row.
	 */
	public void updateListView(List<HashMap<String, String>> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

}

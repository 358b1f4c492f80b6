/*
 * Binds SortModel objects to contact rows that show a letter header, the name, the customer name
 * and a selection mark. SectionIndexer is implemented with the first character of sortLetters as
 * the section code, and a header is shown only on the first row of each code. The list must
 * already be sorted so that equal letters sit next to each other, as PinyinComparator does.
 */
package com.nd.cloudoffice.crm.widget.sortview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * This empty list is replaced by the constructor argument, so the adapter uses the caller's
	 * list directly.
	 */
	private List<SortModel> list = new ArrayList<SortModel> ();
	private Activity activity;
	
	public SortAdapter(Activity mcontext, List<SortModel> list) {
		super();
		this.activity = mcontext;
		this.list = list;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Unlike the tag adapters, null is not filtered here, and getCount would then fail.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		final SortModel model = list.get(position);

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(activity).
					inflate(R.layout.item_crm_contacts_select, null);
			viewHolder.rt_catalog = (RelativeLayout)view.findViewById(R.id.rt_catalog);
			viewHolder.txv_letter = (TextView)view.findViewById(R.id.txv_letter);
			viewHolder.txv_name = (TextView)view.findViewById(R.id.txv_name);
			viewHolder.txv_cusName = (TextView)view.findViewById(R.id.txv_cusname);
			viewHolder.item_select = (ImageView)view.findViewById(R.id.item_select);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Show the letter header only on the first item of each section
		int section = getSectionForPosition(position);
		// With letters A, A, B, the headers show at rows 0 and 2. The first-row lookup is a linear
		// scan, so each bind costs O(n).
		if(position == getPositionForSection(section)){ 
			viewHolder.rt_catalog.setVisibility(View.VISIBLE);
		}else{
			viewHolder.rt_catalog.setVisibility(View.GONE);
		}

		viewHolder.txv_letter.setText(model.getSortLetters());
		viewHolder.txv_name.setText(model.getName());
		viewHolder.txv_cusName.setText(model.getCustName());
		// INVISIBLE keeps the icon's space, so rows stay aligned whether or not they are selected.
		viewHolder.item_select.setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);

		return view;
	}

	
	static class ViewHolder {
		RelativeLayout rt_catalog;
		TextView txv_letter;
		TextView txv_name;
		TextView txv_cusName;
		ImageView item_select;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}


	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first letter, for example "B" gives 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first index whose upper-cased first letter matches the section code, or -1
		// when none does.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}


	@Override
	public Object[] getSections() {
		// No section array is supplied; returning null leaves it without section labels.
		return null;
	}
	
	/**
	 * Takes the first character of the trimmed string and upper-cases it. A-Z is kept and anything
	 * else becomes "#". For example, " zhang" gives "Z" and "李" gives "#". An empty or blank
	 * string makes substring throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) { 
			return sortStr;
		} else {
			return "#";
		}

	}
}

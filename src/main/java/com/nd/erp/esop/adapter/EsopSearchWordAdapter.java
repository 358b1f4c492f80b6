/*
 * Shows search keywords as centered text cells and hands a tapped keyword to the listener given at
 * construction. setKeyWords replaces the whole list and redraws.
 */
package com.nd.erp.esop.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 搜索页的关键字（历史与热门），点击关键字交给监听者
 */
public class EsopSearchWordAdapter extends BaseAdapter {

	public interface OnWordClickListener {
		void onWordClicked(String keyWord);
	}

	private final Context mContext;
	private final OnWordClickListener mListener;
	/**
	 * Never null: it starts empty and setKeyWords turns null into an empty list, so getCount and
	 * getItem need no null check.
	 */
	private ArrayList<String> mKeyWords = new ArrayList<String>();

	public EsopSearchWordAdapter(Context context, OnWordClickListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void setKeyWords(ArrayList<String> keyWords) {
		// A non-null list is kept, not copied.
		mKeyWords = keyWords == null ? new ArrayList<String>() : keyWords;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mKeyWords.size();
	}

	@Override
	public String getItem(int position) {
		return mKeyWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView word = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		word.setGravity(Gravity.CENTER);
		word.setPadding(8, 8, 8, 8);
		final String keyWord = getItem(position);
		word.setText(keyWord);
		// A new click listener is set on every bind, so a recycled cell reports the keyword it
		// shows now, not the one it showed before.
		word.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, taps do nothing.
				if (mListener != null) {
					mListener.onWordClicked(keyWord);
				}
			}
		});
		return word;
	}
}

/*
 * Generic list adapter that holds a List and hands every row build to a MyAdapterViewGetter. It
 * passes itself to the getter so the getter can read items.
 */
package com.erp.android.im.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一般的适配器，view的获取交给MyAdapterViewGetter。
 */
public class MyAdapter<T> extends BaseAdapter {
	
	private List<T> mDataSource;
	private MyAdapterViewGetter<T> mViewGetter;
	
	public MyAdapter(List<T> dataSource,MyAdapterViewGetter<T> viewGetter){
		mDataSource = dataSource;
		mViewGetter = viewGetter;
	}
	
	/**
	 * With no source yet, adopts the given list itself. Otherwise it appends into the current
	 * list, which may be the caller's own list from the constructor. The view is notified either
	 * way.
	 */
	public void addItems(List<T> items) {
		if (mDataSource==null) {
			mDataSource = items;
		}else {
			mDataSource.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDataSource==null?0:mDataSource.size();
	}

	@Override
	public T getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取items的拷贝。
	 */
	public ArrayList<T> getItems() {
		return mDataSource==null?new ArrayList<T>():new ArrayList<T>(mDataSource);
	}
	
	/**
	 * 获取items的引用。
	 */
	public List<T> getItemsRef() {
		// Returns the live list, so changes to it need a notifyDataSetChanged call to show.
		return mDataSource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViewGetter.getView(this, position, convertView, parent);
	}

	/**
	 * 适配器用来获取view的类接口。
	 */
	public static interface MyAdapterViewGetter<T> {
		public View getView(MyAdapter<T> adapter,int position,View convertView,ViewGroup parent);
	}

	public MyAdapterViewGetter<T> getViewGetter() {
		return mViewGetter;
	}
	public static class ViewHolder {
    	public TextView title, content,date,state,review, rewardCount,unReviewCount,grant;
    	public TextView point;
    	public ImageView pointIndicator;
    	public View topRight;
    	/**
    	 * Six fixed avatar slots for view getters to fill.
    	 */
    	public ImageView[] rewardPeople = new ImageView[6];
		public RatingBar rating;
	}
}

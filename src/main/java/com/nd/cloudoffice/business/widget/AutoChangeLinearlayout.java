/*
 * Lays out a list of text tags as rows that wrap when the next tag would pass the usable width,
 * and hides rows past a set count until they are opened. setContentList resets the row state and
 * waits until the view has a width. It then has addNewLine pack the tags into horizontal rows,
 * which mAddView appends, hiding and recording those beyond showLine. setLinesOpenOrHide shows or
 * hides the recorded rows. A click clears every tag, selects the clicked one and reports its text,
 * while setSelPos marks one tag by its running index across rows.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.business.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe 添加标签，当前行排不下就自动换行
 */
public class AutoChangeLinearlayout extends LinearLayout {
	/**记录选中项在列表中的位置*/
	private int mSelPos = -1;
	private List<String> mContentList;
	private MOnItemClickListener mOnItemClickListener;
	private LineGetListener mLineGetListener;
	public interface MOnItemClickListener{
		/**点击后返回标签内容*/
		void onItemClicked(String content);
	}

	public void setmOnItemOnclickListener(
			MOnItemClickListener l) {
		this.mOnItemClickListener = l;
	}
	
	public interface LineGetListener{
		/**行添加完成*/
		void lineGet();
	}

	public AutoChangeLinearlayout(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public AutoChangeLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 将列表内容内容控件化
	 */
	private void addNewLine(final int pos){
		// Packs tags greedily. A tag's width is its text width plus its paddings plus the 6dp left
		// margin, and tags wait in mCacheItems until one overflows. Example with a usable width of
		// 300 and tags of 120 each: the first two sum to 240 and wait. The third brings the sum to
		// 360 > 300, so the first two become a row and the sum restarts at 120.
		LinearLayout mChildLayout = getNewLine();
		int mItemsWidth = 0;
		List<TextView> mCacheItems = new ArrayList<TextView>();
		for(int i = pos; i < mContentList.size(); i++){			
			final TextView mItem = (TextView) View.inflate(getContext(), R.layout.item_bus_tag, null);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
			params.topMargin = params.leftMargin;
			final int mPos = i;
			mItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears every tag in every row before selecting this one, so at most one tag
					// shows as selected.
					resetItemsStates();
					mItem.setSelected(true);
					if(mOnItemClickListener != null){
						mOnItemClickListener.onItemClicked(mContentList.get(mPos));
					}
				}
			});
			// A selection set earlier through setSelPos is applied while building, matched by the
			// index into mContentList.
			if(i == mSelPos){				
				mItem.setSelected(true);
			}
			mItem.setLayoutParams(params);
			mItem.setText(mContentList.get(i));
			int mItemWidth = (int) mItem.getPaint().measureText(mContentList.get(i)) + mItem.getPaddingLeft() + mItem.getPaddingRight();
			mItemWidth += params.leftMargin;
			mItemsWidth += mItemWidth;
			if(mItemsWidth > mWidth){
				if(mCacheItems.size() > 0){			
					for(TextView mTextView : mCacheItems){
						mChildLayout.addView(mTextView);
					}
					mCacheItems.clear();
					mAddView(mChildLayout);
					mChildLayout = getNewLine();
				}
				// A tag wider than the whole width gets a row of its own, and the sum restarts at
				// 0 so the next tag begins a fresh row.
				if(mItemWidth > mWidth){
					mChildLayout.addView(mItem);
					mAddView(mChildLayout);
					mChildLayout = getNewLine();
					mItemsWidth = 0;
					continue;
				}
				mItemsWidth = mItemWidth;
				mCacheItems.add(mItem);
			}else{				
				mCacheItems.add(mItem);
			}
		}
		// Flushes the tags still waiting after the loop as the last row.
		if(mCacheItems.size() > 0){			
			for(TextView mTextView : mCacheItems){
				mChildLayout.addView(mTextView);
			}
			mAddView(mChildLayout);
		}
	}
	
	/**获取新的行*/
	private LinearLayout getNewLine(){
		LinearLayout mChildLayout = new LinearLayout(getContext());
		mChildLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mChildLayout.setOrientation(LinearLayout.HORIZONTAL);
		return mChildLayout;
	}
	
	/**重设所有子标签的状态*/
	protected void resetItemsStates() {
		for(int i = 0; i < getChildCount(); i++){			
			ViewGroup mChild = (ViewGroup) getChildAt(i);
			for(int j = 0; j < mChild.getChildCount(); j++){
				mChild.getChildAt(j).setSelected(false);
			}
		}
	}

	private int mWidth;

	/**
	 * 设置要显示的列表内容
	 * @param list
	 * @param mLineGetListener 
	 */
	public void setContentList(List<String> list, final LineGetListener mLineGetListener, final int showLine) {
		// Clears the rows, the row counter and the hidden-row list, so each new list starts from
		// an empty layout.
		this.removeAllViews();
		this.lineIndex = 0;
		this.hideLines.clear();
		this.mContentList = list;
		this.mLineGetListener = mLineGetListener;
		this.showLine = showLine;
		mWidth = getWidth() -getPaddingLeft() - getPaddingRight();
		// 控件尚未测量出宽度时，稍后重试
		if(mWidth == -getPaddingLeft() - getPaddingRight()){
			 postDelayed(new Runnable() {
				@Override
				public void run() {
					setContentList(mContentList, mLineGetListener, showLine);
				}
			}, 100);
			return;
		}
		addNewLine(0);
		if(mLineGetListener != null){		
			mLineGetListener.lineGet();
		}
		
	}
	private int showLine;
	public int lineIndex = 0;
	private List<View> hideLines = new ArrayList<View>();

	/**设置更多行显示隐藏*/
	public void setLinesOpenOrHide(boolean isOpen){
		for(View v : hideLines){
			v.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		}
	}
	
	/**添加一行，超出显示行数的行先隐藏*/
	private synchronized void mAddView(View v){
		// Rows are counted in the order added. With showLine 2, rows 0 and 1 stay visible, and row
		// 2 onward is hidden and kept in hideLines.
		if(lineIndex >= showLine){
			v.setVisibility(View.GONE);
			hideLines.add(v);
		}
		addView(v);
		lineIndex++;
	}
	
	/**
	 * 设置选中项目的位置
	 * @param pos
	 */
	public void setSelPos(int pos) {
		this.mSelPos = pos;
		int mPos = 0;
		// Counting tags across rows in order gives each tag its position in mContentList, since
		// addNewLine placed them in list order.
		for(int i = 0; i < getChildCount(); i++){			
			ViewGroup mChild = (ViewGroup) getChildAt(i);
			for(int j = 0; j < mChild.getChildCount(); j++){
				if(mPos == mSelPos){
					mChild.getChildAt(j).setSelected(true);
				}else{					
					mChild.getChildAt(j).setSelected(false);
				}
				mPos ++;
			}
		}
	}
}

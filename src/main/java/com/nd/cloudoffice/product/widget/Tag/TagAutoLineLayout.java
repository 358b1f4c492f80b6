/*
 * Lays out the views of a BaseAdapter as wrapping rows of tags. Each item's tag_btn text is
 * measured, and tags are packed into horizontal LinearLayout rows until the running width would
 * pass the screen width less 25dp. setAdapter binds the adapter once, registers an observer and
 * builds with two visible rows; setContentList clears and rebuilds, addNewLine does the packing,
 * and mAddView appends each row. mAddView hides rows whose index reaches showLine and keeps them
 * in hideLines, so setLinesOpenOrHide can later show or hide them. A data change rebuilds with two
 * rows or lineTotal rows, depending on the last hide state.
 */
package com.nd.cloudoffice.product.widget.Tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.utils.TagItemClickListener;
import com.nd.cloudoffice.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TagAutoLineLayout  extends LinearLayout {

	private BaseAdapter    mAdapter;
	private int            mSelPos = -1;
	private DataChangeObserver mObserver;
	private List<String>   mContentList;
	/**
	 * Maximum row width in pixels, set on each rebuild from the screen width, not from this view's
	 * own measured width.
	 */
	private int            mWidth;
	private MOnItemClickListener mOnItemClickListener;

	private int showLine;
	private boolean isHide;
	/** 布局回调 */
	private LineGetListener mLineGetListener;

	public TagAutoLineLayout(Context context) {
		super(context);
	}

	public TagAutoLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TagItemClickListener mListener;
	/**
	 * Index of the next row mAddView adds, compared against showLine to decide hiding; only
	 * onChanged resets it to 0.
	 */
	public int lineIndex = 0;
	/**
	 * Count of rows added by mAddView. Nothing shown resets it, so after a rebuild it is at least
	 * the current row count, and passing it as showLine keeps every row visible.
	 */
	public int lineTotal = 0;

	/**
	 * Rows that started GONE in the last build, toggled together by setLinesOpenOrHide; cleared on
	 * each rebuild.
	 */
	private List<View> hideLines = new ArrayList<View>();

	public interface MOnItemClickListener{
		public void onItemClicked(String msg);
	}


	class DataChangeObserver extends DataSetObserver{

		@Override
		public void onChanged() {
			lineIndex = 0;
			// Rebuilds from the adapter: while collapsed only two rows stay visible, otherwise the
			// limit is lineTotal, so every row shows.
			setContentList(mLineGetListener, isHide ? 2 : lineTotal);

		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	}

	/**
	 * 重置所有标签的选中状态
	 */
	protected void resetItemsStates(){
		for(int index = 0; index < getChildCount(); index++){
			ViewGroup mparent = (ViewGroup) getChildAt(index);
			for (int kindex = 0; kindex < mparent.getChildCount(); kindex++){
				mparent.getChildAt(kindex).setSelected(false);
			}
		}
	}


	public void setAdapter(BaseAdapter pAdapter, LineGetListener listener){
		// Only the first adapter is kept; later calls return before registering an observer or
		// rebuilding.
		if (mAdapter != null) return;
		mAdapter = pAdapter;
		if (mObserver == null){
			mObserver = new DataChangeObserver();
			mAdapter.registerDataSetObserver(mObserver);
		}
		setContentList(listener, 2);
	}


	public void setLinesOpenOrHide(boolean hide) {
		this.isHide = hide;
		for(View line : hideLines) {
			line.setVisibility(hide ? GONE : VISIBLE);
		}

	}

	public void setContentList(LineGetListener listener, int showLine) {
		// With no adapter or no items, the existing rows are left as they were.
		if (mAdapter == null || mAdapter.getCount() == 0) return;
		//初始化
		removeAllViews();
		hideLines.clear();
		mLineGetListener = listener;
		this.showLine = showLine;
		mWidth = Utils.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 25);
		addNewLine(0);
		if(mLineGetListener != null) {
			mLineGetListener.lineGet();
		}
	}

	private void addNewLine(int idx) {

		//创建linearlayout放每一行的标签
		LinearLayout temp = getNewLine();

		int lineWidth = 0;//当前行已占用的长度
		//创建标签
		List<TextView> preLine = new ArrayList<TextView>();
		int preWidth = 0;

		for (int i = idx; i < mAdapter.getCount(); i++) {
			LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.leftMargin = (int) BaseHelper.dip2px(getContext(), 5);
			lp.topMargin  = lp.leftMargin;
			View view = mAdapter.getView(i, null, null);

			final int position = i;
			TextView btnTag = (TextView) view.findViewById(R.id.tag_btn);

			btnTag.setLayoutParams(lp);

			// The click goes to the adapter's item view, while the row receives the tag_btn
			// TextView found inside it.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.itemClick(position);
					}
				}
			});

			//计算标签的宽度
			int padding = Utils.dip2px(getContext(), 64);
			int width = (int) btnTag.getPaint().measureText(btnTag.getText().toString());
			// Text narrower than 64dp counts as 64dp, and the extra 5dp matches the left margin.
			// At density 2, 40px text with 10px padding on each side gives 128+10+10+10 = 158px.
			width = width < padding ? padding : width;
			preWidth = width + btnTag.getPaddingLeft() + btnTag.getPaddingRight() + Utils.dip2px(getContext(), 5);
			lineWidth += preWidth;

			//如果宽度大于屏幕宽度
			if(lineWidth > mWidth) {
				// With mWidth 1000, tags of 400, 400 and 300 reach 1100 on the third, so the first
				// two become a row and the third starts the next row with lineWidth 300.
				if(preLine.size() > 0) {
					//把此行填充到linearlayout
					for(TextView item : preLine) {
						temp.addView(item);
					}
					//将装满的行容器添加到视图上
					preLine.clear();
					mAddView(temp);
					//已经满了 换成新的一行
					temp = getNewLine();
				}
				//若此标签超过屏幕宽度
				if(preWidth > mWidth) {
					// A tag wider than a whole row gets a row of its own, and the next tag starts
					// from width 0.
					temp.addView(btnTag);
					//此标签单独占一行，添加到视图上
					mAddView(temp);
					//重新初始化行容器
					temp = getNewLine();
					lineWidth = 0;
				}
				//标签没有超过屏幕宽度
				else {
					//放入此行列表，进行下次循环
					preLine.add(btnTag);
					lineWidth = preWidth;
				}
			}
			//没有超过屏幕宽度
			else{
				//存到行列表
				preLine.add(btnTag);
			}
		}

		//最后一行  判断是否还有余下的控件
		if(preLine.size() > 0) {
			// Rows are only filled at flush time, so the trailing tags need this final flush.
			for(TextView item : preLine) {
				temp.addView(item);
			}
			//把last行 添加到视图上
			mAddView(temp);
		}
	}




	private LinearLayout getNewLine() {
		LinearLayout temp = new LinearLayout(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		temp.setLayoutParams(lp);
		temp.setOrientation(HORIZONTAL);
		return temp;
	}


	private synchronized void mAddView(View view) {
		//超过showLine行后 隐藏之后的行
		if(lineIndex >= showLine) {
			// With showLine 2, rows 0 and 1 stay visible and rows from index 2 onward start GONE.
			view.setVisibility(GONE);
			hideLines.add(view);
		}

		addView(view);
		lineIndex++;
		lineTotal++;
	}


	/**
	 * 选中某个筛选条件
	 * @param pPos 要选中的标签位置
	 */
	public void setSelPos(int pPos){
		mSelPos = pPos;

		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup mparent = (ViewGroup) getChildAt(i);
			for (int j = 0; j < mparent.getChildCount(); j++) {
				// pPos counts tags across rows in display order; a value outside that range leaves
				// every tag unselected.
				if (index == pPos) {
					mparent.getChildAt(j).setSelected(true);
				} else {
					mparent.getChildAt(j).setSelected(false);
				}
				index ++;
			}
		}

	}

	public void setItemClickListener(TagItemClickListener pListener){
		mListener = pListener;
	}

	public void setmOnItemOnclickListener(MOnItemClickListener pListener){
		this.mOnItemClickListener = pListener;
	}

	/** 布局回调 */
	public interface LineGetListener {
		void lineGet();// 行布局完成后回调
	}
}

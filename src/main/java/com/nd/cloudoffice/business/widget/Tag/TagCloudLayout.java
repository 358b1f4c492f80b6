/*
 * Flow-layout ViewGroup that places tag views left to right and starts a new line when the next
 * one would cross the right padding. Line and tag spacing are read at construction. Views come
 * from a BaseAdapter, and the first binding through setAdapter registers an observer so every data
 * change reruns drawLayout and rebuilds the children. onMeasure and onLayout apply the same wrap
 * rule, the first to total the height and the second to place each child. The hide flag caps the
 * views drawn at eight.
 */
package com.nd.cloudoffice.business.widget.Tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 类TagCloudLayout
 * 
*/
public class TagCloudLayout extends ViewGroup {
	private int mLineSpacing;
	private int mTagSpacing;
	private BaseAdapter mAdapter =null;
	private TagItemClickListener mListener;//点击监听
	private DataChangeObserver mObserver;
	/**
	 * When true, drawLayout adds at most the first eight items.
	 */
	private boolean isHide =false;
	/**
	 * 构造函数TagCloudLayout
	 *
	 * @param context
	 */
	public TagCloudLayout(Context context) {
		super(context);
		init(context, null, 0);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 构造函数TagCloudLayout
	 *
	 * @param context
	 * @param attrs
	 */
	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	/**
	 * 构造函数TagCloudLayout
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TagCloudLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * 读取行间距和标签间距配置
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Spacings come from a TagCloudConfiguration built over the XML attributes.
		TagCloudConfiguration configuration = new TagCloudConfiguration(context, attrs);
		mLineSpacing = configuration.getLineSpacing();
		mTagSpacing = configuration.getTagSpacing();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int parentLeft = getPaddingLeft();
		int parentRight = r - l;
		int parentTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		
		int childLeft = parentLeft;
		int childTop = parentTop;

		int lineHeight = 0;
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space and never start a line.
			if (child.getVisibility()==GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			
			// Wraps when the tag plus the right padding would pass the parent's width; the new
			// line starts below the tallest view of the previous one plus mLineSpacing.
			if (childLeft+width+paddingRight > parentRight) {
				childTop = childTop + lineHeight  + mLineSpacing;
				childLeft = parentLeft;
				lineHeight = height;
			}
			lineHeight = Math.max(height, lineHeight);
			
			child.layout(childLeft, childTop, childLeft + width, childTop + height);
			// The next tag starts after this one plus mTagSpacing.
			childLeft = childLeft + width + mTagSpacing;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from resolveSize with a desired size of 0, so under an exact spec both the
		// wrap boundary and the measured width are the spec's size.
		int maxWidth = resolveSize(0, widthMeasureSpec);
		
		int parentLeft = getPaddingLeft();
		int parentRight = getPaddingRight();
		int parentTop = getPaddingTop();
		int parentBottom = getPaddingBottom();

		/**
		 * maximum width occupied
		 */
		int measureWidth = 0;
		/**
		 * maximum height occupied
		 */
		int measureHeight = 0;
		
		int childLeft = parentLeft;
		int childTop = parentTop;
		/**
		 * the view's max height in the same line
		 */
		int lineHeight = 0;
		
		for (int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			//measure
		 	LayoutParams layoutParams = child.getLayoutParams();
		 	// Children are measured against the parent's spec less its padding, honouring their
		 	// own layout width and height.
		 	child.measure(getChildMeasureSpec(widthMeasureSpec, parentLeft + parentRight, layoutParams.width),
		 			getChildMeasureSpec(heightMeasureSpec, parentTop + parentBottom, layoutParams.height));
		 	int childHeight = child.getMeasuredHeight();
			int childWidth = child.getMeasuredWidth();
			// For example, width 300, paddings 10 and tags 120 wide with spacing 10: the first
			// sits at 10; the second at 140 reaches 270 with padding and fits; the third, starting
			// at 270, would reach 400 and wraps.
			if (childLeft + childWidth + parentRight > maxWidth) {
				childTop = childTop + lineHeight +  mLineSpacing;
				childLeft = parentLeft;
				lineHeight = childHeight;
			}
			lineHeight = Math.max(childHeight, lineHeight);
			childLeft = childLeft + childWidth + mTagSpacing;
		}
		
		// Height is the top of the last line plus its tallest view and the bottom padding.
		measureHeight =  childTop + lineHeight + parentBottom;
	
		measureWidth = maxWidth;		
		
		setMeasuredDimension(measureWidth,
				resolveSize(measureHeight, heightMeasureSpec));
	}


	/* (non-Javadoc)
	 * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet)
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Plain ViewGroup.LayoutParams read from XML, carrying only width and height.
		return new LayoutParams(getContext(), attrs);
	}
		
	//========增加Adapater 适配器=======
	/**
	 * 设置adapter
	 */
	public void setAdapter(BaseAdapter adapter){
		// Only the first adapter binds; later calls do nothing.
		if (this.mAdapter==null) {
			this.mAdapter =adapter;
			if (this.mObserver==null) {
				this.mObserver =new DataChangeObserver();
				this.mAdapter.registerDataSetObserver(mObserver);
			}
			drawLayout();
		}
	}
	/**
	 * 绘制标签
	 */
	private void drawLayout() {
		if (mAdapter==null) {
			return ;
		}
		removeAllViews();
		// An empty adapter leaves the layout without children.
		if (mAdapter.getCount()==0) {
			return;
		}		
		int itemCount =mAdapter.getCount();
		int maxIndex =itemCount;
		// With the hide flag on and more than eight items, only positions 0 to 7 are drawn.
		if (isHide) {
			if (itemCount>8) {
				maxIndex =8;
			}
		}
		for (int i = 0; i < maxIndex; i++) {
			View view = mAdapter.getView(i, null, null);
			final int position =i;
			//设置点击事件
			view.setOnClickListener(new OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {					
					if (mListener!=null) {
						mListener.itemClick(position);
					}
				}
			});
			
			addView(view);
		}		
	}
	
	//内部观察者
	class DataChangeObserver extends DataSetObserver{
		DataChangeObserver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onChanged() {
			// Any data change rebuilds every child from scratch.
			drawLayout();
			
		}
		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	}
	//--点击监听 ------------
	/**
	 * 点击事件监听接口
	 */
	public void setItemClickListener(TagItemClickListener listener) {
		mListener = listener;
	}
	////----隐藏与显示 --------
	 public boolean isHide() {
		return isHide;
	}

	/**
	 * set 显示或者隐藏
	 */
	public void setHide(boolean isHide) {
		// Only stores the flag; it takes effect at the next drawLayout, which runs on setAdapter
		// or a data change.
		this.isHide = isHide;
	}

	/**
	 * 标签点击事件
	 */
	public interface TagItemClickListener {
		void itemClick(int position);
	}
}

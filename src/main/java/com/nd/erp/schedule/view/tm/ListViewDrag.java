/*
 * List view that lets the user drag a row by its handle. A touch on the handle snapshots the row's
 * floating label into a bitmap and shows it in a separate overlay window that follows the finger.
 * Dragging works only after setImagePositionListener is called. During a drag the overlay's
 * position goes to the position listeners. On release the overlay is removed and the DropListener
 * gets the original row position and the overlay's final y.
 */
package com.nd.erp.schedule.view.tm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.erp.schedule.R;

import nd.erp.sdk.util.BaseHelper;

public class ListViewDrag extends ListView {
	private Context mContext;
	private ImagePositionListener imagePositionListener;
	private ImgYPosListener imgYPosListener;
	private int mDragPos; // which item is being dragged
	private int mFirstDragPos; // where was the dragged item originally
	private ImageView mDragView; // the ImageView of the dragged item
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;
	private int mDragPoint; // at what offset inside the item did the user grab
							// it
	private int mCoordOffset; // the difference between screen coordinates and
								// coordinates in this view
	private DropListener mDropListener;
	
	private Rect mTempRect = new Rect();
	private Bitmap mDragBitmap;
	private int mItemHeightHalf = 32;
	private View dragger;

	public ListViewDrag(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public ListViewDrag(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (imagePositionListener == null)
			return super.onInterceptTouchEvent(ev);

		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		int itemnum;
		itemnum = pointToPosition(x, y); // 当前位置
		if (itemnum == INVALID_POSITION) return super.onInterceptTouchEvent(ev);

		ViewGroup item;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				item = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
				// mDragPoint is the finger's offset from the row top and mCoordOffset converts
				// view y to screen y; both stay fixed for the whole drag.
				mDragPoint = y - item.getTop();
				mCoordOffset = ((int) ev.getRawY()) - y;
				dragger = item.findViewById(R.id.tm_imageview_drag);
				Rect r = mTempRect;
				r.left = dragger.getLeft();
				r.right = dragger.getRight();
				r.top = dragger.getTop();
				r.bottom = dragger.getBottom();

				// Only the handle's horizontal bounds are tested; the touch can be anywhere
				// vertically within the row.
				if (r.left< x && x < r.right){
					TextView textTitle = (TextView) item.findViewById(R.id.erpTitle);
					RelativeLayout labelItem = (RelativeLayout) item.findViewById(R.id.tm_lyt_float);
					TextView textDragTitle = (TextView) item.findViewById(R.id.tm_drag_title);

					int fullWidth = (int) (TMFrameActivity.screenWidth - BaseHelper
							.dip2px(mContext, 40));
					int height = (int) BaseHelper.dip2px(mContext, 50); // 浮动条的高
					
					textDragTitle.setText(textTitle.getText().toString());
					textDragTitle.setLayoutParams(new RelativeLayout.LayoutParams(fullWidth, height));
					
					//获得浮动条，并保存
					labelItem.setDrawingCacheEnabled(true);
					// The label is normally hidden, so it is shown just long enough to copy its
					// drawing cache into a separate bitmap, then hidden again.
					labelItem.setVisibility(View.VISIBLE);
					Bitmap bm = Bitmap.createBitmap(labelItem.getDrawingCache());
					labelItem.setVisibility(View.GONE);

					startDragging(bm, x, y);// 开始拖动操作
					mDragPos = itemnum;
					mFirstDragPos = mDragPos;
					// Returns false so the down event is not intercepted; mDragView is now set,
					// which turns on the drag branch of onTouchEvent.
					return false;
				}
				// A touch outside the handle clears mDragView so onTouchEvent falls back to normal
				// list handling.
				mDragView = null;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/*
	 * pointToPosition() doesn't consider invisible views, but we need to, so
	 * implement a slightly different version.
	 */
	private int myPointToPosition(int x, int y) {
		Rect frame = mTempRect;
		final int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			child.getHitRect(frame);
			if (frame.contains(x, y)) return getFirstVisiblePosition() + i;
		}
		return INVALID_POSITION;
	}

	private int getItemForPosition(int y) {
		int itemnum;

		// Probes a point half a row (mItemHeightHalf, 32 px) above the dragged row's top: with y
		// 100 and mDragPoint 20 it tests y 48.
		itemnum = myPointToPosition(0, y - mDragPoint - mItemHeightHalf);

		if (itemnum >= 0) {
			// Rows at or above the original position map to the slot below them; a probe above the
			// list gives 0, and a miss elsewhere returns INVALID_POSITION.
			if (itemnum <= mFirstDragPos) 
				return itemnum + 1;
		} else if (y - mDragPoint - mItemHeightHalf < 0) {
			return 0;
		}

		return itemnum;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (imagePositionListener == null || mDragView == null)
			return super.onTouchEvent(ev);

		final int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				final int xxx = (int) ev.getX(); // 拖动时当前的x坐标
				final int yyy = (int) ev.getY(); // 拖动时当前的y坐标

				dragView(xxx, yyy);// 拖动view

				// Reports the raw x and the overlay's top shifted up by 25 dp; imgYPosListener
				// gets the raw finger y instead.
				imagePositionListener.imgPos((int) ev.getRawX(), // x轴上的坐标不变
						(int) (mWindowParams.y - BaseHelper.dip2px(mContext, 25)));

				if (imgYPosListener != null) {
					imgYPosListener.imgYPos((int) ev.getRawY());
				}

				int itemPos = getItemForPosition(yyy);
				if (itemPos >= 0) {
					if (action == MotionEvent.ACTION_DOWN || itemPos != mDragPos) {
						mDragPos = itemPos;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect r = mTempRect;
				mDragView.getDrawingRect(r);
				stopDragging();

				if (imagePositionListener != null) {
					if (mDragPos >= 0) {
						// The second argument is a screen y, not a row index; mWindowParams still
						// holds the last drag position because stopDragging leaves it untouched,
						// and mDropListener must have been set.
						mDropListener.drop(mFirstDragPos, (int) (mWindowParams.y
								- BaseHelper.dip2px(mContext, 25)));
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	// move the drag view
	private void dragView(int x, int y) {
		WindowManager.LayoutParams l = mWindowParams;
		l.alpha = 1.0f;
		l.x = x;
		// Keeps the finger at the same offset inside the overlay: touch y 120, mDragPoint 20 and
		// mCoordOffset 200 put the overlay top at screen y 300.
		l.y = y - mDragPoint + mCoordOffset;

		mWindowManager.updateViewLayout(mDragView, l);
	}

	private void startDragging(Bitmap bm, int x, int y) {
		// Removes any overlay and bitmap left from an earlier drag before creating a new one.
		stopDragging();

		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		mWindowParams.x = x;

		mWindowParams.y = y - mDragPoint + mCoordOffset;

		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

		// Not touchable, so touches pass through the overlay to the list, which keeps receiving
		// the move and up events.
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mWindowParams.format = PixelFormat.TRANSLUCENT; // 支持透明
		mWindowParams.windowAnimations = 0;

		ImageView v = new ImageView(getContext());

		v.setImageBitmap(bm);
		mDragBitmap = bm;

		mWindowManager = (WindowManager) getContext().getSystemService("window");
		mWindowManager.addView(v, mWindowParams);
		mDragView = v;

		mDragView.setAlpha(150);
		
		// Sizes the overlay to screen width minus 40 dp by 50 dp, matching the label size prepared
		// in onInterceptTouchEvent.
		setDragImageSize( (int) (TMFrameActivity.screenWidth - BaseHelper
				.dip2px(mContext, 40)), (int) BaseHelper.dip2px(mContext, 50)); // 将浮动条的大小设置到画面上
	}

	private void stopDragging() {
		// Does nothing when no drag is active; the bitmap is recycled only after the overlay
		// showing it is removed.
		if (mDragView != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService("window");
			wm.removeView(mDragView);
			mDragView.setImageDrawable(null);
			mDragView = null;
		}
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setImagePositionListener(ImagePositionListener l) {
		imagePositionListener = l;
	}

	public void setImgYPosListener(ImgYPosListener l) {
		imgYPosListener = l;
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface ImagePositionListener {
		public void imgPos(int x, int y);
	}

	public interface ImgYPosListener {
		public void imgYPos(int y);
	}
	
	public void setDragImageSize(int width , int height){
		// Requires an active drag, since mDragView is null otherwise.
		ViewGroup.LayoutParams mParam= mDragView.getLayoutParams();
		mParam.width = width;
		mParam.height = height;
		mDragView.setLayoutParams(mParam);
	}
}

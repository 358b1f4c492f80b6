/*
 * A GridView whose items are reordered by long-press dragging. A touch down installs a long-click
 * listener holding a copy of the event; when a long click hits a position the OnDragListener
 * accepts, the item is snapshotted, hidden and replaced by a translucent floating image added to
 * the WindowManager. Move events then carry that image with the finger, animate neighbours one
 * cell at a time toward the emptied slot, report the move through exchange, and auto-scroll near
 * the top or bottom. Lifting or cancelling removes the image and ends the drag.
 */
package com.nd.cloud.org.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 可拖拽GridView
 */
public class DragGridView extends GridView {
	// downX: 按下时的x值
	private int mDownX;
	// downY: 按下时的y值
	private int mDownY;
	// moveX: 手指在拖动后的x值
	private int moveX;
	// moveY: 手指在拖动后的y值
	private int moveY;
	// 长按相应的时间阈值
	private long dragResponseMS = 1000;
	// isDrag: 是否可以拖拽，如果在规定阈值内手指放开的话，判定为非拖动，既普通的触屏事件，我们需要相应OnItemClick事件
	private boolean isDrag = false;
	// mDragPosition: 正在被拖拽的position
	private int mDragPosition;
	// mStartDragItemView: 正在被拖拽的Item
	private View mStartDragItemView = null;
	// 用于拖拽的镜像, 可以在拖动的时候在窗口的最上层显示, 从而给用户一种拖动的感觉.
	private ImageView mDragImageView;
	// 震动器
	private Vibrator mVibrator;
	// WindowManager
	private WindowManager mWindowManager;
	// 该WindowManager的参数
	private WindowManager.LayoutParams mWindowLayoutParams;
	// 手指按下的位置与被拖动item的左边和上边的距离
	private int mPoint2ItemLeft; // 手指按下的位置与被拖动item的左边距离
	/**
	 * Finger-to-item-top distance in grid coordinates; with the left counterpart it keeps the
	 * image under the finger at the grab offset.
	 */
	private int mPoint2ItemTop;
	// 偏移量
	private int mOffset2Left;
	/**
	 * Raw screen coordinate minus grid-local coordinate of the touch, used to turn grid positions
	 * into window positions.
	 */
	private int mOffset2Top;
	// 状态栏的高度
	private int mStatusHeight;
	// 拖动的时候，开启的镜像图片
	private Bitmap mDragBitmap;
	// GridView的列数
	private int nColumns = 6;
	private boolean isContainStatusHeight = true;

	private OnDragListener mOnDragListener;
	/**
	 * Three quarters of the grid height; a finger below this line makes mScrollRunnable scroll
	 * forward.
	 */
	private int mUpScrollBorder;
	/**
	 * One quarter of the grid height; a finger above this line makes mScrollRunnable scroll
	 * backward.
	 */
	private int mDownScrollBorder;
	private static final int speed = 20;

	public DragGridView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * Precondition: the context must be an Activity, since getStatusHeight casts it to read its
	 * window frame.
	 */
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mStatusHeight = getStatusHeight(context);
	}

	private Handler mHandler = new Handler();

	/**
	 * Runs once a long click is accepted: turns on drag mode, allows swaps again, vibrates for 50
	 * ms, hides the original item and shows its snapshot where the finger went down.
	 */
	private Runnable mLongClickRunnable = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			// 设置可以拖动
			isDrag = true;
			isMoving = false;
			// 震动一下
			mVibrator.vibrate(50);

			// 隐藏当前item
			mStartDragItemView.setVisibility(View.INVISIBLE);
			// 显示拖动item
			createDragImage(mDragBitmap, mDownX, mDownY);
		}
	};

	/**
	 * 创建拖动的镜像
	 * 
	 * @param bitmap
	 * @param downX
	 *            按下的点相对父控件的X坐标
	 * @param downY
	 *            按下的点相对父控件的Y坐标
	 */
	private void createDragImage(Bitmap bitmap, int downX, int downY) {

		// mOnDragListener must already be set; it is told the drag began and the drop item is
		// hidden before the image appears.
		mOnDragListener.beginDrag();
		mOnDragListener.showDropItem(false);
		mWindowLayoutParams = new WindowManager.LayoutParams();
		mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
		mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;// 以左上角为坐标原点
		// Example: a touch at grid x 150 on an item whose left is 100, in a grid 20 px from the
		// screen's left edge, gives mPoint2ItemLeft 50 and mOffset2Left 20, so x = 150 - 50 + 20 =
		// 120, the item's left edge on screen.
		mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
		if (isContainStatusHeight) {
			mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top
					- mStatusHeight;
		} else {
			mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top;
		}
		Log.e("tag", "mWindowLayoutParams   x=" + mWindowLayoutParams.x
				+ "   y=" + mWindowLayoutParams.y);
		mWindowLayoutParams.alpha = 0.55f; // 透明度
		mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay takes neither focus nor touches, so move events keep reaching this grid.
		mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		 mDragImageView = new ImageView(getContext());
		mDragImageView.setImageBitmap(bitmap);
		mWindowManager.addView(mDragImageView, mWindowLayoutParams);
	}

	/**
	 * Takes the top of the visible display frame as the status bar height; if that is 0 it reads
	 * the platform's internal status_bar_height dimension by reflection, and stays 0 if that
	 * fails.
	 */
	private static int getStatusHeight(Context context) {
		int statusHeight = 0;
		Rect localRect = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		statusHeight = localRect.top;
		if (0 == statusHeight) {
			Class<?> localClass;
			try {
				localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int i5 = Integer.parseInt(localClass
						.getField("status_bar_height").get(localObject)
						.toString());
				statusHeight = context.getResources().getDimensionPixelSize(i5);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		Log.e("log", "statusHeight===" + statusHeight);
		return statusHeight;
	}

	/**
	 * 拖到item
	 * 
	 * @param downX
	 * @param downY
	 */
	private void onDragItem(int downX, int downY) {
		mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
		if (isContainStatusHeight) {
			mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top
					- mStatusHeight;
		} else {
			mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top;
		}
		mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams); // 更新镜像的位置
		onSwapItem(downX, downY);
		// Restarting the scroll runnable makes it re-check the edge zones for each new finger
		// position.
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.post(mScrollRunnable);
	}

	/**
	 * 停止拖拽我们将之前隐藏的item显示出来，并将镜像移除
	 */
	private void onStopDrag() {
		// 显示隐藏的item
		mOnDragListener.showDropItem(true);
		mOnDragListener.finishDrag();
		removeDragImage();
	}

	private void removeDragImage() {
		if (mDragImageView != null) {
			mWindowManager.removeView(mDragImageView);
			mDragImageView = null;
		}
	}

	/**
	 * True from the start of a swap animation until its completion runnable runs; meanwhile
	 * onSwapItem accepts no new target.
	 */
	private boolean isMoving = false;

	/**
	 * GridView 的Item交换
	 * 
	 * @param moveX
	 * @param moveY
	 */
	private void onSwapItem(int moveX, int moveY) {

		// 获取要拖动到新位置的item的position以及view
		int tempPosition = pointToPosition(moveX, moveY);

		if (tempPosition != mDragPosition && tempPosition != INVALID_POSITION) {
			if (!isMoving) {

				int sPosition = mDragPosition;
				int ePosition = tempPosition;
				// getChildAt counts only visible children, so adapter positions become child
				// indices by subtracting the first visible position.
				int dropPosition = tempPosition - getFirstVisiblePosition();
				int dragPosition = mDragPosition - getFirstVisiblePosition();
				Log.i("log", "tempPosition===" + tempPosition
						+ "   dropPosition===" + dropPosition
						+ "   dragPosition===" + dragPosition);

				int itemMoveNum = dropPosition - dragPosition;
				if (dragPosition == dropPosition) {
					itemMoveNum = 0;
				}

				float xTo = 0f;
				float yTo = 0f;

				if (itemMoveNum != 0) {
					itemMoveNum = Math.abs(itemMoveNum);
					Log.i("log", "itemMoveNum===" + itemMoveNum);
					int holdPosition;

					for (int i = 0; i < itemMoveNum; i++) {
						Log.i("log", "i===" + i);

						if (dropPosition - dragPosition > 0) {
							// Integer division by nColumns gives the row. With 6 columns, dragging
							// forward from child 5 makes holdPosition 6; rows 0 and 1 differ, so
							// child 6 moves 5 widths right and one row up, into row 0's last
							// column.
							holdPosition = dragPosition + 1;

							// 拖到后一个
							if ((dragPosition / nColumns) == (holdPosition / nColumns)) {
								xTo = -1f;
								yTo = 0f;
							} else {
								// 换行了
								xTo = nColumns - 1;
								yTo = -1f;
							}

							dragPosition++;

						} else {

							// Mirror case: from child 6 back to 5 the rows differ, so child 5
							// moves 5 widths left and one row down into column 0 of row 1.
							holdPosition = dragPosition - 1;

							// 拖到前一个
							if ((dragPosition / nColumns) == (holdPosition / nColumns)) {
								xTo = 1f;
								yTo = 0f;
							} else {
								// 换行了
								xTo = 1 - nColumns;
								yTo = 1f;
							}

							dragPosition--;
						}

						final Animation moveAnimation = getMoveAnimation(xTo, yTo);

						final ViewGroup moveView = (ViewGroup) getChildAt(holdPosition);
						Log.i("log", "holdPosition===" + holdPosition);
						if (moveView != null) {
							moveView.startAnimation(moveAnimation);
						}
				
						isMoving = true;
						final int finalIndex = i;
						final int absMoveNum = itemMoveNum;

						final OnDragListener dragListener = mOnDragListener;

						final int finalStartPosition = sPosition;
						final int finalEndPosition = ePosition;
						// Only the last step schedules completion, animDur + 1 ms later so the
						// animations have ended; it clears every child's animation, reports the
						// original start and end adapter positions, and allows swaps again.
						if (finalIndex == absMoveNum - 1) {
							handler.postDelayed(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									for (int c = 0; c < DragGridView.this.getChildCount(); c++) {
										DragGridView.this.getChildAt(c).clearAnimation();
									}
									dragListener.exchange(finalStartPosition,
											finalEndPosition);
									isMoving = false;
									Log.e("log",
											"isMoving=false====================================");
								}
							}, animDur + 1);
						}

					}
				}
				// Updated at once, so the next comparison uses the slot the finger now occupies.
				mDragPosition = tempPosition;
				Log.i("log", "success mDragPosition=" + mDragPosition
						+ "=====tempPosition=" + tempPosition);

			} else {
				Log.w("log", "failure mDragPosition=" + mDragPosition
						+ "=====tempPosition=" + tempPosition);
			}
		} else {
			Log.e("log", "tempPosition===" + tempPosition
					+ "      mDragPosition===" + mDragPosition);
		}

	}

	Handler handler = new Handler();

	public void OnMove(int startPosition, int dropPosition) {

	}

	int animDur = 100;

	/**
	 * RELATIVE_TO_SELF makes xTo and yTo multiples of the item's own size; fillAfter holds the
	 * item at its end position until the completion runnable clears it.
	 */
	public Animation getMoveAnimation(float xTo, float yTo) {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				xTo, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, yTo);
		mTranslateAnimation.setFillAfter(true);

		mTranslateAnimation.setDuration(animDur);

		return mTranslateAnimation;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.e("xxxxxxxxxx",
					String.format("x:%d, y:%d", (int) ev.getX(), (int) ev.getY()));
			// Every touch down installs a fresh listener bound to this event, so a later long
			// click knows where it began.
			isIntercept = setOnItemLongClickListener(ev);
			break;
		default:
			isIntercept = super.onInterceptTouchEvent(ev);
			break;
		}
		return isIntercept;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are consumed only while dragging with a floating image; otherwise normal grid
		// handling, including the long click, applies.
		if (isDrag && mDragImageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();

				onDragItem(moveX, moveY);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Pending long-click and scroll callbacks are removed below so neither runs after
				// the drag ends.
				onStopDrag();
				isDrag = false;
				// 移除消息队列中的回调
				mHandler.removeCallbacks(mLongClickRunnable);
				mHandler.removeCallbacks(mScrollRunnable);
				break;

			}
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMS = dragResponseMS;
	}

	public void setOnDragListener(OnDragListener listener) {

		this.mOnDragListener = listener;
	}

	public boolean setOnItemLongClickListener(MotionEvent event) {
		// 复制一份事件，供长按回调时使用
		final MotionEvent ev = MotionEvent.obtain(event);
		// The copied event outlives this dispatch; the method returns the normal GridView
		// intercept decision.
		OnItemLongClickListener listener = new OnItemLongClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean ret = false;
				// mOnDragListener must be set before the first long click; dragAble decides
				// whether the position can be dragged.
				boolean dragAble = mOnDragListener.dragAble(position);
				if (dragAble) {
					Log.e("LOG", "int arg2=" + position + "     long arg3=" + id);
					Log.e("xxxxxxxxxx", String.format("x:%d, y:%d",
							(int) ev.getX(), (int) ev.getY()));
					mDownX = (int) ev.getX();
					mDownY = (int) ev.getY();
					mDragPosition = position;

					// The listener returns true only for an invalid position.
					if (mDragPosition == AdapterView.INVALID_POSITION) {
						Log.e("tag====onItemLongClick", "INVALID_POSITION");
						ret = true;
					} else {
						// 使用Grid获取当前的item
						mStartDragItemView = DragGridView.this
								.getChildAt(mDragPosition
										- getFirstVisiblePosition());

						// Offsets come from the copied down event, so the image lines up with
						// where the finger first pressed.
						mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
						mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
						mOffset2Top = (int) (ev.getRawY() - mDownY);
						mOffset2Left = (int) (ev.getRawX() - mDownX);

						ev.recycle();

						mDownScrollBorder = getHeight() / 4;
						mUpScrollBorder = getHeight() * 3 / 4;

						// The drawing cache is copied into a separate Bitmap before being
						// destroyed, so the snapshot survives.
						mStartDragItemView.setDrawingCacheEnabled(true);
						mDragBitmap = Bitmap
								.createBitmap(mStartDragItemView
										.getDrawingCache());

						mStartDragItemView.destroyDrawingCache();
						mHandler.post(mLongClickRunnable);

					}
				}
				return ret;
			}
		};

		this.setOnItemLongClickListener(listener);
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Host callbacks: dragAble gates which positions start a drag, beginDrag and
	 * showDropItem(false) come when the image appears, exchange gets each finished move as start
	 * and end adapter positions, and showDropItem(true) and finishDrag come on lift.
	 */
	public interface OnDragListener {
		public void setHidePosition(int position);

		public void beginDrag();

		public boolean dragAble(int position);

		public void exchange(int startPosition, int endPosition);

		public void finishDrag();

		public void showDropItem(boolean visibility);
	}

	/**
	 * Auto-scroll loop: it scrolls speed pixels per pass and re-posts every 25 ms while the finger
	 * is in an edge zone, and stops in between. Each pass retries onSwapItem, because scrolling
	 * changes which item lies under a still finger.
	 */
	private Runnable mScrollRunnable = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			int scrollY;
			if (moveY > mUpScrollBorder) {
				scrollY = speed;
				mHandler.postDelayed(mScrollRunnable, 25);
			} else if (moveY < mDownScrollBorder) {
				scrollY = -speed;
				mHandler.postDelayed(mScrollRunnable, 25);
			} else {
				scrollY = 0;
				mHandler.removeCallbacks(mScrollRunnable);
			}

			onSwapItem(moveX, moveY);
			smoothScrollBy(scrollY, 10);
		}
	};

}

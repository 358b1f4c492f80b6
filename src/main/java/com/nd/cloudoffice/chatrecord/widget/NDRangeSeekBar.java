/*
 * Draws a horizontal time-range selector: a track with half-step tick marks and whole-step time
 * labels read from two string-array resources, plus two draggable ThumbView children marking a
 * start and an end. onMeasure insets the track by one thumb width on each side, and onDraw
 * recomputes the x position of every half-step tick into mCircles. When a thumb is released it
 * snaps to one of those positions and the matching labels go out through OnRangeChangeListener.
 * Indices given to setCurrentThumb are applied by a runnable posted one second after initData,
 * which needs mCircles to have been filled by a draw first; after it runs, each layout re-snaps
 * the thumbs to those indices.
 */
package com.nd.cloudoffice.chatrecord.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.cloudoffice.chatrecord.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NDRangeSeekBar extends ViewGroup {
	public final static int UP_HEIGHT = 5;
	/**
	 * Negative, so subtracting its pixel value in drawRule pushes even ticks downward below the
	 * bar.
	 */
	public final static int DOWN_HEIGHT = UP_HEIGHT * -1;

	public final static int RULE_HEIGHT_DP = 10;
	/**
	 * Static but reassigned by every instance's constructor, so all instances share the value
	 * computed for the most recent one.
	 */
	public static int RULE_HEIGHT_PX;
	private final Bitmap thumbImage = BitmapFactory.decodeResource(
			getResources(), R.drawable.chatrecord_range_seek_bar_imb);
	private int proPaddingLeftAndRight;
	private int mLeftLimit;
	/**
	 * Last cursor reported by the left thumb; the listeners compare it with mRightCursor to stop
	 * the thumbs from crossing.
	 */
	private int mLeftCursor;
	private int mRightLimit;
	private int mRightCursor;
	private int mWidth;
	private int mProgressBarHeight;
	private int mMaxValue;
	private int mMaxValueHalf = 0; // 正表尺的刻度值
	/**
	 * Index into textAllArrs and mCircles where the left thumb snaps; the runnable and
	 * onLayoutPrepared skip it if it is out of range.
	 */
	private int currentIndexLeft = 0;
	/**
	 * Evaluated while mMaxValueHalf is still 0, so this starts at -1 and the initial snap is
	 * skipped unless setCurrentThumb sets a valid value.
	 */
	private int currentIndexRight = mMaxValueHalf - 1;
	private int mProBaseline;
	private int mThumbPlaceHeight;
	private List<String> textArrs = new ArrayList<String>();  //整型所有时间点集合
	private List<String> textAllArrs = new ArrayList<String>(); //半型所有时间点集合
	private List<Float> mCircles = new ArrayList<Float>();   //表尺圆点位置
	private String startTime;
	private String endTime;
	private Drawable mThumbPlaceDrawable;
	private ThumbView mThumbLeft;
	private ThumbView mThumbRight;
	private Drawable mThumbDrawable;
	private OnRangeChangeListener mOnRangeChangeListener;
	private float mPartWidth; // 每一格的宽度
	private float mPartHalfWidth; // 半个格的宽度
	private float textWidht;
	private OnScrollChangeListener mOnScrollChangeListener;
	private Paint paint = new Paint();
	private Handler handler = new Handler();
	private boolean isFirst = false;
	private int offTextY; // 表尺上刻度值Y轴间距

	/**
	 * Returns without setting isFirst when no draw has filled mCircles yet. Otherwise it snaps
	 * both thumbs to the current indices, records their labels and reports a scroll position to
	 * the scroll listener.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mCircles == null || mCircles.size() <= 0) {
				return;
			}
			isFirst = true;
			if (currentIndexLeft < 0 || currentIndexRight < 0
					|| currentIndexLeft >= textAllArrs.size()
					|| currentIndexRight >= textAllArrs.size()) {
			} else {
				mThumbLeft.setCenterX(mCircles.get(currentIndexLeft));
				mThumbRight.setCenterX(mCircles.get(currentIndexRight));
				startTime = textAllArrs.get(currentIndexLeft);
				endTime = textAllArrs.get(currentIndexRight);
				if (mOnScrollChangeListener != null) {
					// Reports the x of the tick four steps left of the left thumb so that some of
					// the ruler shows before it; for indices 0 to 4 the thumb's own tick is used.
					// The second argument is the bottom edge of the bar.
					if (currentIndexLeft > 4) {
						mOnScrollChangeListener.onScrollChange(
								mCircles.get(currentIndexLeft - 4), mProBaseline
										+ mProgressBarHeight);
					} else {
						mOnScrollChangeListener.onScrollChange(mCircles
								.get(currentIndexLeft), mProBaseline
								+ mProgressBarHeight);
					}
				}
			}

		}
	};

	public NDRangeSeekBar(Context context) {
		this(context, null);
	}

	public NDRangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NDRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Empty background drawable: a ViewGroup with no background normally skips onDraw, which
		// would leave the ruler unpainted.
		this.setBackgroundDrawable(new BitmapDrawable());
		RULE_HEIGHT_PX = DensityUtil.dip2px(context, RULE_HEIGHT_DP);
		mProgressBarHeight = DensityUtil.dip2px(context, 2);
		offTextY = DensityUtil.dip2px(context, 15);
		mThumbDrawable = getResources().getDrawable(
				R.drawable.chatrecord_range_seek_bar_imb);
		mThumbPlaceDrawable = getResources().getDrawable(
				R.drawable.chatrecord_rod_place_icon);
		mThumbPlaceHeight = mThumbPlaceDrawable.getIntrinsicHeight();
		// Vertical layout from the top: the place icon, then the rule height, then the bar
		// starting at this baseline.
		mProBaseline = RULE_HEIGHT_PX + mThumbPlaceHeight;
		mThumbLeft = new ThumbView(getContext());
		mThumbLeft.setRangeSeekBar(this);
		mThumbLeft.setImageDrawable(mThumbDrawable);
		mThumbRight = new ThumbView(getContext());
		mThumbRight.setRangeSeekBar(this);
		mThumbRight.setImageDrawable(mThumbDrawable);
		addView(mThumbLeft);
		addView(mThumbRight);
		mThumbLeft.setOnThumbListener(new ThumbView.OnThumbListener() {
			@Override
			public void onThumbChange(int cursor) {
				mLeftCursor = cursor;
				// While dragging, a left thumb that passes the right one is pinned to the right
				// thumb's nearest tick.
				if (mLeftCursor > mRightCursor) {
					int index = getIndexPartHalf(mThumbRight.getCenterX());
					if (mCircles == null || mCircles.size() <= 0) {
					} else {
						mThumbLeft.setCenterX(mCircles.get(index));
					}
				}
			}

			@Override
			public void onThumbUpChange(int cursor) {
				mLeftCursor = cursor;
				// On release, equal cursors also snap left onto the right thumb's tick. The
				// listener still receives the raw cursors, not the snapped index.
				if (mLeftCursor >= mRightCursor) {
					currentIndexLeft = getIndexPartHalf(mThumbRight
							.getCenterX());
					if (mCircles == null || mCircles.size() <= 0) {
					} else {
						startTime = textAllArrs.get(currentIndexLeft);
						mThumbLeft.setCenterX(mCircles.get(currentIndexLeft));
						if (mOnRangeChangeListener != null) {
							mOnRangeChangeListener.onRangeChange(mLeftCursor,
									mRightCursor, startTime, endTime);
						}
					}
				} else {
					// The released cursor is used directly as an index into textAllArrs and
					// mCircles, so it must lie within both lists.
					currentIndexLeft = cursor;
					startTime = textAllArrs.get(cursor);
					mThumbLeft.setCenterX(mCircles.get(cursor));
					if (mOnRangeChangeListener != null) {
						mOnRangeChangeListener.onRangeChange(mLeftCursor,
								mRightCursor, startTime, endTime);
					}
				}

			}
		});
		mThumbRight.setOnThumbListener(new ThumbView.OnThumbListener() {
			@Override
			public void onThumbChange(int cursor) {
				mRightCursor = cursor;
				if (mRightCursor < mLeftCursor) {
					int index = getIndexPartHalf(mThumbLeft.getCenterX());
					if (mCircles == null || mCircles.size() <= 0) {
					} else {
						mThumbRight.setCenterX(mCircles.get(index));
					}
				}
			}

			@Override
			public void onThumbUpChange(int cursor) {
				mRightCursor = cursor;
				// Mirror of the left-thumb rule: if the right cursor does not exceed the left, the
				// right thumb takes the left thumb's tick and label.
				if (mRightCursor <= mLeftCursor) {
					currentIndexRight = getIndexPartHalf(mThumbLeft
							.getCenterX());
					if (mCircles == null || mCircles.size() <= 0) {
					} else {
						endTime = textAllArrs.get(currentIndexRight);
						mThumbRight
								.setCenterX(mCircles.get(currentIndexRight));
						if (mOnRangeChangeListener != null) {
							mOnRangeChangeListener.onRangeChange(mLeftCursor,
									mRightCursor, startTime, endTime);
						}
					}
				} else {
					currentIndexRight = cursor;
					endTime = textAllArrs.get(cursor);
					mThumbRight.setCenterX(mCircles.get(cursor));
					if (mOnRangeChangeListener != null) {
						mOnRangeChangeListener.onRangeChange(mLeftCursor,
								mRightCursor, startTime, endTime);
					}
				}
			}
		});
		initData();
	}

	/**
	 * 获取规则点时间值
	 */
	private String geneareThumbValue(ThumbView thumb) {
		for (int i = 0; i < mCircles.size(); i++) {
			int a = (int) Math.floor(Math.abs(mCircles.get(i)
					- thumb.getCenterX()));
			if (a < (int) Math.floor(mPartHalfWidth / 2)
					|| a == (int) Math.floor(mPartHalfWidth / 2)) {
				return textAllArrs.get(i);
			}
		}
		return "";
	}

	/**
	 * 计算每1/2格的位置
	 */
	private int getIndexPartHalf(float thumbCenterX) {
		for (int i = 0; i < mCircles.size(); i++) {
			int a = (int) Math.floor(Math.abs(mCircles.get(i) - thumbCenterX));
			if (a < (int) Math.floor(mPartHalfWidth / 1.8f)
					|| a == (int) Math.floor(mPartHalfWidth / 1.8f)) {
				return i;
			}
		}
		return 0;
	}

	private void onLayoutPrepared() {
		// Before the runnable has run, thumbs sit at the track ends; afterwards each layout
		// restores them to the stored indices.
		if (isFirst) {
			if (currentIndexLeft < 0 || currentIndexRight < 0
					|| currentIndexLeft >= textAllArrs.size()
					|| currentIndexRight >= textAllArrs.size()) {

			} else {
				mThumbLeft.setCenterX(mCircles.get(currentIndexLeft));
				mThumbRight.setCenterX(mCircles.get(currentIndexRight));
			}
		} else {
			mThumbLeft.setCenterX(mLeftLimit);
			mThumbRight.setCenterX(mRightLimit);
		}

	}

	/**
	 * 画表尺上刻度值
	 */
	protected void drawCircle(Canvas canvas) {
		paint.setTextSize(30);
		// Because the limits are inset by the same width on both sides, this equals mLeftLimit, so
		// index 0 lands on the left end and the last label on the right end.
		float initialX = (mWidth - (mRightLimit - mLeftLimit)) / 2.0f;

		for (int index = 0, n = textArrs.size(); index < n; index++) {
			paint.setColor(getResources().getColor(R.color.text_third_color));
			float cx = (float) (mRightLimit - mLeftLimit) / (mMaxValue - 1)
					* index + initialX;
			float cy = mProBaseline + mProgressBarHeight / 2.0f;

			// Dots are drawn only for labels strictly between the two thumbs; labels are drawn for
			// every index.
			if (cx > (int) mThumbLeft.getCenterX()
					&& cx < (int) mThumbRight.getCenterX()) {
				canvas.drawCircle(cx, cy, 8, paint);
			}
			String text = textArrs.get(index);
			paint.setColor(Color.parseColor("#666666"));
			// Remembered after the loop; onMeasure adds the last measured label width to the view
			// height.
			textWidht = paint.measureText(text);
			int y = mProBaseline + mProgressBarHeight;
			canvas.drawText(text, cx - textWidht / 2f, y + offTextY, paint);
		}
	}

	public void drawCircle(Canvas canvas, Drawable thumb, int x, int y, int size) {
		// Sets bounds to a size-by-size square centred on (x, y); odd sizes lose a pixel to
		// integer division.
		thumb.setBounds(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
		thumb.draw(canvas);
	}

	/**
	 * 画下面进度条
	 */
	protected void drawProgressBar(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.grey));
		// Grey track across the full inset width, then a coloured segment between the two thumb
		// centres marking the selected range.
		Rect rect = new Rect(mLeftLimit, mProBaseline, mRightLimit, mProBaseline
				+ mProgressBarHeight);
		canvas.drawRect(rect, paint);
		paint.setColor(getResources().getColor(R.color.text_third_color));
		Rect rect2 = new Rect((int) mThumbLeft.getCenterX(), mProBaseline,
				(int) mThumbRight.getCenterX(), mProBaseline
						+ mProgressBarHeight);
		canvas.drawRect(rect2, paint);
	}

	/**
	 * 画标牌圆点值
	 */
	protected void drawRodPlaceValue(Canvas canvas, ThumbView thumb) {
		float x = thumb.getCenterX();
		Paint paint = new Paint();
		// Requires the place resource to be a BitmapDrawable; the icon is drawn centred over the
		// thumb at the top edge with the thumb's label in white.
		Bitmap wdiaodn = ((BitmapDrawable) mThumbPlaceDrawable).getBitmap();
		canvas.drawBitmap(wdiaodn,
				x - mThumbPlaceDrawable.getIntrinsicWidth() / 2, 0, paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14);
		canvas.drawText(geneareThumbValue(thumb) + "", x,
				mThumbDrawable.getIntrinsicHeight() / 2 + 10, paint);
	}

	/**
	 * 画表尺
	 */
	protected void drawRule(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(getResources().getColor(R.color.grey));
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		float initialX = (mWidth - (mRightLimit - mLeftLimit)) / 2.0f;
		for (int i = 0; i < textAllArrs.size(); i++) {
			// Spacing divides by count minus one so the first and last ticks sit exactly on the
			// limits.
			float x = (float) (mRightLimit - mLeftLimit) / (mMaxValueHalf - 1)
					* i + initialX;
			// Even-index ticks (whole steps) extend below the bar by the negative DOWN_HEIGHT; odd
			// ones rise UP_HEIGHT dp above the baseline.
			int y = i % 2 == 0 ? mProBaseline + mProgressBarHeight
					- DensityUtil.dip2px(getContext(), DOWN_HEIGHT) : mProBaseline
					- DensityUtil.dip2px(getContext(), UP_HEIGHT);
			canvas.drawLine(x, mProBaseline, x, y, paint);
		}
	}

	/**
	 * 获取局部圆点
	 */
	protected void drawhalfCircle(Canvas canvas) {
		// Rebuilt on every draw from the current width, giving the snap positions used by both
		// thumbs and the runnable. It draws nothing.
		mCircles.clear();
		float initialX = (int) ((mWidth - (mRightLimit - mLeftLimit)) / 2.0);
		for (int i = 0, n = textAllArrs.size(); i < n; i++) {
			paint.setColor(Color.GRAY);
			float cx = (float) (mRightLimit - mLeftLimit)
					/ (mMaxValueHalf - 1) * i + initialX;
			mCircles.add(cx);
			float cy = mProBaseline + mProgressBarHeight / 2.0f;
		}
	}

	public void initData() {
		textArrs.clear();
		textAllArrs.clear();
		//为圆点值集合赋值
		String[] all = getResources().getStringArray(R.array.range_times);
		Collections.addAll(textArrs, all);
		//为半型圆点值集合赋值
		String[] allHalf = getResources().getStringArray(
				R.array.range_times_all);
		Collections.addAll(textAllArrs, allHalf);
		mMaxValue = textArrs.size();
		mMaxValueHalf = textAllArrs.size();
		// Delay lets a first layout and draw fill mCircles before the runnable reads it.
		handler.postDelayed(runnable, 1000);
	}

	@Override
	synchronized protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// mCircles must be refreshed before drawCircle and the runnable use the tick positions;
		// the progress bar reads only the thumb centres.
		drawProgressBar(canvas);
		drawhalfCircle(canvas);
		drawCircle(canvas);
		drawRule(canvas);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		int top = 0 + mThumbPlaceHeight;
		int top2 = mThumbPlaceHeight - mProgressBarHeight;
		// Each part is the track width divided by the count, not the count minus one, so it is
		// slightly narrower than the actual tick spacing.
		mPartWidth = (float) (mRightLimit - mLeftLimit) / (float) mMaxValue;
		mPartHalfWidth = (float) (mRightLimit - mLeftLimit)
				/ (float) mMaxValueHalf;
		// Thumbs are laid out at x 0 with a height centred on the baseline; their horizontal place
		// comes from setCenterX in onLayoutPrepared.
		int lt = mProBaseline - mThumbLeft.getMeasuredHeight();
		int lb = mProBaseline + mThumbLeft.getMeasuredHeight();
		mThumbLeft.setLimit(mLeftLimit, mRightLimit);
		mThumbLeft
				.layout(0, lt, mThumbLeft.getMeasuredWidth(), lb);
		mThumbLeft.setCircles(mCircles);
		mThumbLeft.setPartHalfWidth(mPartHalfWidth);
		mThumbRight.setLimit(mLeftLimit, mRightLimit);
		mThumbRight.layout(0, lt, mThumbLeft.getMeasuredWidth(), lb);
		mThumbRight.setCircles(mCircles);
		mThumbRight.setPartHalfWidth(mPartHalfWidth);
		onLayoutPrepared();
	}

	@Override
	synchronized protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Children are measured first because the thumb width sets the track inset and the height
		// below.
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		proPaddingLeftAndRight = mThumbLeft.getMeasuredWidth();
		mLeftLimit = proPaddingLeftAndRight;
		mRightLimit = mWidth - proPaddingLeftAndRight;
		// The textWidht term is 0 until a draw has measured a label.
		this.setMeasuredDimension(mWidth, mThumbPlaceHeight + RULE_HEIGHT_PX
				+ mProgressBarHeight + mThumbLeft.getMeasuredHeight()
				+ (int) textWidht);
	}

	/**
	 * 外部接口，设置左右游标当前所在的刻度下标
	 * 
	 * @param indexLeft 左游标下标，小于0时取0
	 * @param indexRight 右游标下标，为0时取48
	 */
	public void setCurrentThumb(int indexLeft, int indexRight) {
		if (indexLeft < 0) {
			currentIndexLeft = 0;
		} else {
			currentIndexLeft = indexLeft;
		}
		if (indexRight == 0) {
			currentIndexRight = 4 * 12;
		} else {
			currentIndexRight = indexRight;
		}
	}

	public void setOnRangeChangeListener(
			OnRangeChangeListener onRangeChangeListener) {
		mOnRangeChangeListener = onRangeChangeListener;
	}

	public void setOnScrollChangeListener(
			OnScrollChangeListener onScrollChangeListener) {
		mOnScrollChangeListener = onScrollChangeListener;
	}

	/**
	 * Receives the raw cursors reported by the thumbs together with the start and end labels.
	 */
	public interface OnRangeChangeListener {
		/**
		 * 游标发生改变后调用该回调函数
		 */
		public void onRangeChange(int min, int max, String minTime,
				String maxTime);
	}

	/**
	 * The first argument carries an x coordinate taken from mCircles; the second carries the y of
	 * the bar's bottom edge.
	 */
	public interface OnScrollChangeListener {
		public void onScrollChange(float index, float off);
	}
}

/*
 * Draws a progress ring: a thin solid circle as the track and a thicker sweep-gradient arc over it
 * that grows clockwise from the top. Colors come from XML attributes or built-in defaults, while
 * the geometry and gradient wait for the first onDraw, when the view size is known.
 * autoToMaxProgress runs a Handler loop that raises progress toward maxProgress, converts it to a
 * sweep angle, notifies the listener and redraws.
 */
package com.nd.hy.android.exercise.exam.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.exercise.R;

public class RingGradientBar extends View {
	
	// view dimension
	private int viewWidth;
	private int viewHeight;
	private float centerX, centerY;
	private float left, right, top, bottom;
	private float circleRadius, arcRadius;
	private RectF arcRect = new RectF();
	/**
	 * Half the front stroke width of 10, so the thick arc, which is stroked centred on arcRadius,
	 * just fits inside the shorter side of the view.
	 */
	private int padding = 5;

	// paints
	private Paint backPaint;
	private Paint frontPaint;
	private int backColor;
	private int frontStartColor, frontEndColor;
	private Shader shader;
	private int backStrokeWidth = 2, frontStrokeWidth = 10;

	private Context context;

	private int sweepAngle = 0;
	/**
	 * Canvas angles start at three o'clock and run clockwise, so 270 starts the arc at twelve
	 * o'clock.
	 */
	private int startAngle = 270;

	/**
	 * Progress divided by this fixed 100 gives the fraction of a full turn, so a maxProgress of 75
	 * ends at a 270 degree sweep.
	 */
	private int progressScale = 100;
	private int progress = 0;
	private int maxProgress = 100;

	private boolean initialized = false;

	private OnSeekChangeListener listener;

	public RingGradientBar(Context context) {
		super(context);
		init(context, null);
	}

	public RingGradientBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RingGradientBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		readStyle(attrs);
		setupPaints();
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnSeekChangeListener(OnSeekChangeListener listener) {
		this.listener = listener;
	}

	public interface OnSeekChangeListener {
		/**
		 * 回调函数
		 * 
		 * @param view
		 * @param progress
		 *            百分比
		 */
		void onProgressChange(RingGradientBar view, int progress);
	}

	private void readStyle(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.RingGradientBar);

			// A missing attribute reads as 0, which setupPaints treats as unset and replaces with
			// a default color.
			backColor = typedArray.getColor(
					R.styleable.RingGradientBar_rgb_backColor, 0);
			frontStartColor = typedArray.getColor(
					R.styleable.RingGradientBar_rgb_frontStartColor, 0);
			frontEndColor = typedArray.getColor(
					R.styleable.RingGradientBar_rgb_frontEndColor, 0);

			typedArray.recycle();
		}
	}

	/**
	 * 初始化画笔
	 */
	private void setupPaints() {
		backPaint = new Paint();
		frontPaint = new Paint();
		if (backColor == 0) {
			backColor = Color.parseColor("#6cbcf1");
		}
		backPaint.setColor(backColor);

		if (frontStartColor == 0) {
			frontStartColor = Color.parseColor("#ffff0000");
		}

		if (frontEndColor == 0) {
			frontEndColor = Color.parseColor("#ff0000ff");
		}

		backPaint.setAntiAlias(true);
		frontPaint.setAntiAlias(true);

		backPaint.setStrokeWidth(backStrokeWidth);
		frontPaint.setStrokeWidth(frontStrokeWidth);

		backPaint.setStyle(Paint.Style.STROKE);
		frontPaint.setStyle(Paint.Style.STROKE);

		frontPaint.setStrokeCap(Paint.Cap.SQUARE);
	}



	/**
	 * Rotating the gradient by startAngle moves its start color to the point where the arc begins.
	 */
	private void setupShader() {
		shader = new SweepGradient(getMeasuredWidth() / 2,
				getMeasuredHeight() / 2, frontStartColor, frontEndColor);
		Matrix matrix = new Matrix();
		
		shader.getLocalMatrix(matrix);
		matrix.setRotate(startAngle, getMeasuredWidth() / 2,
				getMeasuredHeight() / 2);
		shader.setLocalMatrix(matrix);
		
		frontPaint.setShader(shader);
		frontPaint.setShadowLayer(8, 0, 6, 0x0F000000);
	}

	/**
	 * 设置最大进度
	 * 
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setPerCent(int rate) {
		maxProgress = rate;
	}

	/**
	 * 动态播放进度实现
	 */
	private int animDelay = 50;

	public void autoToMaxProgress() {
		// Removing any pending tick first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(progressRunnable);
		handler.postDelayed(progressRunnable, animDelay);
	}

	public void autoToMaxProgress(int ms) {
		handler.postDelayed(progressRunnable, ms);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so every
	 * tick, invalidate and listener call runs on that thread.
	 */
	Handler handler = new Handler();
	Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			// With maxProgress 70, progress runs 4, 8 … 68, then 72 is clamped to 70 and the sweep
			// becomes 252; the next tick posts nothing more. Above 100 the loop instead stops once
			// the sweep reaches 360. Progress is never reset.
			if (progress < maxProgress && sweepAngle < 360) {// 进度小于最大值且角度小于360,就循环动作
				progress += 4;// 进度每次自增4
				if (progress >= maxProgress) {
					progress = maxProgress;
				}
				sweepAngle = (int) (((float) progress / progressScale) * 360);
				if (sweepAngle >= 360) {
					sweepAngle = 360;
				}

				notifyProgressChange();
				invalidate();
				handler.postDelayed(this, animDelay);
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Built once, on the first draw, because the size is still 0 in the constructors; later
		// size changes keep this geometry.
		if (!initialized) {
			layoutRing();
			setupShader();
			initialized = true;
		}

		canvas.drawCircle(centerX, centerY, circleRadius, backPaint);
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, frontPaint);
		
		Ln.d(getClass().getName(), "StartAngle = " + startAngle + "  endAngle = "
                + sweepAngle);
		super.onDraw(canvas);
	}

	private void layoutRing() {
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();

		// A 200 by 300 view gives size 200, centre (100,150), arcRadius 95, circleRadius 94 and
		// arcRect (5,55,195,245).
		int size = viewWidth > viewHeight ? viewHeight : viewWidth;
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;

		arcRadius = size / 2 - padding;
		circleRadius = arcRadius - backStrokeWidth / 2;
		left = centerX - arcRadius;
		right = centerX + arcRadius;
		top = centerY - arcRadius;
		bottom = centerY + arcRadius;

		arcRect.set(left, top, right, bottom);
	}
	
	private void notifyProgressChange() {
		if (listener != null) 
			listener.onProgressChange(this, progress);
	}
}

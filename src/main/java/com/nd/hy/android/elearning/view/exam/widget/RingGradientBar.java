/*
 * Draws a thin background circle with a thick gradient-colored arc over it and animates the arc
 * from its current progress up to maxProgress. Geometry and the sweep shader are built once, on
 * the first onDraw, when the view's size is known. The animation is a Runnable re-posted on a
 * Handler every animationDelay ms. Each step raises progress by 4, converts it to a sweep angle,
 * notifies the listener and redraws.
 */
package com.nd.hy.android.elearning.view.exam.widget;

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

import com.nd.hy.android.elearning.R;

/**
 * 进度控件
 */
public class RingGradientBar extends View {

	 
	private int viewWidth; // 控件宽度
	private int viewHeight; // 控件高度

	private float centerX; // 中心点x坐标
	private float centerY; // 中心点y坐标

	private float left; // 矩形左边
	private float right; // 矩形右边
	private float top; // 矩形顶部
	private float bottom; // 矩形低端

	private int backColor; // 背景圆的颜色
	private int frontStartColor; // 圆环的渐变色起始颜色
	private int frontEndColor; // 圆环的渐变色终点颜色

	private float circleRadius; // 背景圆的半径
	private float ringRadius;
	private RectF arcRect = new RectF(); // 圆弧扇区的大小
	private int ringMargin = 5; // 圆环的外边距

	private int backStrokeWidth = 2; // 背景线条的宽度
	private int frontStrokeWidth = 10; // 圆环的宽度

	private Paint backPaint = new Paint(); // 背景圆画笔
	private Paint frontPaint = new Paint(); // 圆环画笔
	private Shader sweepShader; // 渐变器

	private Context context;

	private int sweepAngle = 0; // 扫过的角度
	private int startAngle = 270; // 绘制的起始角
	private int progressOffset = 100;
	private int progress = 0;
	private int maxProgress = 100;

	private boolean initialized = false; // 是否初始化
	private int animationDelay = 50;

	Handler handler = new Handler();

	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops re-posting once progress reaches maxProgress or the arc is full. Progress is
			// never reset, so a later start continues from where it stopped, and a maxProgress at
			// or below the current progress does nothing.
			if (progress < maxProgress && sweepAngle < 360) {
				progress += 4;
				if (progress >= maxProgress) {
					progress = maxProgress;
				}
				// The angle is progress out of progressOffset (100) scaled to 360 degrees:
				// progress 48 gives 172.8, truncated to 172. A maxProgress of 30 stops after eight
				// steps (4, 8, …, 28, 30) at 108 degrees.
				sweepAngle = (int) (progress / (float) progressOffset * 360);
				if (360 <= sweepAngle) sweepAngle = 360;
				notifyProgressChange();
				invalidate();
				handler.postDelayed(this, animationDelay);
			}
		}
	};

	private OnSeekChangeListener seekListener;

	public interface OnSeekChangeListener {
		public void onProgressChange(RingGradientBar view, int progress);
	}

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

	public void setOnSeekChangeListener(OnSeekChangeListener listener) {
		seekListener = listener;
	}

   public void setMaxProgress(int maxProgress){
	   this.maxProgress = maxProgress;
   }
	
   /**
    * Same effect as setMaxProgress: the value becomes the target the animation climbs to.
    */
   public void setPerCent(int rate){
	   maxProgress = rate;
   }
   
	/**
	 * 进度动画播放
	 */
	public void autoToMaxProgress() {
		// Removing pending posts first keeps two animation loops from stepping progress at the
		// same time.
		handler.removeCallbacks(progressRunnable);
		handler.postDelayed(progressRunnable, animationDelay);
	}

	/**
	 * 进度动画播放
	 */
	public void autoToMaxProgress(int delayMillis) {
		handler.postDelayed(progressRunnable, delayMillis);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// getWidth and getHeight hold real values only after layout, so the first draw computes
		// the geometry. Later size changes keep this first result.
		if (!initialized) {
			computeGeometry();
			initShader();
			initialized = true;
		}
		canvas.drawCircle(centerX, centerY, circleRadius, backPaint); // 先画圆圈
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, frontPaint); // 再画圆弧
		super.onDraw(canvas);
	}

	private void computeGeometry() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		int size = viewWidth > viewHeight ? viewHeight : viewWidth;
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		// For a 200x160 view, size is 160 and the center is (100, 80). ringRadius is 80 - 5 = 75,
		// circleRadius is 75 - 1 = 74, and arcRect spans (25, 5) to (175, 155). Integer division
		// happens before each float assignment.
		ringRadius = size / 2 - ringMargin;
		circleRadius = ringRadius - backStrokeWidth / 2;
		left = centerX - ringRadius;
		right = centerX + ringRadius;
		top = centerY - ringRadius;
		bottom = centerY + ringRadius;
		arcRect.set(left, top, right, bottom);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		readStyleAttributes(attrs);
		initPaints();
	}

	/**
	 * 读取自定义样式的属性
	 */
	private void readStyleAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RingGradientBar);
			backColor = typedArray.getColor(R.styleable.RingGradientBar_rgb_backColor, 0x000000);
			frontStartColor = typedArray.getColor(R.styleable.RingGradientBar_rgb_frontStartColor, 0x000000);
			frontEndColor = typedArray.getColor(R.styleable.RingGradientBar_rgb_frontEndColor, 0x000000);
			typedArray.recycle();
		}
	}

	private void initPaints() {
		// A color of 0 comes from the attribute default or from having no attributes at all, and
		// it is replaced with a built-in fallback.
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
		
		backPaint.setAntiAlias(true); // 设置画笔的锯齿效果
		frontPaint.setAntiAlias(true);
		backPaint.setStrokeWidth(backStrokeWidth);
		frontPaint.setStrokeWidth(frontStrokeWidth);
		backPaint.setStyle(Paint.Style.STROKE); // 空心效果
		frontPaint.setStyle(Paint.Style.STROKE);
		frontPaint.setStrokeCap(Paint.Cap.SQUARE);
	}

	/**
	 * 进度圆环渐变处理
	 */
	private void initShader() {
		sweepShader = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, frontStartColor, frontEndColor);
		Matrix matrix = new Matrix();
		sweepShader.getLocalMatrix(matrix);
		// Rotating by startAngle makes the gradient begin where the arc begins. drawArc measures
		// angles clockwise from 3 o'clock, so 270 is the top.
		matrix.setRotate(startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		sweepShader.setLocalMatrix(matrix);
		frontPaint.setShader(sweepShader);
		frontPaint.setShadowLayer(8, 0, 6, 0x0f000000);
	}

 

 
	private void notifyProgressChange() {
		if (seekListener != null) {
			seekListener.onProgressChange(this, progress);
		}
	}

 
 

}

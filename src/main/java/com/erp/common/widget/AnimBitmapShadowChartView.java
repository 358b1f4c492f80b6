/*
 * Draws an animated line chart: each point sits over its x label, and the area under the line is
 * filled from a bitmap shader. setDatas stores the arrays and sizes the layout once the view has a
 * size, either directly or from a one-shot pre-draw listener. It then calls startAnim, which
 * queues a handler message that starts AnimThread. The thread moves mDrawStepNum and a one-pixel
 * offset along the current segment under the view's monitor and calls postInvalidate. onDraw reads
 * those same fields to draw labels, the finished segments, the partial segment, the shadow and the
 * points.
 */
package com.erp.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

public class AnimBitmapShadowChartView extends View {

	private int mWidth;
	private int mHeight;
	private Paint mPaint;

	private int mPointColor = Color.BLUE;

	private int mLineColor = Color.YELLOW;

	private int mX_AxisColor = Color.GREEN;
	private int mY_AxisColor = Color.YELLOW;

	private int mX_DataColor = Color.CYAN;
	private int mY_DataColor = Color.CYAN;

	private String mXName;

	/**
	 * Each x value is a 1-based index into mXDataStrs, not a pixel or data coordinate; mYDatas
	 * must have the same length.
	 */
	private int[] mXDatas;
	private float[] mYDatas;

	private String[] mYCateNames;
	private float[] mStanderCateValues;

	private String[] mXDataStrs;

	/**
	 * Data value covered by one grid row, so a y value of mYUnit lands exactly one mYUnitHeight
	 * above the baseline.
	 */
	private float mYUnit;
	private float mXUnit;

	private int mY_DataSize = 16;

	private int mX_DataSize = 16;

	/**
	 * Index of the point the growing line has reached; the thread advances it from 0 to
	 * mDrawSteps, the number of segments.
	 */
	private int mDrawStepNum = 0;
	private int mDrawSteps = 0;

	private AnimThread mAnimThead;
	private final int DEFAULT_ANIMTIME = 3000;
	private int mAnimTime = DEFAULT_ANIMTIME;

	/**
	 * Slope and intercept of the current segment in pixel coordinates, used to find the y of the
	 * moving tip.
	 */
	private float mLinearK = 0;
	private float mLinearB = 0;

	private boolean mIsLineParalleltoY = false;
	/**
	 * Pixels the tip has travelled past the current point, along x for sloped segments or along y
	 * for vertical ones.
	 */
	private int mXOffset = 0;
	private int mYOffset = 0;
	/**
	 * True while a thread is animating; the handler will not start a new thread until the old one
	 * clears it on exit.
	 */
	private boolean isAnimStart = false;

	private int mXMargin;
	private int mYUnitHeight;
	private int mYUnitNum = 5;
	private int mXUnitNum = 5;
	private int mTopMargin;
	private int mLeftMargin = 0;
	private int mBottomMargin;
	private Drawable mPointIcon;
	private boolean mNeedDrawLines = true;
	private boolean mNeedDrawPoint =true;
	private Bitmap mBitmapBg;
	private Paint bgShadowpaint;
	private float[] mItemsHeights;
	private boolean mIsLowSDK = false;
	private final int maxTopLinesForLowApi = 2;
	/**
	 * Prefix sums of x-label widths: widths 20, 30, 25 give 0, 20, 50, so each label is offset by
	 * the labels before it.
	 */
	private int[] totalStrLength;
	public AnimBitmapShadowChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// API level 10 and below take the chunked shadow path in onDraw.
		if (Build.VERSION.SDK_INT > 10) {
			mIsLowSDK = false;
		} else {
			mIsLowSDK = true;
		}
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void drawLines(Canvas canvas){
		mPaint.setColor(mLineColor);
		mPaint.setStrokeWidth(3f);
		// Draws only the segments already completed; the one in progress is drawn next as a
		// partial line.
		for(int i = 0; i < mXDatas.length-1 && i < mDrawStepNum; i++){	
			canvas.drawLine(getX(mXDatas[i]), getY(mYDatas[i]), getX(mXDatas[i+1]), getY(mYDatas[i+1]), mPaint);
			
		}
		float cx = getX(mXDatas[mDrawStepNum]);
		float cy = getY(mYDatas[mDrawStepNum]);
		// The tip follows the segment's line equation, or goes straight down by mYOffset when both
		// ends share an x.
		if(isAnimStart){
			if(!mIsLineParalleltoY)
				canvas.drawLine(cx, cy, cx+mXOffset, getYFromLinearFunction(cx+mXOffset), mPaint);
			else
				canvas.drawLine(cx, cy, cx, cy+mYOffset, mPaint);
		}
	}
	
	private void drawPoints(Canvas canvas){
		mPaint.setColor(mPointColor);
		mPaint.setStrokeWidth(5f);
		for(int i = 0 ; i < mXDatas.length;i++){
			if(mPointIcon!= null ){
				// Centres the icon's intrinsic size on the point; without an icon a 5-pixel stroke
				// point is drawn instead.
				mPointIcon.setBounds((int)getX(mXDatas[i])- mPointIcon.getIntrinsicWidth()/2, (int)getY(mYDatas[i])- mPointIcon.getIntrinsicHeight()/2, (int)getX(mXDatas[i]) + mPointIcon.getIntrinsicWidth()/2, (int)getY(mYDatas[i]) + mPointIcon.getIntrinsicHeight()/2);
				mPointIcon.draw(canvas);
			}else{
				canvas.drawPoint(getX(mXDatas[i]), getY(mYDatas[i]), mPaint);
			}
			
		}
	}

	private void drawShadows( Canvas canvas) {
		if (mBitmapBg != null) {
			Path bgPath = new Path();
			// The polygon starts on the baseline under the first point, follows the points reached
			// so far, then the tip, drops to the baseline, and close() returns to the start.
			bgPath.moveTo(getX(mXDatas[0]), mHeight-mBottomMargin);
			for(int i = 0; i < mXDatas.length && i <= mDrawStepNum; i++){	
				bgPath.lineTo(getX(mXDatas[i]), getY(mYDatas[i]));
			}
			if (mDrawStepNum < mXDatas.length && mDrawStepNum < mYDatas.length) {
				float cx = getX(mXDatas[mDrawStepNum]);
				float cy = getY(mYDatas[mDrawStepNum]);
				if(!mIsLineParalleltoY){
					bgPath.lineTo(cx+mXOffset, getYFromLinearFunction(cx+mXOffset));
					bgPath.lineTo(cx+mXOffset, mHeight-mBottomMargin);
				}else{
					bgPath.lineTo(cx, cy+mYOffset);
					bgPath.lineTo(cx, mHeight-mBottomMargin);
				}
			}
			bgPath.close();
			canvas.drawPath(bgPath, bgShadowpaint);
		}
	}
	
	// Draws the shadow in chunks of at most maxTopLinesForLowApi segments per path
	private void drawShadowsForLowApi( Canvas canvas, int start) {
		if (mBitmapBg != null) {
			Path bgPath = new Path();
			// With more than two segments left, a fixed two-segment slice is drawn and the rest
			// recurses; for mDrawStepNum 5 the slices are points 0 to 2, 2 to 4, then 4 to 5 plus
			// the tip.
			if(mDrawStepNum - start>2){
				bgPath.moveTo(getX(mXDatas[start]), mHeight-mBottomMargin);
				for(int i = start; i < mXDatas.length && i <= start+maxTopLinesForLowApi; i++){	
					bgPath.lineTo(getX(mXDatas[i]), getY(mYDatas[i]));
				}
				// The slice's right edge drops from its last point, start plus two, to the
				// baseline.
				bgPath.lineTo(getX(mXDatas[start+maxTopLinesForLowApi]), mHeight-mBottomMargin);
				bgPath.close();
				canvas.drawPath(bgPath, bgShadowpaint);
				drawShadowsForLowApi(canvas, start+maxTopLinesForLowApi);
			}else{
				bgPath.moveTo(getX(mXDatas[start]), mHeight-mBottomMargin);
				for(int i = start; i < mXDatas.length && i <= mDrawStepNum ; i++){	
					bgPath.lineTo(getX(mXDatas[i]), getY(mYDatas[i]));
				}
				
				float cx = getX(mXDatas[mDrawStepNum]);
				float cy = getY(mYDatas[mDrawStepNum]);
				if(!mIsLineParalleltoY){
					bgPath.lineTo(cx+mXOffset, getYFromLinearFunction(cx+mXOffset));
					bgPath.lineTo(cx+mXOffset, mHeight-mBottomMargin);
				}else{
					bgPath.lineTo(cx, cy+mYOffset);
					bgPath.lineTo(cx, mHeight-mBottomMargin);
				}
				bgPath.close();
				canvas.drawPath(bgPath, bgShadowpaint);
			}
		}
	}
	
	private void drawXdatas(Canvas canvas) {
		mPaint.setStrokeWidth(0);
		mPaint.setColor(mX_DataColor);
		mPaint.setTextSize(DensityUtil.sp2px(getContext(), mX_DataSize));

		Rect rect = new Rect();
		if(mXName != null){
			mPaint.getTextBounds(mXName, 0, mXName.length(), rect);
			// The axis name is right-aligned so it ends at the left margin, on the bottom line of
			// the view.
			canvas.drawText(mXName,(mLeftMargin - rect.width()), mHeight, mPaint);
		}
		
		// Label i-1 starts at the left margin, plus i gaps, plus the widths of the labels before
		// it, matching the positions getX uses.
		for (int i = 1; i <= mXUnitNum; i++) {
			canvas.drawText(mXDataStrs[i - 1], mLeftMargin
					+ mXMargin * i+totalStrLength[i-1], mHeight, mPaint);

		}
	}
	
	private void drawYItemDatas(Canvas canvas){
		mPaint.setColor(mY_DataColor);
		mPaint.setTextSize(mY_DataSize);
		Rect rect = new Rect();
		Rect stringBound = new Rect();
		for(int i = 0 ; i < mYDatas.length; i++){
			mPaint.getTextBounds(mYDatas[i] + "", 0,
					(mYDatas[i] + "").length(), rect);
			mPaint.getTextBounds(mXDataStrs[i], 0, mXDataStrs[i].length(), stringBound);
			// Centres each value on its label's middle and raises it five pixels above the
			// precomputed height of that point.
			canvas.drawText(
					mYDatas[i]+"", mLeftMargin + mXDatas[i]*mXMargin+stringBound.width()/2+totalStrLength[i] - rect.width(), mHeight-mBottomMargin-mItemsHeights[i]-5, mPaint);

		}
	}

	private void drawYdatas(Canvas canvas) {
		mPaint.setStrokeWidth(0);
		mPaint.setColor(mY_DataColor);
		mPaint.setTextSize(DensityUtil.sp2px(getContext(), mY_DataSize));

		Rect rect = new Rect();
		for (int i = 1; i <= mYUnitNum; i++) {
			mPaint.getTextBounds(mYCateNames[i-1], 0, mYCateNames[i-1].length(), rect);
			// Category i sits at grid row i, right-aligned five pixels left of the plot and
			// vertically centred on the row line.
			canvas.drawText(
					mYCateNames[i - 1], mLeftMargin - rect.width()-5, mHeight-mBottomMargin-mYUnitHeight*i + rect.height()
							/ 2, mPaint);

		}
	}
	
	// x data values are 1-based indexes into mXDataStrs
	private float getX(int xDataIndex){
		// Returns the centre of the label's text: with left margin 30, gap 40, index 2, earlier
		// widths 50 and label width 20, this gives 10+30+80+50 = 170.
		Rect stringBound = new Rect();
		mPaint.getTextBounds(mXDataStrs[xDataIndex-1], 0, mXDataStrs[xDataIndex-1].length(), stringBound);
		int xDivideMargin = (mLeftMargin+mXMargin * xDataIndex);
		return (stringBound.width()/2+xDivideMargin+totalStrLength[xDataIndex-1]);
	}
	
	private float getY(float yData){
		// Pixel y grows downward, so the value is subtracted from the baseline: height 300, margin
		// 20, row 50 and unit 10 put 25 at 300-20-125 = 155.
		return mHeight -mBottomMargin-( mYUnitHeight * yData/mYUnit);
	}
	
	private float getYFromLinearFunction(float x){
		return mLinearK*x+mLinearB;
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(false);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setTypeface(Typeface.create("\u5b8b\u4f53", Typeface.NORMAL));
		mPaint.setStrokeWidth(3f);
		// Width and height are only known after layout, so they are captured once before the first
		// draw and the listener removes itself.
		getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public boolean onPreDraw() {
						mWidth = getWidth();
						mHeight = getHeight()-3;
						if(mXDatas != null && mYDatas != null){
							initSize();
						}
						getViewTreeObserver().removeOnPreDrawListener(this);
						// Returning false cancels this first draw pass.
						return false;
					}
				});

	}

	private void initSize() {
		float xUnitTemp =0f;
		for(int i = 0; i < mXDatas.length; i++){
			xUnitTemp = Math.max(xUnitTemp, mXDatas[i]);
		}
		// mYUnit is the largest standard value spread over the categories; for a maximum of 100
		// and 5 categories, each row covers 20.
		mXUnit = xUnitTemp/mXUnitNum;
		
		float maxTemp = 0; 
		for(int i = 0; i < mStanderCateValues.length; i++){
			maxTemp = Math.max(maxTemp, mStanderCateValues[i]);
		}
		mYUnit = maxTemp/mYUnitNum;
		
		
		mPaint.setTextSize(DensityUtil.sp2px(getContext(), mX_DataSize));
		Rect rect = new Rect();
		mPaint.getTextBounds(mXDatas[0] + "", 0,(mXDatas[0] + "").length(), rect);
		// The bottom margin is the height of the first x value's text plus five pixels.
		mBottomMargin = rect.height() + 5;

		mPaint.setTextSize(DensityUtil.sp2px(getContext(), mY_DataSize));
		mPaint.getTextBounds(mYCateNames[0], 0, mYCateNames[0].length(), rect);
		// The left margin is one and a half times the width of the first category name.
		mLeftMargin = rect.width() * 3 / 2;
		mTopMargin = rect.height()/2;
		
		
		
		mXMargin = getXMargin();
		// Integer division spreads the plot height between the margins evenly over the category
		// rows.
		mYUnitHeight = (mHeight - mBottomMargin - mTopMargin)/ mYUnitNum;
		
		for(int i = 0; i < mItemsHeights.length; i++){
			mItemsHeights[i] = mYDatas[i]*mYUnitHeight/mYUnit;
		}
		
		int temp = 0;
		// Label widths are measured here at the y-label text size set above.
		for(int i = 0; i < totalStrLength.length; i++){
			totalStrLength[i] = temp;
			mPaint.getTextBounds(mXDataStrs[i], 0, mXDataStrs[i].length(), rect);
			temp+=rect.width();
		}
	}

	private void setLinearFunction(float x1, float y1, float x2, float y2) {
		mIsLineParalleltoY =false;
		// A vertical segment has no slope, so only the flag is set and the previous K and B stay
		// as they were.
		if (x2 == x1){
			mIsLineParalleltoY = true;
		}
		else {
			mLinearK = (y2 - y1) / (x2 - x1);
			mLinearB = y2 - mLinearK * x2;
		}

	}

	public int getXMargin() {
		// Space left after the margin and all label widths is split evenly: width 400, margin 30
		// and labels of 150 in total give 220/5 = 44 per gap.
		int xMargin = mWidth - mLeftMargin ;
		Rect stringBound = new Rect();
		for(int i = 0; i < mXDataStrs.length; i++){
			mPaint.getTextBounds(mXDataStrs[i], 0,mXDataStrs[i].length(), stringBound);
			xMargin -= stringBound.width();
		}
		return xMargin /(mXDataStrs.length);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Nothing is drawn until data is set and the pre-draw listener has recorded a size.
		if (mXDatas == null || mYDatas == null) {
			return;
		}
		if(mWidth == 0 || mHeight == 0){
			return;
		}

		mPaint.setColor(mY_AxisColor);
		mPaint.setStrokeWidth(0);
		
		
		drawXdatas(canvas);
		drawYdatas(canvas);
		if(mNeedDrawLines)drawLines(canvas);
		if(mIsLowSDK){
			drawShadowsForLowApi( canvas, 0);
		}else{
			drawShadows(canvas);
		}
		if(mNeedDrawPoint)drawPoints(canvas);

	}


	public void setAnimTime(int ms) {
		// Durations below 3000 ms are raised to 3000.
		mAnimTime =Math.max(DEFAULT_ANIMTIME, ms);
	}
	/**
	 * Synchronized on the view, the same monitor the animation thread holds while stepping, so the
	 * arrays are not swapped mid-step.
	 */
	public synchronized void setDatas( int[] xDataIndex, float[] yData, String[] yCateName,
			float[] standerCateValues, String[] xDataStrName) throws Exception{
		if(xDataIndex.length != yData.length){
			throw new Exception("yCoordinates' size must be equal with xCoordinates' size");
		}
		mDrawStepNum = 0;
		this.mXDatas = xDataIndex;
		this.mYDatas = yData;
		this.mXDataStrs = xDataStrName;
		this.mItemsHeights = new float[mYDatas.length];
		this.mStanderCateValues = standerCateValues;
		this.mYCateNames = yCateName;

		// A chart with n points animates n-1 segments; with one point the thread loop never runs.
		mDrawSteps = mXDatas.length -1;
		mXUnitNum = mXDatas.length;
		mYUnitNum = this.mYCateNames.length;
		totalStrLength = new int[xDataStrName.length];
		
		// Before layout the size is zero, and initSize runs from the pre-draw listener instead.
		if (mWidth != 0 && mHeight != 0) {
			initSize();
		}
		
		startAnim();
	}

	public void setNeedDrawLines(boolean need){
		mNeedDrawLines = need;
		invalidate();
	}
	
	/** 
	* @param drawable icon drawn at each data point
	*/
	public void setPointDrawable(Drawable drawable){
		mPointIcon = drawable;
		invalidate();
	}
	
	
	public void setmBitmapBg(Bitmap mBitmapBg) {
		this.mBitmapBg = mBitmapBg;
		bgShadowpaint = new Paint();
	    BitmapShader bitmapShader = new BitmapShader(mBitmapBg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  
	    bgShadowpaint.setShader(bitmapShader); 
	    invalidate();
	}
	
	public void setmLineColor(int mLineColor) {
		this.mLineColor = mLineColor;
		invalidate();
	}
	
	
	
	public void setmNeedDrawPoint(boolean mNeedDrawPoint) {
		this.mNeedDrawPoint = mNeedDrawPoint;
	}
	
	public void setmPointColor(int mPointColor) {
		this.mPointColor = mPointColor;
		invalidate();
	}
	
	public void setmXName(String mXName) {
		this.mXName = mXName;
		invalidate();
	}
	
	
	public void setmX_AxisColor(int mX_AxisColor) {
		this.mX_AxisColor = mX_AxisColor;
		invalidate();
	}
	
	
	public void setmX_DataColor(int mX_DataColor) {
		this.mX_DataColor = mX_DataColor;
		invalidate();
	}
	
	
	public void setmY_AxisColor(int mY_AxisColor) {
		this.mY_AxisColor = mY_AxisColor;
		invalidate();
	}
	
	public void setmY_DataColor(int mY_DataColor) {
		this.mY_DataColor = mY_DataColor;
		invalidate();
	}
	
	

	public void startAnim(){
		if (mXDatas != null && mYDatas != null) {
			// A running thread is cancelled and the restart is delayed; the handler keeps polling
			// until that thread clears isAnimStart.
			if(mAnimThead != null ){
				mAnimThead.cancelAnim();	
				animStartHandler.sendEmptyMessageDelayed(0, 50);
			}else{
				animStartHandler.sendEmptyMessage(0);
			}
		
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A view removed before its layout never gets a size, so its thread would poll for one
		// forever; the pending start and the running thread end here.
		animStartHandler.removeMessages(0);
		if (mAnimThead != null) {
			mAnimThead.cancelAnim();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Created without a looper argument, so it handles messages on the thread that built the view.
	 */
	private Handler animStartHandler = new Handler(){
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if(AnimBitmapShadowChartView.this.isAnimStart){
				sendEmptyMessageDelayed(0, 50);
				
			}else{
				// Resets the progress fields so the new thread starts from the first point.
				mDrawStepNum = 0;
				mXOffset = 0;
				mYOffset = 0;
				mAnimThead = new AnimThread();
				mAnimThead.start();
				
				
			}
			super.handleMessage(msg);
		}
		
	};

	
	

	private class AnimThread extends Thread {

		private boolean needCancel = false;

		private AnimThread() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public void cancelAnim() {
			this.needCancel = true;
		}

		@Override
		public void run() {

			// Runs until every segment is drawn or the thread is cancelled.
			while (mDrawStepNum < mDrawSteps
					&& mDrawSteps > 0
					&& !needCancel

			) {

				// Before layout the positions cannot be computed, so the thread sleeps 200 ms and
				// checks again.
				if (mWidth != 0 && mHeight != 0) {
					synchronized (AnimBitmapShadowChartView.this) {
					// Checked again inside the lock because setDatas may have replaced the data
					// since the loop condition.
					if (mDrawStepNum >= mDrawSteps) {
						break;
					}
					// The first step sets up the first segment's line and marks the animation as
					// started.
					if(mDrawStepNum == 0 && !isAnimStart){
						setLinearFunction( getX(mXDatas[0]), getY(mYDatas[0]),
								getX(mXDatas[1]), getY(mYDatas[1]));
						isAnimStart = true;
					}
					// Segments whose ends share an x advance one pixel down each iteration; the
					// next point is reached when the tip's y passes the next point's y.
					if(getX(mXDatas[mDrawStepNum]) == getX(mXDatas[mDrawStepNum+1])){
						mYOffset++;
						if( getY(mYDatas[mDrawStepNum])+mYOffset >= getY(mYDatas[mDrawStepNum+1])){
							mYOffset = 0;
							mDrawStepNum++;
							if(mDrawStepNum < mDrawSteps){
								setLinearFunction( getX(mXDatas[mDrawStepNum]), getY(mYDatas[mDrawStepNum]),
										getX(mXDatas[mDrawStepNum+1]), getY(mYDatas[mDrawStepNum+1]));
							}
						}
					}else{
						mXOffset++;
						// Other segments advance one pixel along x, and on passing the next
						// point's x the step moves on and the next segment's line is computed.
						if((getX(mXDatas[mDrawStepNum])+mXOffset) >= getX(mXDatas[mDrawStepNum+1])){
							mXOffset = 0;
							mDrawStepNum++;
							if(mDrawStepNum < mDrawSteps){
								setLinearFunction( getX(mXDatas[mDrawStepNum]), getY(mYDatas[mDrawStepNum]),
										getX(mXDatas[mDrawStepNum+1]), getY(mYDatas[mDrawStepNum+1]));
							}
						}
					}
					}
					
				} else {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				if (needCancel) {
					break;
				}
				postInvalidate();
				try {
					// Sleeps mAnimTime divided by the view width per pixel, at least 1 ms; for
					// 3000 ms and width 600 that is 5 ms.
					Thread.sleep(mWidth==0?0:Math.max(mAnimTime/mWidth, 1));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
				// Cleared on every exit, so a queued restart in the handler can go ahead.
				isAnimStart = false;

		}
	}
}

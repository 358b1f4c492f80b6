/*
 * Draws a dimmed overlay with a transparent square window and a white outline, and crops that
 * square out of a full-screen bitmap. initBg computes the square's geometry from the screen size
 * and bar heights, builds the overlay in three off-screen bitmaps and sets the result as the view
 * background. getClipBitmap reads the clip fields that initBg stores, so initBg must run first.
 */
package com.nd.cloudoffice.account.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	/**
	 * Screen and bar sizes in pixels, as passed to initBg; the bar heights are later added back to
	 * map content coordinates onto a full-screen capture.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int actionBarHeight = 0;
	private int statusBarHeight = 0;

	/**
	 * Square window geometry in pixels, measured in the content area below the status and action
	 * bars.
	 */
	private int clipSize = 0;
	private int clipLeft = 0;
	private int clipTop = 0;
	private int clipRight = 0;
	private int clipBottom = 0;

	private int contentHeight = 0;

	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initBg(int screenWidth, int screenHeight,
			int actionBarHeight, int statusBarHeight){
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		this.actionBarHeight = actionBarHeight;
		this.statusBarHeight = statusBarHeight;
		  
		// Height of the area this view covers; for example 1920 - 144 - 63 = 1713.
		contentHeight = this.screenHeight - this.actionBarHeight - this.statusBarHeight;   

		// The square side is 0.618 of the screen width, centred both ways. For example, width 1080
		// gives clipSize 667, clipLeft (1080-667)/2 = 206, clipRight 873; contentHeight 1600 gives
		// clipTop 466, clipBottom 1133.
		clipSize = (int) (this.screenWidth * 0.618);
		clipLeft = (this.screenWidth - clipSize) / 2;
		clipTop = (contentHeight - clipSize) / 2;
		clipRight = clipLeft + clipSize;
		clipBottom = clipTop + clipSize;


		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		//生成异形栅栏图画

		//生成异形透明图片
		Bitmap bgBitmap = Bitmap.createBitmap(this.screenWidth, contentHeight, Bitmap.Config.ARGB_8888);
		Canvas bgCanvas = new Canvas(bgBitmap);
		Rect outRect = new Rect(0, 0, this.screenWidth, contentHeight);
		// Black at alpha 0x7F, about half opacity, filled over the whole content area.
		paint.setColor(0x7F000000);
		//首先绘制整个暗灰色矩形图片
		bgCanvas.drawRect(outRect, paint);
		bgCanvas.drawBitmap(bgBitmap, outRect, outRect, paint);
		bgCanvas.saveLayer(new RectF(outRect), paint, Canvas.MATRIX_SAVE_FLAG | 
				Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		bgCanvas.restore();
		// 清除画笔属性
		paint.reset();

		//用分层画布画栅栏
		Bitmap circleBitmap = Bitmap.createBitmap(this.screenWidth, contentHeight, Bitmap.Config.ARGB_8888);
		Path path = new Path();
		Canvas circleCanvas = new Canvas(circleBitmap);

		// 取得背景图
		Drawable imageDrawable = new BitmapDrawable(bgBitmap);

		// 图案色彩选择为白色
		paint.setColor(Color.WHITE);

		// 设置矩形的大小
		Rect circleRoundRect = new Rect(0, 0, this.screenWidth, contentHeight);

		// Paints a white filled square where the window goes; it is the destination for the
		// SRC_OUT pass.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);

		//绘制正方型图片
		RectF circleRect = new RectF(clipLeft, clipTop, clipRight, clipBottom);
		//绘制一个矩形框
		path.addRect(circleRect, Path.Direction.CW);
		path.close();
		circleCanvas.drawPath(path, paint);
		// The layer saved with this paint is composited back on restore using SRC_OUT. The dark
		// overlay survives only where the white square is absent, so the window becomes fully
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

		imageDrawable.setBounds(0, 0, this.screenWidth, contentHeight);
		// 使用SaveLayer来临时保存绘制的图片，放置在分层上
		circleCanvas.saveLayer(new RectF(circleRoundRect), paint, Canvas.MATRIX_SAVE_FLAG | 
				Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		imageDrawable.draw(circleCanvas);
		circleCanvas.restore();
		//清楚画笔属性
		paint.reset();
		path.reset();

		// The dark overlay has been composited into circleBitmap, so its pixels are no longer
		// needed.
		bgBitmap.recycle();

		//得到伪异形图画
		Bitmap circleFrameBitmap = Bitmap.createBitmap(this.screenWidth, contentHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circleFrameBitmap);

		// 取得倒序图
		Drawable circleImageDrawable = new BitmapDrawable(circleBitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);

		RectF frameRoundRect = new RectF(0, 0, this.screenWidth, contentHeight);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Grown by one pixel on each side, so the 2-pixel stroke sits around the window edge and
		// not inside it.
		RectF frameRect = new RectF(clipLeft - 1, clipTop - 1, clipRight + 1, clipBottom + 1);
		path.addRect(frameRect, Path.Direction.CW);
		path.close();
		canvas.drawPath(path, paint);

		// 倒序显示
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		circleImageDrawable.setBounds(0, 0, this.screenWidth, contentHeight);
		// 再次使用SaveLayer保存，并放置在分层上
		canvas.saveLayer(frameRoundRect, paint, Canvas.MATRIX_SAVE_FLAG | 
				Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		circleImageDrawable.draw(canvas);
		canvas.restore();

		paint.reset();
		path.reset();

		// circleBitmap has been composited into circleFrameBitmap, which from here on is the only
		// bitmap the background uses.
		circleBitmap.recycle();

		// The background is sized to the content area; the view shows it stretched to its own
		// bounds.
		setBackgroundDrawable(new BitmapDrawable(circleFrameBitmap));
	}

	/**
	 * screenShoot must be a capture of the whole screen including both bars, because the crop
	 * origin adds their heights to the content coordinates.
	 */
	public Bitmap getClipBitmap(Bitmap screenShoot){
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);

		// The crop starts 3 pixels inside the window to skip the outline. With clipLeft 206,
		// clipTop 466, action bar 144 and status bar 63, it starts at x=209, y=676 with side 664.
		// Bitmap.createBitmap throws IllegalArgumentException if that region extends past the
		// screenshot.
		Bitmap finalBitmap = Bitmap.createBitmap(screenShoot, clipLeft + 3, clipTop + 
				actionBarHeight + statusBarHeight + 3, clipSize - 3, clipSize - 3);

		Bitmap clipBitmap = Bitmap.createBitmap(clipSize, clipSize, Bitmap.Config.ARGB_8888);

		Drawable imageDrawable = new BitmapDrawable(finalBitmap);
		Canvas canvas = new Canvas(clipBitmap);

		RectF roundRect=new RectF(0, 0, clipSize, clipSize);

		RectF circleRect=new RectF(0, 0, clipSize, clipSize);

		Path path=new Path();
		path.addRect(circleRect, Path.Direction.CW);
		path.close();
		// A white square covering the whole output acts as the mask for the SRC_IN pass.
		canvas.drawPath(path, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The cropped image, clipSize-3 on a side, is stretched to fill the full clipSize square.
		imageDrawable.setBounds(0, 0, clipSize, clipSize);
		canvas.saveLayer(roundRect, paint, Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		imageDrawable.draw(canvas);
		canvas.restore();
		paint.reset();
		path.reset();

		// A new ARGB_8888 bitmap that the caller takes ownership of.
		return clipBitmap;
	}
}

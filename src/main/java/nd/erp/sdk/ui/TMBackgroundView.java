/*
 * Draws a 24-hour time scale behind a TextView. The height is split into 24 hour bands. A filled
 * column on the left of the dimension's width holds the hour labels and is closed by a vertical
 * line. Each band gets a dashed line and a label at its middle and a solid split line at its
 * bottom edge. Labels start at the hour set by setBeginHourString and wrap from 23 to 00. The
 * view's own text is drawn last, on top.
 */
package nd.erp.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import nd.erp.android.control.OnSizeChangedListener;
import nd.erp.android.library.R;
import nd.erp.sdk.util.BaseHelper;

public class TMBackgroundView extends TextView {


	private Context context = null;
	private int beginHourString = 0;
	public TMBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initControl();
	}



	public TMBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initControl();
	}



	public TMBackgroundView(Context context) {
		super(context);
		this.context = context;
		initControl();
	}

	protected void initControl() {

		// Background colour comes from the timescale_background resource.
		this.setText(super.getText().toString());

		this.setBackgroundColor(this.getResources().getColor(
				R.color.timescale_background));

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int timeWidth = Math.round(getResources().getDimension(
				R.dimen.timescale_timewidth));

		// 获取每行间隔
		float interval = height / 48f;

		// 获取每小时的间隔
		float hourInterval = height / 24f;

		// 绘制到canvas

		Paint linePaint = new Paint();
		Paint textPaint = new Paint();

		// 整点分隔线
		Paint splitPaint = new Paint();
		// The split line is 1dp thick whatever the screen density.
		splitPaint.setStrokeWidth(BaseHelper.dip2px(this.context, 1.0F));
		splitPaint.setColor(0xFFD2DFEA);

		Paint timePaint = new Paint();

		// 1.时间scale背景色
		timePaint.setStyle(Paint.Style.FILL);
		timePaint.setColor(this.getResources().getColor(
				R.color.timescale_timebg));
		Rect rect1 = new Rect(0, 0, timeWidth, height);
		canvas.drawRect(rect1, timePaint);

		// timeline 侧栏
		Paint timeLine = new Paint();
		timeLine.setColor(this.getResources().getColor(
				R.color.timescale_splitline));
		canvas.drawLine(timeWidth, 0, timeWidth, getHeight(), timeLine);

		// A start of 22 labels the rows 22, 23, 00, 01 and so on; the wrap below assumes a start
		// between 0 and 23.
		int b = beginHourString;

		for (int i = 0; i < 24; i++) {
			// 2.line
			float linepositionY = interval + i * hourInterval;
			float position_green_Y = hourInterval * (i + 1);

			linePaint.setColor(this.getResources().getColor(
					R.color.timescale_dash));

			// Dashes are 5px on and 5px off, with a phase of 1.
			linePaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5,
					5 }, 1));

			canvas.drawLine(timeWidth, linepositionY, width,
					linepositionY, linePaint);

			// 3.text
			textPaint.setColor(Color.BLACK);

			textPaint.setAntiAlias(true);

			int textSize = (int)BaseHelper.dip2px(this.context, 16.0F);
			
			textPaint.setTextSize(textSize);

			// Single digits get a leading zero. x centres the label only roughly, by halving the
			// column width minus the text size. Shifting y down by a third of the size puts the
			// baseline so the text sits about on the dashed line; for example, timeWidth 100 and
			// textSize 48 give x 26 and a shift of 16.
			canvas.drawText((b < 10 ? "0" : "") + b,
					(timeWidth - textSize) / 2, linepositionY + textSize / 3,
					textPaint);

			canvas.drawLine(0, position_green_Y, width, position_green_Y,
					splitPaint);

			b++;
			if (b > 23) {
				b = 0;
			}
		}

		// Called after the scale so the TextView's text is painted over it.
		super.onDraw(canvas);
	}

	protected OnSizeChangedListener listener;

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forwards every size change to the listener set by setOnSizeChangedListener, if there is
		// one.
		if (listener != null)
			listener.OnSizeChanged(w, h, oldw, oldh);
	}

	public void update() {
		// Only reapplies the text and background; the drawing itself is redone on the next onDraw.
		initControl();
	}

	public void setBeginHourString(int beginHourString) {
		// Does not invalidate the view, so the new start hour shows on the next redraw.
		this.beginHourString = beginHourString;
	}

}

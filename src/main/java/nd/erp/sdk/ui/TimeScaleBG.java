/*
 * Draws a single-band time scale behind a TextView: a dashed line across the middle, a filled time
 * column on the left closed by a vertical line, then the view's text on top. The order matters,
 * because the column is painted after the dashed line and hides the left part of it.
 */
package nd.erp.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import nd.erp.android.library.R;

public class TimeScaleBG extends TextView {

	public TimeScaleBG(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControl();
	}



	public TimeScaleBG(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControl();

	}



	public TimeScaleBG(Context context) {
		super(context);
		initControl();

	}


	private void initControl() {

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

		// 在中间绘制一条虚线
		Paint boldPaint = new Paint();
		// This holds a resource id, not a colour, so it is resolved through getColor before use.
		int dashColor = R.color.timescale_dash;
		boldPaint.setColor(getResources().getColor(dashColor));
		boldPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
		// height / 2 is integer division, so an odd height puts the line half a pixel above the
		// true middle.
		canvas.drawLine(0, height / 2, (float) width, height / 2,
				boldPaint);

		// 时间scale背景色
		Paint timePaint = new Paint();
		timePaint.setStyle(Paint.Style.FILL);
		timePaint.setColor(this.getResources().getColor(
				R.color.timescale_timebg));
		// Covers the full height of the left column, including the part of the dashed line already
		// drawn there.
		Rect rect = new Rect(0, 0, timeWidth, height);
		canvas.drawRect(rect, timePaint);

		Paint timeLine = new Paint();
		timeLine.setColor(this.getResources().getColor(
				R.color.timescale_splitline));
		canvas.drawLine(timeWidth, 0, timeWidth, getHeight(), timeLine);

		// Calling super last keeps the TextView's text above all the drawn lines and fills.
		super.onDraw(canvas);
	}
}

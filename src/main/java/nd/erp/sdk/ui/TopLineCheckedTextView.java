/*
 * A vertically centred CheckedTextView that can draw an optional one-pixel line across its top
 * edge, with chainable setters for the line colour, height in dip and text.
 */
package nd.erp.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.nd.sdp.imapp.fix.Hack;

public class TopLineCheckedTextView extends CheckedTextView {

	private ColorDrawable mDividerDrawable;

	public TopLineCheckedTextView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public TopLineCheckedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopLineCheckedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != mDividerDrawable) {
			// Drawn after the text, from y 0 to 1 across the full width.
			mDividerDrawable.setBounds(0, 0, getWidth(), 1);
			mDividerDrawable.draw(canvas);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
	}

	public TopLineCheckedTextView setDividerColor(int color) {
		// Colour 0 (fully transparent) removes the line instead of keeping an invisible one.
		if (0 != color) {
			mDividerDrawable = new ColorDrawable(color);
		} else {
			mDividerDrawable = null;
		}

		return this;
	}

	public TopLineCheckedTextView setHeightDip(int height) {
		// Adds 0.5 before truncating, so at density 1.5, 33 dip becomes 49.5 plus 0.5, giving 50
		// pixels.
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				height, getResources().getDisplayMetrics()) + 0.5f); // 四舍五入，不要只截断
		setHeight(px);
		return this;
	}

	public TopLineCheckedTextView setTextContent(String text) {
		setText(text);
		return this;
	}

}

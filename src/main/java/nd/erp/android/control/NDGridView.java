/*
 * A GridView that can be told to stop limiting its height, so it measures tall enough for all of
 * its rows.
 */
package nd.erp.android.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NDGridView extends GridView {

	private boolean haveScrollbar = true;

	public NDGridView(Context context) {
		super(context);
	}

	public NDGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NDGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top
			// two bits store the mode. AT_MOST with that size lets the grid take the full height
			// its content needs.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}

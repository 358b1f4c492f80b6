/*
 * Maps index i to the number minValue + i. For example, 1 to 12 gives 12 items, and index 0 shows
 * "1". A maxValue below minValue gives a count of zero or less.
 */
package nd.erp.android.control.wheel;

import android.content.Context;

/**
 * A wheel of the numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(minValue + index);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}

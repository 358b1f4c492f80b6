/*
 * Shows each array element's toString, with one wheel item per array slot; a null element shows as
 * an empty line.
 */
package nd.erp.android.control.wheel;

import android.content.Context;

/**
 * A wheel of the array's elements.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		return item == null ? null : item.toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}

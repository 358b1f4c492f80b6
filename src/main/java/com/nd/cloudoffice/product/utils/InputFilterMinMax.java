/*
 * Integer version of the range filter. The text the edit would produce must parse as an int
 * between min and max, given in either order. Otherwise the typed text is dropped, and an
 * out-of-range value also shows the hint as a short toast.
 */
package com.nd.cloudoffice.product.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.erp.common.util.ToastHelper;

public class InputFilterMinMax implements InputFilter {
	private int min;
	private int max;
	private Context context;
	private String hint;
	public InputFilterMinMax(int min, int max,Context context,String hint) {
		this.min = min;
		this.max = max;
		this.context=context;
		this.hint=hint;
	}

	private boolean isInRange(int a, int b, int c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
		int input;
		try {
			String str=dest.subSequence(0, dstart).toString()
					+ source.subSequence(start, end).toString()
					+ dest.subSequence(dend, dest.length()).toString();
			// There is no trim or comma removal here. For a deletion the source is already empty,
			// so returning "" below still lets it happen. With min 10, deleting from 15 to 1 goes
			// through but shows the toast.
			input = Integer.parseInt(str);
			if (isInRange(min, max, input)){
				return null;
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			return "";
		}
		ToastHelper.displayToastShort(context,hint);
		return "";
	}
}

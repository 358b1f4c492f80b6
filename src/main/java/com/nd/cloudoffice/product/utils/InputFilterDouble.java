/*
 * Accepts an edit only when the full resulting text, trimmed and without commas, parses as a
 * double between min and max, given in either order. A rejected edit returns an empty string,
 * which drops typed text. An out-of-range value also shows the hint as a short toast, while text
 * that does not parse is dropped silently.
 */
package com.nd.cloudoffice.product.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.erp.common.util.ToastHelper;

public class InputFilterDouble implements InputFilter {
	private double min;
	private double max;
	private Context context;
	private String hint;
	public InputFilterDouble(double min, double max,Context context,String hint) {
		this.min = min;
		this.max = max;
		this.context=context;
		this.hint=hint;
	}

	/**
	 * The bounds may come in either order: (10, 0) accepts 0 through 10, the same as (0, 10).
	 */
	private boolean isInRange(double a, double b, double c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
							   Spanned dest, int dstart, int dend) {
		double input;
		try {
			// Checks the text that would result from the edit, with commas removed. For example,
			// dest "1,2" plus "3" typed at the end is checked as 123.
			String oldStr=source.subSequence(start,end).toString();
			String str=dest.subSequence(0,dstart)+oldStr+dest.subSequence(dend,dest.length());
			str = str.trim().replace(",","");
			// Clearing the field is allowed, so all of the text can be deleted.
			if (str.length() == 0) {
				return null;
			}
			input = Double.parseDouble(str);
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

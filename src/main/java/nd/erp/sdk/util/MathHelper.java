/*
 * Decimal rounding, and trimming of trailing zeros from number text.
 */
package nd.erp.sdk.util;

import java.math.BigDecimal;

public class MathHelper {

	public static double round(double value, int scale, int roundingMode) {
		// Going through Double.toString rounds the printed decimal, so 2.675 rounded to 2 places
		// with HALF_UP gives 2.68.
		return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
	}

	/** "1.50" gives "1.5", "2.0" gives "2". */
	public static String subZeroAndDot(String number) {
		// Only text with a dot after its first character is trimmed, so "100" stays "100".
		if (number.indexOf('.') > 0) {
			number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return number;
	}
}

package com.nd.ele.android.measure.problem.utils;

import java.math.BigDecimal;

/** Scores as shown: at most the given decimals, no trailing zeros ("80", "80.5"). */
public final class NumberUtil {
    private NumberUtil() {
    }

    public static String decimalFormatScore(float score, int decimals) {
        BigDecimal d = new BigDecimal(Float.toString(score)).setScale(decimals, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}

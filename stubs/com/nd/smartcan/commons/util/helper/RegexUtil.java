package com.nd.smartcan.commons.util.helper;

import java.util.regex.Pattern;

/**
 * Stand-in for the host's input checks: mainland mobile numbers and resident ID card numbers
 * (15 digits, or 17 digits and a check digit or X, with a valid check digit for 18).
 */
public final class RegexUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private RegexUtil() {
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isIdCard(String s) {
        if (s == null || !ID_CARD.matcher(s).matches()) {
            return false;
        }
        if (s.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(s.charAt(17)) == CHECKS.charAt(sum % 11);
    }
}

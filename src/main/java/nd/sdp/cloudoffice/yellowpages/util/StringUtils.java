/*
 * Formats integers with the default locale's grouping separator, e.g. 12345 as "12,345" in
 * English.
 */
package nd.sdp.cloudoffice.yellowpages.util;

import java.text.NumberFormat;

/**
 * 文本格式化
 */
public class StringUtils {

    /**
     * @return 带千位分隔的整数，如 12345 为 "12,345"
     */
    public static String foematInteger(int value) {
        return NumberFormat.getIntegerInstance().format(value);
    }
}

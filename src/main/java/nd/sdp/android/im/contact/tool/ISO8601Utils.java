/*
 * Parses ISO 8601 timestamps by rewriting the zone into the form SimpleDateFormat's Z accepts,
 * then trying a pattern with milliseconds and one without; null input or text that neither pattern
 * matches gives null.
 */
package nd.sdp.android.im.contact.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Reads ISO 8601 times ("2016-05-04T10:20:30.000+0800", "...Z"); null for text that is none. */
public final class ISO8601Utils {
    private ISO8601Utils() {
    }

    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        // "Z" becomes "+0000" and a colon inside a trailing offset is dropped, so "...30+08:00"
        // becomes "...30+0800".
        String t = text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+0000" : text.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(t);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }
}

/*
 * Helpers shared by the box views: parsing an element's inline style into a map, CSS colours with
 * a fallback, entity unescaping, and applying a style's background and padding to a view. dp
 * conversion is passed to DisplayUtils.
 */
package com.nd.android.sdp.im.boxparser.library.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.text.TextUtils;

import com.nd.android.sdp.im.boxparser.library.util.DisplayUtils;

import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Utils {

    private Utils() {
    }

    /** The element's style attribute as property -> value ("a: b; c: d"). */
    public static Map<String, String> getStyles(Element element) {
        // LinkedHashMap keeps declaration order; a repeated property overwrites the earlier value
        // but keeps its first position.
        Map<String, String> styles = new LinkedHashMap<String, String>();
        for (String rule : element.attr("style").split(";")) {
            int colon = rule.indexOf(':');
            // colon > 0 drops segments with no colon or an empty name, such as ": red" or a blank
            // trailing part; names are trimmed and lowercased, values only trimmed, so "Color:
            // Red" gives color -> Red.
            if (colon > 0) {
                styles.put(rule.substring(0, colon).trim().toLowerCase(Locale.ROOT), rule.substring(colon + 1).trim());
            }
        }
        return styles;
    }

    public static String unescapeXml(String text) {
        // Null or empty text is returned as is; otherwise entities are decoded in attribute mode,
        // so "&amp;" becomes "&".
        return TextUtils.isEmpty(text) ? text : Parser.unescapeEntities(text, true);
    }

    public static float dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    /** A CSS colour (#rgb, #rrggbb or a name Android knows), or the fallback. */
    public static int parseColor(String css, int fallback) {
        if (TextUtils.isEmpty(css)) {
            return fallback;
        }
        String c = css.trim();
        // Three-digit hex is widened because Color.parseColor takes only six- or eight-digit hex:
        // "#f0a" becomes "#ff00aa".
        if (c.matches("#[0-9a-fA-F]{3}")) {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** Background colour and padding of the element's style, on its view. */
    public static void applyBoxStyle(View view, Element element) {
        Map<String, String> styles = getStyles(element);
        // A background is set only when the key exists; an unparsable value becomes transparent.
        if (styles.containsKey("background-color")) {
            view.setBackgroundColor(parseColor(styles.get("background-color"), Color.TRANSPARENT));
        }
        String padding = styles.get("padding");
        // One px number is applied to all four sides as dp: "8px" at density 2.0 gives 16 px each;
        // "4px 8px" fails Float.parseFloat and is logged.
        if (padding != null && padding.endsWith("px")) {
            try {
                int px = (int) dp2px(view.getContext(), Float.parseFloat(padding.substring(0, padding.length() - 2)));
                view.setPadding(px, px, px, px);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}

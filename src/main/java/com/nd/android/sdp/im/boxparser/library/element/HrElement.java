/*
 * Builds a horizontal rule: a FrameLayout holding one full-width child view, coloured by the
 * element's style.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import org.jsoup.nodes.Element;

/** A dividing line (hr), in the style's border or text colour. */
public class HrElement extends FrameLayout {

    public HrElement(Context context, Element element, Config config) {
        super(context);
        View line = new View(context);
        // The style's border-color wins; color is read only when border-color is absent, and
        // parseColor gives light gray when both are missing or unparsable.
        String color = Utils.getStyles(element).get("border-color");
        if (color == null) {
            color = Utils.getStyles(element).get("color");
        }
        line.setBackgroundColor(Utils.parseColor(color, Color.LTGRAY));
        // Height is half a dp in pixels, at least 1: at density 1.0, 0.5 truncates to 0 and max
        // lifts it to 1; at density 3.0, 1.5 truncates to 1.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) Utils.dp2px(context, 0.5f))));
    }
}

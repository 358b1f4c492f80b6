/*
 * Shows a TextView holding a single angle quotation mark as the arrow, centred and coloured from
 * the element's inline color style, with gray as the fallback passed to Utils.parseColor.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import org.jsoup.nodes.Element;

/** The "go on" arrow (arrow-default) at the end of a row. */
public class ArrowElement extends TextView {

    public ArrowElement(Context context, Element element) {
        super(context);
        setText("\u203A");
        setGravity(Gravity.CENTER);
        setTextColor(Utils.parseColor(Utils.getStyles(element).get("color"), Color.GRAY));
    }
}

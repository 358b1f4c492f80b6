/*
 * Builds a button from one markup element: a padded, centred TextView on a RoundDrawable
 * background inside a FrameLayout. The text and background colours come from the inline style,
 * with white on opaque blue as the defaults. A tap passes the element's unescaped data-href to the
 * box config's OnSpanClick.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.drawable.RoundDrawable;
import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import org.jsoup.nodes.Element;

import java.util.Map;

/** A button (btn-default): its text on its background colour; a tap follows its data-href. */
public class ButtonElement extends FrameLayout implements View.OnClickListener {

    private final String href;
    private final Config config;

    public ButtonElement(Context context, Element element, Config config) {
        super(context);
        this.config = config;
        // Unescaped once at construction; the same string is handed over on every tap.
        this.href = Utils.unescapeXml(element.attr(BoxParser.ATTR_DATA_HREF));
        Map<String, String> styles = Utils.getStyles(element);
        TextView text = new TextView(context);
        text.setText(element.text());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Utils.parseColor(styles.get("color"), Color.WHITE));
        // 8 dp per side, converted to pixels for this device's density and cut to an int.
        int pad = (int) Utils.dp2px(context, 8);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundDrawable(new RoundDrawable(Utils.parseColor(styles.get("background-color"), 0xFF38ADFF)));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With an empty data-href no listener is set, so the button takes no clicks at all.
        if (!TextUtils.isEmpty(href)) {
            text.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so a handler set on the config after the button was built still hears
        // taps. A null handler makes the tap do nothing.
        OnSpanClick onSpanClick = config.getOnSpanClick();
        if (onSpanClick != null) {
            onSpanClick.onClick(href);
        }
    }
}

package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Shows a box message: markup of rows and columns (a grid of 6), with texts, pictures, buttons
 * and links, laid out as views.
 */
public class BoxView extends LinearLayout {

    private final BoxParser parser = new BoxParser();

    public BoxView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContent(String data, Config config) {
        setContent(data, config, null);
    }

    protected void setContent(String data, Config config, String dataId) {
        parser.parse(this, this, data, config, dataId);
    }

    public Config getConfig() {
        return parser.getConfig();
    }

    /** The part of the grid's 6 columns the box takes. */
    public int getBoxWeightSum() {
        return parser.getWeightSum();
    }

    /**
     * A box message as one line of plain text, for lists and notifications: the text before it
     * (a sender's name) and what the chat row of a message received shows of the box.
     */
    public static String parseMsgSummary(String data) {
        // the message's header (Content-Type, up to the box) is none of its text
        String body = data.replaceFirst("Content-Type:[^<]*", "").replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        Element box = Jsoup.parse(body).body();
        String display = Utils.getStyles(box).get("display");
        Element sent = box.getElementById("data-right");
        if (sent != null && ("table-cell".equals(display) || "table-block".equals(display))) {
            // a part for each side (BoxParser): a message received shows data-left's, its sender data-right's
            sent.remove();
        }
        return box.text().trim();
    }
}

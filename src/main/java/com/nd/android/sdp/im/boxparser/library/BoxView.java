package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;

import org.jsoup.Jsoup;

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

    /** A box message as one line of plain text, for lists and notifications. */
    public static String parseMsgSummary(String data) {
        String body = data.replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        return Jsoup.parse(body).body().text().trim();
    }
}

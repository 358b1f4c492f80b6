package com.nd.android.sdp.im.boxparser.library.parser;

import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;

import org.jsoup.nodes.Element;

/** Fills a view with the views of a box's markup. */
public interface IBoxParser {

    Element parse(View rootView, LinearLayout pParentView, String pData, Config config, String dataId);

    Config getConfig();

    boolean isAutoWidth();

    int getWeightSum();
}

package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A box shown in a chat bubble: a table-cell box keeps one part for each side, picked by its id
 * ("data-left" for received, "data-right" for sent).
 */
public class BoxContent extends BoxView {

    public BoxContent(Context context) {
        super(context);
    }

    public BoxContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setContent(String data, Config config, String dataId) {
        super.setContent(data, config, dataId);
    }
}

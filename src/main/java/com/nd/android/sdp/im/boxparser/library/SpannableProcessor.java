package com.nd.android.sdp.im.boxparser.library;

import android.text.Spannable;

/** The host's last touch on a box's text (links, emoticons). */
public interface SpannableProcessor {
    Spannable process(Spannable spn);
}

package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Stand-in for the emotion (smiley) library. The library's emotion packs are not part of the
 * project, so no code maps to a picture: text is returned as it is and smiley pictures keep
 * their own address.
 */
public final class EmotionManager {

    private static final EmotionManager INSTANCE = new EmotionManager();

    private EmotionManager() {
    }

    public static EmotionManager getInstance() {
        return INSTANCE;
    }

    /** Loads the emotion packs; there are none here. */
    public void initData(Context context) {
    }

    /** Turns emotion codes in the text into pictures of the size; returns the text as a Spannable. */
    public Spannable decode(CharSequence text, int width, int height) {
        if (text instanceof Spannable) {
            return (Spannable) text;
        }
        return new SpannableString(text == null ? "" : text);
    }

    /** Turns emotion codes into their names for plain-text places (notifications, previews). */
    public CharSequence decodeToText(Context context, String text) {
        return text == null ? "" : text;
    }

    /** The picture address of a "smiley://id" message. */
    public String decodePic(String uri) {
        return uri;
    }

    /** Whether the smiley comes from the emotion shop (such ones may not be shared or saved). */
    public boolean isEmotionFromMall(String smileyId) {
        return false;
    }
}

package com.nd.hy.android.problem.assist.html;

import android.content.Context;
import android.widget.TextView;

/** Shows a quiz's HTML in a text view (pictures as their placeholder; none is fetched). */
public final class HtmlTextHelper {
    private HtmlTextHelper() {
    }

    public static void setHtmlTextAndImageLightBox(TextView textView, int imageMaxWidth, String html, Context context) {
        com.nd.up91.module.exercise.utils.HtmlTextHelper.setHtmlTextAndImageLightBox(textView, imageMaxWidth, html, context);
    }
}

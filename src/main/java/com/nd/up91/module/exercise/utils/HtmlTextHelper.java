package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows a question's HTML (bodies, options, explanations) in a text view. Pictures in it show as
 * their placeholder; none is fetched.
 */
public final class HtmlTextHelper {
    private HtmlTextHelper() {
    }

    public static void setHtmlTextAndImageLightBox(TextView textView, int imageMaxWidth, String html, Context context) {
        if (textView == null) {
            return;
        }
        textView.setText(html == null ? "" : Html.fromHtml(html.replace("\n", "<br/>")));
    }
}

package com.nd.module_im.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Locale;

/** Chat texts (emotions and links), addresses, calls and pictures. */
public final class CommonUtils {

    private static final String SMILEY_PREFIX = "[smiley:";

    private CommonUtils() {
    }

    /** Turns emotion codes into pictures and marks links in the colour. */
    public static void parseEmotionAndLink(Context context, Spannable text, int sizePx, int linkColor) {
        EmotionManager.getInstance().decode(text, sizePx, sizePx);
        decorateLinks(context, text, sizePx, linkColor);
    }

    /** Marks web addresses, e-mail addresses and phone numbers as links in the colour. */
    public static Spannable decorateLinks(Context context, Spannable text, int sizePx, int linkColor) {
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        for (android.text.style.URLSpan span : text.getSpans(0, text.length(), android.text.style.URLSpan.class)) {
            text.setSpan(new ForegroundColorSpan(linkColor), text.getSpanStart(span), text.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Whether a picture address is a smiley of the smiley mall. */
    public static boolean isSmileyMessage(String url) {
        return url != null && url.startsWith(SMILEY_PREFIX);
    }

    public static void openUrl(Context context, String url) {
        handleUrlEventCMPAndHttp(context, url);
    }

    /** An app page (cmp://) goes to the app; anything else to the browser. */
    public static void handleUrlEventCMPAndHttp(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (url.startsWith("cmp://")) {
            AppFactory.instance().goPage(context, url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callPhoneNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Bitmap zoomImg(Bitmap bitmap, float scale) {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** The device's language, e.g. "zh" or "en". */
    public static String getCurrSysLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Shows the text in a short toast. */
    public static void displayToast(Context context, int textRes) {
        android.widget.Toast.makeText(context, textRes, android.widget.Toast.LENGTH_SHORT).show();
    }
}

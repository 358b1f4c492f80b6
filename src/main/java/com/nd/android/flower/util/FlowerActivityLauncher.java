/*
 * Builds and starts the intent for SendFlowerActivity, either from the parameters of a page
 * address (createIntent, launchForResult) or from an intent the caller has filled (launch).
 */
package com.nd.android.flower.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.flower.activity.SendFlowerActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * Opens the send-flowers screen. Its extras: flower_uid (long), flower_nick_name,
 * flower_count and item_type (int); the page parameters uid, nickname, flowercount and itemtype
 * give them.
 */
public final class FlowerActivityLauncher {

    private FlowerActivityLauncher() {
    }

    public static Intent createIntent(Context context, PageUri pageUri) {
        Intent intent = new Intent(context, SendFlowerActivity.class);
        // Without parameters the intent carries no extras at all; with them, a missing or bad
        // number becomes 0 and a missing nickname an empty string.
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            intent.putExtra("flower_uid", parseLong(params.get("uid")));
            intent.putExtra("flower_nick_name", params.get("nickname") == null ? "" : params.get("nickname"));
            // The value is parsed as a long and cast to int, so a value past the int range wraps,
            // e.g. "4294967297" becomes 1.
            intent.putExtra("flower_count", (int) parseLong(params.get("flowercount")));
            intent.putExtra("item_type", (int) parseLong(params.get("itemtype")));
        }
        return intent;
    }

    public static void launch(Context context, Intent intent) {
        // The target class is set here, whatever the caller had put in the intent.
        intent.setClass(context, SendFlowerActivity.class);
        if (!(context instanceof Activity)) {
            // An activity started from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity, PageUri pageUri, int requestCode) {
        activity.startActivityForResult(createIntent(activity, pageUri), requestCode);
    }

    private static long parseLong(String s) {
        // Null, empty, "abc" and "12x" all give 0; spaces around the digits are trimmed, e.g. " 42
        // " gives 42.
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

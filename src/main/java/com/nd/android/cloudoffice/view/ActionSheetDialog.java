/*
 * Builds the sheet in code: a white vertical LinearLayout of title, message, scrollable items and
 * cancel, inside a Dialog placed at the bottom. builder() must be called first, since it creates
 * every view and the Dialog that all setters, addSheetItem and show use; before it they throw
 * NullPointerException. Each setter returns this for chaining.
 */
package com.nd.android.cloudoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen: an optional title and message, the items, and a
 * cancel button. Choosing an item closes the sheet and tells its listener the item's number,
 * counting from 1.
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /** The colour of an item that deletes or ends something. */
    public static final String DefaultRed = "#FD4A2E";

    protected final Context context;
    private Dialog dialog;
    private LinearLayout root;
    private TextView title;
    private TextView message;
    private LinearLayout items;
    private TextView cancel;
    /**
     * Counts the items added so far; each new item takes the next number, so the first is 1.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // 12 dp in pixels; the cancel button gets twice this above it to set it apart from the
        // items.
        int pad = dp(12);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = text(null, Color.GRAY);
        // Title and message stay hidden until setTitle or setMessage shows them.
        title.setVisibility(View.GONE);
        message = text(null, Color.GRAY);
        message.setVisibility(View.GONE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(items);
        cancel = text(context.getString(android.R.string.cancel), Color.BLACK);
        cancel.setPadding(pad, pad * 2, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener is told.
                dialog.dismiss();
            }
        });
        root.addView(title);
        root.addView(message);
        root.addView(scroll);
        root.addView(cancel);
        dialog = new Dialog(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // BOTTOM places the sheet at the screen's lower edge; getWindow may return null, hence
            // the check.
            window.setGravity(Gravity.BOTTOM | Gravity.START);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public ActionSheetDialog setTitleSize(float sp) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ActionSheetDialog setMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelColor(int color) {
        cancel.setTextColor(color);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, OnSheetItemClickListener listener) {
        return addSheetItem(text, null, listener);
    }

    /** Adds an item in the given colour (#rrggbb). */
    public ActionSheetDialog addSheetItem(String text, String color, final OnSheetItemClickListener listener) {
        // Taken at add time and captured by the click handler, so numbers follow the order of
        // addSheetItem calls, e.g. the third added item reports 3.
        final int which = ++itemCount;
        // Color.parseColor throws IllegalArgumentException for text it cannot read; null keeps
        // black.
        TextView item = text(text, color == null ? Color.BLACK : Color.parseColor(color));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the number; with a null listener a tap just closes
                // the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        items.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView text(String text, int color) {
        TextView tv = new TextView(context);
        int pad = dp(12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        // 16 sp for every row, title and cancel included; setTitleSize afterwards changes only the
        // title.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }

    private int dp(int dp) {
        // Truncates, so 12 dp at density 1.5 gives 18 px and at 1.33 gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}

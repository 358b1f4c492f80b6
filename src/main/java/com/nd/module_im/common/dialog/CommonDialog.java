/*
 * Builds a dialog in code: a vertical layout with a title, a message and a row of two buttons,
 * shown at once from the constructor. Callers then fill it through the setters, which change the
 * dialog already on screen. A button stays hidden until its setter gives it text and a listener.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog with a title, a message and two buttons; it shows as soon as it is made, and
 * each button runs its listener (which dismisses it).
 */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button leftButton;
    private final Button rightButton;

    public CommonDialog(Context context) {
        super(context);
        // 16 dp in pixels, truncated. At density 2.0 this is 32 px around the dialog and 16 px
        // above and below the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        contentView = new TextView(context);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = new Button(context);
        rightButton = new Button(context);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row: with both buttons shown each gets half, and with
        // one gone the other fills the row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        // Shown before any text is set, so the dialog first appears empty and the setters update
        // it in place.
        show();
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(int contentId) {
        contentView.setText(contentId);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * Making the button visible here is what shows it. A second call replaces the text and the
     * listener.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }
}

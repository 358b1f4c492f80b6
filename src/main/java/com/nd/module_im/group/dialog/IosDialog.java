/*
 * A confirmation dialog that shows a title with cancel and determine buttons. The constructors
 * reject a null context, a null callback or an empty title. Clicking determine runs the callback
 * and then dismisses the dialog; clicking cancel only dismisses it.
 */
package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;

import rx.functions.Action0;

public class IosDialog extends Dialog implements View.OnClickListener {

    private final Action0 determineCallback;
    private TextView determineView;
    private final String title;

    public IosDialog(Context context, @StringRes int titleInt, Action0 determineCallback) {
        // Java requires the super call first, so the argument checks can only run after it.
        super(context, R.style.im_chat_MyDialog);

        if (context == null) {
            throw new IllegalArgumentException("context can not be null!");
        }

        if (determineCallback == null) {
            throw new IllegalArgumentException("determineCallback can not be null!");
        }

        // The resource id is resolved here, so an empty string resource fails at construction, not
        // when the dialog is shown.
        String title =context.getString(titleInt);
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("title can not be empty");
        }

        this.determineCallback = determineCallback;
        this.title = title;
    }

    public IosDialog(Context context, String title, Action0 determineCallback) {
        super(context, R.style.im_chat_MyDialog);

        if (context == null) {
            throw new IllegalArgumentException("context can not be null!");
        }

        if (determineCallback == null) {
            throw new IllegalArgumentException("determineCallback can not be null!");
        }

        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("title can not be empty");
        }

        this.determineCallback = determineCallback;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_ios_dialog);

        ((TextView)findViewById(R.id.tv_title)).setText(title);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        determineView = (TextView)(findViewById(R.id.tv_determine));
        determineView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any click other than determine, including cancel, skips the callback but still
        // dismisses.
        long id = v.getId();
        if (id == determineView.getId()) {
            // The callback runs before dismiss, while the dialog is still showing.
            determineCallback.call();
        }

        dismiss();
    }
}

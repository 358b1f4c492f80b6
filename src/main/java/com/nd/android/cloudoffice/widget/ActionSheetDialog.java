package com.nd.android.cloudoffice.widget;

import android.content.Context;

/**
 * A sheet of choices at the bottom of the screen, as the recorder and tag widgets show it.
 */
public class ActionSheetDialog extends com.nd.android.cloudoffice.view.ActionSheetDialog {

    public ActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    public ActionSheetDialog builder() {
        super.builder();
        return this;
    }
}

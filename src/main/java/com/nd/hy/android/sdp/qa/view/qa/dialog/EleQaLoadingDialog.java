/*
 * Shows a loading dialog whose content is the ele_qa_dialog_loading layout. afterCreate adds no
 * views or listeners, so the dialog only displays that layout.
 */
package com.nd.hy.android.sdp.qa.view.qa.dialog;

import android.os.Bundle;

import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;

public class EleQaLoadingDialog extends BaseDialogFragment {

    public static EleQaLoadingDialog newInstance() {
        return new EleQaLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog window is built, so the transparent
        // full-screen theme applies.
        setStyle(STYLE_NORMAL, R.style.EleQaTransparentFullScreen);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_loading;
    }
}

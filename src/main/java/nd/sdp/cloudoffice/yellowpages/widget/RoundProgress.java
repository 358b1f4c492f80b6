/*
 * Creates a progress dialog from a layout resource and stretches it to the full screen width. The
 * dialog is returned without being shown, so the caller must call show() on it and later dismiss
 * it.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.yellowpages.R;

public class RoundProgress {

    RoundProgress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Dialog show(Context context) {

        Dialog dialog = new Dialog(context, R.style.YellowPages_TransDimDialog);
        dialog.setCancelable(true);
        // The back key can still cancel the dialog, but taps outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.yellowpages_widget_round_progress);

        // The window attributes are edited here and then written back, so the new width takes
        // effect.
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(layout);

        // The dialog stays focusable, so this flag makes the window act as one that does not use
        // the input method, and an open keyboard is not placed over it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }
}

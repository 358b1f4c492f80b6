/*
 * Keeps one progress dialog for the whole process in a static field. show builds a fresh dialog
 * for the given context and displays it, and close dismisses whichever dialog was built last.
 */
package nd.sdp.cloudoffice.hr.contract.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import nd.sdp.cloudoffice.hr.contract.R;

public class RoundProgress {

    static Dialog dialog = null;

    RoundProgress() {
    }

    public static void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    static void init(Context context) {
        // A dialog from a different context is dismissed before the field is overwritten.
        if (dialog != null && dialog.getContext() != context) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.contract_TransDimDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.contract_widget_round_progress);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Stretches the window to the full screen width in pixels.
        params.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params);
    }

    public static void show(Context context) {
        if (context != null) {
            init(context);
            dialog.show();
        }
    }
}

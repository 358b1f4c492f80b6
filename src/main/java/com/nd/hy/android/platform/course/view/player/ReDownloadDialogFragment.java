/*
 * Shows a two-button alert for a downloaded resource. The positive button reports a re-download
 * and the negative one a play. Each goes to the listener together with this dialog and the config
 * it was built with. The dialog does nothing else itself, and the alert closes on either button.
 */
package com.nd.hy.android.platform.course.view.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.nd.hy.android.platform.course.R;

/** Asks whether to play a downloaded resource as it is or to download it again. */
public class ReDownloadDialogFragment extends DialogFragment {
    public interface OnReDownloadListener {
        void onPlay(DialogFragment dialog, CoursePlayerLauncher.Config config);

        void onReDownload(DialogFragment dialog, CoursePlayerLauncher.Config config);
    }

    private CoursePlayerLauncher.Config config;
    private OnReDownloadListener listener;

    /**
     * The system uses the empty constructor when it recreates the fragment. config and listener
     * are then null, since neither is kept in arguments or saved state.
     */
    public ReDownloadDialogFragment() {
    }

    public ReDownloadDialogFragment(CoursePlayerLauncher.Config config) {
        this.config = config;
    }

    public void setOnReDownloadListener(OnReDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.plt_redownload_message)
                .setPositiveButton(R.string.plt_redownload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, as after recreation, the button only closes the
                        // alert.
                        if (listener != null) {
                            listener.onReDownload(ReDownloadDialogFragment.this, config);
                        }
                    }
                })
                .setNegativeButton(R.string.plt_redownload_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPlay(ReDownloadDialogFragment.this, config);
                        }
                    }
                })
                .create();
    }
}

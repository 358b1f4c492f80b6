/*
 * Wraps a RecordWidget in a full-width dialog pinned to the bottom-left of the screen, handing it
 * the theme, serial number and author used in its file names. builder() must run before show() or
 * delete(), since it creates both the dialog and the widget. The finish button stops playback,
 * reports the recording's file, path, name and length in milliseconds to its listener, and
 * dismisses. The cancel button stops playback and passes the dialog and file to its listener
 * without dismissing.
 */
package com.nd.android.cloudoffice.record.library;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.android.cmjlibrary.R;

import java.io.File;

public class RecordDialog {
    private Context context;
    private Dialog dialog;
    private RecordWidget recordWidget;
    private TextView cancelButton, finishButton;
    private Display display;
    private String theme, serialNumber, author;

    private OnFinishClickListener finishListener;
    private OnCancleClickListener cancelListener;

    public RecordDialog(Context context, String theme, String sNum, String author) {
        this.context = context;
        this.theme = theme;
        this.serialNumber = sNum;
        this.author = author;
        // The default display is kept only so builder() can size the content to the screen width.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RecordDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_record_dialog, null);
        // A minimum width equal to the screen width makes the sheet span the display instead of
        // wrapping its content.
        view.setMinimumWidth(display.getWidth());

        cancelButton = (TextView) view.findViewById(R.id.voice_cancle);
        finishButton = (TextView) view.findViewById(R.id.voice_finish);
        recordWidget = (RecordWidget) view.findViewById(R.id.record_widget);
        recordWidget.setTheme(theme);
        recordWidget.setSNum(serialNumber);
        recordWidget.setAuthor(author);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordWidget.stopPlayRecorder();
                // Listeners are read at click time, so they may be attached before or after
                // builder().
                if (null != cancelListener) {
                    cancelListener.onClick(dialog, recordWidget.getRecordFile());
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordWidget.stopPlayRecorder();
                if (null != finishListener) {
                    finishListener.onClick(recordWidget.getRecordFile(), recordWidget.getPath(), recordWidget.getFileName(), recordWidget.getPlayTime());
                }
                // Dismissal happens even when no finish listener is set.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.RecordVideoDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets keep the window flush with the left and bottom edges chosen by the gravity
        // above.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Passes straight to the widget's file deletion; for a directory path, every file inside it is
     * removed.
     */
    public void delete(String path) {
        recordWidget.deleteFile(path);
    }

    public interface OnFinishClickListener {
        public void onClick(File file, String filePath, String fileName, int length);
    }

    public interface OnCancleClickListener {
        public void onClick(Dialog dialog, File file);
    }

    public RecordDialog addOnFinishClick(OnFinishClickListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public RecordDialog addOnCancleClick(OnCancleClickListener cancleListener) {
        this.cancelListener = cancleListener;
        return this;
    }
}

/*
 * Shows the ele_dialog_progress layout in a plain dialog that a touch outside it can close. Each
 * constructor stores the context and then calls initDialog. The layout is inflated in onCreate,
 * which Dialog runs when the dialog is first created or shown, so contentView stays null until
 * then.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.elearning.R;

public class CommonProgressDlg extends Dialog {
    public static final String TAG = CommonProgressDlg.class.getSimpleName();

    private View contentView;
    
    private Context context;
    
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    public CommonProgressDlg(Context context) {
        super(context);
        this.context = context;
        initDialog();
    }

    public CommonProgressDlg(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initDialog();
    }

    protected CommonProgressDlg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with no parent, so the layout_ attributes on its root are not
        // resolved against a container before it becomes the dialog's whole content.
        contentView = inflater.inflate(R.layout.ele_dialog_progress, null);

        setContentView(contentView);
    }
    
    /**
     * Every constructor calls this as its shared setup step. Because it is public, a caller can
     * run it again, which only reapplies cancel-on-touch-outside.
     */
    public void initDialog() {
        this.setCanceledOnTouchOutside(true);
    }
}

/*
 * Shows a centred dialog with a title and a confirm area. Tapping the confirm area calls the
 * caller's onConfirm and then dismisses the dialog. onCreate inflates the layout, sets the title,
 * measures the view against the screen size and sizes the window before setting the content. The
 * nested interface is how the caller learns that the user confirmed.
 */
package nd.sdp.cloudoffice.hr.contract.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nd.sdp.cloudoffice.hr.contract.R;

public class PermissionDialog extends AlertDialog implements View.OnClickListener {

    private final String mTitle;
    private final ButtonClickListener mButtonListener;

    public PermissionDialog(Context context, String title, ButtonClickListener listener) {
        super(context);
        mTitle = title;
        mButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
        } else if (v.getId() == R.id.btn_confirm) {
            // A null listener is allowed, and the dialog still dismisses.
            if (null != mButtonListener) {
                mButtonListener.onConfirm();
            }
        }
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeightLimit = getContext().getResources().getDisplayMetrics().heightPixels;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.contract_dialog_permission, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        RelativeLayout btnConfirm = (RelativeLayout) view.findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(this);
        tvTitle.setText(mTitle);


        //调整位置
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeightLimit, View.MeasureSpec.AT_MOST));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        // The window takes three quarters of the screen width, so a screen 1080 pixels wide gives
        // 810. Its height is not changed here and stays as the window attributes already had it.
        lp.width = screenWidth * 3 / 4;
        getWindow().setAttributes(lp);

        setContentView(view);
    }

    public interface ButtonClickListener{
        void onConfirm();
    }
}

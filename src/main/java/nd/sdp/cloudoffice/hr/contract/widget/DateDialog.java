/*
 * Shows a date picker dialog anchored to the bottom of the screen, with a title and cancel and
 * confirm buttons. The embedded DateView reports each selection back to this dialog, which keeps
 * the latest year, month and day. Only the confirm button forwards those values to the caller's
 * listener, and a click on either button then dismisses the dialog. onCreate sizes the window by
 * measuring the inflated layout before setting it as content.
 */
package nd.sdp.cloudoffice.hr.contract.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.cloud.base.R;
import com.nd.cloud.base.view.datetime.DateView;

public class DateDialog extends AlertDialog
        implements View.OnClickListener, DateView.OnDateSelectListener {

    private final String mTitle;
    private final DateView.OnDateSelectListener mOnDateSelectListener;

    private DateView dateView;

    /**
     * Latest values reported by the DateView. They stay 0 until onDateSelected is first called.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;

    public DateDialog(Context context, String title, DateView.OnDateSelectListener listener) {
        super(context);
        mTitle = title;
        mOnDateSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
        } else if (v.getId() == R.id.btn_confirm) {
            if (null != mOnDateSelectListener) {
                mOnDateSelectListener.onDateSelected(mSelectYear, mSelectMonth, mSelectDay);
            }
        }
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The width is the full screen width, and the height is capped at three quarters of the
        // screen height. For example, a screen 1920 pixels tall gives a limit of 1440.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeightLimit = getContext().getResources().getDisplayMetrics().heightPixels * 3 / 4;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_date, null);

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        dateView = (DateView) view.findViewById(R.id.dv_date);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvTitle.setText(mTitle);
        dateView.setOnDateSelectedListener(this);

        //调整位置
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeightLimit, View.MeasureSpec.AT_MOST));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = screenWidth;
        // Measuring first gives the layout's natural height under the cap, so the window wraps its
        // content without passing the limit. On that screen, content of 900 keeps 900, while
        // content asking for 1600 gets 1440.
        lp.height = Math.min(screenHeightLimit, view.getMeasuredHeight());
        getWindow().setAttributes(lp);

        setContentView(view);
    }

    public void onDateSelected(int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
    }

    /**
     * Needs onCreate to have run first, because dateView is only assigned there.
     */
    public void setDate(int year, int month, int day){
        dateView.setCurrentDate(year, month, day);
    }
}

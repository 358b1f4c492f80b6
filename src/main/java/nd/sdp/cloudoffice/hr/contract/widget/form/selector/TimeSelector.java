/*
 * Date selector: open shows a lazily created date dialog set to the stored date or today, and a
 * pick becomes a yyyy-MM-dd string sent to the field view and an optional listener, then stored so
 * the next open starts there.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import android.text.TextUtils;

import com.nd.cloud.base.view.datetime.DateView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

import nd.sdp.cloudoffice.hr.contract.widget.DateDialog;

public class TimeSelector extends BaseSelectImpl {
    String mTimeStr;
    DateDialog dateDialog;
    FormSelectListener mSelectListener;

    public TimeSelector() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TimeSelector setSelectListener(FormSelectListener selectListener) {
        this.mSelectListener = selectListener;
        return this;
    }

    public TimeSelector(String time) {
        mTimeStr = time;
    }

    public void setCurrTime(String time) {
        mTimeStr = time;
    }

    @Override
    public void onSelect(Object value, String viewValue) {
        super.onSelect(value, viewValue);
        if (mSelectListener != null) {
            mSelectListener.onSelect(mFormFields, value, viewValue);
        }
    }

    @Override
    public void open() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // mTimeStr is in yyyy-MM-dd form
        if (!TextUtils.isEmpty(mTimeStr)) {
            String[] temp = mTimeStr.split("-");
            year = Integer.valueOf(temp[0]);
            month = Integer.valueOf(temp[1]) - 1;
            day = Integer.valueOf(temp[2]);
        }
        // Created once and reused across opens.
        if (dateDialog == null) {
            dateDialog = new DateDialog(mFormFieldView.getContext(), "请选择时间", new DateView.OnDateSelectListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDateSelected(int year, int month, int day) {
                    // Month is shifted back to one-based and month and day get zero padding: month
                    // index 2 and day 7 give -03-07.
                    String viewValue = year + "-" + ((month + 1 < 10) ? "0" + (month + 1) : (month + 1)) + "-" + ((day < 10) ? "0" + day : day);
                    TimeSelector.this.onSelect(viewValue, viewValue);
                    mTimeStr = viewValue;
                }
            });
        }
        dateDialog.show();
        // Applied on every open, after show, so a reused dialog moves to the current stored date.
        dateDialog.setDate(year, month, day);
    }
}

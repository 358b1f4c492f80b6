/*
 * Asks the user to confirm a course pick and shows how many courses and hours were chosen.
 * newInstance packs the count, the hours and a first-choice flag into arguments. afterCreate reads
 * them back to build the text and adds a save hint when it is not the first choice. Confirm posts
 * a string event on EventBus and closes the dialog. Both buttons also log an analytics event
 * through UmengAnalyticsUtils.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;

/**
 * 2选1 课程选择dialog
 */
public class EleTrain2CourseApplyConfirmDialog extends BaseDialogFragment implements View.OnClickListener {


    TextView detailText; //详情文字
    Button cancelButton;
    Button confirmButton;

    private int courseNum;//课程数量
    private double pickHours; //已选课程的总课时
    private boolean firstChoose; //第一次选

    /**
     * The values travel in the arguments bundle, so they are still there when the framework
     * recreates the fragment.
     */
    public static EleTrain2CourseApplyConfirmDialog newInstance(int courseNum, double pickHours, boolean firstChoose) {
        EleTrain2CourseApplyConfirmDialog dialog = new EleTrain2CourseApplyConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("train_pick_course_num", courseNum);
        bundle.putDouble("train_pick_course_hours", pickHours);
        bundle.putBoolean("first_choose", firstChoose);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        courseNum = getArguments().getInt("train_pick_course_num");
        pickHours = getArguments().getDouble("train_pick_course_hours");
        firstChoose = getArguments().getBoolean("first_choose");

        if (firstChoose) {
            // The hours go through String.valueOf, so a whole number still shows a decimal, as 3.0
            // becomes "3.0". The count fills the integer slot.
            detailText.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_detail), courseNum, String.valueOf(pickHours)));
        } else {
            // Same text plus a newline and the save hint, shown when this is not the first choice.
            detailText.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_detail), courseNum, String.valueOf(pickHours))
                    + "\n" + getString(R.string.ele_train_2_course_apply_save_hint));
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initViews() {
        cancelButton = (Button) findViewCall(R.id.btn_cancel);
        confirmButton = (Button) findViewCall(R.id.btn_confirm);
        detailText = (TextView) findViewCall(R.id.tv_train_2_course_apply_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dialog_course_choose_confirm;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            // Cancel both closes the dialog and logs its analytics event.
            UmengAnalyticsUtils.eventTrainSelectCancle(getActivity());
        } else if (id == R.id.btn_confirm) {
            postConfirmEvent();
            UmengAnalyticsUtils.eventTrainSelectSure(getActivity());
        }
    }


    private void postConfirmEvent() {
        // The dialog does not save anything itself; the subscriber to this event name does the
        // work, so the name must match what the receiver listens for.
        EventBus.postEvent("saveTrain2CourseApplySuccessNotifyApplyFrg");
        dismiss();
    }

}

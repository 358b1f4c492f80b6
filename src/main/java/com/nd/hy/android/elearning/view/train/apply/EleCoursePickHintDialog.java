/*
 * Tells the user that a training needs courses picked and offers to open the picking screen.
 * newInstance stores the TrainInfo as a serializable argument. afterCreate looks up the views,
 * reads the TrainInfo back and fills the hint with the training title and its optional hours.
 * Confirm opens EleTrain2CourseApplyListActivity with the same TrainInfo and then closes the
 * dialog; cancel only closes it.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;

/**
 * 课程选择dialog
 */
public class EleCoursePickHintDialog extends BaseDialogFragment implements View.OnClickListener {


    TextView detailText; //详情文字
    Button cancelButton;
    Button confirmButton;

    private TrainInfo trainInfo; // 培训项目信息类
    private String trainTitle;  // 培训项目标题
    private int optionalHour;  //学时

    public static EleCoursePickHintDialog newInstance(TrainInfo trainInfo) {
        EleCoursePickHintDialog dialog = new EleCoursePickHintDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("train_info", trainInfo);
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
        // Views are looked up first, because the text and the click listeners set below need them.
        initViews();

        trainInfo = (TrainInfo) getArguments().getSerializable("train_info"); // 获得培训项目信息类

        // Without a TrainInfo or its pass condition, the hint keeps the text from the layout and
        // the buttons still work.
        if (trainInfo != null && trainInfo.getPassCondition() != null) {
            trainTitle = trainInfo.getTitle(); // 培训项目标题
            optionalHour = trainInfo.getPassCondition().getOptionalHour(); // 学时
            // The hours are turned into a string, so both values fill string slots in the hint
            // resource.
            detailText.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_hint), trainTitle, String.valueOf(optionalHour)));
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initViews() {
        cancelButton = (Button) findViewCall(R.id.btn_cancel);
        confirmButton = (Button) findViewCall(R.id.btn_confirm);
        // The layout is shared with the pick confirm dialog, so the confirm label is replaced
        // here.
        confirmButton.setText(R.string.ele_train_2_course_apply_go);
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
        } else if (id == R.id.btn_confirm) {
            goToCourseApply();
        }
    }


    private void goToCourseApply() {
        Intent intent = new Intent(getActivity(), EleTrain2CourseApplyListActivity.class);
        // The TrainInfo read from the arguments is passed on unchanged, together with jump_from
        // set to 2.
        intent.putExtra("train_info", trainInfo);
        intent.putExtra("jump_from", 2);
        getActivity().startActivity(intent);
        dismiss();
    }

}

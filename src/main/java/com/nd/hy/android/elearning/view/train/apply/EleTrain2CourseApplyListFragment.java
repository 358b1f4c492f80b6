/*
 * Shows the courses of a training class as a pick list, lets the learner choose optional courses,
 * and saves the choice. afterCreate wires the views and adapter first, then fills the adapter from
 * the TrainInfo in the launching intent. The adapter reports picks back through the listener
 * callbacks, which update the hours text, the select-all icon, the warning and whether the confirm
 * button reacts. Confirming packs the picked ids into saveModel and shows a confirm dialog. The
 * save request itself goes out only when the named event reaches submitChoseCourse, which closes
 * the screen on success.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleCoursePickModel;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Desc : 培训班 - 课程确认列表容器
 */
public class EleTrain2CourseApplyListFragment extends BaseEleFragment implements View.OnClickListener, EleCourseApplyListRVAdapter.OnCourseApplyItemClickListener {

    private SimpleHeader header;
    private RecyclerView courseList;
    private LinearLayout explainLayout;
    private TextView warnText;
    private TextView explainText;
    private TextView hoursText;
    private ImageView allPickImage;
    private TextView confirmText;
    private        LinearLayoutManager             layoutManager;
    private        EleCourseApplyListRVAdapter     courseAdapter;

    private List<EleCoursePickModel>               courseModels;
    private TrainInfo                              trainInfo;
    /**
     * Shared by the two save steps: submitSelection fills its id list and submitChoseCourse sends
     * it later, so the event should follow a packed selection.
     */
    private EleCoursePickSaveModel saveModel;

    private int jumpSource;                /* 从培训跳入传1，留学资源界面跳入传2*/
    private double optionalHours = 0; /*选修课必须学习学时*/
    private double pickedHours = 0; /*已经选择必修+选修课总学时*/

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_2_apply_course_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // setupViews must run first, because loadIntentData writes to explainLayout and
        // courseAdapter, which are only created there.
        setupViews();
        loadIntentData();
    }

    private void loadIntentData() {
        // Both extras come from the hosting activity's intent. Without "jump_from", jumpSource is
        // 0, which matches neither JUMP constant, so a successful save just closes the screen.
        // Without "train_info", nothing is loaded and courseModels stays null.
        trainInfo = (TrainInfo) getActivity().getIntent().getSerializableExtra("train_info");
        jumpSource = getActivity().getIntent().getIntExtra("jump_from",0);
        if(trainInfo != null){
            if(!TextUtils.isEmpty(trainInfo.getChoiceRemark())){
                explainLayout.setVisibility(View.VISIBLE);
                explainText.setText(trainInfo.getChoiceRemark());
            }
            // intValue() drops the fraction, so a required 2.5 hours becomes 2.0.
            // Without a pass condition, optionalHours keeps its default of 0.
            if (trainInfo.getPassCondition() != null) {
                optionalHours = trainInfo.getPassCondition().getOptionalHour().intValue();
            }
            // toggleAllCourses later edits these same model objects and hands them to the adapter
            // again.
            courseModels = EleCoursePickModel.convertTrainToCoursePick(trainInfo);
            courseAdapter.setData(courseModels);
            courseAdapter.notifyDataSetChanged();
        }
    }

    private void bindListeners(){
        // Only the select-all icon is made clickable here. The confirm text gets its listener only
        // from setConfirmEnabled(true), so it stays inert until the picked hours reach the
        // requirement.
        allPickImage.setOnClickListener(this);
    }

    private void setupViews() {
        header = (SimpleHeader) findViewCall(R.id.ele_simple_header);
        courseList = (RecyclerView) findViewCall(R.id.rv_course_picker_list);
        explainLayout = (LinearLayout) findViewCall(R.id.ll_course_picker_explain);
        warnText = (TextView) findViewCall(R.id.tv_course_picker_warn);
        explainText = (TextView) findViewCall(R.id.tv_course_picker_explain);
        hoursText = (TextView) findViewCall(R.id.tv_course_pick_and_require_hours);
        confirmText = (TextView) findViewCall(R.id.tv_course_pick_confirm);
        allPickImage = (ImageView) findViewCall(R.id.iv_course_picker_all);
        saveModel = new EleCoursePickSaveModel();
        layoutManager = new LinearLayoutManager(getActivity());
        courseAdapter = new EleCourseApplyListRVAdapter(getActivity());
        courseAdapter.setItemClickListener(this);
        // Aligns the hours summary to the start side: right in right-to-left layouts, left
        // otherwise.
        if(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
            hoursText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }else{
            hoursText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        header.setCenterText(R.string.ele_train_2_course_apply);
        header.getCenterView().setTextColor(getActivity().getResources().getColor(R.color.ele_include_toolbar_title_color));
        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        // The right header button cancels by finishing the host activity without saving.
        header.bindRightView(0, getString(R.string.ele_confirm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        header.getRightView().setTextColor(getResources().getColor(R.color.ele_color_4));
        courseList.setHasFixedSize(true);
        courseList.setLayoutManager(layoutManager);
        courseList.setAdapter(courseAdapter);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids share this one listener; the confirm id only arrives here while
        // setConfirmEnabled has attached it.
        if (id == R.id.iv_course_picker_all) {/*全选*/
            toggleAllCourses();
        } else if (id == R.id.tv_course_pick_confirm) {/*确定选择*/
            submitSelection();
        }
    }

    private void submitSelection() {
        List<EleCoursePickSaveModel.InnerCourseModel> saveIds = new ArrayList<>();
        List<Integer> ids = courseAdapter.getPickedCourseIds();
        // Each picked id becomes one InnerCourseModel; no picks gives an empty id list rather than
        // null.
        for (int id : ids) {
            EleCoursePickSaveModel.InnerCourseModel courseId = new EleCoursePickSaveModel.InnerCourseModel();
            courseId.setSelectdId(id);
            saveIds.add(courseId);
        }
        saveModel.setIds(saveIds);
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                // The dialog gets the count of picked optional courses and the last total from
                // onPickedHourChanged. It also gets a flag that is true only when the enroll
                // status equals 4. trainInfo must be non-null here.
                return EleTrain2CourseApplyConfirmDialog.newInstance(courseAdapter.getOptionCoursePickedCount(),pickedHours,trainInfo.getEnrollStatus().intValue() == 4);
            }
        }, EleTrain2CourseApplyConfirmDialog.class.getSimpleName());
    }

    @ReceiveEvents(name = "saveTrain2CourseApplySuccessNotifyApplyFrg")
    private void submitChoseCourse(){
        // Runs when the named event is received, not from a click. It posts the project id, the
        // train item id as a string, and the saveModel filled by submitSelection.
        bindLifecycle(getDataLayer().getTrainService().saveChoseCourse(ElearningDataModule.PLATFORM.getProjectId(), String.valueOf(trainInfo.getItemId()), saveModel))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String x) {
                        onSaveSuccess(x);
                    }
                    public void onSaveSuccess(String response) {
                        ToastUtil.toast(R.string.ele_train_2_course_apply_success);
                        // Only entries from the resource screen (jump_from 2) open the training
                        // intro first; in either case the activity then finishes.
                        if(jumpSource == JUMP_FROM_RESOURCE){
                            openTrainIntro();
                        }
                        getActivity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSaveError(throwable);
                    }
                    public void onSaveError(Throwable e) {
                        // On failure only a toast is shown, so the screen and the current picks
                        // stay for another try.
                        ToastUtil.toast(R.string.ele_train_2_course_apply_faild);
                    }
                });
    }

    private void openTrainIntro() {
        Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
        // CLEAR_TOP brings an intro activity already in the task forward and drops the screens
        // above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("train_id", String.valueOf(trainInfo.getItemId()));
        intent.putExtra("train_name", trainInfo.getTitle());
        getActivity().startActivity(intent);
    }

    /*全选课程操作*/
    private void toggleAllCourses(){
        // Works as a toggle: if the adapter reports everything picked, all optional courses are
        // cleared, otherwise all are checked. Required courses are skipped in both branches, so
        // their state never changes here.
        if(courseAdapter.isAllPicked()){
            for (EleCoursePickModel course : courseModels) {/* 全都不选 */
                if(!course.isRequire()){
                    course.setTempIsChecked(false);
                }
            }
        }else{
            for (EleCoursePickModel course : courseModels) {/* 全都选上*/
                if(!course.isRequire()){
                    course.setTempIsChecked(true);
                }
            }
        }
        // The adapter is re-fed and fully refreshed so the rows show the changed check marks.
        courseAdapter.setData(courseModels);
        courseAdapter.notifyDataSetChanged();
    }

    private void setConfirmEnabled(boolean enabled){
        if(enabled){
            confirmText.setTextColor(getResources().getColor(R.color.white));
            confirmText.setBackgroundResource(R.drawable.ele_study_schedule_blue);
            confirmText.setOnClickListener(this);
        }else{
            confirmText.setTextColor(getResources().getColor(R.color.ele_color_4));
            confirmText.setBackgroundResource(R.drawable.ele_study_schedule_border);
            // Removing the listener, not just greying the button, is what blocks confirmation.
            confirmText.setOnClickListener(null);
        }
    }

    @Override
    public void onItemClick(int itemId, EleCoursePickModel tempModel) {/* 课程详情  暂无*/}
    @Override public void onLoadMoreClick() {}

    @Override
    public void onWarn(boolean isWarn) {/*提示*/
        warnText.setVisibility(isWarn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAllPick(boolean pickedAll) {/*全选*/
        if(pickedAll){
            // Level 2 selects the all-picked image and level 1 the not-all-picked image.
            allPickImage.setImageLevel(2);
        }else{
            allPickImage.setImageLevel(1);
        }
    }

    @Override
    public void onPickedCountChanged(int pickCount) {/*被选个数改变*/
        // Zero picks only disables; a nonzero count never enables here, because enabling is left
        // to the hours check in onPickedHourChanged.
        if(pickCount == 0){
            setConfirmEnabled(false);
        }
        confirmText.setText(String.format(getResources().getString(R.string.ele_course_apply_confirm),pickCount));
    }

    @Override
    public void onPickedHourChanged(String pickHour) {/*选中总学时改变*/
        // pickHour must be a plain decimal string or parseDouble throws. The button is enabled
        // once the total reaches the optional requirement: with optionalHours 3, "3.5" enables and
        // "2" disables. With the default of 0, any non-negative total enables it.
        pickedHours = Double.parseDouble(pickHour);
        hoursText.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_course_apply_hours_require), pickHour,String.valueOf(optionalHours))));
        if(pickedHours >= optionalHours){
            setConfirmEnabled(true);
        }else{
            setConfirmEnabled(false);
        }
    }

    /*从培训进入选课*/
    public static final int JUMP_FROM_TRAIN = 1;
    /*从留学资源进入选课*/
    public static final int JUMP_FROM_RESOURCE = 2;
}

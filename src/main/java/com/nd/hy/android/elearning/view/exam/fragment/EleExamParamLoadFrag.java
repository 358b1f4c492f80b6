/*
 * Loads today's exam details for the target id taken from the host activity's intent, then opens
 * the online exam screen after a one-second delay and closes this screen. The load callback saves
 * the result in examTodayInfo and posts the shared startExamRunnable on the fragment's handler.
 * onResume posts the runnable again once data is present, and onPause cancels it, so the launch
 * only fires while the fragment is resumed. If the load fails, the loading view shows a failure
 * message, and a tap on it calls onClick, which repeats the load.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.UserCheckUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.functions.Action1;

public class EleExamParamLoadFrag extends BaseEleFragment implements View.OnClickListener{
    public static final String TAG = EleExamParamLoadFrag.class.getSimpleName();
    private SimpleHeader header;
    private LoadingView loadingView;
    private String userId;
    private String targetId;
    private EleExamTodayInfo examTodayInfo;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment. The delayed launch runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance lets removeCallbacks cancel exactly the launch that was posted, whether
     * the load callback or onResume posted it.
     */
    private Runnable startExamRunnable = new Runnable() {
        @Override
        public void run() {
            startExam(getActivity());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fg_exam_paramload;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        userId = BaseEleDataManager.getUserId();
        // This must run before loadExamTodayInfo, because the request sends targetId.
        readTargetId();
        // This must run before the load, because the failure callback and onClick use loadingView,
        // which is assigned here.
        initHeader();
        loadExamTodayInfo();
        UserCheckUtil.requestUserCheck(getDataLayer());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The launch is only rescheduled once data has arrived. Removing any pending post first
        // keeps at most one launch queued, for example when the load callback has just posted one.
        if (examTodayInfo != null) {
            handler.removeCallbacks(startExamRunnable);
            handler.postDelayed(startExamRunnable, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the exam screen from opening while this fragment is paused.
        // onResume posts it again if data is already loaded.
        handler.removeCallbacks(startExamRunnable);
    }

    private void readTargetId() {
        // This is null when the extra is missing, and it is passed on unchanged to the request and
        // to the exam intent.
        targetId = getActivity().getIntent().getStringExtra("target_id");
    }


    private void loadExamTodayInfo() {
        // The request uses the platform project id and targetId. A null result stores nothing and
        // schedules no launch, so the loading view stays as it is.
        bindLifecycle(getDataLayer().getExamService().getExamTodayInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId))
                .subscribe(new Action1<EleExamTodayInfo>() {
                    @Override
                    public void call(EleExamTodayInfo eleExamTodayInfo) {
                        if (eleExamTodayInfo!= null){
                            examTodayInfo=eleExamTodayInfo;
                            handler.postDelayed(startExamRunnable, 1000);//相当于Handler 的PostDelay方法，延迟执行
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        // Passing this fragment as the click listener makes a tap on the failure
                        // view call onClick, which retries the load.
                        loadingView.showLoadFaild(getString(R.string.ele_no_exam_today),EleExamParamLoadFrag.this);
                    }
                });
    }



    private void startExam(Context ctx)  {

        try{
            // The exam screen gets the target id together with the unit, exam and train-exam ids
            // from the loaded info.
            Intent intent= new Intent(ctx,EleOnlineExamActivity.class);
            intent.putExtra("target_id", targetId);
            intent.putExtra("unit_id",examTodayInfo.getUnitId());
            intent.putExtra("exam_id",examTodayInfo.getExamId());
            intent.putExtra("target_exam_id",examTodayInfo.getTrainExamId());
            ctx.startActivity(intent);
            // Finishing the host activity takes this loading screen off the back stack once the
            // exam screen is started.
            getActivity().finish();

        }catch (Exception e){

        }
    }

    private void initHeader() {

        header = (SimpleHeader) findViewCall(R.id.ele_fg_exam_loadparam_header);
        loadingView = (LoadingView) findViewCall(R.id.ele_fg_exam_loadparam_loading);

        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        // setPadding takes raw pixels, so this inset does not scale with screen density.
        header.setPadding(20, 0, 20, 0);

        header.setCenterText(getString(R.string.ele_str_exam_prepare_title));
        header.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));

        // In right-to-left layouts the back button goes on the right side of the header. Otherwise
        // it goes on the left. Both buttons just finish the activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            header.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            header.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Retry path: the load starts again, and the loading view switches from the failure
        // message back to a spinner with the wait hint.
        loadExamTodayInfo();
        loadingView.setTvHint(R.string.ele_loading_wait);
        loadingView.startLoading();
    }

}

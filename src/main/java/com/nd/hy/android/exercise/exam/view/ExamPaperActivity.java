/*
 * Runs the exam screen. It takes the exam scene from the ExamManager singleton and restores the
 * paper status and paper from saved state or from the launching Intent. It then either shows that
 * paper or fetches one remotely through the scene. The paper's pages go into a ViewPager through
 * ExamPaperBodyAdapter, and each page change is written back to the scene's current paper and
 * announced through ExamManager. Commands such as confirm, submit, jump to page, exit, summary and
 * time-up arrive as local broadcasts and are passed on to the scene's dialogs and submit calls.
 * The receiver is registered before any loading starts and is unregistered in onDestroy.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.ExamScene;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.widget.LoadingView;

public class ExamPaperActivity extends ExerciseBaseActivity {
    // View
    private View               rootView;
    private FrameLayout        headerBar;
    private FrameLayout        footerBar;
    private ViewPager          bodyPager;
    private LoadingView        loadingView;
    private LocalBroadcastManager broadcastManager;

    // Logic
    private ExamPaperBodyAdapter bodyAdapter;
    private ExamScene          examScene;
    private ExamPaper          paper;
    /**
     * Starts as NEW_PAPER, but restoreState overwrites it from the saved Bundle or the Intent
     * extras. showPaper copies it onto the paper, and it decides check mode and whether the page
     * index is reset.
     */
    private PaperStatus        paperStatus = PaperStatus.NEW_PAPER;

    /**
     * Request code that makes onActivityResult finish this screen, whatever the result code is.
     */
    public final static int    SCORE_ACTIVITY_REQUEST_CODE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 为 examScene 中的元素设置Activity
         ExamScene examScene = ExamManager.getInstance().getExamScene();
        if (examScene != null) {
            examScene.initFragmentActivity(this);
        }

        // 注册广播接收器
        registerReceivers();
        // 从本地获取试卷
        boolean res = restoreState(savedInstanceState);
        // restoreState must run before initViews because it assigns the examScene field that
        // applyRootBackground reads.
        initViews();
        setListeners();

        // A false result means no exam scene existed and finish was already called, so nothing is
        // loaded. Otherwise a paper that was passed in or kept by the scene is shown directly, and
        // only a missing one is fetched.
        if (res) {
            if (this.paper == null) {
                fetchRemotePaper();
            } else {
                showPaper(this.paper);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the status is saved. On recreation, restoreState takes the paper back from the
        // scene's current paper, not from this Bundle.
        outState.putSerializable("BkeyExerciseStatus", this.paperStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the scene from the singleton each time the screen returns to the front, so
        // later calls use whatever scene the manager holds at that moment.
        this.examScene = ExamManager.getInstance().getExamScene();
    }

    @Override
    protected void onDestroy() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(actionReceiver);
        }

        // Tells ExamManager that the exam screen is going away; by this point the broadcast
        // receiver has already been detached.
        ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_ACTIVITY_DESTROY, null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back is consumed and handed to the scene's exit flow, so the screen is not closed
        // directly. Every other key keeps the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 考试界面不允许直接退出
            this.examScene.exitExamPaper(ExamPaperActivity.this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 初始化各个View的绑定
     */
    private void initViews() {
        this.rootView = findViewById(R.id.rl_paper_rootview);
        this.headerBar = (FrameLayout) findViewById(R.id.fl_paper_header);
        this.footerBar = (FrameLayout) findViewById(R.id.fl_paper_footer);
        this.bodyPager = (ViewPager) findViewById(R.id.vp_paper_body);
        this.loadingView = (LoadingView) findViewById(R.id.vg_paper_loading);
        applyRootBackground();
    }

    /**
     * 设置各个事件监听器
     */
    private void setListeners() {
        this.bodyPager.setOnPageChangeListener(this.pageChangeListener);
        this.loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchRemotePaper();
            }
        });
    }

    /**
     * 设置试卷的背景
     */
    private void applyRootBackground() {
        // 设置RootView的背景颜色
        if (this.examScene == null) {
            return;
        }

        int rootBg = this.examScene.getPaperBackground();
        // A zero resource id means the scene sets no background, so the layout's own background
        // stays.
        if (rootView != null && rootBg != 0) {
            rootView.setBackgroundColor(getResources().getColor(rootBg));
        }
    }

    /****************************************************** UI获取并显示数据 ******************************************************/
    /**
     * 从服务器获取试卷
     */
    private void fetchRemotePaper() {
        // Hides the pager and puts the loading view into its waiting state. The result comes back
        // through paperCallback and onPaperFetched.
        this.bodyPager.setVisibility(View.GONE);
        this.loadingView.setWait(getString(R.string.wait_for_loading));
        this.examScene.getRemotePaper(this, this.paperCallback);
    }

    private void showPaper(ExamPaper paper) {
        bodyPager.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);

        // The paper gets this screen's status and becomes the scene's current paper before the
        // bars and adapter are built, because the page-change listener and the pages read it back
        // from the scene.
        paper.setState(this.paperStatus);
        this.examScene.setCurrentPaper(paper);
        // For a continued paper the stored index is kept, so the pager reopens on the page the
        // user left.
        if (!this.paperStatus.isPaperContinue()) {
            // 不是续做试卷，当前页面为 0
            paper.setCurrentIndex(0);
        }

        this.examScene.initHeaderBar(ExamPaperActivity.this, this.headerBar);
        this.examScene.initFooterBar(ExamPaperActivity.this, this.footerBar);

        this.examScene.getRemoteQuestions();
        this.examScene.getExamAnswerFromDb();

        // 准备试卷显示列表
        this.bodyAdapter = new ExamPaperBodyAdapter(getSupportFragmentManager(), paper);

        this.bodyPager.setAdapter(this.bodyAdapter);
        // Opens the pager at the paper's index, which is 0 unless the status marks a continued
        // paper.
        this.bodyPager.setCurrentItem(paper.getCurrentIndex());
        this.examScene.doSomethingAfterPagerDataLoaded(this, paper);
    }

    private void onPaperFetched(final Boolean result, final ExamPaper paper) {
        // The callback may arrive off the main thread, so every view change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    // A successful fetch that yields no paper or zero pages is treated as a
                    // failure. The loading view stays visible with the failure text, and a tap on
                    // it fetches again.
                    if (paper != null && paper.getPaperCount() > 0 ) {
                        // In check mode the paper's title is replaced with the check-all string
                        // before the paper is shown.
                        if (paperStatus == PaperStatus.CHECK_PAPER) {
                            paper.setTitle(getResources().getString(R.string.score_check_all));
                        }
                        showPaper(paper);
                    } else {
                        loadingView.setText(getString(R.string.fetch_paper_fail));
                    }
                } else {
                    loadingView.setText(getString(R.string.fetch_paper_fail));
                }
            }
        });
    }
    /** 处理试卷获取事件的回调 */
    private ExerciseCallback<ExamPaper> paperCallback = new ExerciseCallback<ExamPaper>() {
        // Both outcomes go through onPaperFetched. The failure message is dropped and the generic
        // fetch-failure text is shown instead.
        public void onFail(String msg) {
            onPaperFetched(false, null);
        }

        public void onSuccess(ExamPaper paper) {
            onPaperFetched(true, paper);
        }
    };
    /***************************************************** ViewPager事件监听 *****************************************************/
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int i, float v, int i2) {
        }

        public void onPageSelected(int position) {
            // Writes the selected page back to the scene's current paper. Because restoreState
            // takes the paper from the scene, the position survives recreation.
            ExamPaperActivity.this.examScene.getCurrentPaper().setCurrentIndex(position);

            if (!paperStatus.isPaperCheck()) {
                // Outside check mode, reaching the last page opens the footer's back content; with
                // 10 pages this happens at position 9.
                if (position == ExamPaperActivity.this.bodyAdapter.getCount() - 1) {
                    ExamFooterBar footer = ExamPaperActivity.this.examScene.getFooterBar();
                    if (footer != null) {
                        footer.openBackContentView();
                    }
                }
            }

            // Every page change is announced to ExamManager with the current paper and the new
            // position.
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", ExamPaperActivity.this.examScene.getCurrentPaper());
            bundle.putInt("BkeyPaperPosition", position);
            ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_PAGE_CHANGED, bundle);
        }

        public void onPageScrollStateChanged(int i) {
        }

    };

    /****************************************************** 事件动作，反馈给用户 ******************************************************/
    /**
     * 跳转到指定页
     */
    private void setPagerPosition(int pos) {
        bodyPager.setCurrentItem(pos);
        bodyAdapter.notifyDataSetChanged();
    }

    /**
     * 准备提交试卷
     */
    private void tryCommitDialog() {
        UserAnswerResult userAnswerResult = examScene.getCurrentPaper().getUserAnswerResult();
        // When no question has been answered, the submit dialog is not opened and only a message
        // is shown.
        if (userAnswerResult.getDoneCnt() == 0) {
            showMessage(getString(R.string.confirm_submit_content_nodoned));
        } else {
            examScene.showSubmitDialog(ExamPaperActivity.this);
        }
    }

    // 交卷结果
    private void showSummaryDialog() {
        examScene.showSummaryDialog(ExamPaperActivity.this);
    }

    //考试时间到
    private void showTimeupDialog() {
        examScene.showExamTimeupDialog(ExamPaperActivity.this);
    }

    /**
     * 提交试卷，并显示试卷的结果
     */
    private void submitPaperWithScore() {
        // The scene submits asynchronously. A true response shows the score dialog and finishes
        // this screen. A false response or a failure shows a message on the UI thread and keeps
        // the exam open.
        examScene.submitPaperResult(new ExerciseCallback<Boolean>() {
            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(msg);
                    }
                });
            }

            @Override
            public void onSuccess(Boolean resp) {
                if (resp) {
                    examScene.showScoreDialog(ExamPaperActivity.this);
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(getString(R.string.exercise_submit_fail));
                        }
                    });
                }
            }
        });
    }

    /**
     * 提交试卷，并不做出任何操作
     */
    private void submitPaperQuietly() {
        // Same submission as submitPaperWithScore, but success only writes a log line, so the
        // screen stays as it is; failures still show a message.
        examScene.submitPaperResult(new ExerciseCallback<Boolean>() {
            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(msg);
                    }
                });
            }

            @Override
            public void onSuccess(Boolean resp) {
                if (resp) {
                    Log.d(ExamPaperActivity.class.getSimpleName(), "submitPaperResult onSuccess");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(getString(R.string.exercise_submit_fail));
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the score request code is handled, and it closes the exam screen.
        switch (requestCode) {
            case SCORE_ACTIVITY_REQUEST_CODE:
                finish();
                break;
        }
    }

    /**
     * 退出考试
     */
    private void exitPaper() {
        this.examScene.exitExamPaper(this);
    }

    /****************************************************** 数据获取，初始化，释放 ******************************************************/
    /**
     * 从 Intent 中恢复状态
     */
    private boolean restoreState(Bundle savedInstanceState) {
        // Reads the scene from the singleton if the field is still empty. If none exists, it shows
        // a message and ends the screen.
        if (examScene == null) {
            examScene = ExamManager.getInstance().getExamScene();
        }

        if (examScene == null) {
            showMessage(getString(R.string.exercise_init_invalid));
            finish();
            return false;
        }

        // A non-null Bundle means the activity is being recreated, so the status comes from that
        // Bundle and the paper from the scene. A fresh start reads both from the Intent extras; if
        // the paper is absent there, afterCreate fetches it.
        if (savedInstanceState != null) {
            // 屏幕旋转时，savedInstanceState会存储相关数据
            paperStatus = (PaperStatus) savedInstanceState.getSerializable("BkeyExerciseStatus");
            paper = this.examScene.getCurrentPaper();
        } else {
            Bundle extras = getIntent().getExtras();
            paperStatus = (PaperStatus) extras.getSerializable("BkeyExerciseStatus");
            paper = (ExamPaper) extras.getSerializable("BkeyPaper");
        }

        return true;
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The show-card and close-card actions are registered but deliberately ignored here.
            if (ReceiverAction.ACTION_EXAM_SHOWCARD.equals(action)) {
                /* 此Action不需要处理 */
            } else if (ReceiverAction.ACTION_EXAM_CLOSECARD.equals(action)) {
                /* 此Action不需要处理 */
            } else if (ReceiverAction.ACTION_EXAM_COMMIT_DIALOG.equals(action)) {
                tryCommitDialog();  // 确认提交
            } else if (ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER.equals(action)) {
                submitPaperWithScore(); // 真正提交
            } else if (ReceiverAction.ACTION_EXAM_SET_POSITION.equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A missing position reads as 0, so the pager moves to the first page.
                    int pos = bundle.getInt("BkeyPaperPosition");
                    setPagerPosition(pos);
                }
            } else if (ReceiverAction.ACTION_EXAM_EXIT.equals(action)) {
                exitPaper();    // 只是退出
            } else if (ReceiverAction.ACTION_EXAM_SHOWSUMMARY.equals(action)) {
                showSummaryDialog();
            } else if (ReceiverAction.ACTION_EXAM_TIMEUP_DIALOG.equals(action)) {
                showTimeupDialog();
            } else if (ReceiverAction.ACTION_EXAM_COMMIT_PAPER.equals(action)) {
                // Unlike ACTION_EXERCISE_COMMIT_PAPER, this action submits without showing the
                // score or finishing the screen.
                submitPaperQuietly();
            }
        }
    };

    private void registerReceivers() {
        this.broadcastManager = LocalBroadcastManager.getInstance(ExamPaperActivity.this);
        // Each action gets its own IntentFilter, all bound to the same receiver, so the single
        // unregisterReceiver call in onDestroy removes them all.
        String[] actions = {
            ReceiverAction.ACTION_EXAM_SHOWCARD,
            ReceiverAction.ACTION_EXAM_CLOSECARD,
            ReceiverAction.ACTION_EXAM_COMMIT_DIALOG,
            ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER,
            ReceiverAction.ACTION_EXAM_SET_POSITION,
            ReceiverAction.ACTION_EXAM_EXIT,
            ReceiverAction.ACTION_EXAM_SHOWSUMMARY,
            ReceiverAction.ACTION_EXAM_TIMEUP_DIALOG,
            ReceiverAction.ACTION_EXAM_COMMIT_PAPER,
        };
        for(String action : actions) {
            broadcastManager.registerReceiver(actionReceiver, new IntentFilter(action));
        }
    }
}

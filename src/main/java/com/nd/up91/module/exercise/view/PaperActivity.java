/*
 * Shows an exercise paper one page per question on a ViewPager, with a header holding the title,
 * page counter, answer card and hand-in buttons. On create the scene comes from ExerciseManager,
 * and the status and optional paper come from the intent extras. When no paper was given,
 * fetchPaper asks the scene for one, then showPaper binds it and fetches any questions not yet
 * loaded. onQuestionsLoaded refreshes the pages and reports readiness. The paper field is shared
 * by the header, the page listener, both adapters and the broadcast receiver, and stays null until
 * a paper is given or fetched.
 */
package com.nd.up91.module.exercise.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.LoadingView;

import java.util.List;

/**
 * The exercise paper: one page a question (a group with its sub-questions), the header with the
 * answer card and hand-in buttons. Opened by ExerciseManager in a status (new, continued, checked),
 * with the paper given or fetched through the scene's data strategy, then all its questions.
 */
public class PaperActivity extends ExerciseBaseActivity implements View.OnClickListener {
    /**
     * Every data fetch, answer save and dialog goes through this scene, which is called without a
     * paper argument.
     */
    private ExerciseScene scene;
    /**
     * Stays a new paper when the intent carries no status.
     */
    private PaperStatus status = PaperStatus.NEW_PAPER;
    private Paper paper;
    private ViewPager pager;
    private LoadingView loadingView;
    private TextView titleView;
    private TextView indexView;
    private View submitButton;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        scene = ExerciseManager.INSTANCE.getExerciseScene();
        // Without a scene nothing can be fetched or shown, so the activity shows a message and
        // closes before binding any view.
        if (scene == null) {
            showMessage(getString(R.string.exercise_init_invalid));
            finish();
            return;
        }
        scene.initFragmentActivity(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getSerializable("BkeyExerciseStatus") != null) {
            status = (PaperStatus) extras.getSerializable("BkeyExerciseStatus");
        }
        paper = extras == null ? null : (Paper) extras.getSerializable("BkeyPaper");
        pager = (ViewPager) findViewById(R.id.vp_paper_body);
        loadingView = (LoadingView) findViewById(R.id.vg_paper_loading);
        FrameLayout header = (FrameLayout) findViewById(R.id.fl_paper_header);
        // With attachToRoot true, inflate returns the header frame itself, so the header's views
        // are looked up through it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.include_exercise_header, header, true);
        titleView = (TextView) headerView.findViewById(R.id.tv_header_title);
        indexView = (TextView) headerView.findViewById(R.id.tv_header_index);
        submitButton = headerView.findViewById(R.id.btn_header_submit);
        headerView.findViewById(R.id.ib_header_left).setOnClickListener(this);
        headerView.findViewById(R.id.btn_header_card).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        // Copies the swiped page into the paper's current index, which the counter reads, and
        // sends the paper with that position to the manager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                paper.setCurrentIndex(position);
                showIndex();
                Bundle bundle = new Bundle();
                bundle.putSerializable("BkeyPaper", paper);
                bundle.putInt("BkeyPaperPosition", position);
                ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_PAGE_CHANGED, bundle);
            }
        });
        // Registered before any paper exists; the set-position action works on the empty pager,
        // and the commit-dialog and exit actions check for a null paper.
        registerReceivers();
        if (paper == null) {
            fetchPaper();
        } else {
            showPaper();
        }
    }

    /**
     * Hides the pager behind the loading view while the scene fetches a paper for the current
     * status. A failure leaves a failure text there, and a tap on the loading view retries while
     * paper is still null.
     */
    private void fetchPaper() {
        pager.setVisibility(View.GONE);
        loadingView.setWait(getString(R.string.wait_for_loading));
        scene.getRemotePaper(status, new ExerciseCallback<Paper>() {
            @Override
            public void onFail(String msg) {
                loadingView.setText(getString(R.string.fetch_paper_fail));
            }

            @Override
            public void onSuccess(Paper data) {
                // A paper with no question ids counts as a failure, since it would have no pages.
                if (data == null || data.getQuestionIds().isEmpty()) {
                    loadingView.setText(getString(R.string.fetch_paper_fail));
                } else {
                    paper = data;
                    showPaper();
                }
            }
        });
    }

    /**
     * Stamps the status onto the paper. Any paper that is not continued starts at page 0, and a
     * checked paper hides the submit button. The adapter is set before setCurrentItem, since the
     * pager can only move to a page its adapter has.
     */
    private void showPaper() {
        paper.setState(status);
        if (!status.isPaperContinue()) {
            paper.setCurrentIndex(0);
        }
        // The scene must hold this paper before any of its dialog or data calls, because those
        // calls are made without the paper.
        scene.setCurrentPaper(paper);
        titleView.setText(paper.getTitle());
        submitButton.setVisibility(status.isPaperCheck() ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new PageAdapter());
        pager.setCurrentItem(paper.getCurrentIndex());
        showIndex();
        // A paper already holding every page's question skips the fetch. Otherwise every id is
        // requested, and the pages show a wait view until the answer arrives.
        if (paper.isGetAllQuestion()) {
            onQuestionsLoaded(true);
        } else {
            scene.getRemoteQuestions(paper.getQuestionIds(), new ExerciseCallback<List<Question>>() {
                @Override
                public void onFail(String msg) {
                    onQuestionsLoaded(false);
                }

                @Override
                public void onSuccess(List<Question> data) {
                    for (Question q : data) {
                        paper.addQuestionToList(q);
                    }
                    // Success means every page id now has its question; for example, 3 of 4 pages
                    // loaded reports false.
                    onQuestionsLoaded(paper.isGetAllQuestion());
                }
            });
        }
        // Only a new paper with a non-empty summary asks for the summary dialog.
        if (status == PaperStatus.NEW_PAPER && paper.getSummary() != null && paper.getSummary().length() > 0) {
            scene.showSummaryDialog(this);
        }
    }

    /**
     * Rebuilds the pages so waiting pages show their questions. It then reports to listeners, both
     * by local broadcast and through the manager, on success and on failure alike.
     */
    private void onQuestionsLoaded(boolean success) {
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
        Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS);
        intent.putExtra("getAllQuestionIsSuccess", success);
        broadcastManager.sendBroadcast(intent);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", paper);
        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_READYED, bundle);
    }

    private void showIndex() {
        // The counter numbers pages from 1: index 0 of 12 reads 1/12.
        indexView.setText(String.format("%d/%d", paper.getCurrentIndex() + 1, paper.getShowIndexCount()));
    }

    @Override
    public void onClick(View v) {
        // A tap on the loading view retries only while no paper is held.
        int id = v.getId();
        if (id == R.id.ib_header_left) {
            exitPaper();
        } else if (id == R.id.btn_header_card) {
            if (paper != null) {
                scene.showAnswerCard(this);
            }
        } else if (id == R.id.btn_header_submit) {
            tryCommit();
        } else if (id == R.id.vg_paper_loading && paper == null) {
            fetchPaper();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPaper instead of the default, so answers are kept and the manager
        // is told before the activity closes.
        exitPaper();
    }

    /** Keeps the answers of a paper not handed in, then closes it. */
    private void exitPaper() {
        // A paper never loaded has nothing to save, so the activity just closes.
        if (paper != null) {
            scene.savePaperAnswers();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", paper);
            ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_EXITED, bundle);
        }
        finish();
    }

    /**
     * With no answered question only a message appears. Otherwise the scene shows the submit
     * dialog, and submitPaper runs only when the commit-paper broadcast arrives.
     */
    private void tryCommit() {
        if (paper == null) {
            return;
        }
        // Counting checks each loaded answer and writes its result code into it.
        if (paper.getUserAnswerResult().getDoneCnt() == 0) {
            showMessage(getString(R.string.confirm_submit_content_nodoned));
        } else {
            scene.showSubmitDialog(this);
        }
    }

    private void submitPaper() {
        // When the hand-in is taken, the score dialog shows, or the paper closes when the scene
        // shows no dialog. A refusal, false or null, shows the fail text and keeps the paper open.
        scene.submitPaperResult(new ExerciseCallback<Boolean>() {
            @Override
            public void onFail(String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(Boolean ok) {
                if (ok != null && ok) {
                    if (!scene.showScoreDialog(PaperActivity.this)) {
                        finish();
                    }
                } else {
                    showMessage(getString(R.string.exercise_submit_fail));
                }
            }
        });
    }

    /**
     * Local broadcasts steer the paper: jump to a page, ask to commit, hand in, or leave.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ReceiverAction.ACTION_EXAM_SET_POSITION.equals(action)) {
                // A missing position extra jumps to page 0.
                pager.setCurrentItem(intent.getIntExtra("BkeyPaperPosition", 0));
            } else if (ReceiverAction.ACTION_EXAM_COMMIT_DIALOG.equals(action)) {
                tryCommit();
            } else if (ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER.equals(action)) {
                submitPaper();
            } else if (ReceiverAction.ACTION_EXAM_EXIT.equals(action)) {
                exitPaper();
            }
        }
    };

    private void registerReceivers() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The same receiver is registered once per action, so the single unregister in onDestroy
        // removes all of them.
        for (String action : new String[]{ReceiverAction.ACTION_EXAM_SET_POSITION, ReceiverAction.ACTION_EXAM_COMMIT_DIALOG,
                ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER, ReceiverAction.ACTION_EXAM_EXIT}) {
            broadcastManager.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    @Override
    protected void onDestroy() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        // The manager is told only when a scene existed, that is, when creation got past the early
        // finish.
        if (scene != null) {
            ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_ACTIVITY_DESTROY, null);
        }
        super.onDestroy();
    }

    /** One page a question of the paper; a page whose question is not loaded shows the wait. */
    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paper.getShowIndexCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a waiting page turns
            // into its question once it is loaded.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Null for a page whose question is not loaded yet, so that page shows a wait view
            // until the next refresh.
            Question question = paper.getQuestionByIndex(position);
            View page;
            if (question == null) {
                LoadingView wait = new LoadingView(PaperActivity.this);
                wait.setWait(getString(R.string.wait_for_loading));
                page = wait;
            } else {
                ListView list = new ListView(PaperActivity.this);
                // A group's shared text sits above its sub-questions as a list header.
                if (question.isQuestionGroup()) {
                    TextView groupBody = new TextView(PaperActivity.this);
                    HtmlTextHelper.setHtmlTextAndImageLightBox(groupBody, 0, question.getBody(), PaperActivity.this);
                    list.addHeaderView(groupBody);
                }
                list.setAdapter(new QuestionListAdapter(question, position));
                page = list;
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The answerable questions of a page, each shown by its type's view. */
    private class QuestionListAdapter extends BaseAdapter implements NotifyCallback {
        private final Question question;
        /**
         * The page's index in the paper, counted from 0, which is passed to the title.
         */
        private final int page;

        QuestionListAdapter(Question question, int page) {
            this.question = question;
            this.page = page;
        }

        @Override
        public int getCount() {
            // A plain question is its own single leaf, so every page has at least one row.
            return question.getLeaves().size();
        }

        @Override
        public Question getItem(int position) {
            return question.getLeaves().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh without reusing convertView, so the type view always
            // fills empty frames.
            View view = LayoutInflater.from(PaperActivity.this).inflate(R.layout.list_item_paperbody, parent, false);
            Question item = getItem(position);
            FrameLayout body = (FrameLayout) view.findViewById(R.id.fl_question_body);
            IQuestionType type = QuestionTypeFactory.INSTANCE.getQuestionType(item.getType());
            // With no type view registered, or no type at all, only the body HTML is shown, with
            // no title, options or explanation.
            if (type == null) {
                TextView text = new TextView(PaperActivity.this);
                HtmlTextHelper.setHtmlTextAndImageLightBox(text, 0, item.getBody(), PaperActivity.this);
                body.addView(text);
                return view;
            }
            // The adapter passes itself as the notify callback, so the type view can redraw these
            // rows through onNotify.
            type.initQuestionType(PaperActivity.this, paper, this);
            // The title gets the page index and the page count, plus the row's place among this
            // page's leaves and their count.
            type.showQuestionTitle((FrameLayout) view.findViewById(R.id.fl_question_title), item, page,
                    paper.getShowIndexCount(), position, getCount());
            type.showQuestionBody(body, item);
            type.showQuestionExplain((FrameLayout) view.findViewById(R.id.fl_question_explain), item);
            return view;
        }

        @Override
        public void onNotify(NotifyStatus status, Bundle bundle) {
            // Any notification, whatever its status, redraws every row of this page.
            notifyDataSetChanged();
        }
    }
}

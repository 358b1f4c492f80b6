/*
 * Shows one page of the exam pager. It reads its page count and position from the arguments, takes
 * the scene and its current paper from the ExamManager singleton, and loads that page's question
 * from the paper or, failing that, from the server through the scene. When the question is a
 * group, a header with its type, body and page index is added; the scene then supplies the list
 * adapter, and ExamManager is told PAPER_READYED. A tap on the loading view retries the load, and
 * the list redraws when the notify callback reports a submitted input or an answer reply.
 */
package com.nd.hy.android.exercise.exam.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.ExamScene;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.ExerciseLayoutDirectionUtil;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseFragment;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.LoadingView;

public class ExamPaperBodyPageFragment extends ExerciseBaseFragment {
    // View
    private View       rootView;           // PagerAdapter呈现的大题
    private LoadingView loadingView;       // 加载中提示
    private ListView    listView;           // 列表显示

    // 头部
    private View               groupTitleView;     //头部组合View
    private View               groupHeaderView;    //头部标题
    private TextView           indexView;		   // 大题序号
    private TextView           titleView;          // 大题总Title
    private TextView           topResultView;      // 大题总Title右角显示
    private TextView           bodyView;           // 大题总描述

    // Logic
    private BaseAdapter listAdapter;  // 小题显示Adapter
    private ExamScene   examScene;
    private Paper       paper;
    private int         paperCount  = 0;  // 试卷的总页数
    private int         position    = 0;  // 该Fragment在ViewPager中的位置

    /**
     * 新建一个Fragment
     *
     * @param paperCount 试卷的总页数
     * @param position   该页在ViewPager中的位置
     * @return 返回新建的Fragment
     */
    public static ExamPaperBodyPageFragment newInstance(int paperCount, int position) {
        ExamPaperBodyPageFragment fragment = new ExamPaperBodyPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BkeyPaperCount", paperCount);
        bundle.putInt("BkeyPaperPosition", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * TargetApi covers the setTextDirection call below, which exists only from API 17 onward.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_paperbody, null);
        // 绑定View
        this.loadingView = (LoadingView) rootView.findViewById(R.id.vg_paper_loading);
        this.listView = (ListView) rootView.findViewById(R.id.lv_paper_body);

        // 大题的UI资源初始化
        this.groupTitleView = inflater.inflate(R.layout.include_group_question_title_view, null);
        this.groupHeaderView = this.groupTitleView.findViewById(R.id.include_header);
        this.indexView = (TextView) this.groupTitleView.findViewById(R.id.tv_question_index);
        this.titleView = (TextView) this.groupTitleView.findViewById(R.id.tv_question_title);
        this.topResultView = (TextView) this.groupTitleView.findViewById(R.id.tv_sub_quiz_top_result);
        this.bodyView = (TextView) this.groupTitleView.findViewById(R.id.tv_question_body);

        // In right-to-left layouts the title's text direction is forced to RTL.
        if (ExerciseLayoutDirectionUtil.isLayoutDirectionRtl(getActivity())){
            this.titleView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        return this.rootView;
    }


    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // readArguments sets the scene, paper, count and position that loadQuestion depends on.
        readArguments();
        this.loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestion();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the host activity exists, because loadQuestion passes getActivity()
        // to the scene for remote fetches.
        loadQuestion();
    }

    /****************************************************** 数据获取，显示 ******************************************************/

    private NotifyCallback notifyCallback = new NotifyCallback() {
        @Override
        public void onNotify(NotifyStatus state, Bundle bundle) {
            // Only an input submission or an answer reply redraws the rows; all other statuses are
            // ignored.
            if (state == NotifyStatus.SUBJECT_INPUT_SUBMIT ||
                    state == NotifyStatus.PAPER_REPLY_ANSWER) {
                ExamPaperBodyPageFragment.this.listAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 显示试题内容
     * @param question 需要显示的试题
     */
    private void showQuestion(Question question) {

        this.paper.addQuestionToList(question);
        if (question.isQuestionGroup()) {
            showGroupTitle(question);
            // The header is added before setAdapter because older ListView versions reject headers
            // added after an adapter has been set.
            this.listView.addHeaderView(this.groupTitleView);
        }

        // 显示试题内容的Adapter
        this.listAdapter = this.examScene.getPaperListviewAdapter(getActivity(),
                this.notifyCallback, question, this.paperCount, this.position);
        this.listView.setAdapter(this.listAdapter);

        Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", paper);
        // Announces PAPER_READYED with the paper every time this page's question is shown.
        ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_READYED, bundle);
    }

    private void onQuestionFetched(final Boolean result, final Question question) {
        // The fragment may have been detached while a fetch was running, so getActivity() is
        // checked both before posting and inside the posted task.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (result) {
                    // A successful result without a question counts as a failure. The loading view
                    // keeps the failure text, and a tap on it retries.
                    if (question == null || getActivity() == null) {
                        loadingView.setText(getString(R.string.fetch_question_fail));
                    } else {
                        showQuestion(question);
                        listView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }
                } else {
                    loadingView.setText(getString(R.string.fetch_question_fail));
                }
            }
        });
    }
    /**
     * 试题获取成功后的回调
     */
    private ExerciseCallback<Question> questionCallback = new ExerciseCallback<Question>() {
        public void onFail(String msg) {
            onQuestionFetched(false, null);
        }

        public void onSuccess(Question question) {
            onQuestionFetched(true, question);
        }
    };

    /**
     * 加载试卷的内容
     */
    private void loadQuestion() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setWait(getString(R.string.wait_for_loading));

        // 首先查找本地是否有对应的试题
        Question question = this.paper.getQuestionByIndex(this.position);

        // The paper is checked first; only a question missing at this position is fetched from the
        // server by its id.
        if (question == null) {
            // 去服务器取得试题
            int qid = this.paper.getQuestionIdByIndex(this.position);
            this.examScene.getRemoteQuestion(getActivity(), qid, this.questionCallback);
        } else {
            // 将数据显示
            onQuestionFetched(true, question);
        }
    }

    /****************************************************** 工具函数 ******************************************************/

    /**
     * 从传递参数中读取数据
     */
    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments, examScene and paper stay unset and the count and position stay 0.
        if (args != null) {
            this.examScene = ExamManager.getInstance().getExamScene();
            this.paper = this.examScene.getCurrentPaper();
            this.paperCount = args.getInt("BkeyPaperCount");
            this.position = args.getInt("BkeyPaperPosition");
        }
    }

    /**
     * 显示大题标题
     *
     * @param question 题干
     */
    private void showGroupTitle(Question question) {
        int showIndex = position;
        int showCount = paperCount;
        titleView.setText(question.getType().getTypeName());

        // 题干里的图片支持点击
        HtmlTextHelper.setHtmlTextAndImageLightBox(bodyView, 0, question.getBody(), getActivity());

        // In check mode, the header colour, index colour and right-hand icon come from the result
        // of the user's answer to this question. Otherwise fixed colours are used and the result
        // icon keeps its layout visibility.
        if (paper.getState().isPaperCheck()) {
            UserAnswer userAnswer = paper.getUserAnswerByQid(question.getQid());
            AnswerResult result = this.paper.checkUserAnswerResult(userAnswer);

            groupHeaderView.setBackgroundColor(getResources().getColor(result.getTitleBackground()));
            CharSequence indexTitle = buildIndexTitle(
                    question.isQuestionGroup(),
                    showIndex,
                    showCount,
                    getResources().getColor(result.getTitleIndexColor()),
                    getResources().getColor(R.color.gray_99));
            indexView.setText(indexTitle);

            topResultView.setVisibility(View.VISIBLE);
            topResultView.setBackgroundResource(result.getTitleRightIcon());
        } else {
            CharSequence indexTitle = buildIndexTitle(
                    question.isQuestionGroup(),
                    showIndex,
                    showCount,
                    getResources().getColor(R.color.question_right_index_txtcolor),
                    getResources().getColor(R.color.gray_99));
            indexView.setText(indexTitle);
        }
    }

    /**
     * 创建Index标题
     */
    private CharSequence buildIndexTitle(boolean isGroup, int index, int totalCount, int indexColor, int totalCountColor) {
        // The index is shown one-based over the total. For example, index 2 of 15 gives "3/15",
        // with the divider at 1 and totalInfoEnd = 1 + 1 + 2 = 4, which is the string length.
        String questionPageInfo = String.format("%d/%d", index + 1, totalCount);
        int divider = questionPageInfo.indexOf('/');

        int totalInfoStart = divider;
        int totalInfoEnd = divider + 1 + String.valueOf(totalCount).length();
        Spannable spannable = new Spannable.Factory().newSpannable(questionPageInfo);
        // The number before the slash gets indexColor at 1.5 times the text size; the slash and
        // the total get totalCountColor at 0.8 times the size.
        spannable.setSpan(new ForegroundColorSpan(indexColor), 0, totalInfoStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.5f), 0, totalInfoStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(totalCountColor), totalInfoStart, totalInfoEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.8f), totalInfoStart, totalInfoEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

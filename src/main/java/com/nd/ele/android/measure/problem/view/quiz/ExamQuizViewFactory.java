/*
 * Supplies the framework with each exam quiz's views: a list body, an optional stem on top, a
 * bottom action bar, and top and bottom cover views. For response-type quizzes, building the body
 * also builds a tip view. It wires the list's scroll and first layout so the tip shows only while
 * rows run past the list's bottom edge; getQuizBottomCoverView later returns that same tip. The
 * latest quiz position, tip view and top layout live in fields, so each build overwrites the last
 * quiz's values. An event receiver hides the top stem when a result is shown for the matching
 * position.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.ele.android.measure.problem.common.helper.ExamQuizViewHelper;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.view.quiz.content.ExamQuizFlexContentView;
import com.nd.ele.android.measure.problem.view.quiz.content.ExamQuizScrollContentView;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizViewFactory;
import com.nd.hy.android.problem.patterns.view.quiz.QuizInputConfirmView;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 答题视图简单工厂
 */

public class ExamQuizViewFactory extends AbsQuizViewFactory {
    /**
     * Holds the tip from the latest response-type body build; getQuizBottomCoverView returns
     * whatever it holds then, so the body must be built before the bottom cover for the tip to
     * match this quiz.
     */
    public View mQuizMoreTipView;
    /**
     * Set only by getQuizTopView; the event receiver ignores events for any other position, and
     * the log lines print it.
     */
    public int mQuizPosition;
    /**
     * Stem container from the latest brief quiz, hidden by the event receiver once a result is
     * shown.
     */
    public LinearLayout mTopLinearLayout;

    public ExamQuizViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 检查视图是否需要显示某个视图
     *
     * @param context         上下文
     * @param problemContext  演员演技环境
     */
    private void checkQuizMoreTipView(Context context, final View mQuizBodyView, final ProblemContext problemContext, final ProblemDataConfig problemDataConfig, final int quizPosition) {
        mQuizMoreTipView = new ExamQuizMoreTipView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
        if (mQuizMoreTipView != null) {
            // Starts hidden; only the scroll and layout callbacks below ever make it visible.
            mQuizMoreTipView.setVisibility(View.GONE);

            //判断有无答题视图
            if (mQuizBodyView == null) {
                // With no body the tip is still kept in the field, so the bottom cover slot
                // receives a hidden view.
                return;
            }

            View listView = mQuizBodyView;

            // Only a ListView body gets the listeners; any other body leaves the tip hidden for
            // good.
            if (listView instanceof ListView) {
                final ListView listView1 = (ListView) listView;
                listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (mQuizMoreTipView != null) {
                            Ln.d("mQuizPosition:%1$d, firstVisibleItem:%2$d, visibleItemCount:%3$d, totalItemCount:%4$d",
                                    mQuizPosition,
                                    firstVisibleItem,
                                    visibleItemCount,
                                    totalItemCount);

                            // Rechecked on every scroll callback, so a quiz that stops being
                            // response-type hides the tip.
                            if (problemContext.isResponseType(quizPosition)) {
                                // With 20 rows and rows 12 to 19 on screen, 12 + 8 equals 20, so
                                // the last row is visible and the tip stays only if that row still
                                // sticks out below; with rows 5 to 12, 5 + 8 is not 20 and the tip
                                // shows.
                                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                    mQuizMoreTipView.setVisibility(isOverScreen(absListView) ? View.VISIBLE : View.GONE);
                                } else {
                                    mQuizMoreTipView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mQuizMoreTipView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                listView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call so the check runs once, after the first layout
                        // gives the children real positions; left in place it would run on every
                        // layout pass.
                        listView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Can only show the tip, never hide it; later scrolling decides after
                        // this.
                        if (isOverScreen(listView1) && mQuizMoreTipView != null) {
                            mQuizMoreTipView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * True when the last attached child's bottom lies below the list's height, e.g. a bottom of
     * 1250 in a 1200-high list gives true. With no children, getChildAt(-1) returns null and the
     * result is false.
     */
    private boolean isOverScreen(AbsListView listView) {
        boolean flag = false;
        View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
        if (lastVisibleItemView != null) {
            Ln.d("mQuizPosition:%1$d, lastVisibleItemView.getBottom():%2$d, listView.getHeight():%3$d",
                    mQuizPosition,
                    lastVisibleItemView.getBottom(),
                    listView.getHeight());
            flag = lastVisibleItemView.getBottom() > listView.getHeight();
        }
        return flag;
    }

    @Override
    public View getQuizBodyView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, int quizPosition) {
        View bodyView = new ExamQuizListView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
        // Non-response quizzes skip this, leaving mQuizMoreTipView holding the tip from an earlier
        // quiz.
        if (problemContext.isResponseType(quizPosition)) {
            checkQuizMoreTipView(context, bodyView, problemContext, problemDataConfig, quizPosition);
        }
        return bodyView;
    }

    @Override
    public View getQuizTopView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, final int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        // Returning here comes before mQuizPosition is updated, so the receiver keeps filtering on
        // the earlier position.
        if (quiz == null) {
            return null;
        }
        mQuizPosition = quizPosition;
        if (problemContext.isResponseType(quizPosition)) {
            // 简答题才需要上方题干
            if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BRIEF) {

                // Stacks the scrollable stem above a divider in a vertical container that fills
                // the slot it is given.
                mTopLinearLayout = new LinearLayout(context,null);
                mTopLinearLayout.setOrientation(LinearLayout.VERTICAL);

                ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTopLinearLayout.setLayoutParams(params);

                QuizView quizTopView = new ExamQuizScrollContentView();
                View quizView = quizTopView.onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
                mTopLinearLayout.addView(quizView);

                QuizView quizDividerView = new ExamQuizDividerView();
                View quizDivideView = quizDividerView.onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
                mTopLinearLayout.addView(quizDivideView);

                // The same receiver object is passed every time a brief top view is built, and
                // only when the host context is a NotifyListener.
                if (context instanceof NotifyListener){
                    ((NotifyListener)context).registerViewer(mQuizViewFactoryDramaViewer);
                }

                return mTopLinearLayout;
            }
        }
        return null;
    }

    public DramaViewer mQuizViewFactoryDramaViewer = new DramaViewer() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent iEvent) {
            Bundle bundle = iEvent.getData();
            // An event without this key reads as -1, and the check below drops any event whose
            // position differs from mQuizPosition.
            int quizPosition = bundle.getInt("problem.core.QUIZ_POSITION", -1);
            if (mQuizPosition != quizPosition) {
                return;
            }
            switch (iEvent.getName()) {
                // Once hidden, nothing in this factory shows the stem again for that view.
                case "problem.ON_SHOW_QUIZ_RESULT": {
                    if ( mTopLinearLayout != null ) {
                        mTopLinearLayout.setVisibility(View.GONE);
                    }
                }
                break;
                default:
                    break;
            }
        }


    };

    /**
     * 底部提交视图
     *
     * @param context         上下文
     * @param problemContext  演员演技环境
     * @param quizPosition    题目位置
     */
    @Override
    public View getQuizBottomView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, final int quizPosition) {
        View bottomView = null;
        // Type 4 always gets the barrier bar, ahead of every other rule. Otherwise, with 10
        // quizzes only position 9 gets the submit confirm bar, and only outside video exercises
        // and in normal-response or single-analyse mode.
        if (problemContext.getProblemType() == 4) {
            bottomView = new BarrierSubmitAnswerView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
        } else if (quizPosition == problemContext.getCurrentQuizCount() - 1
                && !ExamCacheManager.getInstance().isVideoExercise()
                && (problemContext.isNormalResponseType() || problemContext.isSingleAnalyseType())) {
            // 最后一题才需要提交按钮
            bottomView = new ExamSubmitConfirmView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
        } else {
            Quiz quiz = problemContext.getQuiz(quizPosition);
            // 单选类型要显示确定按钮
            if (problemContext.isSingleAnalyseType() && quiz != null && !quiz.isShowResult() && !ExamQuizViewHelper.isSingleAnalyseNeedConfirmBtn(quiz)) {

                // Reached for a single-analyse quiz whose result is not shown yet and for which
                // ExamQuizViewHelper.isSingleAnalyseNeedConfirmBtn returns false.
                bottomView = new QuizInputConfirmView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
            } else {
                // For type 17 the add-wrong bar appears only when a user answer exists, isRight()
                // is true and a wrong-question source is cached; in every other case bottomView
                // stays null.
                if (problemContext.getProblemType() == 17) {
                    Answer userAnswer = problemContext.getUserAnswer(quizPosition);
                    if (userAnswer != null && userAnswer.isRight() && ExamCacheManager.getInstance().getWrongQuestionSourse() != null) {
                        bottomView = new ExamAddWrongView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
                    }
                } else {
                    bottomView = null;
                }
            }
        }
        return bottomView;
    }

    /**
     * 底部覆盖视图
     *
     * @param context         上下文
     * @param problemContext  演员演技环境
     * @param quizPosition    题目位置
     */
    @Override
    public View getQuizBottomCoverView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, final int quizPosition) {
        View bottomCoverView = null;
        // Type 4 covers the bottom with the barrier result. Response-type quizzes reuse the tip
        // view, which may be null. All others get none.
        if (problemContext.getProblemType() == 4) {
            bottomCoverView = new BarrierResultView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
        } else if (problemContext.isResponseType(quizPosition)) {
            bottomCoverView = mQuizMoreTipView;
        }
        return bottomCoverView;
    }

    /**
     * 顶部覆盖视图
     *
     * @param context         上下文
     * @param problemContext  演员演技环境
     * @param quizPosition    题目位置
     */
    @Override
    public View getQuizTopCoverView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, final int quizPosition) {
        View topCoverView = null;
        Quiz quiz = problemContext.getQuiz(quizPosition);
        // Only group quizzes get the flexible content cover; a null or non-group quiz gets none.
        if (quiz != null && quiz.isGroup()) {
            topCoverView = new ExamQuizFlexContentView().onCreateView(context, problemContext, problemDataConfig, quizPosition, -1);
        }
        return topCoverView;
    }
}

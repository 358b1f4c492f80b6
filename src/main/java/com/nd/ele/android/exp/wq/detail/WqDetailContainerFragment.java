/*
 * Hosts the wrong-question detail pager, where each loaded wrong question becomes one
 * WqDetailFragment page and a header shows the position out of the total. The config arrives in
 * the arguments and the views and listeners are set up first. Then a WqDetailContainerPresenter
 * built with that config is started, and it drives the screen back through the contract methods:
 * page list, header counter, current page, loading, progress dialog, errors and toasts. Page
 * selection and the position-change bus event both report the new index to the presenter. Dragging
 * past the last loaded page asks it to load more until the total is reached.
 */
package com.nd.ele.android.exp.wq.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.exp.common.utils.ExamPlayerViewUtil;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.R;
import com.nd.ele.android.exp.wq.adapter.WqPagerAdapter;
import com.nd.ele.android.exp.wq.adapter.WqTabItem;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.detail.fragment.WqDetailFragment;
import com.nd.ele.android.exp.wq.widget.ProgressDialog;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WqDetailContainerFragment extends BaseWqFragment implements WqDetailContainerContract.View {

    private static final String CONFIG = "config";

    private LoadingAndTipView mViewLoadingAndTip;
    private TextView mTvHeaderLeft;
    private TextView mTvHeaderCenter;
    private TextView mTvHeaderMark;
    private TextView mTvHeaderMore;
    private ViewPager mVpQuestionDetail;
    private WqDetailContainerPresenter mPresenter;
    /**
     * Created once in initViews and reused each time the progress dialog is shown.
     */
    private ProgressDialog mProgressDialog;

    @Restore(CONFIG)
    private WqDetailContainerConfig mWqDetailContainerConfig;

    private WqPagerAdapter mWqPagerAdapter;

    public static WqDetailContainerFragment newInstance(Context context, WqDetailContainerConfig wqDetailContainerConfig) {
        WqDetailContainerFragment fragment = new WqDetailContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONFIG, wqDetailContainerConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initViews must run first, because initEvents attaches listeners to the pager and header
        // views it finds. The presenter is created and started only after that.
        initViews();
        initEvents();
        mPresenter = new WqDetailContainerPresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mWqDetailContainerConfig);
        mPresenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_activity_wq_detail;
    }

    private void initViews() {

        initHeaderViews();
        mVpQuestionDetail = (ViewPager) findView(R.id.vp_question_detail);
        // Without a config the pager starts empty. The total given to each page here is the number
        // of questions in the list, not the config's overall total.
        List<WrongQuestion> wrongQuestions = new ArrayList<>();
        int total = 0;
        if (mWqDetailContainerConfig != null) {
            wrongQuestions = mWqDetailContainerConfig.getWrongQuestions();
            total = wrongQuestions == null ? 0 : wrongQuestions.size();
        }
        mWqPagerAdapter = new WqPagerAdapter(getContext(), getChildFragmentManager(),
                createTabItem(wrongQuestions, total));
        mVpQuestionDetail.setAdapter(mWqPagerAdapter);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mProgressDialog = ProgressDialog.newInstance(getString(R.string.ele_exp_wq_load_more));
    }

    private void initHeaderViews() {
        mTvHeaderLeft = (TextView) findView(R.id.tv_header_left);
        mTvHeaderCenter = (TextView) findView(R.id.tv_header_card);
        mTvHeaderMark = (TextView) findView(R.id.tv_header_mark);
        mTvHeaderMore = (TextView) findView(R.id.tv_header_more);
    }

    private void initEvents() {
        mTvHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mVpQuestionDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Set when a drag starts and cleared when the pager settles to a page. It is still
            // true at IDLE only when a drag ended without the pager moving to another page, as in
            // a pull past the last page.
            boolean dragging = false;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Any selection, whether by swipe or by setCurrentPage, reports the new index to
                // the presenter.
                mPresenter.onCurrentWqChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        dragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        dragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 拖到最后一页时加载更多
                        if (mVpQuestionDetail.getCurrentItem() == mWqPagerAdapter.getCount() - 1 && dragging) {
                            // Example: with 10 pages loaded and a total of 25, a pull past page
                            // index 9 calls loadMoreData. Once 25 pages are loaded, the same pull
                            // only shows the no-more toast.
                            if (mWqPagerAdapter.getCount() >= mWqDetailContainerConfig.getTotal()) {
                                showToastMessage(R.string.ele_exp_wq_no_more_wrong_question);
                            } else {
                                mPresenter.loadMoreData();
                            }
                        }
                        break;
                }

            }
        });

        mTvHeaderCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTvHeaderMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Cancels the presenter's requests so none deliver to a destroyed view.
            mPresenter.unSubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void showDetailFragment(List<WrongQuestion> wrongQuestions) {
        // Replaces the whole page list with the given questions, and each page gets the list size
        // as its total. notifyDataSetChanged makes the pager pick up the new count, and pages
        // already created keep their fragments because the adapter finds them by item id.
        List<WqTabItem> tabItems = createTabItem(wrongQuestions, wrongQuestions == null ? 0 : wrongQuestions.size());
        mWqPagerAdapter.setTabItems(tabItems);
        mWqPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCardView(int total, int currentIndex) {
        if (mTvHeaderCenter != null) {
            // Example: currentIndex 9 and total 30 give the 1-based position 10, whose text length
            // is 2. Characters 0 to 2 get the current-position colour and everything from 2 to the
            // end gets color7. The offsets treat the formatted text as starting with that number.
            String pageString = AppContextUtil.
                    getString(R.string.ele_exp_wq_current_position, currentIndex + 1, total);
            SpannableString spannableString = new SpannableString(pageString);
            spannableString.setSpan(
                    new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color7)),
                    String.valueOf(currentIndex + 1).length(), pageString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_wq_cur_position)), 0,
                    String.valueOf(currentIndex + 1).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvHeaderCenter.setText(spannableString);
        }
    }

    @Override
    public void setCurrentPage(int position) {
        if (mVpQuestionDetail != null) {
            // Scrolls with animation, and the change fires onPageSelected, which reports the index
            // to the presenter.
            mVpQuestionDetail.setCurrentItem(position, true);
        }
    }

    @Override
    public void setLoadingIndicator(boolean isLoding) {
        if (isLoding) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void setProgressDialogVisible(boolean isVisible) {
        if (isVisible) {
            // The builder hands back the dialog instance created in initViews rather than a new
            // one, and the dialog is shown under ProgressDialog.TAG.
            ExamPlayerViewUtil.
                    safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                            new ExamPlayerViewUtil.IDialogBuilder<DialogFragment>() {
                                @Override
                                public DialogFragment build() {
                                    return mProgressDialog;
                                }
                            }, ProgressDialog.TAG);
        } else {
            mProgressDialog.dismiss();
        }

    }

    @Override
    public void showErrorIndicator(String message) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_error, message);
    }

    @Override
    public void showToastMessage(String msg) {
        ToastUtil.toast(getContext(), msg);
    }

    @Override
    public void showToastMessage(int resid) {
        showToastMessage(getString(resid));
    }

    /**
     * Null or empty input gives an empty list. Every page gets the same title resource and
     * fragment class. Its bundle carries the question id, the component (an empty string without a
     * config) and the total, and the adapter adds the page index later.
     */
    private List<WqTabItem> createTabItem(List<WrongQuestion> wrongQuestions, int total) {
        List<WqTabItem> wqTabItems = new ArrayList<>();
        if (wrongQuestions == null || wrongQuestions.isEmpty()) {
            return wqTabItems;
        }
        for (WrongQuestion wrongQuestion : wrongQuestions) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("wrong_question_id", wrongQuestion.getWrongQuestionId());
            bundle.putString("component",
                    mWqDetailContainerConfig == null ? "" : mWqDetailContainerConfig.getComponent());
            bundle.putInt("total", total);
            WqTabItem wqTabItem = new WqTabItem(R.string.ele_exp_wq_question_detail,
                    WqDetailFragment.class, bundle);
            wqTabItems.add(wqTabItem);
        }
        return wqTabItems;
    }

    /**
     * Bus event carrying a position; it is handled the same way as a page selection.
     */
    @ReceiveEvents(name = "ele.exp.core.CHANGE_QUIZ_POSITION")
    private void changeQuizPositionEvent(int position) {
        mPresenter.onCurrentWqChanged(position);
    }
}

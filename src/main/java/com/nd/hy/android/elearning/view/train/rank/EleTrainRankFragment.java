/*
 * Shows a training's study-time ranking for the last week: the current user's own rank row above a
 * swipe-to-refresh list whose footer shows when the ranking was last updated. afterCreate reads
 * the intent extras, builds the views, attaches the refresh and retry listeners, registers a
 * loader that reports to onUpdate, and then requests the ranking from the service. Only onUpdate
 * renders anything. The service observer just sets dataLoaded and stops the refresh spinner, or on
 * failure shows the tap-to-retry empty view if nothing has been shown yet. Once dataLoaded is set,
 * every loader update is rendered, including empty ones.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observer;

/**
 * 功能描述: 学习排行榜
 */
public class EleTrainRankFragment extends BaseEleFragment implements IUpdateListener<EleTrainRankCollection> {

    public static final String TAG = EleTrainRankActivity.class.getSimpleName();

    private Observer<EleTrainRankCollection> rankObserver;

    /**
     * Static, so it is fixed when the class loads and every instance of this fragment uses the
     * same loader id.
     */
    private static final int loaderId = genLoaderId();

    private EmptyView emptyView;
    private LoadingView loadingView;
    private LinearLayout contentLayout;
    private LinearLayout myRankLayout;
    private ImageView myAvatarView;
    private TextView myRankValueView;
    private TextView myStudyLengthView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View footerView;
    private TextView footerTextView;

    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RankBoardAdapter rankBoardAdapter;

    /**
     * This list is owned by the fragment and handed to the adapter by reference; renderRankList
     * refills it in place instead of replacing it.
     */
    private List<EleTrainRankRecord> rankRecords;

    /**
     * These defaults are replaced in initArguments. trainId can become null there if the extra is
     * missing, and loadRankData's isEmpty check covers both null and "".
     */
    private String trainId = "";
    private boolean isVisitor = true;
    private boolean isEnrolledStudent = false;
    private String projectId;
    private String userId;

    private ImageView headerLeftView;
    private TextView headerCenterView;

    /**
     * Set to true by the first service response and never reset. It switches onUpdate from showing
     * only non-empty cached data to rendering whatever arrives.
     */
    private boolean dataLoaded = false;

    /**
     * Holds the last collection passed to renderCollection. onError checks it to decide whether
     * the empty view must replace the content.
     */
    private EleTrainRankCollection rankCollection;

    /**
     * projectId and userId are captured once here, so later changes to either value do not reach
     * this instance.
     */
    public EleTrainRankFragment() {
        rankRecords = new ArrayList<>();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        userId = BaseEleDataManager.getUserId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initArguments must run first, because the loader and the service request both need
        // trainId and loadRankData subscribes the observer created there. initViews must precede
        // bindListeners, which attaches to those views.
        initArguments();
        initViews();
        bindListeners();
        initLoader6();
        loadRankData();
    }

    private void initArguments() {
        trainId = getActivity().getIntent().getStringExtra("train_id");
        isVisitor = getActivity().getIntent().getBooleanExtra("is_visitor", true);
        isEnrolledStudent = getActivity().getIntent().getBooleanExtra("is_enrolled_student", false);

        // One observer is shared by the initial load, swipe refreshes and empty-view retries.
        rankObserver = new Observer<EleTrainRankCollection>() {
            @Override
            public void onNext(EleTrainRankCollection arg0) {
                markLoaded(arg0);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // The loading view is hidden on error in every case. The content is replaced by
                // the empty view only when nothing with rows has been rendered; otherwise the old
                // ranking stays visible and only the snackbar reports the failure.
                loadingView.setVisibility(View.GONE);

                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.setRefreshing(false);
                }

                if (rankCollection == null || rankCollection.getAmount() <= 0) {
                    contentLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                showSnackBar(throwable.getMessage());
            }

            // The collection argument is ignored. The ranking reaches the screen only through the
            // loader's onUpdate callback.
            public void markLoaded(EleTrainRankCollection collection) {
                dataLoaded = true;
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
    }

    private void initViews() {

        headerLeftView = findViewCall(R.id.iv_header_left);
        headerCenterView = findViewCall(R.id.tv_header_center);
        headerLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        emptyView = findViewCall(R.id.ele_fragment_train_rank_emptyview);
        // The first hint line is hidden and the second carries the tap-to-retry text, because this
        // view is also shown after a failed load.
        emptyView.getTvHint().setVisibility(View.GONE);
        emptyView.setTvHint2Text(getString(R.string.ele_fragment_train_rank_load_data_fail_tap_to_retry_hint));

        loadingView = findViewCall(R.id.ele_fragment_train_rank_loadingview);
        contentLayout = findViewCall(R.id.ele_fragment_train_rank_content_ll);
        myRankLayout = (LinearLayout) contentLayout.findViewById(R.id.ele_fragment_train_rank_content_header_ll);
        myAvatarView = (ImageView) myRankLayout.findViewById(R.id.ele_fragment_train_rank_content_header_avatar_sdv);
        myRankValueView = (TextView) myRankLayout.findViewById(R.id.ele_fragment_train_rank_content_header_rank_value_tv);
        myStudyLengthView = (TextView) myRankLayout.findViewById(R.id.ele_fragment_train_rank_content_header_study_length_value_tv);

        refreshLayout = (SwipeRefreshLayout) contentLayout.findViewById(R.id.ele_fragment_train_rank_content_srl);
        recyclerView = (RecyclerView) contentLayout.findViewById(R.id.ele_fragment_train_rank_content_recyclerview);

        // The footer is inflated without a parent because the header/footer adapter places it
        // after the rank rows.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_fragment_train_rank_content_footer_view, null);
        footerTextView = (TextView) footerView.findViewById(R.id.ele_fragment_train_rank_content_footer_tv);

        layoutManager = new LinearLayoutManager(getActivity());
        rankBoardAdapter = new RankBoardAdapter(getActivity());
        // The wrapper draws rankBoardAdapter's rows and then the footer, so change notifications
        // go to the wrapper (see renderRankList).
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, rankBoardAdapter);

        headerFooterAdapter.addFooter(footerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(headerFooterAdapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until the observer's onNext or onError turns it off.
                refreshLayout.setRefreshing(true);
                loadRankData();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap swaps the empty view for the loading view; renderCollection or onError
                // hides the loading view again.
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadRankData();
            }
        });
    }

    private void initLoader6() {
        // The loader is keyed by userId and trainId and gets this fragment as its listener, so its
        // results arrive in onUpdate.
        getLoaderManager().initLoader(loaderId, null,
                EleLoaderFactory.createTrainRankBoardLastWeekLoader(userId, trainId, this));
    }


    private void loadRankData() {
        // With no trainId nothing is requested, so neither observer callback runs and any loading
        // view or spinner already shown stays as it is.
        if (!TextUtils.isEmpty(trainId)) {
            bindLifecycle(getDataLayer().getTrainService().getTrainRankBoardLastWeek(projectId, trainId))
                    .subscribe(rankObserver);
        }
    }

    /**
     * A null collection or an amount of zero or less shows the empty view; otherwise the content
     * is shown and filled. The loading view is hidden in both cases.
     */
    private void renderCollection(EleTrainRankCollection collection) {
        loadingView.setVisibility(View.GONE);

        if (collection != null && collection.getAmount() > 0) {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            renderRankData(collection);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The own-rank row is shown only when the list has rows. If amount is positive but the list is
     * null or empty, that row is hidden and the list and footer keep their previous content.
     */
    private void renderRankData(EleTrainRankCollection collection) {
        EleTrainRankRecord myRankRecord = collection.getMyRankRecord();
        List<EleTrainRankRecord> rankList = collection.getRankList();
        String timeType = collection.getTimeType();
        String updatedTimeStamp = collection.getUpdatedTimeStamp();

        if (rankList != null && rankList.size() > 0) {
            renderMyRank(myRankRecord, timeType);
        } else {
            hideMyRank();
        }

        if (rankList != null && rankList.size() > 0) {
            renderRankList(rankList, timeType);
            // A null or empty timestamp leaves the footer with its previous text.
            if (updatedTimeStamp != null && !updatedTimeStamp.equals("")) {
                renderUpdatedTime(updatedTimeStamp);
            }
        }
    }

    private void renderMyRank(EleTrainRankRecord myRankRecord, String timeType) {
        // The avatar comes from the signed-in user, not from myRankRecord, so it loads even when
        // the user has no rank record.
        String avatarUrl = UCManagerUtil.getUserAvatar();
        Glide.with(this)
                .load(avatarUrl)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .placeholder(R.drawable.ele_person_image_empty)
                .crossFade()
                .into(myAvatarView);
        if (myRankRecord != null) {
            showMyRank(myRankRecord, timeType);
        } else {
            showEmptyMyRank();
        }
    }

    private void hideMyRank() {
        myRankLayout.setVisibility(View.GONE);
    }

    private void showMyRank(EleTrainRankRecord rankItem, String timeType) {
        myRankLayout.setVisibility(View.VISIBLE);
        rankItem.getAvatarURIStr();
        int rankPos = rankItem.getRankPosition();
        double studyLength = rankItem.getStudyLength();


        StringBuilder rankPosDescBuilder = new StringBuilder("");
        // A rank of 0 is shown as "-"; for example 0 gives "-" and 7 gives "7".
        if (rankPos == 0) {
            rankPosDescBuilder.append("-");
        } else {
            rankPosDescBuilder.append(String.valueOf(rankPos));
        }
        String rankPosDescStr = rankPosDescBuilder.toString();
        // The study length is formatted according to the collection's timeType.
        String studyLengthDescStr = RankBusinessRulesUtil.getLearningHourByType(getActivity(), timeType, studyLength);

        myRankValueView.setText(rankPosDescStr);
        myStudyLengthView.setText(studyLengthDescStr);
    }

    /**
     * Used when the list has rows but the user has no record of their own; the row stays visible
     * with dashes for both values.
     */
    private void showEmptyMyRank() {
        myRankLayout.setVisibility(View.VISIBLE);

        String rankPosDescStr = "-";
        String studyLengthDescStr = "-";
        myRankValueView.setText(rankPosDescStr);
        myStudyLengthView.setText(studyLengthDescStr);
    }

    private void renderRankList(List<EleTrainRankRecord> rankList, String timeType) {
        // Clearing and refilling keeps the same list instance that the adapter already holds;
        // setData also passes the new timeType.
        rankRecords.clear();
        rankRecords.addAll(rankList);
        rankBoardAdapter.setData(rankRecords, timeType);
        headerFooterAdapter.notifyDataSetChanged();
    }

    private void renderUpdatedTime(String updatedTimeStamp) {
        StringBuilder updatedTimeDescBuilder = new StringBuilder();
        // Takes characters 0–9 as the date and 11–15 as hour:minute, skipping the separator at
        // index 10, so a "yyyy-MM-ddTHH:mm:ss" value becomes "<foreword> yyyy-MM-dd HH:mm". A
        // string shorter than 16 characters throws, which onUpdate catches after the list has
        // already been refreshed.
        updatedTimeDescBuilder.append(getString(R.string.ele_fragment_train_rank_list_footer_foreword))
                .append(" ")
                .append(updatedTimeStamp.substring(0, 10))
                .append(" ")
                .append(updatedTimeStamp.substring(11, 16));

        String updatedTimeDesc = updatedTimeDescBuilder.toString();
        footerTextView.setText(updatedTimeDesc);
    }

    @Override
    public void onUpdate(EleTrainRankCollection eleRankBoardDomain) {
        // Any exception raised while rendering is printed and dropped, so a malformed collection
        // does not break the loader callback.
        try {
            if (!dataLoaded) {
                // 网络数据未返回前, 只显示有数据的缓存
                if (eleRankBoardDomain != null && eleRankBoardDomain.getAmount() > 0) {
                    rankCollection = eleRankBoardDomain;
                    renderCollection(rankCollection);
                }
            } else {
                //直接显示
                rankCollection = eleRankBoardDomain;
                // After a service response, a null or empty result is also rendered, which
                // replaces the list with the empty view.
                renderCollection(rankCollection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

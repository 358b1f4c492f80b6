/*
 * Shows the trend list of one document version and lets the user post a comment and delete their
 * own comments. onRefresh runs at start, on pull-to-refresh and after a successful comment, asking
 * the presenter for page 1 with 8 items for docId. Results come back through loadTrend or
 * loadMoreTrend, which fill the adapter and show or drop a header. Tapping that header asks for up
 * to 1000 items in one request. Tapping one's own type-2 item opens an action sheet, then a
 * confirmation dialog, before the presenter deletes it.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.CommentPostModel;
import com.nd.cloudoffice.enterprise.file.entity.FileTrendModel;
import com.nd.cloudoffice.enterprise.file.entity.TrendPostModel;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFileTrendPresenter;
import com.nd.cloudoffice.enterprise.file.utils.EditTextFilterUtil;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileTrendView;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseFileTrendAdapter;
import com.nd.cloudoffice.product.widget.ClearableEditText;
import com.nd.cloudoffice.enterprise.file.widget.RecycleItemDecoration;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.cloudoffice.library.ui.widget.SwipeRefreshListView;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EnterPriseFileTrendActivity extends BaseMvpActivity <EnterPriseFileTrendPresenter,IEnterPriseFileTrendView>
		implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IEnterPriseFileTrendView,SwipeRefreshListView.OnLoadListener {
    private TextView mTitle;
    private ImageView mBack;
    private SwipeRefreshListView mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<FileTrendModel> mDatas = new ArrayList<>();
    private EnterPriseFileTrendAdapter mRecyclerAdapter;
    /**
     * Both default to 0 when the extras are missing; docId keys every request, verNo is only used
     * when posting a comment.
     */
    private long docId;
    private int verNo;
    /**
     * Reset to 1 on every refresh and never advanced here, because onLoad does nothing.
     */
    private int mPageIndex = 1;
    /**
     * Size of the first request; loadTrend's "total > 8" check and the scroll offset in
     * loadMoreTrend assume this value.
     */
    private int mFirstPageSize = 8;
    private boolean mHasMoreData = true;
    private TextView mSubmit;
    private ClearableEditText mEditText;

	public EnterPriseFileTrendActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void bindViews() {
		mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mTitle = (TextView) findViewById(R.id.title_bar_title);
		mBack.setVisibility(View.VISIBLE);
		mTitle.setText(getResources().getString(R.string.text_enetrprise_file_trend_lable));
		mSwipeRefreshLayout = (SwipeRefreshListView) findViewById(R.id.file_list_refresh);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mSubmit = (TextView) findViewById(R.id.submit);
		mEditText = (ClearableEditText) findViewById(R.id.common_name);
		// Applies the shared input filter to the comment box before anything can be typed.
		EditTextFilterUtil.setEditTextInhibitInputSpeChat(mEditText, -1);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.enetrprise_light_blue);

		mRecyclerAdapter = new EnterPriseFileTrendAdapter(this,mDatas);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// The decoration is vertical to match the vertical layout manager.
		mRecyclerView.addItemDecoration(new RecycleItemDecoration(this, LinearLayoutManager.VERTICAL));

		mRecyclerView.setAdapter(mRecyclerAdapter);
	}

	@Override
	protected EnterPriseFileTrendPresenter createPresenter() {
		return  new EnterPriseFileTrendPresenter();
	}

	@Override
	protected void loadIntent() {
		docId = this.getIntent().getLongExtra("docId",0);
		verNo = this.getIntent().getIntExtra("verNo",0);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_enterprise_file_trend);
		mPresenter.init(mContext);
	}

	@Override
	protected void processLogic(Bundle arg0) {
		onRefresh();
	}

	@Override
	protected void setListener() {
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setOnLoadListener(this);
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mRecyclerAdapter.setOnItemClickListener(itemClickListener);
		mRecyclerAdapter.setOnHeadClickListener(headClickListener);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.title_bar_iv_back) {
			back();
		} else if(v.getId() == R.id.submit) {
			String comment = mEditText.getText().toString();
			// An empty comment only shows a toast; nothing is posted.
			if(TextUtils.isEmpty(comment)){
                showToastMessage(getResources().getString(R.string.error_enetrprise_comment_empty));
			}else{
				CommentPostModel postModel = new CommentPostModel(docId, verNo, comment);
                mPresenter.discuss(postModel);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Resets paging state and turns loading back on before asking for the first page.
		mPageIndex = 1;
		mSwipeRefreshLayout.setEnableLoad(true);
		mHasMoreData = true;
		TrendPostModel postModel = new TrendPostModel(mPageIndex,mFirstPageSize,docId);
		mPresenter.getTrends(postModel);
	}

	@Override
	public void onLoad() {
		// 动态不分页
	}

	@Override
	public void loadTrend(int total, List<FileTrendModel> datas) {
		// An empty result only stops the spinner, leaving any items already shown in place.
		if(datas == null || datas.size() == 0) {
			mSwipeRefreshLayout.setRefreshing(false);
		}else{
			// A total above the first page size means more items exist, e.g. total 12 with 8 shown
			// adds the header; total 5 removes it.
			if(total > 8){
				setHeader(mRecyclerView);
			}else{
				mRecyclerAdapter.removeHeaderView();
			}
			mRecyclerAdapter.setData(datas);
            mSwipeRefreshLayout.setRefreshing(false);
			// Loading is turned off after a full refresh, so only the header can fetch more.
			mSwipeRefreshLayout.setEnableLoad(false);
			// Passing the item count scrolls to the end of the list, header included.
			mRecyclerView.smoothScrollToPosition(mRecyclerAdapter.getItemCount());
		}
	}

	@Override
	public void loadMoreTrend(int pageSize, List<FileTrendModel> datas) {
		if(datas == null || datas.size() == 0) {
            mSwipeRefreshLayout.setEnableLoad(false);
        }else{
            mRecyclerAdapter.setData(datas);
        }
		// The header is dropped in every case here, since the longer list is assumed complete.
		mRecyclerAdapter.removeHeaderView();
		mSwipeRefreshLayout.setLoading(false);
		// Scrolls to the first item past the old page, e.g. pageSize 20 gives position 12.
		mRecyclerView.smoothScrollToPosition(pageSize - mFirstPageSize);
	}

	private void hideIuput() {

		//不显示软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void discussSuccess() {
        // Clears the box, hides the keyboard and reloads so the new comment appears.
        mEditText.setText("");
        hideIuput();
		onRefresh();
	}

	private void createDailog(final long trendId) {
		final BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
		final BaseDialog dialog = builder.create();
		// The dialog shows a delete prompt with cancel and confirm buttons and cannot be dismissed
		// by back or an outside tap.
		builder.setMessage(getResources().getString(R.string.enterprise_trend_del_dialog_title));
		builder.setNegativeButton(getResources().getString(R.string.enterprise_common_title_cancle),ContextCompat.getColor(mContext, R.color.enetrprise_sheet_dialog_color));
		builder.setPositiveButton(getResources().getString(R.string.enterprise_common_title_sure), ContextCompat.getColor(mContext, R.color.enetrprise_sheet_dialog_color));
		builder.setPositiveListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
                // Deletes first, then closes the dialog; the cancel button gets no listener here.
                mPresenter.deleteTrendById(trendId);
				dialog.dismiss();

			}
		});

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 初始化头部
	 *
	 * @param recyclerView
	 */
	private void setHeader(RecyclerView recyclerView) {
		// Inflated against the list for layout params but not attached; the adapter places it.
		View header = LayoutInflater.from(this).inflate(R.layout.enterprise_trend_head, recyclerView, false);
		mRecyclerAdapter.setHeaderView(header);
	}

	private EnterPriseFileTrendAdapter.OnHeadClickListener headClickListener = new EnterPriseFileTrendAdapter.OnHeadClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick() {
			// Uses page 1 with size 1000 to fetch the whole trend list in a single request.
			TrendPostModel postModel = new TrendPostModel(mPageIndex,1000,docId);
			mPresenter.getTrends(postModel);
		}
	};


	private EnterPriseFileTrendAdapter.OnItemClickListener itemClickListener = new EnterPriseFileTrendAdapter.OnItemClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onItemClick(int position, final FileTrendModel itemData) {
			long personId = itemData.getOperPersonId();
			final int type = itemData.getType();
			final long trendId = itemData.getTrendId();
			// Only comments (type 2) by the signed-in person can be deleted; the id is compared as
			// a string because getPersonId is matched with String.equals.
			if(type == 2 && String.valueOf(personId).equals(CloudPersonInfoBz.getPersonId())) {

				new ActionSheetDialog(mContext).builder()
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.setTitleColor(getResources().getColor(R.color.enetrprise_text_color_66))
						.setTitle(getResources().getString(R.string.enetrprise_sheet_delete_title))
						.setTitleSize(16.0f)
						.setCancelColor(getResources().getColor(R.color.enetrprise_sheet_dialog_color))
						.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_del),"#ff6161", new ActionSheetDialog.OnSheetItemClickListener() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onClick(int position) {
								// The sheet item leads to the confirmation dialog instead of
								// deleting directly.
								createDailog(trendId);
							}
						})
						.show();
			}
		}
	};
}

/*
 * Shows the version history of one enterprise library document, with a header for the newest
 * version and a paged list of all versions below it. loadIntent reads the document id, the file
 * model and a display type, and processLogic starts the first load through onRefresh. onRefresh
 * and onLoad request pages of 20 from the presenter, and the view callbacks loadLibdocVer and
 * loadMoreLibdocVer fill the adapter and switch load-more on or off. Restoring a version goes
 * through a confirmation dialog to the presenter, and its resumeLibDoc callback reloads from page
 * one. Tapping a row opens the preview screen with the shared file model set to that row's version
 * number.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.HistoryCurrentVersion;
import com.nd.cloudoffice.enterprise.file.entity.HistoryFileModel;
import com.nd.cloudoffice.enterprise.file.entity.HistoryVersion;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFileHistoryPresenter;
import com.nd.cloudoffice.enterprise.file.utils.FileTypeImageUtil;
import com.nd.cloudoffice.enterprise.file.utils.SizeUtil;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileHistoryView;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseHistoryAdapter;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.cloudoffice.library.ui.widget.SwipeRefreshListView;
import com.nd.cloudoffice.library.ui.window.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class EnterPriseFileHistoryActivity extends BaseMvpActivity<EnterPriseFileHistoryPresenter, IEnterPriseFileHistoryView>
    implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        IEnterPriseFileHistoryView, SwipeRefreshListView.OnLoadListener {

    private ImageView mBack;
    private TextView mTitle;

    //当前版本
    private ImageView mFileImage;
    private TextView mFileName;
    private TextView mVersionCode;
    private TextView mDealDate;
    private TextView mFileSize;

    private SwipeRefreshListView mSwipeRefreshLayout;
    /**
     * One-based page number sent to the presenter. onRefresh resets it to 1 and each accepted
     * onLoad adds one.
     */
    private int mPageIndex = 1;
    /**
     * True while the adapter holds fewer rows than the server's total count. onLoad requests
     * nothing when it is false.
     */
    private boolean mHasMoreData = true;

    private ListView mHistoryListView;
    /**
     * The same list object is handed to the adapter constructor, and loadLibdocVer reassigns the
     * field to the server's version list.
     */
    private List<HistoryVersion> mDataList = new ArrayList<>();
    private EnterPriseHistoryAdapter mHistoryAdapter;
    /**
     * File model from the "data" extra, which may be null. Tapping a row overwrites its version
     * number.
     */
    private EnterPriseListModel mData;
    private int currentCode;

    private int type;
    /**
     * Defaults to 0 when the "docId" extra is absent, and that 0 is then sent in every page
     * request.
     */
    private long mDocId;

    @Override
    protected EnterPriseFileHistoryPresenter createPresenter() {
        return new EnterPriseFileHistoryPresenter();
    }

    @Override
    protected void loadIntent() {
        mDocId = getIntent().getLongExtra("docId", 0L);
        mData = getIntent().getParcelableExtra("data");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void bindViews() {
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);

        mBack.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.text_enetrprise_file_history_lable));
        mFileImage = (ImageView) findViewById(R.id.file_image);
        mFileName = (TextView) findViewById(R.id.file_name);
        mVersionCode = (TextView) findViewById(R.id.version_num);
        mDealDate = (TextView) findViewById(R.id.deal_date);
        mFileSize = (TextView) findViewById(R.id.file_size);

        mHistoryListView = (ListView) findViewById(R.id.listview);
        mHistoryAdapter = new EnterPriseHistoryAdapter(mContext, mDataList, type);
        mHistoryListView.setAdapter(mHistoryAdapter);

        mSwipeRefreshLayout = (SwipeRefreshListView) findViewById(R.id.file_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.enetrprise_light_blue);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enterprise_file_history);
        // The presenter from createPresenter is initialised only after the layout is set.
        mPresenter.init(mContext);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first load goes through the pull-to-refresh path, so the page index and load-more
        // flag start from their reset values.
        onRefresh();
    }


    @Override
    protected void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadListener(this);
        mBack.setOnClickListener(this);
        mHistoryAdapter.setResumeOnClickListener(resumeOnClickListener);
        mHistoryAdapter.setOnItemClickListener(itemClickListener);
    }

    //恢复版本
    private EnterPriseHistoryAdapter.ResumeOnClickListener resumeOnClickListener = new EnterPriseHistoryAdapter.ResumeOnClickListener() {
        @Override
        public void resume(final long docId, final long verId) {
            createDailog(docId, verId);
        }
    };

    private void createDailog(final long docId, final long verId) {

        BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
        // The dialog is created before the builder's message and buttons are set, so the positive
        // listener can capture it and dismiss it once the restore request has been sent.
        final BaseDialog baseDialog = builder.create();
        builder.setMessage(getResources().getString(R.string.enterprise_history_recovery_dialog_title));
        builder.setNegativeButton(getResources().getString(R.string.enterprise_common_title_cancle), ContextCompat.getColor(mContext, R.color.enetrprise_sheet_dialog_color));
        builder.setPositiveButton(getResources().getString(R.string.enterprise_common_title_sure), ContextCompat.getColor(mContext, R.color.enetrprise_sheet_dialog_color));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.resumeLibDoc(docId, verId);
                baseDialog.dismiss();
            }
        });
        // The back key and touches outside the dialog do not close it.
        baseDialog.setCancelable(false);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
    }

    //版本选项
    private EnterPriseHistoryAdapter.OnItemClickListener itemClickListener = new EnterPriseHistoryAdapter.OnItemClickListener() {
        @Override
        public void onClick(int position) {

            final HistoryVersion data = (HistoryVersion) mHistoryAdapter.getItem(position);
            int code = data.getVerNo();
            if (mData != null){
                // This changes the shared mData object, so the chosen version number stays on it
                // until another row is tapped.
                mData.setVersionNo(code);
            }
            Intent intent = new Intent(EnterPriseFileHistoryActivity.this,
                    EnterPrisePreviewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("file",mData);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void loadLibdocVer(int totalCount, HistoryFileModel data) {
        // On an empty or missing page the spinner stops and the adapter is re-bound to the current
        // list, with -1 in place of a newest-version number.
        if ((data == null) || (data.getAllVers() == null) || (data.getAllVers().size() == 0)) {
            mSwipeRefreshLayout.setRefreshing(false);
            mHistoryAdapter.setData(mDataList, -1);
            return;
        }
        mDataList = data.getAllVers();
        // The second argument is the newest version's number, which the adapter receives along
        // with the rows. The header is then filled from the same newest version.
        mHistoryAdapter.setData(data.getAllVers(),data.getMaxVerDoc().getVerNo());
        setCurrentVersion(data.getMaxVerDoc());
        mSwipeRefreshLayout.setRefreshing(false);

        // For example, with a total of 45 the first page leaves 20 rows, and 20 < 45 keeps
        // load-more enabled.
        mHasMoreData = mHistoryAdapter.getCount() < totalCount;
        if (mHasMoreData) {
            mSwipeRefreshLayout.setEnableLoad(true);
        } else {
            mSwipeRefreshLayout.setEnableLoad(false);
        }
    }

    @Override
    public void loadMoreLibdocVer(int totalCount, HistoryFileModel data) {
        // An empty page turns loading off here, but the count check below recomputes the flag. If
        // the adapter still holds fewer rows than totalCount, loading is enabled again.
        if ((data == null) || (data.getAllVers() == null) || (data.getAllVers().size() == 0)) {
            mSwipeRefreshLayout.setEnableLoad(false);
        } else {
            // Appends the page to the rows already shown. Continuing the example, 20, then 40,
            // then 45 rows, and at 45 the flag becomes false.
            mHistoryAdapter.addDate(data.getAllVers());

        }
        // Clears the load-more spinner whether or not the page had data.
        mSwipeRefreshLayout.setLoading(false);
        mHasMoreData = mHistoryAdapter.getCount() < totalCount;
        if (mHasMoreData) {
            mSwipeRefreshLayout.setEnableLoad(true);
        } else {
            mSwipeRefreshLayout.setEnableLoad(false);
        }
    }

    @Override
    public void resumeLibDoc() {
        // After a restore the whole history is reloaded from page one, so the header and the list
        // show the new state.
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_iv_back){
            back();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging state before asking for the first page again, so a later onLoad continues
        // from page 2.
        mPageIndex = 1;
        mSwipeRefreshLayout.setEnableLoad(true);
        mHasMoreData = true;
        // Requests page mPageIndex with a page size of 20 for this document id.
        mPresenter.getLibdocVer( mDocId, 20, mPageIndex);
    }

    @Override
    public void onLoad() {
        // The index only advances when more rows are expected, so extra load events at the end do
        // not request pages past the total.
        if (mHasMoreData) {
            mPageIndex++;
            mPresenter.getLibdocVer( mDocId, 20, mPageIndex);
        }
    }


    private void setCurrentVersion(HistoryCurrentVersion data){
        // A null version leaves the header fields as they were.
        if (data != null){
            mFileName.setText(data.getDocName());
            mVersionCode.setText(String.valueOf(data.getVerNo()));
            // Shows the operation time as year, month, day, then hours and minutes.
            String date = DateUtil.date2Str(data.getOperTime(),"yyyy年MM月dd日 HH:mm");
            mDealDate.setText(date);
            // The size is converted to long and formatted into a readable size string.
            mFileSize.setText(SizeUtil.getPrintSize((long) data.getDocSize()));
            // The file icon is chosen from the version's extension.
            FileTypeImageUtil.setFileImage(mContext,mFileImage, data.getCsExt());
        }
    }
}

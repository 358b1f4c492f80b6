/*
 * Displays a paged list of enterprise folders and files and lets the user open, preview, share,
 * download, follow or unfollow them, singly or in a multi-select mode. Intent extras choose the
 * mode: a folder number, a list type, or comma-separated batch ids that switch to batch type 7.
 * The list is first filled from a per-person disk cache where one exists, then refreshed through
 * the presenter, which calls back into loadData and loadMoreData with a total count. Those
 * callbacks update paging state from that count. Label tags, the filter popup and follow results
 * all restart paging from page one.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.service.cache.DiskLruCacheHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.utils.GsonUtil;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.common.CacheHelper;
import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.DirAndDocPostModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.pop.EnterpriseFilterPop;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFileListPresenter;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileListView;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseFileListAdapter;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.cloudoffice.library.ui.widget.SwipeRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EnterPriseFrontListActivity extends BaseMvpActivity<EnterPriseFileListPresenter, IEnterPriseFileListView>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EnterpriseFilterPop.SelectStateChangeListener, IEnterPriseFileListView, SwipeRefreshListView.OnLoadListener {
    /**
     * Compared against getDocCommType(); a folder is 0 and a file is 1, matching the literal
     * checks in batchShare and batchDownload.
     */
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;
    private ImageView mBack; //返回
    private TextView mTitle; //标题
    private TextView mSelect; //全选
    private TextView mCancle; //取消
    private ImageView mCheckBox; //checkbox
    private LinearLayout mBottomView; //下载的图标所在的view
    private LinearLayout mDownloadView; //下载视图
    private LinearLayout mAttentionView; //关注视图
    private LinearLayout mShareView; //分享视图
    private SwipeRefreshListView mSwipeRefreshLayout;
    private ListView mListView;
    private LinearLayout llytEmpty; //空数据布局
    private EnterPriseFileListAdapter mFileAdapter;
    /**
     * Shared with the adapter by reference in bindViews; the batch methods index it by the
     * adapter's selection positions, so both must describe the same rows.
     */
    private List<EnterPriseListModel> mDataList = new ArrayList<>();
    private boolean mIsAllSelect;
    /**
     * One-based page counter: onRefresh resets it to 1 and onLoad increments it before each
     * further request.
     */
    private int mPageIndex = 1;
    /**
     * Set from the total in the load callbacks and read by onLoad to decide whether another page
     * may be requested.
     */
    private boolean mHasMoreData = true;
    private RelativeLayout mCommonBar;
    private TextView mTotal;
    private TextView mFilter;
    private EnterpriseFilterPop mFilterPop;
    private TextView mTextAtte; //关注文字
    private String mTitleLable; //标题内容
    private long dirNo;
    private int mType;
    private String mStartTime;
    private String mEndTime;
    private int mDocType;
    private int mDocPri;
    /**
     * Label filter from the adapter's tag callback; null means no label filter is sent.
     */
    private long[] mLabelId;
    private String mDocIds;
    private String mDirNo;
    /**
     * Parsed from the comma-separated docIds and dirNo string extras; non-null only in batch mode.
     */
    private long[] mBatchDocNo;
    private long[] mBatchDirNo;
    private String mName;

    @Override
    protected void loadIntent() {
        // Defaults to 1 when absent, and getLocalData only reads the cache for that value.
        dirNo = getIntent().getLongExtra("dirNo", 1);
        mTitleLable = getIntent().getStringExtra("title");
        mType = getIntent().getIntExtra("type", 1);
        mDocIds = getIntent().getStringExtra("docIds");
        // Reads the same key as a string; when the extra was put as a long, as
        // folderOnClickListener does, this gives null, so batch mode is not entered.
        mDirNo = getIntent().getStringExtra("dirNo");
        mName = getIntent().getStringExtra("name");
        // Any batch id string forces mType to 7, overriding the "type" extra, and onRefresh and
        // onLoad then build the batch form of the request.
        if (!TextUtils.isEmpty(mDocIds) || !TextUtils.isEmpty(mDirNo)) {
            mType = 7;
            if (!TextUtils.isEmpty(mDocIds)) {
                //批量id
                String[] split = mDocIds.split(",");
                mBatchDocNo = new long[split.length];
                for (int i = 0; i < split.length; i++) {
                    mBatchDocNo[i] = Long.parseLong(split[i]);
                }
            }
            if (!TextUtils.isEmpty(mDirNo)) {
                String[] split = mDirNo.split(",");
                mBatchDirNo = new long[split.length];
                for (int i = 0; i < split.length; i++) {
                    mBatchDirNo[i] = Long.parseLong(split[i]);
                }
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enterprise_front_file_list);
        // The presenter is initialised here, before processLogic and the click handlers issue any
        // requests to it.
        mPresenter.init(mContext);
        mFilterPop = new EnterpriseFilterPop(mContext, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Shows cached rows first, then asks for fresh data; the fresh result replaces the cached
        // rows through loadData.
        getLocalData();
        onRefresh();
    }

    /**
     * Fills the list from the disk cache, only when dirNo is 1, with a key built from the person
     * id plus a suffix chosen by mType. Types 1, 2, 4, 5 and 6 have keys; any other type,
     * including batch type 7, reads nothing.
     */
    private void getLocalData() {
        if (dirNo == 1) {
            DiskLruCacheHelper helper = CacheHelper.getInstance().getDiskLruCacheHelper();
            if (helper != null) {
                String personId = CloudPersonInfoBz.getPersonId();
                JSONArray asJSONArray = null;
                switch (mType) {
                    case 1:
                        asJSONArray = helper.getAsJSONArray(personId + "_back_file_list");
                        break;
                    case 2:
                        asJSONArray = helper.getAsJSONArray(personId + "_attention_file_list");
                        break;
                    case 4:
                        asJSONArray = helper.getAsJSONArray(personId + "_common_file_list");
                        break;
                    case 5:
                        asJSONArray = helper.getAsJSONArray(personId + "_recent_file_list");
                        break;
                    case 6:
                        asJSONArray = helper.getAsJSONArray(personId + "_offline_file_list");
                        break;
                    default:
                        break;
                }
                if (asJSONArray != null) {
                    List<EnterPriseListModel> list = GsonUtil.jsonToList(asJSONArray.toString(), EnterPriseListModel.class);
                    // Passes 0 as the total, so loadData computes mHasMoreData as count < 0, which
                    // is false, and load-more stays off until the network refresh resets it.
                    loadData(0, list);
                }
                try {
                    // The helper is closed after this single read, whether or not a cached array
                    // was found.
                    helper.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void bindViews() {
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mSelect = (TextView) findViewById(R.id.title_bar_select);
        mCancle = (TextView) findViewById(R.id.title_bar_cancle);
        mCheckBox = (ImageView) findViewById(R.id.image_checkbox);
        mBottomView = (LinearLayout) findViewById(R.id.list_bottom);
        mDownloadView = (LinearLayout) findViewById(R.id.view_download);
        mAttentionView = (LinearLayout) findViewById(R.id.view_attention);
        mShareView = (LinearLayout) findViewById(R.id.view_share);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        mCommonBar = (RelativeLayout) findViewById(R.id.common_bar);
        mTotal = (TextView) findViewById(R.id.total);
        mFilter = (TextView) findViewById(R.id.filter);
        mTextAtte = (TextView) findViewById(R.id.text_attention);
        mBack.setVisibility(View.VISIBLE);
        mCheckBox.setVisibility(View.VISIBLE);
        if (mType == 1) {
            mCommonBar.setVisibility(View.VISIBLE);
        } else {
            mCommonBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mName)) {
            mTitleLable = mName;
        }
        if (TextUtils.isEmpty(mTitleLable)) {
            mTitle.setText(getResources().getString(R.string.text_enetrprise_backstage));
        } else {
            mTitle.setText(mTitleLable);
        }
        mListView = (ListView) findViewById(R.id.file_list_data);
        mSwipeRefreshLayout = (SwipeRefreshListView) findViewById(R.id.file_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.enetrprise_light_blue);
        // The adapter gets mDataList and the tag listener here; the other adapter callbacks are
        // attached later in setListener.
        mFileAdapter = new EnterPriseFileListAdapter(mContext, mDataList, tagSelectlistener, false);
        mListView.setAdapter(mFileAdapter);
    }

    @Override
    protected EnterPriseFileListPresenter createPresenter() {
        return new EnterPriseFileListPresenter();
    }

    @Override
    protected void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadListener(this);
        mBack.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mSelect.setOnClickListener(this);
        mDownloadView.setOnClickListener(this);
        mAttentionView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mFilter.setOnClickListener(this);
        mFileAdapter.setOnEditClick(editOnClickListener);
        mFileAdapter.setOnFolderOnClickListener(folderOnClickListener);
        mFileAdapter.setOnFileOnClickListener(fileOnClickListener);
        mFileAdapter.setOnItemOnLongClickListener(longClickListener);
        mFileAdapter.setOnCheckClickListener(checkClickListener);
    }

    /**
     * Copies the chosen label ids into a primitive array and reloads from page one; a null or
     * empty list clears the label filter.
     */
    private EnterPriseFileListAdapter.SelectTagListener tagSelectlistener = new EnterPriseFileListAdapter.SelectTagListener() {
        @Override
        public void tagSelect(List<Long> ids) {
            if (ids != null && ids.size() > 0) {
                mLabelId = new long[ids.size()];
                for (int i = 0; i < ids.size(); i++) {
                    mLabelId[i] = ids.get(i);
                }
            } else {
                mLabelId = null;
            }
            onRefresh();
        }
    };
    /**
     * Edit and long-press both open the same action sheet for the row, keyed by its folder or file
     * type.
     */
    private EnterPriseFileListAdapter.EditOnClickListener editOnClickListener = new EnterPriseFileListAdapter.EditOnClickListener() {
        @Override
        public void edit(int position) {
            EnterPriseListModel file = (EnterPriseListModel) mFileAdapter.getItem(position);
            int type = file.getDocCommType();
            sheetDialog(position, file, type);
        }
    };
    private EnterPriseFileListAdapter.FolderOnClickListener folderOnClickListener = new EnterPriseFileListAdapter.FolderOnClickListener() {
        @Override
        public void onItemClick(int position) {
            EnterPriseListModel file = (EnterPriseListModel) mFileAdapter.getItem(position);
            // Opens a new instance of this screen for the tapped folder, as type 1, so it shows
            // the common bar and the common-use action.
            Intent intent = new Intent(EnterPriseFrontListActivity.this, EnterPriseFrontListActivity.class);
            intent.putExtra("dirNo", file.getId());
            intent.putExtra("title", file.getName());
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    };
    private EnterPriseFileListAdapter.ItemOnLongClickListener longClickListener = new EnterPriseFileListAdapter.ItemOnLongClickListener() {
        @Override
        public void onLongClick(int position) {
            EnterPriseListModel file = (EnterPriseListModel) mFileAdapter.getItem(position);
            int type = file.getDocCommType();
            sheetDialog(position, file, type);
        }
    };
    private EnterPriseFileListAdapter.FileOnClickListener fileOnClickListener = new EnterPriseFileListAdapter.FileOnClickListener() {
        @Override
        public void onItemClick(int position) {
            EnterPriseListModel file = (EnterPriseListModel) mFileAdapter.getItem(position);
            // Files without preview permission only show a toast; otherwise the model is passed as
            // a Parcelable under "file".
            if (!file.isPreview()) {
                showToastMessage(getString(R.string.enterprisefile_not_premission_pre));
            } else {
                Intent intent = new Intent(EnterPriseFrontListActivity.this, EnterPrisePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("file", file);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
    /**
     * After a checkbox change, scans the selection and sets the bottom follow label: once any
     * selected row has isAttention 0 it reads as follow, otherwise as unfollow. The text is only
     * set inside the selected branch, so with nothing selected it keeps its last value.
     */
    private EnterPriseFileListAdapter.OnCheckClickListener checkClickListener = new EnterPriseFileListAdapter.OnCheckClickListener() {
        @Override
        public void check(int position) {
            boolean isAttention = false;
            for (int i = 0; i < mFileAdapter.getIsSelected().size(); i++) {
                if (mFileAdapter.getIsSelected().get(i)) {
                    EnterPriseListModel model = mDataList.get(i);
                    if (model.getIsAttention() == 0) {
                        isAttention = true;
                    }
                    if (isAttention) {
                        mTextAtte.setText(getResources().getString(R.string.enetrprise_sheet_dialog_attention));
                    } else {
                        mTextAtte.setText(getResources().getString(R.string.enetrprise_sheet_dialog_unattention));
                    }
                }
            }
        }
    };

    private void sheetDialog(int position, EnterPriseListModel model, int type) {
        // Clicking cancel runs the onClick cancel branch, which leaves multi-select mode and
        // clears the selection before the sheet opens.
        mCancle.performClick();
        // The last sheet item toggles following: isAttention 1 shows the unfollow wording, and any
        // other value shows the follow wording.
        String title = model.getIsAttention() == 1 ?
                getResources().getString(R.string.enetrprise_sheet_dialog_unattention) : getResources().getString(R.string.enetrprise_sheet_dialog_attention);
        sheetFileDialog(type, position, model, title);
    }

    private void tealCancleCommonUse(long id) {//从常用删除
        mPresenter.delCommonDir(id);
    }

    private void tealCommonUse(long id) {
        mPresenter.batchSaveComDirs(id);
    }

    private void tealAttention(EnterPriseListModel file, int type) {
        int isAttention = file.getIsAttention();
        List<AttentionPostModel> list = new ArrayList<AttentionPostModel>();
        AttentionPostModel attention = new AttentionPostModel();
        attention.setFileId(file.getId());
        // The request encodes a folder as fileType 1 and anything else as 2, unlike the 0 and 1
        // used by TYPE_FOLDER and TYPE_FILE.
        attention.setFileType(type == TYPE_FOLDER ? 1 : 2);
        list.add(attention);
        // Follows or unfollows a single item depending on its current flag; the presenter then
        // reports through attentionSuccess or cancleSuccess.
        if (isAttention == 1) {//取消关注
            mPresenter.delAttention(list);
        } else {//关注
            mPresenter.saveAttention(list);
        }
    }

    private void tealDownload(EnterPriseListModel file) {
        // The permission flag is checked here, so the presenter receives only downloadable files,
        // wrapped in a one-item list.
        if (!file.isDownload()) {
            showToastMessage(getString(R.string.enterprisefile_not_premission_download));
        } else {
            ArrayList<EnterPriseListModel> list = new ArrayList<EnterPriseListModel>();
            list.add(file);
            mPresenter.downloadFile(list);
        }
    }

    private void tealShare(EnterPriseListModel file) {
        if (!file.isShare()) {
            showToastMessage(getString(R.string.enterprisefile_not_premission_share));
        } else {
            ArrayList<EnterPriseListModel> list = new ArrayList<EnterPriseListModel>();
            list.add(file);
            Intent intent1 = new Intent(EnterPriseFrontListActivity.this, EnterPriseFileShareActivity.class);
            intent1.putParcelableArrayListExtra("file", list);
            startActivity(intent1);
        }
    }

    /**
     * Builds the action sheet from mType and the item type. Folders get "common use" in type 1 or
     * "cancel common use" in type 4, files get download, and every item gets share and the follow
     * toggle. For example, a file in type 4 shows download, share and follow.
     */
    private void sheetFileDialog(int type, int position, EnterPriseListModel file, String attention) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitleColor(getResources().getColor(R.color.enetrprise_text_color_66))
                .setTitle(file.getName())
                .setTitleSize(16)
                .setCancelColor(getResources().getColor(R.color.enetrprise_sheet_dialog_color));
        if (mType == 1) {
            if (type == TYPE_FOLDER) {
                actionSheetDialog.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_common_use), "#30A2F1",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                tealCommonUse(file.getId());
                            }
                        });
            }
        } else if (mType == 4) {
            if (type == TYPE_FOLDER) {
                actionSheetDialog.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_cancle_common_use), "#30A2F1",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                tealCancleCommonUse(file.getId());
                            }
                        });
            }
        }
        if (type == TYPE_FILE) {
            actionSheetDialog.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_download), "#30A2F1",
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            tealDownload(file);
                        }
                    });
        }
        actionSheetDialog.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_share), "#30A2F1",
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        tealShare(file);
                    }
                })
                .addSheetItem(attention, "#30A2F1",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                tealAttention(file, type);
                            }
                        });
        actionSheetDialog.show();
    }

    /**
     * Batch follow sends one request for the whole selection. If at least one selected item has
     * isAttention 0, every selected item is followed; only when all are already followed are they
     * all unfollowed. For example, one followed and one unfollowed selection results in
     * saveAttention with two entries.
     */
    private void batchSaveAttention() {//批量关注
        List<AttentionPostModel> list = new ArrayList<AttentionPostModel>();
        boolean isAttention = false;
        for (int i = 0; i < mFileAdapter.getIsSelected().size(); i++) {
            if (mFileAdapter.getIsSelected().get(i)) {
                EnterPriseListModel model = mDataList.get(i);
                if (model.getIsAttention() == 0) {
                    isAttention = true;
                }
                AttentionPostModel attention = new AttentionPostModel();
                attention.setFileId(model.getId());
                // The folder test uses the shared constants, and the request codes folders as 1
                // and files as 2, as in tealAttention.
                attention.setFileType(model.getDocCommType() == TYPE_FOLDER ? 1 : 2);
                list.add(attention);
            }
        }
        if (list.size() > 0) {
            if (isAttention) {//关注
                mPresenter.saveAttention(list);
            } else {//取消
                mPresenter.delAttention(list);
            }
        } else {
            showToastMessage(getResources().getString(R.string.enetrprise_file_select_none));
        }
    }

    /**
     * Checks are applied in order. More than one folder is refused, then any mix of files and
     * folders, then any item without share permission. For example, one folder and two files hit
     * the mixed-selection message, while a single folder alone is shared.
     */
    private void batchShare() {//批量分享
        ArrayList<EnterPriseListModel> list = new ArrayList<EnterPriseListModel>();
        boolean isShowToast = false;
        boolean hasDir = false;
        boolean hasFile = false;
        int dirCount = 0;
        for (int i = 0; i < mFileAdapter.getIsSelected().size(); i++) {
            if (mFileAdapter.getIsSelected().get(i)) {
                EnterPriseListModel file = mDataList.get(i);
                if (file.getDocCommType() == 0) {
                    dirCount++;
                    hasDir = true;
                }
                if (file.getDocCommType() == 1) {
                    hasFile = true;
                }
                if (!file.isShare()) {
                    isShowToast = true;
                }
                list.add(file);
            }
        }
        if (list.size() > 0) {
            if (dirCount > 1) {
                showToastMessage(getResources().getString(R.string.enterprise_share_more_toast));
            } else {
                if (hasFile && hasDir) {
                    showToastMessage(getResources().getString(R.string.enterprise_share_more_toast));
                } else {
                    if (isShowToast) {
                        showToastMessage(getString(R.string.enterprisefile_not_premission_share));
                    } else {
                        Intent intent1 = new Intent(EnterPriseFrontListActivity.this, EnterPriseFileShareActivity.class);
                        intent1.putParcelableArrayListExtra("file", list);
                        startActivity(intent1);
                    }
                }
            }
        } else {
            showToastMessage(getResources().getString(R.string.enetrprise_file_select_none));
        }
    }

    /**
     * Folders are left out of the list but set hasDir, so any selected folder blocks the download.
     * Selecting only two folders leaves the list empty and shows the nothing-selected message
     * instead of the folder message.
     */
    private void batchDownload() {//批量下载
        ArrayList<EnterPriseListModel> list = new ArrayList<EnterPriseListModel>();
        boolean hasDir = false;
        boolean downloadAll = true;
        for (int i = 0; i < mFileAdapter.getIsSelected().size(); i++) {
            if (mFileAdapter.getIsSelected().get(i)) {
                EnterPriseListModel file = mDataList.get(i);
                if (file.getDocCommType() == 0) {
                    hasDir = true;
                } else {
                    if (!file.isDownload()) {
                        downloadAll = false;
                    }
                    list.add(file);
                }
            }
        }
        if (list.size() > 0) {
            if (hasDir) {
                showToastMessage(getString(R.string.enterprise_download_toast));
            } else {
                // A single file without download permission blocks the whole batch; nothing is
                // sent until every selected file allows it.
                if (!downloadAll) {
                    showToastMessage(getString(R.string.enterprisefile_not_premission_download));
                } else {
                    mPresenter.downloadFile(list);
                }
            }
        } else {
            showToastMessage(getResources().getString(R.string.enetrprise_file_select_none));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_iv_back) {
            back();
        } else if (v.getId() == R.id.image_checkbox) {
            setVisibility(true);
        } else if (v.getId() == R.id.title_bar_cancle) {
            setVisibility(false);
            mFileAdapter.resetSelect();
            mIsAllSelect = false;
            mSelect.setText(getResources().getString(R.string.enterprise_common_title_all));
        } else if (v.getId() == R.id.title_bar_select) {
            // mIsAllSelect tracks the select-all toggle so that its label flips between select all
            // and deselect all on each tap.
            if (mIsAllSelect) {
                mIsAllSelect = false;
                mFileAdapter.setCheckedAdd(false);
                mSelect.setText(getResources().getString(R.string.enterprise_common_title_all));
            } else {
                mIsAllSelect = true;
                mFileAdapter.setCheckedAdd(true);
                mSelect.setText(getResources().getString(R.string.enterprise_common_title_no_all));
            }
        } else if (v.getId() == R.id.view_download) {//下载
            batchDownload();
        } else if (v.getId() == R.id.view_attention) {//关注，批量关注
            batchSaveAttention();
        } else if (v.getId() == R.id.view_share) {//分享
            batchShare();
        } else if (v.getId() == R.id.filter) {//筛选
            // The filter popup reports back through onConfirm, which stores the filter values and
            // refreshes.
            mFilterPop.showAsDropDown(mFilter);
        }
    }

    /**
     * Restarts paging at page 1, hides the empty view and re-enables load-more before asking for
     * the first page. Type 7 sends only the batch folder and document ids; other types send the
     * folder, labels, type, time range, document type and privilege filter.
     */
    @Override
    public void onRefresh() {
        mPageIndex = 1;
        mSwipeRefreshLayout.setEnableLoad(true);
        llytEmpty.setVisibility(View.GONE);
        mHasMoreData = true;
        DirAndDocPostModel param;
        if (mType == 7) {
            param = new DirAndDocPostModel(1, mPageIndex, 20, 2, 1, mBatchDirNo, mBatchDocNo);
        } else {
            param = new DirAndDocPostModel(dirNo, 1, mPageIndex, 20, 2, mLabelId, mType, mStartTime, mEndTime, mDocType, mDocPri);
        }
        mPresenter.getDirAndDocList(param);
    }

    @Override
    public void onLoad() {
        // No request is made once mHasMoreData is false, so the page index only advances while
        // more rows are expected.
        if (mHasMoreData) {
            mPageIndex++;
            DirAndDocPostModel param;
            // Builds the request the same way as onRefresh, with only the page index changed.
            if (mType == 7) {
                param = new DirAndDocPostModel(1, mPageIndex, 20, 2, 1, mBatchDirNo, mBatchDocNo);
            } else {
                param = new DirAndDocPostModel(dirNo, 1, mPageIndex, 20, 2, mLabelId, mType, mStartTime, mEndTime, mDocType, mDocPri);
            }
            mPresenter.getDirAndDocList(param);
        }
    }

    @Override
    public void dismissRefresh() {
    }

    @Override
    public void dismissAddImage() {
    }

    @Override
    public void loadData(int coutom, List<EnterPriseListModel> list) {
        if (list == null || list.size() == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            llytEmpty.setVisibility(View.VISIBLE);
            mFileAdapter.setData(list);
            mHasMoreData = false;
            mSwipeRefreshLayout.setEnableLoad(false);
            setTotal(coutom);
        } else {
            // a single batch document opens its preview directly
            if (mType == 7 && mBatchDocNo != null && mBatchDocNo.length == 1) {
                EnterPriseListModel doc = null;
                for (EnterPriseListModel item : list) {
                    // Looks for the single batch id among non-folder rows. If no row matches, the
                    // list is just shown; if the file cannot be previewed, a toast is shown and
                    // the list stays.
                    if (item.getDocCommType() != TYPE_FOLDER && item.getId() == mBatchDocNo[0]) {
                        doc = item;
                        break;
                    }
                }
                if (doc != null && !doc.isPreview()) {
                    showToastMessage(getString(R.string.enterprisefile_not_premission_pre));
                } else if (doc != null) {
                    Intent intent = new Intent(EnterPriseFrontListActivity.this, EnterPrisePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("file", doc);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Closes this screen after handing the document to the preview screen, so
                    // going back does not return to a one-item list.
                    finish();
                }
            }
            mFileAdapter.setData(list);
            mSwipeRefreshLayout.setRefreshing(false);
            int dataCount = mFileAdapter.getCount();
            // With a total of 45, the first page of 20 rows gives 20 < 45, so load-more stays on.
            mHasMoreData = dataCount < coutom;
            if (mHasMoreData) {
                mSwipeRefreshLayout.setEnableLoad(true);
            } else {
                mSwipeRefreshLayout.setEnableLoad(false);
            }
            setTotal(coutom);
        }
    }

    @Override
    public void loadMoreData(int coutom, List<EnterPriseListModel> list) {
        if (list != null && list.size() > 0) {
            mFileAdapter.addData(list);
        } else {
            mSwipeRefreshLayout.setEnableLoad(false);
        }
        mSwipeRefreshLayout.setLoading(false);
        int dataCount = mFileAdapter.getCount();
        mHasMoreData = dataCount < coutom;
        if (mHasMoreData) {
            mSwipeRefreshLayout.setEnableLoad(true);
        } else {
            mSwipeRefreshLayout.setEnableLoad(false);
        }
    }

    @Override
    public void attentionSuccess() {
        setVisibility(false);
        onRefresh();
    }

    @Override
    public void cancleSuccess() {
        // Only reloads; the selection mode is left as it was.
        onRefresh();
    }

    @Override
    public void onConfirm(int type, String startTime, String endTime, int docPri) {
        mStartTime = startTime;
        mEndTime = endTime;
        mDocType = type;
        mDocPri = docPri;
        onRefresh();
    }

    @Override
    public void deleteSuccess() {
    }

    private void setTotal(int coutom) {
        // Fills the total count into the formatted string resource as text.
        mTotal.setText(String.format(mContext.getResources().getString(R.string.text_enetrprise_total), String.valueOf(coutom)));
    }

    /**
     * true enters multi-select mode: back and the checkbox icon hide, while the bottom action bar,
     * select-all, cancel and the row checkboxes show; false reverses each of these.
     */
    private void setVisibility(boolean isSelected) {
        mBack.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        mCheckBox.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        mBottomView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        mSelect.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        mCancle.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        mFileAdapter.setCheckBoxVisibe(isSelected);
    }
}

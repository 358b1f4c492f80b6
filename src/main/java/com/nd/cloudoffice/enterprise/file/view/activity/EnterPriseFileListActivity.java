/*
 * Shows the folders and files of one enterprise directory as a pull-to-refresh list with paging,
 * and opens itself again for each subfolder tapped. Intent extras fix the directory, title and
 * type; directory 1 first shows a per-person disk cache, then a refresh asks the presenter for
 * page 1, and results come back through loadData, loadMoreData and the success callbacks.
 * mPageIndex, mHasMoreData and mLabelId are shared by refresh, load-more and the tag filter, and
 * every list request is built from them. Item menus launch edit, move, copy, tag, share, history
 * and delete actions, and some register an event code whose arrival reloads the list.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.service.cache.DiskLruCacheHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.utils.GsonUtil;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.common.CacheHelper;
import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.DirAndDocPostModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFileListPresenter;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileListView;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseFileListAdapter;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.erp.service.rxbus.Events;
import com.nd.cloudoffice.library.ui.widget.SwipeRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.functions.Action1;

/**
 * 企业文件列表
 */
public class EnterPriseFileListActivity extends BaseMvpActivity<EnterPriseFileListPresenter, IEnterPriseFileListView>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IEnterPriseFileListView,
        SwipeRefreshListView.OnLoadListener {

    /**
     * Values compared with getDocCommType(); the menu, delete and attention code branch on them,
     * and TYPE_FILE is also sent as the type extra to the preview screen.
     */
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;
    // 当前目录编号
    private long dirNo;
    /**
     * Handed to the adapter at construction; after that the shown content is changed through the
     * adapter's setData and addData.
     */
    private List<EnterPriseListModel> mDataList = new ArrayList<>();
    private EnterPriseFileListAdapter mFileAdapter;
    private SwipeRefreshListView mSwipeRefreshLayout;
    private ImageView mBack;// 返回
    private ImageView mImageAdd;// 添加
    private ListView mListView;
    private LinearLayout llytEmpty;
    private TextView mTitle;
    private ImageView mIvSearch;
    /**
     * Page number of the last request; reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    private int mPageIndex = 1;//分页
    /**
     * Gates onLoad; recomputed after each result by comparing the adapter's item count with the
     * total count returned.
     */
    private boolean mHasMoreData = true; //是否有更多
    private String mTitleLable;
    /**
     * Read from the intent with a default of 1, sent with every list request and passed on
     * unchanged to subfolder screens.
     */
    private int mType;//当前类型

    @Override
    protected EnterPriseFileListPresenter createPresenter() {
        return new EnterPriseFileListPresenter();
    }

    @Override
    protected void loadIntent(){
        // Missing extras fall back to directory 1 and type 1; directory 1 is the only one
        // getLocalData reads from cache. This must run before bindViews, which reads mTitleLable.
        dirNo = getIntent().getLongExtra("dirNo", 1);
        mTitleLable=getIntent().getStringExtra("title");
        mType=getIntent().getIntExtra("type",1);
    }

    /**
     * 长按展示的标签
     * @param data
     */
    private void sheetDialogFloder(final int type, final int position, final EnterPriseListModel data){
        // Edit, move and copy are offered for every item; files also get tag, share and version
        // entries, and delete is added last for both, so a file menu has seven entries and a
        // folder menu four.
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitleColor(getResources().getColor(R.color.enetrprise_text_color_66))
                .setTitle(data.getName())
                .setTitleSize(16)
                .setCancelColor(getResources().getColor(R.color.enetrprise_sheet_dialog_color))
                .addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_edit), "#30A2F1",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tealEdit(position, data.getName(), type, data.getId());
                            }
                        })
                .addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_move), "#30A2F1",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Move passes 2 and copy passes 1 as the operation type to
                                // tealMoveAndCopy.
                                tealMoveAndCopy( 2, data.getId(), type,data);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_copy), "#30A2F1",
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tealMoveAndCopy( 1, data.getId(), type,data);
                            }
                        });
        if(type==TYPE_FILE){
            dialog.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_tag), "#30A2F1",
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            tealTag(data.getId(), data.getLabels());
                        }
                    })
                    .addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_share), "#30A2F1",
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    tealShare(data);
                                }
                            })
                    .addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_version), "#30A2F1",
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    tealVersion(data, data.getId());
                                }
                            });

        }
        dialog.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_del),
                "#30A2F1", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        tealDelete(type, data.getId());
                    }
        })
        .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 注册刷新事件
     * @param eventCode
     */
    private void regiestRefreshEvent(final int eventCode){
        // Registers onRefresh for the given event code, so the list reloads from page 1 when that
        // code is posted after the other screen finishes.
        regiestEvent(eventCode, new Action1<Events<?>>() {
            @Override
            public void call(Events<?> event) {
                onRefresh();
            }
        });

    }

    @Override
    public void dismissRefresh() {
        // Stops the spinner and also disables load-more, so paging stays off until the next
        // onRefresh turns it back on.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnableLoad(false);
    }

    /**
     * 文本编辑
     */
    private void tealEdit(int position, String name,int type, long id) {
        // Code 1001 is shared with tealAdd, so either editor result reloads this list.
        regiestRefreshEvent(1001);
        Intent intent = new Intent(this,EnterpriseFileEditActivity.class);
        // deal 1 marks an edit of an existing item, against 0 in tealAdd; parentDirNo is the
        // directory shown here and dirNo the item being edited.
        intent.putExtra("deal",1);
        intent.putExtra("position",position);
        intent.putExtra("name",name);
        intent.putExtra("type",type);
        intent.putExtra("parentDirNo", dirNo);
        intent.putExtra("dirNo", id);
        startActivity(intent);
    }

    /**
     * 文档删除
     */
    private void tealDelete(final int type, final long dirNo) {
        // Asks again in a second sheet; nothing is deleted unless its red delete entry is tapped.
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitleColor(getResources().getColor(R.color.enetrprise_text_color_66))
                .setTitle(getResources().getString(R.string.enetrprise_sheet_delete_title))
                .setTitleSize(16)
                .setCancelColor(getResources().getColor(R.color.enetrprise_sheet_dialog_color))
                .addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_del),
                        "#ff6161", new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Folders are deleted by numeric id, files by the id as a string;
                                // the parameter named dirNo is the item id and hides the field of
                                // the same name.
                                if (type == TYPE_FOLDER) {//文件夹
                                    mPresenter.deleteDir(dirNo);
                                } else {//文件
                                    mPresenter.deleteFile(String.valueOf(dirNo));
                                }
                            }
                        })
                .show();
    }

    /**
     * 文档标签
     * @param docId
     */
    private void tealTag(final long docId, List<LableModel> labels) {
        // Code 1002 reloads the list once the tag screen reports back, so changed labels show.
        regiestRefreshEvent(1002);
        Intent intent = new Intent(this, EnterPriseTagAddActivity.class);
        intent.putExtra("docId", docId);

        Bundle bundle = new Bundle();
        // The item's current labels go along to the tag screen; the cast requires the list to be
        // an ArrayList at runtime.
        bundle.putParcelableArrayList("labels", (ArrayList<? extends Parcelable>) labels);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 文档分享
     * @param model
     */
    private void tealShare(EnterPriseListModel model) {
        // Sharing is refused with a toast when the item lacks share permission; otherwise the
        // single item is sent as a one-element list under the file key.
        if(!model.isShare()){
            showToastMessage(getString(R.string.enterprisefile_not_premission_share));
        }else {
            List<EnterPriseListModel> modelList = new ArrayList<>();
            modelList.add(model);
            Intent intent=new Intent(this,EnterPriseFileShareActivity.class);
            intent.putParcelableArrayListExtra("file", (ArrayList<? extends Parcelable>) modelList);
            startActivity(intent);
        }
    }

    /**
     * 文件版本 历史
     *
     * @param model 当前model数据
     * @param docId 文档id
     */
    private void tealVersion(EnterPriseListModel model, long docId) {
        Intent intent = new Intent(this, EnterPriseFileHistoryActivity.class);
        intent.putExtra("docId", docId);
        // type 1 equals TYPE_FILE, since this entry is only offered for files.
        intent.putExtra("type", 1);
        Bundle budle = new Bundle();
        budle.putParcelable("data", model);
        intent.putExtras(budle);
        startActivity(intent);
    }

    /**
     * 文件夹 复制或剪切
     * @param type
     * @param docId
     */
    private void tealMoveAndCopy(int type, long docId, int ftype, EnterPriseListModel model) {
        // Code 1000 reloads the list after a move or copy reports back.
        regiestRefreshEvent(1000);
        Intent intent = new Intent(this, EnterPriseFileMoveActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("docId", docId);
        // The target picker always starts at directory 1, the same value loadIntent uses when no
        // directory is given, not at the directory shown here.
        intent.putExtra("dirNo", 1);
        intent.putExtra("fileType", ftype);
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void dismissAddImage() {
        // Hides the add button; nothing in this class makes it visible again.
        mImageAdd.setVisibility(View.GONE);
    }

    /**
     * 长按弹出操作菜单
     */
    private EnterPriseFileListAdapter.ItemOnLongClickListener longClickListener =
            new EnterPriseFileListAdapter.ItemOnLongClickListener() {

                @Override
                public void onLongClick(int position) {
                    // The long press and the edit button open the same menu for the item at that
                    // position.
                    EnterPriseListModel model = (EnterPriseListModel) mFileAdapter.getItem(position);
                    int type = model.getDocCommType();
                    sheetDialogFloder(type, position, model);
                }
            };
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enterprise_file_list);
        mPresenter.init(mContext);
    }

    @Override
    protected void bindViews() {
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);


        mTitle = (TextView) findViewById(com.nd.cloudoffice.enterprise.file.R.id.title_bar_title);
        mBack.setVisibility(View.VISIBLE);
        // An empty or missing title extra falls back to the default file title string.
        if(TextUtils.isEmpty(mTitleLable)){
            mTitle.setText(getResources().getString(R.string.text_enetrprise_file_title));
        }else {
            mTitle.setText(mTitleLable);
        }
        mIvSearch = (ImageView) findViewById(com.nd.cloudoffice.enterprise.file.R.id.image_checkbox);
        mIvSearch.setImageResource(R.drawable.general_top_icon_search_android);
        mIvSearch.setVisibility(View.VISIBLE);
        mImageAdd = (ImageView) findViewById(com.nd.cloudoffice.enterprise.file.R.id.image_add);

        llytEmpty = (LinearLayout) findViewById(com.nd.cloudoffice.enterprise.file.R.id.llyt_empty);
        mListView = (ListView) findViewById(com.nd.cloudoffice.enterprise.file.R.id.file_list_data);
        mSwipeRefreshLayout = (SwipeRefreshListView) findViewById(com.nd.cloudoffice.enterprise.file.R.id.file_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(com.nd.cloudoffice.enterprise.file.R.color.enetrprise_light_blue);
        // tagSelectlistener is already assigned here because field initialisers run before any
        // method; the adapter is built around mDataList.
        mFileAdapter = new EnterPriseFileListAdapter(mContext, mDataList, tagSelectlistener, true);
        mListView.setAdapter(mFileAdapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The cached list, read only for directory 1, is shown first, then a network refresh
        // replaces it.
        getLocalData();
        onRefresh();
    }

    @Override
    protected void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadListener(this);
        mBack.setOnClickListener(this);
        mImageAdd.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mFileAdapter.setOnEditClick(editOnClickListener);
        mFileAdapter.setOnCollectClick(collectOnClickListener);
        mFileAdapter.setOnFolderOnClickListener(folderOnClickListener);
        mFileAdapter.setOnFileOnClickListener(fileOnClickListener);
        mFileAdapter.setOnItemOnLongClickListener(longClickListener);
    }

    /**
     * 获取缓存中的数据
     */
    private void getLocalData() {
        // Only directory 1 reads the cache; the key is the current person id followed by
        // _back_file_list, so each user has a separate entry.
        if (dirNo == 1L) {//不为根目录 不缓存
            DiskLruCacheHelper cacheHelper = CacheHelper.getInstance().getDiskLruCacheHelper();
            if (cacheHelper != null) {
                JSONArray array = (JSONArray) cacheHelper.getAsJSONArray(CloudPersonInfoBz.getPersonId() + "_back_file_list");
                if (array != null) {
                    List<EnterPriseListModel> folderList = GsonUtil.jsonToList(array.toString(),
                            EnterPriseListModel.class);
                    // count 0 makes loadData compute mHasMoreData as itemCount < 0, which is
                    // false, so load-more stays off until network data arrives.
                    loadData(0, folderList);
                }
                try {
                    // The helper is closed after each read, and a failure on close is only
                    // printed.
                    cacheHelper.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onLoad() {
        // Does nothing once mHasMoreData is false. The page index is raised before the request, so
        // the second load-more after a refresh asks for page 3.
        if (mHasMoreData) {
            mPageIndex++;
            // Built with the same fixed arguments as onRefresh, so the label filter and type carry
            // over across pages.
            DirAndDocPostModel model = new DirAndDocPostModel(dirNo,1,mPageIndex, 20,2,mLabelId,mType);
            mPresenter.getDirAndDocList(model);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back, add, or open the search screen.
        if (v.getId() == com.nd.cloudoffice.enterprise.file.R.id.title_bar_iv_back) {
            back();
        }else  if (v.getId() == com.nd.cloudoffice.enterprise.file.R.id.image_add){
            tealAdd();
        }else  if (v.getId() == com.nd.cloudoffice.enterprise.file.R.id.image_checkbox){
            intent2Activity(EnterPriseFileSearchActivity.class);
        }
    }

    /**
     * 添加
     */
    private void tealAdd() {
        regiestRefreshEvent(1001);
        Intent intent =new Intent(this,EnterpriseFileEditActivity.class);
        // deal 0 opens the editor in create mode for a new folder under the current directory.
        intent.putExtra("deal",0);
        intent.putExtra("type", TYPE_FOLDER);
        intent.putExtra("parentDirNo", dirNo);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {

        // Resets all paging state before asking for page 1: load-more enabled, empty view hidden,
        // and more data assumed until the result says otherwise.
        mPageIndex = 1;
        mSwipeRefreshLayout.setEnableLoad(true);
        llytEmpty.setVisibility(View.GONE);
        mHasMoreData = true;
        DirAndDocPostModel model = new DirAndDocPostModel(dirNo,1,mPageIndex, 20,2,mLabelId,mType);
        mPresenter.getDirAndDocList(model);
    }

    /**
     * 加载网络数据
     *
     * @param folderList 文件夹集合
     */
    @Override
    public void loadData(int count, List<EnterPriseListModel> folderList) {
        // An empty or null result shows the empty view, still passes the list to the adapter, and
        // turns paging off.
        if (folderList == null || folderList.size() == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            llytEmpty.setVisibility(View.VISIBLE);
            mFileAdapter.setData(folderList);
            mHasMoreData = false;
            mSwipeRefreshLayout.setEnableLoad(false);
        } else {
            mFileAdapter.setData(folderList);
            mSwipeRefreshLayout.setRefreshing(false);
            // count is the total compared with the number of items now shown: with 20 shown and a
            // count of 45, paging stays on; with a count of 20 it goes off.
            mHasMoreData = mFileAdapter.getCount() < count;
            if (mHasMoreData) {
                mSwipeRefreshLayout.setEnableLoad(true);
            } else {
                mSwipeRefreshLayout.setEnableLoad(false);
            }
        }

    }

    /**
     * 加载更多网络数据
     *
     * @param folderList 文件夹集合
     */
    @Override
    public void loadMoreData(int count, List<EnterPriseListModel> folderList) {
        // An empty page turns load-more off at once, but the check below still runs and turns it
        // back on while the shown count is below count.
        if (folderList == null || folderList.size() <= 0) {
            mSwipeRefreshLayout.setEnableLoad(false);
        } else {
            // Pages are appended; the count check then decides if paging continues, for example 40
            // shown of 45 keeps it on, 45 of 45 turns it off.
            mFileAdapter.addData(folderList);
        }
        mSwipeRefreshLayout.setLoading(false);
        mHasMoreData = mFileAdapter.getCount() < count;
        if (mHasMoreData) {
            mSwipeRefreshLayout.setEnableLoad(true);
        } else {
            mSwipeRefreshLayout.setEnableLoad(false);
        }
    }

    @Override
    public void cancleSuccess() {

    }

    @Override
    public void deleteSuccess() {
        // A successful delete reloads the list from page 1.
        onRefresh();
    }

    private EnterPriseFileListAdapter.SelectTagListener tagSelectlistener =
            new EnterPriseFileListAdapter.SelectTagListener() {
        @Override
        public void tagSelect(List<Long> lableIds) {
            // Copies the selected label ids into mLabelId, so [5, 9] becomes {5, 9}; no selection
            // sets it to null. Either way the list reloads from page 1 with the new filter.
            if(lableIds!=null&&lableIds.size()>0) {
                mLabelId = new long[lableIds.size()];
                for (int i = 0; i < lableIds.size(); i++) {
                    mLabelId[i] = lableIds.get(i);
                }
            }else {
                mLabelId=null;
            }
            onRefresh();
        }
    };
    /**
     * Label filter sent with every list request; null means no filter.
     */
    private long[] mLabelId;

    private EnterPriseFileListAdapter.FolderOnClickListener folderOnClickListener = new EnterPriseFileListAdapter.FolderOnClickListener() {
        @Override
        public void onItemClick(int position) {
            // Without a connection the tap is ignored with no message. Otherwise a new instance of
            // this activity opens on the folder, keeping mType.
            if (BaseHelper.hasInternet(mContext)) {
                EnterPriseListModel model = (EnterPriseListModel) mFileAdapter.getItem(position);
                Intent intent = new Intent(EnterPriseFileListActivity.this, EnterPriseFileListActivity.class);
                intent.putExtra("dirNo", model.getId());
                intent.putExtra("title", model.getName());
                intent.putExtra("type", mType);
                startActivity(intent);
            }
        }
    };

    @Override
    public void attentionSuccess() {
        // Reads the position and checked state saved by the most recent collect tap, since this
        // callback carries no item of its own.
        if(mCollectChecked){
            showToastMessage(getResources().getString(R.string.enetrprise_attention_success));
        }else {
            showToastMessage(getResources().getString(R.string.enetrprise_attention_cancle_success));
        }
        mFileAdapter.updateCollect(mCollectPosition, mListView, mCollectChecked);
    }

    /**
     * Set in collect before the attention request is sent and read back in attentionSuccess; each
     * tap overwrites the previous values.
     */
    private int mCollectPosition;
    private boolean mCollectChecked;

    private EnterPriseFileListAdapter.CollectOnClickListener collectOnClickListener = new EnterPriseFileListAdapter.CollectOnClickListener() {
        @Override
        public void collect(long id, int docCommType, int position, boolean isChecked) {
            mCollectPosition = position;
            mCollectChecked = isChecked;
            List<AttentionPostModel> attentionList = new ArrayList<>();
            AttentionPostModel model = new AttentionPostModel();
            model.setFileId(id);
            // Folders (0) are sent as file type 1 and files (1) as 2; checked saves the attention,
            // unchecked removes it.
            model.setFileType(docCommType == TYPE_FOLDER ? 1 : 2);
            attentionList.add(model);
            if (isChecked) {//关注
                mPresenter.saveAttention(attentionList);
            } else {//取消关注
                mPresenter.delAttention(attentionList);
            }
        }
    };

    private EnterPriseFileListAdapter.FileOnClickListener fileOnClickListener = new EnterPriseFileListAdapter.FileOnClickListener() {
        @Override
        public void onItemClick(final int position) {
            EnterPriseListModel dataModel = (EnterPriseListModel) mFileAdapter.getItem(position);
            // Items without preview permission only get a toast.
            if(!dataModel.isPreview()){
                showToastMessage(getString(R.string.enterprisefile_not_premission_pre));
            }else {
                Intent intent = new Intent(EnterPriseFileListActivity.this, EnterPrisePreviewActivity.class);
                Bundle budle = new Bundle();
                budle.putParcelable("file", dataModel);
                intent.putExtras(budle);
                intent.putExtra("type", TYPE_FILE);
                startActivity(intent);
                // After opening the preview, registers code 1003, whose content is taken as an
                // Integer: 1 marks the item at this position as collected, any other value as not
                // collected.
                Action1<Events<?>> action1 = new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> event) {
                        int isattention = (Integer) event.getContent();
                        mFileAdapter.updateCollect(position, mListView, isattention == 1);
                    }
                };
                regiestEvent(1003, action1);
            }
        }
    };
    private EnterPriseFileListAdapter.EditOnClickListener editOnClickListener = new EnterPriseFileListAdapter.EditOnClickListener() {
        @Override
        public void edit(int position) {
            EnterPriseListModel model = (EnterPriseListModel) mFileAdapter.getItem(position);
            int type = model.getDocCommType();
            sheetDialogFloder(type, position, model);
        }
    };
}

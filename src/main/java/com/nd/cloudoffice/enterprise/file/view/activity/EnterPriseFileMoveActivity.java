/*
 * Lets the user browse directories and pick a destination to copy or move one document or folder
 * into. loadIntent reads the operation, the current directory and the item from the intent, and
 * bindViews builds the title and list. The presenter's loadDirector result fills the list. Tapping
 * a subfolder opens another instance of this activity one level deeper. The confirm button asks
 * the presenter for a name check; getMoveFileName then either saves at once or shows a same-name
 * dialog whose confirm saves. On success an event is sent and CacheActivity.finshActivity() is
 * called.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.common.CacheActivity;
import com.nd.cloudoffice.enterprise.file.entity.DirectoryModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.FileCopyModel;
import com.nd.cloudoffice.enterprise.file.entity.FileCopyPostModel;
import com.nd.cloudoffice.enterprise.file.even.model.CopyAndMoveEvent;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFileMovePresenter;
import com.nd.cloudoffice.enterprise.file.utils.FileTypeImageUtil;
import com.nd.cloudoffice.enterprise.file.utils.SizeUtil;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileMoveView;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseMoveAdapter;
import com.nd.cloudoffice.enterprise.file.widget.RecycleItemDecoration;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.cloudoffice.library.ui.window.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动复制
 */
public class EnterPriseFileMoveActivity extends BaseMvpActivity<EnterPriseFileMovePresenter, IEnterPriseFileMoveView>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IEnterPriseFileMoveView {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Mirrors the adapter's rows so a clicked position can be turned back into a DirectoryModel.
     */
    private List<DirectoryModel> mList = new ArrayList<>();
    private EnterPriseMoveAdapter mRecyclerAdapter;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mSure;
    private TextView mLable;
    private int mType;//1拷贝 2移动
    /**
     * Directory whose children are listed and which is the copy/move destination; defaults to 1
     * when the intent has no "dirNo".
     */
    private long mDirNo;
    /**
     * Id of the document or folder being copied or moved, passed unchanged to every deeper level.
     */
    private long mDocId;
    private String mDocName;
    private int mFileType;// 文档还是文件夹 0文件夹 1文档
    private String mTitleLable;
    /**
     * Parcelable description of the item being copied or moved, used to fill the left side of the
     * same-name dialog; may be null.
     */
    private EnterPriseListModel mData;

    /**
     * Rebuilt with exactly one entry before each save() call.
     */
    private List<FileCopyPostModel> postModelList = new ArrayList<>();

    public static final int TYPE_COPY = 1;//拷贝
    public static final int TYPE_MOVE = 2;//移动

    /**
     * Opens a new instance of this activity for the tapped subfolder. It forwards the operation,
     * item id, file type and model, and uses the subfolder's dirNo and name as the new destination
     * and title.
     */
    private EnterPriseMoveAdapter.OnItemClickListener itemClickListener = new EnterPriseMoveAdapter.OnItemClickListener() {
        @Override
        public void onClick(int position) {
            // Positions match mList because loadDirector copies the same list into mList and the
            // adapter.
            DirectoryModel goModel = mList.get(position);
            Intent intent = new Intent(EnterPriseFileMoveActivity.this, EnterPriseFileMoveActivity.class);
            intent.putExtra("type", mType);
            intent.putExtra("dirNo", goModel.getDirNo());
            intent.putExtra("docId", mDocId);
            intent.putExtra("fileType", mFileType);
            intent.putExtra("title", goModel.getDirName());
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mData);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 同名处理弹框
     */
    private void copyDialog(FileCopyModel fileCopyModel) {

        // The views without the "_old" suffix describe the item being copied or moved (from
        // mData); the "_old" views describe the entry already in the destination.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_enterprise_copy_view, null);
        if (mData != null) {
            ((TextView) view.findViewById(R.id.file_name)).setText(mData.getName());
            //文档记录自己的大小，文件夹不记录
            if (mFileType == 1) {
                ((TextView) view.findViewById(R.id.title_name)).setText(mContext.getString(R.string.dialog_copy_name_same_title));
                ((TextView) view.findViewById(R.id.file_size)).setText(SizeUtil.getPrintSize((long) mData.getTotalSize()));
            } else {
                ((TextView) view.findViewById(R.id.title_name)).setText(mContext.getString(R.string.dialog_copy_floder_name_same_title));
                ((TextView) view.findViewById(R.id.file_size)).setVisibility(View.GONE);
            }
            String text = "";
            if (mType == TYPE_COPY) {
                text = getResources().getString(R.string.dialog_copy_name_deal);
            } else {
                text = getResources().getString(R.string.dialog_move_name_deal);
            }
            ((TextView) view.findViewById(R.id.file_deal)).setText(text);
            ((TextView) view.findViewById(R.id.file_date)).setText(DateUtil.date2Str(mData.getAddTime(), "yyyy-MM-dd HH:mm"));

            // A null or empty extension is treated as a folder and gets the folder icon.
            if (mData.getExt() == null || mData.getExt().equals("")) {
                ((ImageView) view.findViewById(R.id.file_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_folder));
            } else {
                FileTypeImageUtil.setFileImage(mContext, (ImageView) view.findViewById(R.id.file_image), mData.getExt());
            }
        }

        ((TextView) view.findViewById(R.id.file_name_old)).setText(fileCopyModel.getSameFileName());

        // The existing entry's size arrives as text; "1536.0" parses to 1536 bytes, while null or
        // unparseable text falls back to 0.
        long size = 0L;
        String fileSize = fileCopyModel.getSameFileSize();
        if (fileSize != null) {
            try {
                double sizeDouble = Double.parseDouble(fileSize);
                size = (long) sizeDouble;

            } catch (Exception ex) {
                size = 0L;
            }
        }
        if (mFileType == 1) {
            ((TextView) view.findViewById(R.id.file_size_old)).setText(SizeUtil.getPrintSize(size));
        } else {
            ((TextView) view.findViewById(R.id.file_size_old)).setVisibility(View.GONE);
        }

        if (mFileType == 1) {
            ((TextView) view.findViewById(R.id.file_deal_old)).setText(getResources().getString(R.string.dialog_same_name_deal));
        } else {
            ((TextView) view.findViewById(R.id.file_deal_old)).setText(getResources().getString(R.string.dialog_same_folder_name_deal));
        }

        ((TextView) view.findViewById(R.id.file_date_old)).setText(DateUtil.date2Str(fileCopyModel.getSameFileTime(), "yyyy-MM-dd HH:mm"));
        // The existing entry's icon is also chosen from mData's extension; with mData null it
        // falls back to the folder icon.
        if (mData == null || mData.getExt() == null || mData.getExt().equals("")) {
            ((ImageView) view.findViewById(R.id.file_image_old)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_folder));
        } else {
            FileTypeImageUtil.setFileImage(mContext, (ImageView) view.findViewById(R.id.file_image_old), mData.getExt());
        }

        final BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
        // The created dialog is kept in a final variable so the positive listener can dismiss it
        // after saving; the negative button gets no listener here.
        final BaseDialog customViewDialog = builder.create();
        builder.setView(view);
        builder.setNegativeButton(getResources().getString(R.string.dialog_copy_negative), 0);
        builder.setPositiveButton(getResources().getString(R.string.dialog_copy_positive), 0);
        builder.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces any earlier entry with the conflicting entry's id and type 2,
                        // in contrast to the type 1 entry built for a name without conflict. File
                        // type 0 (folder) maps to 1 and any other value maps to 2.
                        postModelList.clear();
                        FileCopyPostModel model = new FileCopyPostModel();
                        model.setId(fileCopyModel.getId());
                        model.setType(2);
                        model.setFileType(mFileType == 0 ? 1 : 2);
                        postModelList.add(model);
                        save();

                        customViewDialog.dismiss();
                    }
                });
        customViewDialog.show();
    }

    /**
     * Sends the one-entry postModelList to the presenter with mDirNo as the destination; any mType
     * other than TYPE_COPY is handled as a move.
     */
    private void save() {
        if (mType == TYPE_COPY) {
            mPresenter.copyFile(mDirNo, postModelList);
        } else {
            mPresenter.moveFile(mDirNo, postModelList);
        }
    }

    /**
     * Reads mType and mTitleLable, so both must already be set from the intent. With a title the
     * detail string is formatted around it, otherwise the generic copy/move text is shown. A type
     * other than 1 or 2 leaves the title and label unset.
     */
    @Override
    protected void bindViews() {
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mSure = (TextView) findViewById(R.id.title_bar_sure);

        mLable = (TextView) findViewById(R.id.lable);
        mSure.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);

        if (mType == TYPE_COPY) {
            if (TextUtils.isEmpty(mTitleLable)) {
                mTitle.setText(getResources().getString(R.string.text_enetrprise_copy));
            } else {
                mTitle.setText(String.format(getResources().getString(R.string.text_enetrprise_copy_to_dir_detail), mTitleLable));
            }
            mLable.setText(getResources().getString(R.string.text_enetrprise_copy_to_dir));
        } else if (mType == TYPE_MOVE) {
            if (TextUtils.isEmpty(mTitleLable)) {
                mTitle.setText(getResources().getString(R.string.text_enetrprise_move));
            } else {
                mTitle.setText(String.format(getResources().getString(R.string.text_enetrprise_move_to_dir_detail), mTitleLable));
            }
            mLable.setText(getResources().getString(R.string.text_enetrprise_move_to_dir));
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.file_list_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.enetrprise_light_blue);
        // Starts with no data; rows appear once loadDirector delivers a list.
        mRecyclerAdapter = new EnterPriseMoveAdapter(this, null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new RecycleItemDecoration(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected EnterPriseFileMovePresenter createPresenter() {
        return new EnterPriseFileMovePresenter();
    }

    /**
     * Only the first result is examined. An isNewName of 0 saves at once with this item's own id
     * and type 1; any other value opens the same-name dialog. A null or empty list shows the copy
     * or move failure toast instead.
     */
    @Override
    public void getMoveFileName(List<FileCopyModel> list) {
        if (list != null && list.size() > 0) {
            FileCopyModel model = list.get(0);
            int isNew = model.getIsNewName();
            mDocName = model.getName();
            if (isNew == 0) {
                postModelList.clear();
                FileCopyPostModel postModel = new FileCopyPostModel();
                postModel.setId(mDocId);
                postModel.setType(1);
                postModel.setFileType(mFileType == 0 ? 1 : 2);
                postModelList.add(postModel);

                save();
            } else {
                copyDialog(model);
            }
        } else {
            if (mType == TYPE_COPY) {
                showToastMessage(getResources().getString(R.string.enetrprise_copy_to_fault));
            } else {
                showToastMessage(getResources().getString(R.string.enetrprise_move_to_fault));
            }

        }

    }

    @Override
    public void loadDirector(List<DirectoryModel> list) {
        // A null list keeps the rows already shown and only stops the refresh spinner.
        if (list == null) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mList.clear();
            mList.addAll(list);
            mRecyclerAdapter.setData(list);
            mSwipeRefreshLayout.setRefreshing(false);

        }
    }

    @Override
    protected void loadIntent() {
        // Missing extras default to copy (1), directory 1, id 0, folder (0) and a null title.
        mType = getIntent().getIntExtra("type", 1);
        mDirNo = getIntent().getLongExtra("dirNo", 1L);
        mDocId = getIntent().getLongExtra("docId", 0L);
        mFileType = getIntent().getIntExtra("fileType", 0);
        mTitleLable = getIntent().getStringExtra("title");
        mData = getIntent().getParcelableExtra("model");

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enterprise_file_move);
        mPresenter.init(mContext);
        // Registers this instance with CacheActivity, the same helper used to finish activities
        // after a successful copy or move.
        CacheActivity.addActivity(this);
    }

    @Override
    public void moveAndCopySuccess() {
        if (mType == TYPE_COPY) {
            showToastMessage(getResources().getString(R.string.enetrprise_copy_to_success));
        } else {
            showToastMessage(getResources().getString(R.string.enetrprise_move_to_success));
        }

        // The event carries the destination directory and its title.
        send(1000, new CopyAndMoveEvent(mDirNo, mTitleLable));
        CacheActivity.finshActivity();
    }

    @Override
    public void onClick(View v) {
        // Copy calls the presenter with mode 2 and move with mode 1, the reverse of TYPE_COPY and
        // TYPE_MOVE. A document's id goes in the second argument and a folder's id in the third,
        // with the other left empty.
        if (v.getId() == R.id.title_bar_iv_back) {
            back();
        } else if (v.getId() == R.id.title_bar_sure) {
            if (mType == TYPE_COPY) {//拷贝
                if (mFileType == 1) { //文档
                    mPresenter.getMoveFileName(mDirNo, String.valueOf(mDocId), "", 2);
                } else {  //文件夹
                    mPresenter.getMoveFileName(mDirNo, "", String.valueOf(mDocId), 2);
                }
            } else {  //移动
                if (mFileType == 1) { //文档
                    mPresenter.getMoveFileName(mDirNo, String.valueOf(mDocId), "", 1);
                } else {  //文件夹
                    mPresenter.getMoveFileName(mDirNo, "", String.valueOf(mDocId), 1);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same destination directory; loadDirector stops the spinner.
        mPresenter.loadDirector(mDirNo);
    }

    @Override
    protected void processLogic(Bundle savedInstantState) {
        mPresenter.loadDirector(mDirNo);
    }

    @Override
    protected void setListener() {
        // Uses views and the adapter created in bindViews, so it must run after it.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSure.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRecyclerAdapter.setOnItemClickListener(itemClickListener);
    }
}

/*
 * Lists the files already downloaded to the device, opens them, and deletes them one at a time or
 * in batches. The list comes from DownloadWrapper through initData and is shown by
 * EnterPriseFileListAdapter. A tap opens the local copy in another app, while the edit button or a
 * long press opens an action sheet whose delete item asks for confirmation. The checkbox icon
 * switches into a selection mode with select-all and a bottom delete bar. Each deletion, like a
 * pull-to-refresh, reloads the whole list from DownloadWrapper.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.common.DownloadWrapper;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.utils.CallOtherOpeanFile;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseFileListAdapter;
import com.nd.cloudoffice.library.ui.utils.ToastUtils;
import com.nd.cloudoffice.library.ui.widget.SwipeRefreshListView;
import com.nd.cloudoffice.library.ui.window.BaseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnterPriseDownloadActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Starts empty for the adapter's constructor. initData replaces it on each load, and batchDel
     * reads it by the same positions as the adapter's selection flags, so the two must stay in
     * step.
     */
    private List<EnterPriseListModel> mDataList = new ArrayList<>();

    private SwipeRefreshListView mSwipeRefreshLayout;
    private ListView mListView;

    private EnterPriseFileListAdapter mFileAdapter;
    private ImageView mBack, mCheckBox;
    private TextView mTitle;

    private TextView mSelect;
    private TextView mCancle;
    private LinearLayout llytEmpty;
    private RelativeLayout mCommonBar;
    private LinearLayout mBottomView, mDelView, mDownloadView, mAttentionView, mShareView;

    /**
     * Select-all state. It flips on every tap of the select title and decides both the adapter
     * call and that title's text.
     */
    private boolean mIsAllSelect;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_front_file_list);
        // mContext must be set before initView, which passes it to the adapter.
        mContext = this;
        // initView must run first: it creates the views and adapter that initEven and initData
        // use, which would otherwise be null.
        initView();
        initEven();
        initData();
    }

    /**
     * The row's edit button and a long press (below) both open the same delete sheet for that row.
     */
    private EnterPriseFileListAdapter.EditOnClickListener editOnClickListener = new EnterPriseFileListAdapter.EditOnClickListener() {
        @Override
        public void edit(int position) {
            EnterPriseListModel data = (EnterPriseListModel) mFileAdapter.getItem(position);
            int docType = data.getDocCommType();
            sheetDialog(position, data, docType);
        }
    };

    /**
     * 长按
     */
    private EnterPriseFileListAdapter.ItemOnLongClickListener longClickListener = new EnterPriseFileListAdapter.ItemOnLongClickListener() {
        @Override
        public void onLongClick(int position) {
            EnterPriseListModel data = (EnterPriseListModel) mFileAdapter.getItem(position);
            int docType = data.getDocCommType();
            sheetDialog(position, data, docType);
        }
    };

    /**
     * 文件点击事件，打开已下载的文件
     */
    private EnterPriseFileListAdapter.FileOnClickListener fileOnClickListener = new EnterPriseFileListAdapter.FileOnClickListener() {
        @Override
        public void onItemClick(int position) {
            EnterPriseListModel data = (EnterPriseListModel) mFileAdapter.getItem(position);
            // Resolves where DownloadWrapper stored this record's file and hands it to
            // CallOtherOpeanFile to open.
            File localFile = DownloadWrapper.INSTANCE.getDownloadFile(mContext, data);
            CallOtherOpeanFile.openFile(mContext, localFile);

        }
    };

    private void initView() {
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mSelect = (TextView) findViewById(R.id.title_bar_select);
        mCancle = (TextView) findViewById(R.id.title_bar_cancle);
        mCheckBox = (ImageView) findViewById(R.id.image_checkbox);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        mCommonBar = (RelativeLayout) findViewById(R.id.common_bar);
        mBottomView = (LinearLayout) findViewById(R.id.list_bottom);
        mDownloadView = (LinearLayout) findViewById(R.id.view_download);
        mAttentionView = (LinearLayout) findViewById(R.id.view_attention);
        mShareView = (LinearLayout) findViewById(R.id.view_share);
        mDelView = (LinearLayout) findViewById(R.id.view_del);
        // This screen offers only delete in the bottom bar: download, attention and share are
        // hidden, as is the common bar.
        mBack.setVisibility(View.VISIBLE);
        mCheckBox.setVisibility(View.VISIBLE);
        mCommonBar.setVisibility(View.GONE);
        mDownloadView.setVisibility(View.GONE);
        mAttentionView.setVisibility(View.GONE);
        mShareView.setVisibility(View.GONE);
        mDelView.setVisibility(View.VISIBLE);

        mTitle.setText(R.string.enterprise_front_download_title);

        mSwipeRefreshLayout = (SwipeRefreshListView) findViewById(R.id.file_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.enetrprise_light_blue);
        mListView = (ListView) findViewById(R.id.file_list_data);
        mFileAdapter = new EnterPriseFileListAdapter(mContext, mDataList, null, false);
        mListView.setAdapter(mFileAdapter);
    }

    private void initEven() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mBack.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mSelect.setOnClickListener(this);
        mDelView.setOnClickListener(this);
        mFileAdapter.setOnEditClick(editOnClickListener);
        mFileAdapter.setOnFileOnClickListener(fileOnClickListener);
        mFileAdapter.setOnItemOnLongClickListener(longClickListener);
    }


    private void initData() {

        // mDataList gets a new reference here, so the adapter receives it through setData rather
        // than through the list it was built with.
        mDataList = DownloadWrapper.INSTANCE.getEnterPriseListModels(mContext);
        // The empty view is shown for a null or empty result; the adapter still receives the list
        // either way.
        if (mDataList == null || mDataList.size() == 0) {
            llytEmpty.setVisibility(View.VISIBLE);
            mFileAdapter.setData(mDataList);
        } else {
            mFileAdapter.setData(mDataList);
        }
    }

    /**
     * true enters selection mode: it hides back and checkbox, shows the bottom bar, select-all and
     * cancel, and turns on row checkboxes in the adapter. false undoes each of these.
     */
    private void setVisibility(boolean isVisibility) {
        mBack.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        mCheckBox.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        mBottomView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mSelect.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mCancle.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mFileAdapter.setCheckBoxVisibe(isVisibility);
    }


    /**
     * 删除操作弹框
     */
    private void sheetDialog(int position, final EnterPriseListModel data, int docType) {
        // Titled with the file name and closed by back or a touch outside; the only item is
        // delete.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitleColor(getResources().getColor(R.color.enetrprise_text_color_66))
                .setTitle(data.getName())
                .setTitleSize(16)
                .setCancelColor(getResources().getColor(R.color.enetrprise_sheet_dialog_color));
        // Delete does not remove the file straight away; it opens the confirmation dialog.
        actionSheetDialog.addSheetItem(getResources().getString(R.string.enetrprise_sheet_dialog_del), "#ff6161",
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        createDailog(data);
                    }
                });
        actionSheetDialog.show();

    }

    /**
     * Loading is synchronous, so the spinner is stopped right after initData. Deletions call this
     * too, to reload the list.
     */
    @Override
    public void onRefresh() {
        initData();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_iv_back) {
            finish();
        } else if (view.getId() == R.id.image_checkbox) {
            // The checkbox icon enters selection mode.
            setVisibility(true);
        } else if (view.getId() == R.id.title_bar_cancle) {
            // Cancel leaves selection mode and resets the adapter's selection.
            setVisibility(false);
            mFileAdapter.resetSelect();
        } else if (view.getId() == R.id.title_bar_select) {
            // Toggles between selecting all rows and none; the title then offers the opposite
            // action.
            if (mIsAllSelect) {
                mIsAllSelect = false;
                mFileAdapter.setCheckedAdd(false);
                mSelect.setText(getResources().getString(R.string.enterprise_common_title_all));
            } else {
                mIsAllSelect = true;
                mFileAdapter.setCheckedAdd(true);
                mSelect.setText(getResources().getString(R.string.enterprise_common_title_no_all));
            }
        } else if (view.getId() == R.id.view_del) {
            batchDel();
        }
    }

    /**
     * Deletes each row whose flag is set in the adapter's selection list, pairing flag i with
     * mDataList item i: flags [true, false, true] delete items 0 and 2.
     */
    private void batchDel() {
        ArrayList<EnterPriseListModel> list = new ArrayList<>();
        for (int i = 0; i < mFileAdapter.getIsSelected().size(); i++) {
            if (mFileAdapter.getIsSelected().get(i)) {
                list.add(mDataList.get(i));
            }
        }

        // With nothing selected it only shows a toast; otherwise it deletes the batch and reloads
        // through onRefresh.
        if (list.size() > 0) {
            DownloadWrapper.INSTANCE.deleteAllEnterPriseListModel(mContext, list);
            onRefresh();
        } else {
            ToastUtils.showShort(mContext, getResources().getString(R.string.enetrprise_file_select_none));
        }
    }

    /**
     * Confirmation for a single delete. Back and outside touches are disabled, so the dialog
     * answers only to its buttons.
     */
    private void createDailog(final EnterPriseListModel data) {
        final BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
        final BaseDialog baseDialog = builder.create();
        String title = getResources().getString(R.string.enterprise_download_del_dialog_title);

        builder.setMessage(title);
        builder.setNegativeButton(getResources().getString(R.string.enterprise_common_title_cancle)
                , ContextCompat.getColor(mContext, R.color.enetrprise_sheet_dialog_color));
        builder.setPositiveButton(getResources().getString(R.string.enterprise_common_title_sure),
                ContextCompat.getColor(mContext, R.color.enetrprise_sheet_dialog_color));
        // Confirm deletes the record through DownloadWrapper, reloads the list, then closes the
        // dialog.
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadWrapper.INSTANCE.deleteEnterPriseListModel(mContext, data);
                onRefresh();
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
    }


}

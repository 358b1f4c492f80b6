/*
 * Shows a single enterprise library file: a preview pager, a title, and buttons for comments,
 * sharing, following and more actions. The file arrives as a Parcelable under KEY_FILE, and the
 * presenter loads its preview. The presenter reports back through preview, attentionSuccess and
 * showToastMessage. mModel is the shared local copy of the file: preview overwrites its version
 * details, attentionSuccess flips its follow flag, and every action reads its permission flags and
 * ids from it. The sharing and download actions are blocked with an alert when the model's
 * permission flag is false.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.FilePreviewModel;
import com.nd.cloudoffice.enterprise.file.entity.HistoryVersion;
import com.nd.cloudoffice.enterprise.file.pop.PreviewDetailDialog;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFilePreviewPresenter;
import com.nd.cloudoffice.enterprise.file.utils.FileTypeImageUtil;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPrisePreviewView;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.cloudoffice.library.ui.utils.ToastUtils;

import java.util.ArrayList;

/**
 *@function  企业文库文件详情
 */
public class EnterPrisePreviewActivity extends BaseMvpActivity<EnterPriseFilePreviewPresenter, IEnterPrisePreviewView> implements View.OnClickListener, IEnterPrisePreviewView {

    /**
     * The same key is used for the single file read here and for the list passed to the share
     * screen.
     */
    public static final String KEY_FILE = "file";

    private ImageView mIvBack;
    private CheckedTextView mTvComment;
    private CheckedTextView mTvShare;
    private CheckedTextView mTvAttention;
    private CheckedTextView mTvMore;
    private PhotoViewPagerFragment mPreviewFragment;
    private TextView mTvDisable;
    private TextView mTvTitle;
    private EnterPriseListModel mModel;
    /**
     * Defaults to 0 when no "type" extra is present, and is forwarded unchanged to the history
     * screen.
     */
    private int mType;
    @Override
    protected void loadIntent() {
        mType = getIntent().getIntExtra("type",0);
        mModel = getIntent().getParcelableExtra(KEY_FILE);
        if (mModel == null) {
            finish();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enterprise_viewer);
        mPresenter.init(this);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
    }

    @Override
    protected EnterPriseFilePreviewPresenter createPresenter() {
        return new EnterPriseFilePreviewPresenter();
    }

    @Override
    protected void bindViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvComment = (CheckedTextView) findViewById(R.id.tv_comment);
        mTvShare = (CheckedTextView) findViewById(R.id.tv_share);
        mTvAttention = (CheckedTextView) findViewById(R.id.tv_attention);
        mTvMore = (CheckedTextView) findViewById(R.id.tv_more);
        mTvDisable = (TextView) findViewById(R.id.tv_disable);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Asks for the preview of mModel; the presenter answers through preview.
        mPresenter.loadData(mModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // This check is a separate if, so a back tap still runs the chain below, but none of its
        // branches match.
        if (mIvBack == v) {
            finish();
        }
        if (mTvComment == v) {//评论
            Intent intent = new Intent(this, EnterPriseFileTrendActivity.class);
            // The trend screen gets the document id and the version number currently held in the
            // model.
            intent.putExtra("docId", mModel.getId());
            intent.putExtra("verNo", mModel.getVersionNo());
            startActivity(intent);
        } else if (mTvShare == v) {//分享
            if (!mModel.isShare()) {
                new AlertDialog(this).builder().setMsg("抱歉你没有权限分享该文件").show();
            } else {
                // The share screen takes a list, so the single file is wrapped in a one-element
                // list under the "file" key.
                ArrayList<EnterPriseListModel> list = new ArrayList<>();
                list.add(mModel);
                Intent intent = new Intent(this, EnterPriseFileShareActivity.class);
                intent.putParcelableArrayListExtra("file", list);
                startActivity(intent);
            }
        } else if (mTvAttention == v) {//关注
            // The local follow state is only flipped once the presenter calls attentionSuccess.
            mPresenter.attention(mModel);
        } else if (mTvMore == v) {//更多列表
            moreClick();
        }
    }

    private void moreClick() {
        // The dialog is cancellable by the back key and by touching outside, unlike the detail
        // dialog.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitleColor(getResources().getColor(R.color.enetrprise_text_color_66)).setTitleSize(16).setCancelColor(getResources().getColor(R.color.enetrprise_sheet_dialog_color));
        dialog.addSheetItem(getResources().getString(R.string.text_enetrprise_preview_version_history), "#30A2F1", new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                Intent intent = new Intent(EnterPrisePreviewActivity.this, EnterPriseFileHistoryActivity.class);
                intent.putExtra("docId", mModel.getId());
                intent.putExtra("data", mModel);
                intent.putExtra("type",mType);
                // History is opened for a result with request code 1, and it also receives the
                // full model and the screen type.
                startActivityForResult(intent, 1);
            }
        });
        dialog.addSheetItem(getResources().getString(R.string.text_enetrprise_preview_download), "#30A2F1", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Download is gated the same way as sharing: when isDownload is false, only an
                // alert is shown and the presenter is not called.
                if (!mModel.isDownload()) {
                    new AlertDialog(EnterPrisePreviewActivity.this).builder().setMsg("抱歉你没有权限下载该文件").show();
                } else {
                    mPresenter.download(mModel);
                }
            }
        });
        dialog.addSheetItem(getResources().getString(R.string.text_enetrprise_preview_detail), "#30A2F1", new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                detail();
            }
        });
        dialog.show();
    }

    private void detail() {
        PreviewDetailDialog dialog = new PreviewDetailDialog(EnterPrisePreviewActivity.this, mModel);
        // Both cancel paths are disabled, so the dialog closes only through its own controls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void preview(FilePreviewModel response, ArrayList<Info> mGroupInfo) {
        // The link's name is the fallback title, used when no entry in the version list has the
        // response's verNo.
        String title = response.getDocLink().getCsName();
        for (HistoryVersion version : response.getVersionList()) {
            // For a matching version, its name, size and time replace the model's values, so later
            // actions see the requested version. If several entries match, the last one wins.
            if (version.getVerNo() == response.getVerNo()) {
                title = version.getDocName();
                // 如果返回的不是当前版本，那么信息应当是当前请求版本的信息
                mModel.setName(version.getDocName());
                mModel.setTotalSize(version.getDocSize());
                mModel.setAddTime(version.getOperTime());
            }
        }
        mTvTitle.setText(title);
        // An empty info list means nothing can be previewed. Instead, a placeholder shows the icon
        // for the file extension, taken from a throwaway ImageView, above the title and a
        // not-previewable message.
        if (mGroupInfo.size() == 0) {
            ImageView img = new ImageView(this);
            FileTypeImageUtil.setFileImage(this, img, response.getDocLink().getCsExt());
            mTvDisable.setCompoundDrawablesWithIntrinsicBounds(null, img.getDrawable(), null, null);
            mTvDisable.setVisibility(View.VISIBLE);
            mTvDisable.setText(String.format("%s\n%s", title, "该文件暂不可预览"));
        }
        // 加载时，关注显示需要和本地model相对应，不然刷新时显示的不一样，因为刷新的model是本地化和预览model合并后的结果
        mTvAttention.setChecked(mModel.getIsAttention() == 1);
        mTvComment.setText(String.valueOf(response.getTrendCnt()));
        // The pager fragment is added only on the first call. Later calls update the title, follow
        // state and comment count but keep the original pages.
        if (mPreviewFragment == null) {
            mPreviewFragment = PhotoViewPagerManager.getView(mGroupInfo, null);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment, mPreviewFragment)
                    .commitAllowingStateLoss();
        }
    }

    // 在点击关注按钮后，返回刷新
    @Override
    public void attentionSuccess() {
        // Flips 0 to 1 and any other value to 0. For example, 0 becomes 1, the button turns
        // checked, and send receives 1003 and 1.
        mModel.setIsAttention(mModel.getIsAttention() == 0 ? 1 : 0);
        mTvAttention.setChecked(mModel.getIsAttention() == 1);
        send(1003,mModel.getIsAttention());

    }

    @Override
    public void showToastMessage(final String message) {

        // Posting to the UI thread lets the presenter call this from a background thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtils.showShort(getApplication(), message);
            }
        });
    }
}

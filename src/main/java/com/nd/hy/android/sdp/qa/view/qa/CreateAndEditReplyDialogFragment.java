/*
 * A dialog used both to create a reply with optional pictures and to edit an existing reply. The
 * mode follows which VO newInstance puts in the arguments: create mode turns on image support and
 * edit mode turns it off. Submitting with no pictures sends at once through remoteReplayVo. With
 * pictures it first fetches a content-service session, then uploads the selected paths with
 * UploadAsyncTask1, collecting one download URL per file into listAttachImageUrls. Only when that
 * list's size matches the selection does it send the reply. Pictures are chosen in
 * PhotoPickerActivity and come back through onActivityResult into the grid adapter.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.uploadimg.CsContext1;
import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.uploadimg.UploadAsyncTask1;
import com.nd.hy.android.sdp.qa.view.adapter.CreateAndReplayPicGridAdapter;
import com.nd.hy.android.sdp.qa.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CreateAndEditReplyDialogFragment extends CommonReplyDialogFragment {

    public static final String TAG = CreateAndEditReplyDialogFragment.class.getSimpleName();

    /**
     * Returned by getMaxLength, capping the reply text at 2000 characters.
     */
    private static final int MAX_LENGTH = 2000;
    /**
     * onActivityResult checks the request code and acts only on picker results; preview results
     * are ignored.
     */
    private static final int REQUEST_CODE_PHOTOPICKER = 100;
    private static final int REQUEST_CODE_PREVIEW = 200;

    /**
     * 新建回复所需必须参数
     */
    @Restore("create_reply_vo")
    private CreateReplyVo createReplyVo;

    /**
     * 编辑回复所需参数
     */
    @Restore("edit_reply_vo")
    private EditReplyVo editReplyVo;

    /**
     * 文件转码服务是否支持图片转码
     */
    @Restore("is_support_trans_img")
    private boolean isSupportTransImg = false;

    /**
     * 上传图片到转码服务，返回的url
     */
    private List<AttachImageUrl> listAttachImageUrls = null;

    /**
     * Built only in initView when isSupportTransImg is true and otherwise stays null, which the
     * null check in doSubmit relies on.
     */
    private CreateAndReplayPicGridAdapter mPicGridAdapter;

    /**
     * Set from the session's server URL before the uploads start, because onNotifyPostExecute
     * prefixes every download URL with it.
     */
    private String uploadImgBaseUrl = "";

    /**
     * Create mode: image support is switched on and editReplyVo stays null.
     */
    public static CreateAndEditReplyDialogFragment newInstance(CreateReplyVo createReplyVo) {
        CreateAndEditReplyDialogFragment dialogFragment = new CreateAndEditReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_reply_vo", createReplyVo);
        bundle.putBoolean("is_support_trans_img", true);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Edit mode: images are off and createReplyVo stays null, and that null is how remoteReplayVo,
     * saveReply and the success callback tell the modes apart.
     */
    public static CreateAndEditReplyDialogFragment newInstance(EditReplyVo editReplyVo) {
        CreateAndEditReplyDialogFragment dialogFragment = new CreateAndEditReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("edit_reply_vo", editReplyVo);
        bundle.putBoolean("is_support_trans_img", false);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public CreateAndEditReplyDialogFragment() {
        super();
        // Created here so remoteReplayVo can attach an empty list when a reply is created without
        // pictures.
        listAttachImageUrls = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void bindListener() {
        super.bindListener();

        //查看大图
        fsgvQuestionPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the last picked image opens the picker with the current
                // selection; for example, position 3 with three images does this. Any other
                // position previews that image.
                if (position > mPicGridAdapter.getDatas().size() - 1) {
                    startPhotoPicker((ArrayList<String>) mPicGridAdapter.getDatas());
                } else {
                    PreviewActivity.start(CreateAndEditReplyDialogFragment.this,
                            mPicGridAdapter.getDatas().get(position), REQUEST_CODE_PREVIEW);
                }
            }
        });

        //增加图片
        mViewAddPic.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                startPhotoPicker((ArrayList<String>) mPicGridAdapter.getDatas());
            }
        });
    }

    @Override
    protected void doSubmit(final String content) {

        // The picture adapter only exists when image upload is supported
        if (mPicGridAdapter == null || mPicGridAdapter.getDatas() == null || mPicGridAdapter.getDatas().size() == 0) {
            // Text-only path: no loading dialog is shown, so the progress bar is the only
            // feedback.
            mPbSending.setVisibility(View.VISIBLE);
            mTvSend.setVisibility(View.GONE);

            remoteReplayVo(content);
        } else {
            // Cleared so that URLs from an earlier attempt don't count toward the size check in
            // onNotifyPostExecute.
            listAttachImageUrls.clear();

            getCsSessionFromService(content);
        }

    }

    private void remoteReplayVo(final String content) {
        // In create mode the collected image URLs go with the text; in edit mode only the content
        // is updated.
        if (null != createReplyVo) {
            createReplyVo.setContent(content);
            createReplyVo.setmAttachImageUrls(listAttachImageUrls);
        } else {
            editReplyVo.setContent(content);
        }

        bindLifecycle(saveReply(createReplyVo, editReplyVo)).subscribe(new Action1<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Object o) {
                // The loading dialog was shown only on the picture path, and closing it here
                // covers that path. Create posts "submit_reply_success" without data; edit posts
                // "edit_reply_success" with the edited VO.
                onDismiss(false);

                dismissLoadingDialog();

                if (null != CreateAndEditReplyDialogFragment.this.createReplyVo) {
                    EventBus.postEvent("submit_reply_success");
                } else {
                    EventBus.postEvent("edit_reply_success", editReplyVo);
                }
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {

                // Both the loading dialog and the button swap are undone, so the failure message
                // appears over a usable send button.
                dismissLoadingDialog();

                mPbSending.setVisibility(View.GONE);
                mTvSend.setVisibility(View.VISIBLE);
                showMessage(throwable.getMessage());
            }
        });
    }

    @Override
    protected int getHintResourceId() {

        return R.string.ele_qa_add_reply_hint;
    }

    @Override
    protected int getMaxLength() {

        return MAX_LENGTH;
    }

    @Override
    protected int getStringResourceId() {
        return R.string.ele_qa_my_reply;
    }

    @Override
    protected void initView() {
        super.initView();

        // Edit mode fills the editor with the existing text.
        if (null != editReplyVo) {
            mEtContent.setText(editReplyVo.getContent());
        }

        if (isSupportTransImg) {
            fsgvQuestionPics.setVisibility(View.VISIBLE);
            mViewAddPic.setVisibility(View.VISIBLE);

            // The device width in pixels goes to the adapter along with a null starting list.
            int deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            mPicGridAdapter = new CreateAndReplayPicGridAdapter(getContext(), null, deviceWidth);
            fsgvQuestionPics.setAdapter(mPicGridAdapter);
        } else {
            fsgvQuestionPics.setVisibility(View.GONE);
            mViewAddPic.setVisibility(View.GONE);
        }
    }

    /**
     * 从服务上获得转码秘钥及所需前缀
     */
    private void getCsSessionFromService(final String content) {
        // On success this dialog stays open through the uploads, until remoteReplayVo or an upload
        // failure dismisses it.
        showLoadingDialog();
        bindLifecycle(getDataLayer().getQaWebService().getCsSession())
                .subscribe(new Action1<CsSessionVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(CsSessionVo csSessionVo) {
                        // Stored before the uploads start, since the upload callbacks read this
                        // field.
                        uploadImgBaseUrl = csSessionVo.getServerUrl();

                        uploadSelectImags(csSessionVo.getSession(), csSessionVo.getPath(), content);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // A failed session request shows a general network error, and no upload
                        // starts.
                        dismissLoadingDialog();
                        showMessage(getString(R.string.ele_qa_net_err_hint));
                    }
                });
    }

    /**
     * 调用文件转码服务上传文件
     *
     * @param csSession 秘钥
     * @param path      路径
     * @param content   内容
     */
    private void uploadSelectImags(String csSession, String path, final String content) {
        // A single task receives every selected path. Its callbacks are handled per file, with s1
        // being the local path that gets deleted afterwards.
        CsContext1 csContext = new CsContext1(csSession, path);
        UploadAsyncTask1 uploadAsyncTask = new UploadAsyncTask1(csContext,
                mPicGridAdapter.getDatas(), new IDataProcessListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNotifyBeginExecute(String s, String s1, boolean b) {

            }

            @Override
            public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {

            }

            @Override
            public void onNotifyPostExecute(String s, String s1, boolean b, Object o) {
                Log.i(TAG, s + "   " + s1 + "   " + o);

                // The local file is removed on both success and failure, before the result is
                // read.
                delCompressImage(s1);
                //文件上传成功后，获得转码服务上文件路径，组装成完整路径后供论坛服务器调用
                Dentry dentry = readResultDentry(o);
                if (null != dentry && null != dentry.getDentryId()) {
                    // For a server URL S and dentry id D this gives S + "/download?dentryId=" + D;
                    // the id is also stored on its own.
                    String imgUrl = uploadImgBaseUrl + "/download?dentryId=" + dentry.getDentryId();
                    listAttachImageUrls.add(new AttachImageUrl(dentry.getDentryId() + "", imgUrl));
                } else {
                    dismissLoadingDialog();
                    ToastUtil.toast(getContext(), getString(R.string.ele_qa_load_img_fail));
                }

                // The reply is sent only when every picked image has a URL; for example, three
                // picks need three successes. A failed file leaves the count short, so this
                // attempt sends nothing.
                if (listAttachImageUrls.size() == mPicGridAdapter.getDatas().size()) {
                    remoteReplayVo(content);
                }
            }

            @Override
            public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {
                // Cleanup and user feedback match the success branch's failure case, and the reply
                // is not sent.
                delCompressImage(s1);
                dismissLoadingDialog();
                ToastUtil.toast(getContext(), getString(R.string.ele_qa_load_img_fail));
            }
        });

        uploadAsyncTask.execute();
    }

    /**
     * An empty path returns at once. Any other exception is logged and swallowed, so a failed
     * delete never reaches the upload callback.
     */
    private void delCompressImage(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            Log.i(TAG, "delCompressImage");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Allows up to nine images, with the camera shown and video off. The current paths are passed
     * in as preselected, so the returned list is the complete new selection.
     */
    private void startPhotoPicker(ArrayList<String> selectImgs) {
        PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_PHOTOPICKER, new PickerConfig.Builder()
                .setNeedOriginal(true)
                .setSelectImagesOriginal(true)
                .setMaxCount(9)
                .setShowCamera(true)
                .setVideo(false)
                .setChooseImages(selectImgs)
                .build());
    }

    /**
     * Uses the same null check as remoteReplayVo: a non-null createReplyVo means createReply,
     * otherwise editReply.
     */
    private Observable saveReply(CreateReplyVo createReplyVo, EditReplyVo editReplyVo) {
        return null != createReplyVo ? getDataLayer().getQaService().createReply(createReplyVo) : getDataLayer().getQaService().editReply(editReplyVo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "" + requestCode + "   " + resultCode);

        // Only a picker result with RESULT_OK and data is handled. Its path list from
        // "SELECTED_PHOTOS_V2" replaces the adapter's data; cancels keep the old selection.
        if (data != null && requestCode == REQUEST_CODE_PHOTOPICKER && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                PhotoPickerResult temp = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                ArrayList<String> photos = temp.getPathList();

                mPicGridAdapter.setDatas(photos);
                mPicGridAdapter.notifyDataSetChanged();
                Log.i(TAG, photos.toString());
            } else {
                mPicGridAdapter.setDatas(null);
                mPicGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The result object's toString() is parsed into a Dentry with the shared mapper. A null input
     * or an IOException gives null, which the caller treats as a failed upload.
     */
    private Dentry readResultDentry(Object object) {

        Dentry dentry = null;

        if (null != object) {

            String strDentry = object.toString();

            try {

                dentry = ObjectMapperUtils.getMapperInstance().readValue(strDentry, Dentry.class);

            } catch (IOException e) {
                e.printStackTrace();
                dentry = null;
            }
        }

        return dentry;
    }
}

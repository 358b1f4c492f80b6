/*
 * Screen for writing a new question or editing an existing one: a title chosen through a search
 * dialog, body text capped at 2000 characters, and images held in a grid adapter that mixes server
 * images (with a resource id) and local paths. Posting is a chain. It fetches an upload session,
 * uploads each local image, and once the count of uploaded results equals the count of local
 * images, builds the VO from title, text and image list and sends it as either a create or an
 * alter request. listAttachImageUrls collects the uploaded results and is the list sent. In edit
 * mode the title and content come from the VO and existing images are loaded from the server.
 */
package com.nd.hy.android.sdp.qa.view.qa.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.nd.hy.android.sdp.qa.view.adapter.PicGridAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.InputMethodManageUtil;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 发起提问的标准版
 */

public class CreateQuestionFragment extends BaseFragment implements View.OnClickListener
        , QuestionSearchDialogFragment.OnConfirmListener {

    /**
     * Log tag used by onActivityResult, the upload callbacks and delCompressImage.
     */
    private static final String TAG = "CreateQuestionFragment";

    private TextView mTvSource;
    private TextView mTvTitle;
    private EditText mEtContent;
    private ImageView mIvBack;
    private TextView mTvPost;

    private View mViewAddPic;
    private FullyShowGridView fsgvQuestionPics;
    private PicGridAdapter mAdapter;

    private String questionTitle;

    /**
     * Key must match the one written by both newInstance overloads; buildQuestionVo creates a
     * fresh VO if this is null.
     */
    @Restore("create_question_vo")
    private CreateQuestionVo createQuestionVo;//发帖的VO,可根据不同的类型来填充不同的参数
    /**
     * Set from the session's server URL before any upload starts; each uploaded image's download
     * URL is built on this prefix.
     */
    private String uploadImgBaseUrl = "";
    /**
     * Filled with one entry per successful upload, then the adapter's server images are appended
     * in buildQuestionVo. It is cleared at the start of each post attempt, both in remoteData's
     * no-image path and in uploadSelectImags.
     */
    private List<AttachImageUrl> listAttachImageUrls = new ArrayList<AttachImageUrl>();

    @Restore("is_alter_question")
    private boolean isAlterQuestion = false;
    /**
     * Picker results are told apart from preview results by these codes; onActivityResult acts
     * only on the picker code.
     */
    private static final int REQUEST_CODE_PHOTOPICKER = 100;

    private static final int REQUEST_CODE_PREVIEW = 200;

    /**
     * Create-mode factory: no edit flag is put, so isAlterQuestion keeps its default false.
     */
    public static CreateQuestionFragment newInstance(CreateQuestionVo vo) {
        CreateQuestionFragment fragment = new CreateQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("create_question_vo", vo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit-mode factory: also carries the flag that makes afterCreate load the question's existing
     * images.
     */
    public static CreateQuestionFragment newInstance(CreateQuestionVo vo,boolean isAlterQuestion) {
        CreateQuestionFragment fragment = new CreateQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("create_question_vo", vo);
        args.putBoolean("is_alter_question",isAlterQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_create_question;
    }

    /**
     * initView must run before initEvent, because the listeners attach to the views found there.
     * showTargetName needs those views to prefill edit-mode text. The server fetch happens only in
     * edit mode.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initEvent();
        showTargetName();
        if(isAlterQuestion){
            getQuestionDetailFromServer();
        }
    }

    private void initView() {
        mIvBack = getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        mTvPost = getViewWithoutButterKnife(R.id.ele_qa_tv_right_post);
        mTvSource = getViewWithoutButterKnife(R.id.tv_source);
        mTvTitle = getViewWithoutButterKnife(R.id.tv_question_title);
        mEtContent = getViewWithoutButterKnife(R.id.et_question_content);
        mViewAddPic = getViewWithoutButterKnife(R.id.layout_pic_add);

        fsgvQuestionPics = getViewWithoutButterKnife(R.id.fsgv_question_pics);

        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The adapter starts with a null list and the screen width; images arrive later from the
        // picker or the server fetch.
        mAdapter = new PicGridAdapter(getContext(), null, screenWidth);
        fsgvQuestionPics.setAdapter(mAdapter);

        // With this filter the text never exceeds 2000 characters, so the >= check below fires
        // when the length reaches exactly 2000. For example, typing the 2000th character shows the
        // too-long message, and further input is rejected.
        InputFilter[] filters = {new InputFilter.LengthFilter(CONTENT_MAX_WORD)};
        mEtContent.setFilters(filters);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= CONTENT_MAX_WORD) {
                    showMessage(getString(R.string.ele_qa_content_too_long));
                }
            }
        });
        // The add-picture entry is tied to editor focus, so it disappears whenever focus moves to
        // another view.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //内容编辑框获取到焦点时才显示添加图片的按钮
                if (hasFocus) {
                    mViewAddPic.setVisibility(View.VISIBLE);
                } else {
                    mViewAddPic.setVisibility(View.GONE);
                }
            }
        });

        fsgvQuestionPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果是添加图片的条目，则直接打开图片选择器
                if (position > mAdapter.getDatas().size() - 1) {
                    startPhotoPicker((ArrayList<String>) mAdapter.getNativePicUrls());
                } else {//直接打开预览页面
                    // The preview is started with REQUEST_CODE_PREVIEW, but onActivityResult does
                    // nothing for that code.
                    PreviewActivity.start(CreateQuestionFragment.this, mAdapter.getDatas().get(position).getResourcePath(), REQUEST_CODE_PREVIEW);
                }

            }
        });

    }

    private static final int CONTENT_MAX_WORD = 2000;

    /**
     * All four clickable views route to onClick, which branches on view id.
     */
    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mTvPost.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mViewAddPic.setOnClickListener(this);
    }

    /**
     * 显示回答人信息，修改提问时回填原标题和内容
     */
    private void showTargetName() {

        // The source label is changed only for a non-empty target name; otherwise it keeps its
        // layout text.
        if (!TextUtils.isEmpty(createQuestionVo.getTargetName())) {
            mTvSource.setText(createQuestionVo.getTargetName());
        }
        // In edit mode a non-empty original title also enables Post, matching the rule in
        // onConfirm that Post is enabled only while a title is set.
        if(isAlterQuestion){
            if(!TextUtils.isEmpty(createQuestionVo.getTitle())){
                questionTitle = createQuestionVo.getTitle();
                mTvTitle.setText(questionTitle);
                mTvPost.setEnabled(true);
            }
            if(!TextUtils.isEmpty(createQuestionVo.getContent())){
                mEtContent.setText(createQuestionVo.getContent());
            }
        }
    }

    /**
     * 修改提问时获取问题详情，回填已有图片
     */
    private void getQuestionDetailFromServer() {
        // Fetches the question by the VO's id. Only a non-empty image list replaces the adapter
        // data, so an empty or null result leaves the grid as it is. On error, the throwable's
        // message is shown.
        bindLifecycle(getDataLayer().getQaService().getQuestion(createQuestionVo.getQuestionId()))
                .subscribe(new Action1<QuestionList.QuestionItem>() {
                    @Override
                    public void call(QuestionList.QuestionItem questionItem) {
                        if (questionItem != null && questionItem.getAttachImageUrls() != null
                                && questionItem.getAttachImageUrls().size() > 0) {
                            mAdapter.setDatas(questionItem.getAttachImageUrls());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ele_qa_iv_cancel) {
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
            getActivity().onBackPressed();
        } else if (id == R.id.ele_qa_tv_right_post) {
            // 发表提问
            getCsSessionFromService();
        } else if (id == R.id.tv_question_title) {
            // The dialog opens with the current title, and this fragment is registered as its
            // confirm listener, so the chosen text returns through onConfirm.
            ViewUtil.safeShowDialogFragment(
                    getChildFragmentManager(),
                    new ViewUtil.IDialogBuilder<QuestionSearchDialogFragment>() {

                        @Override
                        public QuestionSearchDialogFragment build() {
                            QuestionSearchDialogFragment dialogFragment = QuestionSearchDialogFragment.newInstance(questionTitle);
                            dialogFragment.setConfirmListener(CreateQuestionFragment.this);
                            return dialogFragment;
                        }
                    }, QuestionSearchDialogFragment.TAG);
        } else if (id == R.id.layout_pic_add) {
            //打开图片选择器
            ArrayList<String> chosenPhotos = new ArrayList<>();
            // Entries without a resource id are local files; server images are left out here
            // because startPhotoPicker already lowers the picker's maximum by their count.
            if (mAdapter.getDatas() != null) {
                for (AttachImageUrl imageUrl : mAdapter.getDatas()) {
                    //已选中图片中只拿本地图片
                    if (TextUtils.isEmpty(imageUrl.getResourceId())) {
                        chosenPhotos.add(imageUrl.getResourcePath());
                    }
                }
            }
            startPhotoPicker(chosenPhotos);
        }
    }

    @Override
    public void onConfirm(String questionTitle) {
        // An empty title restores the hint text and grey color and disables Post; a non-empty one
        // is stored for buildQuestionVo and enables Post.
        if (TextUtils.isEmpty(questionTitle)) {
            mTvTitle.setText(R.string.ele_qa_question_title_hint);
            mTvTitle.setTextColor(getResources().getColor(R.color.color5));
            mTvPost.setEnabled(false);
        } else {
            this.questionTitle = questionTitle;
            mTvTitle.setText(questionTitle);
            mTvTitle.setTextColor(getResources().getColor(R.color.color1));
            mTvPost.setEnabled(true);
        }
    }

    private void startPhotoPicker(ArrayList<String> chosenPhotos) {
        // Server images use up part of the nine slots. With 3 server images the picker allows 6;
        // with 9 or more the tip is shown and the picker does not open.
        int canChoosePics = 9 - mAdapter.getNetWorkPicUrls().size();

        if (canChoosePics <= 0) {
            ToastUtil.toast(getContext(), getResources().getString(R.string.ele_qa_pic_select_tips));
            return;
        }
        PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_PHOTOPICKER, new PickerConfig.Builder()
                .setMaxCount(canChoosePics)
                .setNeedOriginal(true)
                .setSelectImagesOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .setChooseImages(chosenPhotos)
                .build());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, requestCode + "   " + resultCode);
        // Returning when data is null covers a cancelled picker and any request that comes back
        // without an intent.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PHOTOPICKER && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The picker returns its result under the "SELECTED_PHOTOS_V2" extra; its path list is
            // handed to the adapter as local images and the grid is redrawn.
            PhotoPickerResult photoPickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            ArrayList<String> selectedImages = photoPickerResult.getPathList();
            mAdapter.addNativePicUrls(selectedImages);
            mAdapter.notifyDataSetChanged();
            Log.i(TAG, selectedImages.toString());
        }
    }

    /**
     * 获取上传会话，再提交图片和提问
     */
    private void getCsSessionFromService() {
        //先提交图片，再提问
        showLoadingDialog();

        // On success the server URL is saved for building download URLs, and the session and path
        // go to remoteData; on failure a generic network message is shown.
        bindLifecycle(getDataLayer().getQaWebService().getCsSession())
                .subscribe(new Action1<CsSessionVo>() {
                    @Override
                    public void call(CsSessionVo csSessionVo) {
                        uploadImgBaseUrl = csSessionVo.getServerUrl();
                        remoteData(csSessionVo.getSession(), csSessionVo.getPath());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.ele_qa_net_err_hint));
                    }
                });
    }

    /**
     * 上传选择的图片，并提问
     *
     * @param session
     * @param path
     */
    private void remoteData(String session, String path) {
        // With local images, posting waits for their uploads; with none, the list is cleared and
        // the question is posted at once, carrying only server images.
        List<String> nativePicUrls = mAdapter.getNativePicUrls();
        if (nativePicUrls != null && nativePicUrls.size() > 0) {
            uploadSelectImags(session, path);
        } else {
            listAttachImageUrls.clear();
            postQuestion();
        }
    }

    /**
     * 发布提问
     */
    private void postQuestion() {
        // The same built VO goes either to alterQuestion with its question id or to
        // createQuestion. Both success paths show the message, hide the keyboard, post the sticky
        // event and close the activity.
        CreateQuestionVo vo = buildQuestionVo();
        if(isAlterQuestion){
            bindLifecycle(getDataLayer().getQaService().alterQuestion(vo.getQuestionId(),vo))
                    .subscribe(new Action1<CreateQuestionVo>() {
                        @Override
                        public void call(CreateQuestionVo empty) {
                            showMessage(getString(R.string.ele_qa_submit_success));
                            dismissLoadingDialog();
                            InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
                            // A sticky event on the bus lets subscribers that register later still
                            // receive the success notice.
                            EventBus.postEventSticky("submit_question_success");//往总线发一个全局事件
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            showMessage(throwable.getMessage());
                        }
                    });
        }else{
            bindLifecycle(getDataLayer().getQaService().createQuestion(vo))
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void empty) {
                            showMessage(getString(R.string.ele_qa_submit_success));
                            dismissLoadingDialog();
                            InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
                            EventBus.postEventSticky("submit_question_success");//往总线发一个全局事件
                            // Closing the host activity ends the screen; the fragment has no other
                            // exit after a successful submit.
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            showMessage(throwable.getMessage());
                        }
                    });
        }

    }

    /**
     * 封装提问内容VO
     * @return
     */
    private CreateQuestionVo buildQuestionVo() {
        // Reuses and changes the restored VO rather than copying it. The image list ends up as
        // uploaded images first, then server images; for example, 2 uploads plus 1 server image
        // gives 3 entries.
        if(createQuestionVo == null){
            createQuestionVo = new CreateQuestionVo();
        }
        createQuestionVo.setTitle(questionTitle);
        createQuestionVo.setContent(mEtContent.getText().toString());
        listAttachImageUrls.addAll(mAdapter.getNetWorkPicUrls());
        createQuestionVo.setAttachImageUrls(listAttachImageUrls);
        return createQuestionVo;
    }

    /**
     * 上传所有选择的图片
     *
     * @param session
     * @param baseUrl
     */
    private void uploadSelectImags(String session, String baseUrl) {
        // The list is emptied first so that results from an earlier attempt are not counted toward
        // this attempt's total.
        listAttachImageUrls.clear();
        CsContext1 csContext = new CsContext1(session, baseUrl);
        new UploadAsyncTask1(csContext, mAdapter.getNativePicUrls(), new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String key, String path, boolean bQueueLimit) {

            }

            @Override
            public void onNotifyProgress(String key, String path, boolean bQueueLimit, long processed, long total) {

            }

            @Override
            public void onNotifyPostExecute(String key, String path, boolean bQueueLimit,
                                            Object result) {
                Log.i(TAG, key + "   " + path + "   " + result);
                // The local file at the reported path is deleted before the result is read,
                // whether or not parsing succeeds.
                delCompressImage(path);
                Dentry dentry = readResultDentry(result);
                if (dentry != null && dentry.getDentryId()!= null) {
                    // Each uploaded image gets a URL of the form prefix + "/download?dentryId=" +
                    // id, paired with that same id.
                    String url = uploadImgBaseUrl + "/download?dentryId=" + dentry.getDentryId();
                    listAttachImageUrls.add(new AttachImageUrl(dentry.getDentryId() + "", url));//返回的id要和返回的path一一对应
                } else {
                    dismissLoadingDialog();
                    ToastUtil.toast(getContext(), getString(R.string.ele_qa_load_img_fail));
                }

                //当上传触发EVENT数据跟上传文件数一样才能发送提问请求
                if (listAttachImageUrls.size() == mAdapter.getNativePicUrls().size()) {
                    postQuestion();
                }
            }

            @Override
            public void onNotifyPostFail(String key, String path, boolean bQueueLimit, Exception exception) {
                // A failed upload also deletes its file, closes the loading dialog and shows the
                // upload-failure toast; it adds nothing to the list, so no post follows.
                delCompressImage(path);
                dismissLoadingDialog();
                ToastUtil.toast(getContext(), getString(R.string.ele_qa_load_img_fail));
            }
        }).execute();
    }

    /**
     * 解析服务器返回的VO
     * @param result
     * @return
     */
    private Dentry readResultDentry(Object result) {
        // Parses the result's toString() as JSON into a Dentry; returns null for a null result or
        // a parse IOException.
        Dentry dentry = null;
        if (result != null) {
            String jsonResult = result.toString();
            try {
                dentry = ObjectMapperUtils.getMapperInstance().readValue(jsonResult, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
                dentry = null;
            }
        }
        return dentry;
    }

    /**
     * 删除本地被压缩的图片
     * @param path
     */
    private void delCompressImage(String path) {
        // An empty or null path returns at once; any exception while deleting is logged and
        // swallowed, so upload callbacks go on.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            Log.i(TAG, "delCompressImage");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

}

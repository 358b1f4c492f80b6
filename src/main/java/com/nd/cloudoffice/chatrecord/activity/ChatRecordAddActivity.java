/*
 * Runs a four-step wizard for writing a communication record: theme and time, mode and address,
 * content with voice and pictures, and linked people. Each step is a fragment in a non-swipeable
 * pager tied to a node progress bar, and a step can only be entered once the earlier steps are
 * filled. Publishing runs as a chain: local voice files upload first, then local pictures, and
 * once every attachment has a server path the fragments' values are copied into one record. That
 * record is posted as new or as an update on a background pool thread. A 15-minute timer runs
 * beside the chain, and offline posts, timeouts and failed new posts store the record as a draft
 * in shared preferences.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.common.util.BaseHelper;
import com.erp.service.util.JSONHelper;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.utils.FileUtil;
import com.nd.android.cloudoffice.widget.NoDoubleClickListener;
import com.nd.android.cloudoffice.widget.NoScrollViewPager;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordAddAdapter;
import com.nd.cloudoffice.chatrecord.bz.BzGet;
import com.nd.cloudoffice.chatrecord.common.FileUploadUtil;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.fragment.AddressFragment;
import com.nd.cloudoffice.chatrecord.fragment.ContentFragment;
import com.nd.cloudoffice.chatrecord.fragment.LinkFragment;
import com.nd.cloudoffice.chatrecord.fragment.TimeSubjectFragment;
import com.nd.cloudoffice.chatrecord.inter.OnClickNodeListener;
import com.nd.cloudoffice.chatrecord.widget.CustomDialog;
import com.nd.cloudoffice.chatrecord.widget.NdNodeProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;

/**
 * Owns the four step fragments and reads their public fields directly when validating and when
 * building the record.
 */
public class ChatRecordAddActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = "ChatRecordAddActivity";
    /**
     * Shared preferences file that holds the draft list written by saveDraftLocally.
     */
    public static String PREFS_CHAT_SAVE_DATA = "prefs_chat_save_data";
    public static String PREFS_CHAT_SAVE_LIST = "prefs_chat_save_list";
    private Context context;
    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题
    private TextView publishView; // 发布


    private NdNodeProgressBar progressBar; // 进度条
    private LinkFragment linkFragment;
    public AddressFragment mAddressFragment;
    public ContentFragment mContentFragment;
    public TimeSubjectFragment mTimeSubjectFragment;
    private NoScrollViewPager viewPager;
    private ChatrecordAddAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Pager index of the step the user last reached through a successful move; restoreIndex sends
     * the pager back here when a move is refused.
     */
    private int currentIndex = 0;

    private boolean isEdit; //n 新增 y 编辑
    private boolean isRelay; // 是否由客户页面传入

    private String customerId;
    private String customerName;
    private String ownerPersonId;
    private String type;

    private ChatRecordData recordData = new ChatRecordData(); // 数据模型
    private List<ChatRecordVoice> voiceList; // 语音列表
    private List<ChatRecordPic> picList; // 图片列表
    /**
     * Paths of voices that are already on the server or have finished uploading; when its size
     * equals voiceList's size, the picture stage starts.
     */
    public List<String> hasUpList = new ArrayList<>();
    /**
     * Same role for pictures: when its size equals picList's size, the record is posted.
     */
    public List<String> hasUpPicList = new ArrayList<>();

    /**
     * Written on a pool thread and copied into a final local before the result is handled on the
     * UI thread.
     */
    private CommonTagData saveResult;
    private ChatRecordListItemData listItemData; // 编辑页的沟通数据
    /**
     * Scratch list reused by saveDraftLocally to build the full draft list, with the newest record
     * first.
     */
    private List<ChatRecordData> savedRecords = new ArrayList<ChatRecordData>();
    private ProgressDialog progressDialog;

    /**
     * Created as a field, so the timeout task posted to it runs on this handler's thread and can
     * touch views and dialogs.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatrecord_add_activity);
        context = this;
        loadIntentExtras();
        initFragments();
        initViews();
        bindListeners();

        // Checks the same four requirements as the publish button, but here the content must be
        // longer than 8 bytes, while the button accepts exactly 8.
        if (mTimeSubjectFragment.mSelectThemeTag != null
                && mAddressFragment.mSelectModeTag != null && mContentFragment.getContent() != null
                && mContentFragment.getContent().getBytes().length > 8 && linkFragment.ifrom != 0) {
            setEnablePublish(true);
        } else {
            setEnablePublish(false);
        }
    }

    private void loadIntentExtras() {
        isEdit = getIntent().getBooleanExtra("isEdit", false);
    		    // The relay flag arrives as a string, and only the exact text "true" turns it on.
    		    String relay = getIntent().getStringExtra("isRelay");
    		    listItemData = (ChatRecordListItemData) getIntent().getSerializableExtra("data");

    		    if (!TextUtils.isEmpty(relay)) {
    		        if (relay.equals("true")) {    // 客户过来的
    		            isRelay = true;
                    } else {
                        isRelay = false;
                    }

                    // Customer fields are read only when the screen was opened from a customer
                    // page; otherwise they stay null.
                    if (isRelay){
                        customerId = getIntent().getStringExtra("customerId");
                        customerName = getIntent().getStringExtra("customerName");
                        ownerPersonId = getIntent().getStringExtra("lOwnerPesonId");
                        type = getIntent().getStringExtra("type");
                    }
    		    }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_iv_back);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        publishView = (TextView) findViewById(R.id.title_bar_publish);

        titleView.setText(getResources().getString(R.string.chatrecord_title_add));
        publishView.setVisibility(View.VISIBLE);

        setEnablePublish(false);

        progressBar = (NdNodeProgressBar) findViewById(R.id.node_progress);
        // Nodes are numbered from 1, so node 1.0 marks the first step (pager index 0).
        progressBar.setProgressByNode(1.0);

        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ChatrecordAddAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // A limit of 3 keeps all four pages alive on both sides of any page, so values typed into
        // a fragment survive when the user moves between steps.
        viewPager.setOffscreenPageLimit(3);
        showFragment(currentIndex);
    }

    private void initFragments() {
        mTimeSubjectFragment = new TimeSubjectFragment();
        mAddressFragment = new AddressFragment();
        mContentFragment = new ContentFragment();
        linkFragment = new LinkFragment();

        fragments.add(mTimeSubjectFragment);
        fragments.add(mAddressFragment);
        fragments.add(mContentFragment);
        fragments.add(linkFragment);
    }

    private void showFragment(int position) {
        this.setCurrentFragment(pagerAdapter.getItem(position));
    }

    private void bindListeners() {
        progressBar.setOnClickNodeListener(new OnClickNodeListener() {
            @Override
            public void onClickNode(int position) {
                // Tapping the node of the current step does nothing; any other node goes through
                // the gotoFragment checks.
                if (position != currentIndex) {
                    gotoFragment(position);
                }
            }
        });

        publishView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks the steps in page order and stops at the first one that is missing;
                // gotoNoFinish then jumps to that step and moves the progress bar to it.
                if (mTimeSubjectFragment.mSelectThemeTag == null) {
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_warn_theme));
                    gotoNoFinish(0);
                } else if (mAddressFragment.mSelectModeTag == null) {
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_warn_mode));
                    gotoNoFinish(1);
                } else if (mContentFragment.getContent() == null || mContentFragment.getContent().getBytes().length < 8) {
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_warn_content));
                    gotoNoFinish(2);
                } else if (linkFragment.ifrom == 0) {
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_warn_link));
                    gotoNoFinish(3);
                } else {
                    // Only when all four steps are filled does the upload chain start.
                    uploadLocal();
                }
            }
        });

        backButton.setOnClickListener(this);
    }

    /**
     * Changes both the text colour and the enabled state, so a disabled button also ignores
     * clicks.
     */
    public void setEnablePublish(boolean isEnable) {
        if (isEnable) {
            publishView.setTextColor(getResources().getColor(R.color.head_title));
            publishView.setEnabled(true);
        } else {
            publishView.setTextColor(getResources().getColor(R.color.text_four_color));
            publishView.setEnabled(false);
        }
    }

    // 跳转页面，显示必填项提示
    public void gotoFragment(int index) {
        // Each target page requires every earlier page to be filled, so index 3 checks three
        // things and index 0 none. Moving backward runs the same checks, e.g. going from page 3 to
        // page 1 checks only the theme.
        switch (index) {
        case 0:
            setPageIndex(index);
            break;
        case 1:
            if (mTimeSubjectFragment.mSelectThemeTag == null) {
                ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_warn_theme));

                // Puts the pager and progress bar back on currentIndex, undoing the node tap;
                // currentIndex itself is left unchanged.
                restoreIndex(currentIndex);
            } else {
                setPageIndex(index);
            }
            break;
        case 2:
            if (mTimeSubjectFragment.mSelectThemeTag == null) {
                ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_warn_theme));

                restoreIndex(currentIndex);
            } else if (mAddressFragment.mSelectModeTag == null) {
                ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_warn_mode));

                restoreIndex(currentIndex);
            } else {
                setPageIndex(index);
            }
            break;
        case 3:
            if (mTimeSubjectFragment.mSelectThemeTag == null) {
                ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_warn_theme));

                restoreIndex(currentIndex);
            } else if (mAddressFragment.mSelectModeTag == null) {
                ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_warn_mode));

                restoreIndex(currentIndex);
            } else if (mContentFragment.getContent() == null || mContentFragment.getContent().getBytes().length < 8) {
                ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_warn_content));

                restoreIndex(currentIndex);
            } else {
                setPageIndex(index);
            }
            break;

        default:
            break;
        }
    }

    // 还原页面状态
    private void restoreIndex(int index) {
        viewPager.setCurrentItem(index);
        showFragment(index);
        // The progress bar is 1-based, so pager index 2 maps to node 3.
        progressBar.setProgressByNode(index + 1);
    }

    /**
     * Unlike restoreIndex and gotoNoFinish, this leaves the progress bar alone, so callers that
     * need the bar moved must do it themselves.
     */
    private void setPageIndex(int index) {
        currentIndex = index;
        viewPager.setCurrentItem(index);
        showFragment(currentIndex);
    }

    // 自动跳转下一页
    public void gotoNext(int index) {
        // The index here is a 1-based node; gotoNext(2) moves the bar to node 2 and then asks
        // gotoFragment for pager page 1, with that page's checks applied.
        progressBar.setProgressByNode(index);
        gotoFragment(index - 1);
    }

    // 显示必填项未填
    public void gotoNoFinish(int index) {
        // Forces the move without any checks and updates currentIndex, pager and progress bar
        // together.
        currentIndex = index;
        viewPager.setCurrentItem(index);
        showFragment(currentIndex);
        progressBar.setProgressByNode(index + 1);
    }

    /**
     * Runs if the chain has not finished 15 minutes after uploadLocal started. It keeps the input
     * as a local draft, shows both the save-failure toast and a publish-failure toast, and closes
     * with result "1".
     */
    private Runnable publishTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            handler.removeCallbacks(publishTimeoutTask);
            saveDraftLocally();
            showSaveFaultToast();
            finishWithResult("1");
            ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.dialog_publish_fault));
        }
    };

    // 提交数据
    public void uploadLocal() {
        // 1000 * 60 * 15 ms equals 900,000 ms, or 15 minutes; every path that ends the chain
        // removes this callback.
        handler.postDelayed(publishTimeoutTask, 1000 * 60 * 15);
        // Both lists are cleared so a second publish attempt does not count files from the first
        // one.
        hasUpList.clear();
        hasUpPicList.clear();

        voiceList = mContentFragment.mRecordDatas;
        picList = mContentFragment.getImage();
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.chatrecord_progress_upload));
        // With no network, the uploads are skipped entirely; postChatRecord then stores a new
        // record as a draft, or only shows a toast when editing.
        if (!BaseHelper.hasInternet(this)) {
            fillRecordAndPost();
        } else {
            uploadVoice();
        }
    }

    private void fillRecordAndPost() {
        // Copies every fragment value into the shared recordData. If a tag is missing, its id
        // becomes 0 and its name an empty string, so this can also run on the offline path.
        recordData.setDcommDate(this.mTimeSubjectFragment.dcommDate);
        recordData.setScommInterval(this.mTimeSubjectFragment.getScommInterval());
        Tag themeTag = this.mTimeSubjectFragment.mSelectThemeTag;
        recordData.setThemeId(themeTag != null ? themeTag.getId() : 0L);
        recordData.setSthemeName(themeTag != null ? themeTag.getTitle() : "");
        Tag modeTag = this.mAddressFragment.mSelectModeTag;
        recordData.setWayId(modeTag != null ? modeTag.getId() : 0L);
        recordData.setSwayName(modeTag != null ? modeTag.getTitle() : "");
        recordData.setSposition(this.mAddressFragment.getSelelctAddress());
        recordData.setLat(this.mAddressFragment.latitude);
        recordData.setLng(this.mAddressFragment.longitude);
        recordData.setScommContent(this.mContentFragment.getContent());
        recordData.setPicList(picList);
        recordData.setIfrom(this.linkFragment.ifrom);
        recordData.setVoiceList(voiceList);
        recordData.setRelaList(this.linkFragment.relaLists);
        recordData.setSpartIn(linkFragment.getSpartIn());
        recordData.setSlinkName(linkFragment.getSlinkName());
        recordData.setPartList(linkFragment.getSpartInId());
        recordData.setSlinkId(linkFragment.getSlinkNameId());
        postChatRecord();
    }

    private void showLargeVoiceDialog() {
        // The progress dialog is closed so the size prompt is not hidden behind it, and is
        // reopened if the user chooses to continue.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.dialog_voice_upload_large));
        builder.setPositiveButton(getResources().getString(R.string.custom_dialog_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog = ProgressDialog.show(ChatRecordAddActivity.this, null, getResources().getString(R.string.chatrecord_progress_upload));
                uploadVoiceFiles();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.custom_dialog_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing "later" cancels the timeout and keeps the record as a local draft
                // instead of uploading over mobile data.
                handler.removeCallbacks(publishTimeoutTask);
                saveDraftLocally();
                showSaveFaultToast();
                finishWithResult("1");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void uploadVoice() {
        // Only voices that have a local File count toward the total size; voices without one are
        // taken as already on the server and go straight into hasUpList.
        long totalSize = 0;
        boolean isMorelarge = false;
        if (voiceList != null && voiceList.size() > 0) {
            for (ChatRecordVoice voice : voiceList) {
                if (voice.getFile() != null) { // 本地语音
                    totalSize = totalSize + voice.getFile().length();
                } else {
                    hasUpList.add(voice.getSpath());
                }
            }
            // The threshold is 50 * 1024 * 1024 * 1024 = 53,687,091,200 bytes; two 1 MB recordings
            // stay far below it and upload without a prompt.
            if (totalSize > 50L * 1024 * 1024 * 1024) {
                isMorelarge = true;
            }
            // On Wi-Fi the upload starts whatever the size; on other networks a total over the
            // threshold first asks the user through showLargeVoiceDialog.
            if (BaseHelper.isWiFiActive(context)) {
                uploadVoiceFiles();
            } else if (isMorelarge) {
                showLargeVoiceDialog();
            } else {
                uploadVoiceFiles();
            }

            // When editing and every voice is already remote, no upload callback will fire, so the
            // picture stage is started here instead.
            if (isEdit) {
                if (hasUpList.size() == voiceList.size()) { // 编辑状态下语音上传完毕
                    uploadPic();
                }
            }
        } else {
            uploadPic();
        }
    }

    private void uploadVoiceFiles() {
        // Voices with an empty local path are skipped; each of the others gets its own uploader,
        // whose callback fires when that file is done.
        for (final ChatRecordVoice voice : voiceList) {
            final String path = voice.getLocalPath();
            if (!TextUtils.isEmpty(path)) {
                final FileUploadUtil fileUploadUtil = new FileUploadUtil(this, path, FileUtil.stringFilter(voice.getSname()));
                fileUploadUtil.execute(new FileUploadUtil.OnUploadCompleteListener() {
                    @Override
                    public void complete(String spath, String filePath) {
                        voice.setSpath(spath);
                        hasUpList.add(filePath);
                        // Each finished upload adds one entry. For example, with three voices of
                        // which one is remote, hasUpList starts at 1, and the second callback to
                        // arrive brings it to 3 and starts uploadPic.
                        if (hasUpList.size() == voiceList.size()) {
                            uploadPic(); // 语音上传完毕时，上传图片
                        }
                    }
                });
                fileUploadUtil.setOnReUploadListener(new FileUploadUtil.OnReUploadListener() {
                    @Override
                    public void reUpload() {
                        // This counter is a single field for every voice upload in the activity.
                        // The first three reUpload calls retry, and the fourth stops the chain.
                        voiceRetryCount++;
                        if (voiceRetryCount < 4) {
                            fileUploadUtil.execute(new FileUploadUtil.OnUploadCompleteListener() {
                                @Override
                                public void complete(String spath, String filePath) {
                                    voice.setSpath(spath);
                                    hasUpList.add(filePath);
                                    if (hasUpList.size() == voiceList.size()) {
                                        uploadPic(); // 语音上传完毕时，上传图片
                                    }
                                }
                            });
                        } else {
                            // Giving up closes the dialog and cancels the timeout but keeps the
                            // screen open, so the user can publish again.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            handler.removeCallbacks(publishTimeoutTask);
                            ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_upload_voice_error));
                        }
                    }
                });
            }
        }
    }

    /**
     * Retry counters are fields rather than locals so that the anonymous retry listeners can
     * increment them.
     */
    private int voiceRetryCount = 0;
    private int picRetryCount = 0;

    public void uploadPic() {
        if (picList != null && picList.size() > 0) {
            for (ChatRecordPic pic : picList) {
                // A picture with no local path is taken as already on the server, and its server
                // path counts toward completion.
                if (TextUtils.isEmpty(pic.getLocalPath())) { // 网络图片地址
                    hasUpPicList.add(pic.getSpath());
                }
            }
            uploadPicFiles();

            // As with voices, when editing and every picture is already remote, nothing will call
            // back, so the record is posted here.
            if (isEdit) {
                if (hasUpPicList.size() == picList.size()) { // 编辑状态下图片上传完毕
                    fillRecordAndPost();
                }
            }
        } else {
            fillRecordAndPost();
        }
    }

    private void uploadPicFiles() {
        for (final ChatRecordPic pic : picList) {
            final String path = pic.getLocalPath();
            if (!TextUtils.isEmpty(path)) {
                // Unlike voice names, picture names are passed to the uploader without
                // FileUtil.stringFilter.
                final FileUploadUtil fileUploadUtil = new FileUploadUtil(this, path, pic.getSname());
                fileUploadUtil.execute(new FileUploadUtil.OnUploadCompleteListener() {
                    @Override
                    public void complete(String spath, String filePath) {
                        pic.setSpath(spath);
                        // The local path is recorded rather than the callback's filePath; only the
                        // count matters for the completion check.
                        hasUpPicList.add(path);
                        if (hasUpPicList.size() == picList.size()) {
                            fillRecordAndPost(); // 图片上传完毕时，上传或更新
                        }
                    }
                });
                fileUploadUtil.setOnReUploadListener(new FileUploadUtil.OnReUploadListener() {
                    @Override
                    public void reUpload() {
                        picRetryCount++;
                        // Uses the same three-retry rule as voices, but with its own counter.
                        if (picRetryCount < 4) {
                            fileUploadUtil.execute(new FileUploadUtil.OnUploadCompleteListener() {
                                @Override
                                public void complete(String spath, String filePath) {
                                    pic.setSpath(spath);
                                    hasUpPicList.add(path);
                                    if (hasUpPicList.size() == picList.size()) {
                                        fillRecordAndPost(); // 图片上传完毕时，上传或更新
                                    }
                                }
                            });
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            handler.removeCallbacks(publishTimeoutTask);
                            ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_upload_pic_error));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_iv_back) {
            // Any filled theme, filled mode or typed content counts as unsaved input and triggers
            // the exit prompt; otherwise the screen simply closes.
            if (mTimeSubjectFragment.mSelectThemeTag!=null || mAddressFragment.mSelectModeTag !=null || mContentFragment.getContent().length() > 0) {
                confirmExit();
            } else {
                finish();
            }
        }
    }

    // 提交沟通记录到服务器
    public void postChatRecord() {
        // The edit flag from the intent decides between an update of the existing record and a new
        // post.
        if (isEdit) {
            updateExistingRecord();
        } else {
            postNewRecord();
        }
    }

    private void postNewRecord() {
        // A new record made offline is stored as a draft, and the activity closes with result "1".
        if (!BaseHelper.hasInternet(this)) {
            handler.removeCallbacks(publishTimeoutTask);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            saveDraftLocally();
            showSaveFaultToast();
            finishWithResult("1");
        } else {
            NDApp.threadPool.submit(new Runnable() {
                public void run() {
                    try {
                        // The server call runs on the shared pool thread. If it throws, the draft
                        // is saved, and saveResult is set to null so the UI step below does
                        // nothing further.
                        saveResult = BzGet.saveCommunication(recordData);
                    } catch (Exception e) {
                        finishWithResult("1");
                        handler.removeCallbacks(publishTimeoutTask);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        saveDraftLocally();
                        ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_get_error));
                        saveResult = null;
                        e.printStackTrace();
                        NDLog.e(TAG, "saveCommunication", e);
                    }
                    // The result is copied into a final local so the UI runnable reads a stable
                    // value even if saveResult is written again.
                    final CommonTagData result = saveResult;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            handler.removeCallbacks(publishTimeoutTask);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A null result means the exception path already handled the failure.
                            // A result code of 1 means success; any other code shows the server's
                            // error message and leaves the screen open.
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    finishWithResult("1");

                                    if (isRelay){
                                        // When the screen was opened from a customer page, a
                                        // broadcast with type 4 is sent so that page can refresh.
                                        Intent intent = new Intent("com.crm.customerChangeAction");
                                        intent.putExtra("type", 4);
                                        sendBroadcast(intent);
                                    }
                                } else {
                                    ToastHelper.displayToastShort(ChatRecordAddActivity.this, result.getErrorMessage());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void updateExistingRecord() {
        // When editing with no network, only a toast is shown; no draft is saved and the screen
        // stays open.
        if (!BaseHelper.hasInternet(this)) {
            handler.removeCallbacks(publishTimeoutTask);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_no_network_toast));
        } else {
            NDApp.threadPool.submit(new Runnable() {
                public void run() {
                    try {
                        // The update reuses recordData and takes its id from the list item passed
                        // in the intent.
                        recordData.setCommId(listItemData.getCommId());
                        saveResult = BzGet.updateCommunication(recordData);
                    } catch (Exception e) {

                        ToastHelper.displayToastShort(ChatRecordAddActivity.this, getResources().getString(R.string.chatrecord_get_error));
                        saveResult = null;
                        e.printStackTrace();
                        NDLog.e(TAG, "updateCommunication", e);
                    }
                    final CommonTagData result = saveResult;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            handler.removeCallbacks(publishTimeoutTask);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    // On success, the main and detail screens are closed through
                                    // their static instances and a fresh main screen is started,
                                    // so the list shows the updated record.
                                    if (ChatrecordMainActivity.instance != null) {
                                        ChatrecordMainActivity.instance.finish();
                                    }
                                    if (ChatrecordDetailActivity.instance != null) {
                                        ChatrecordDetailActivity.instance.finish();
                                    }
                                    Intent intent = new Intent(ChatRecordAddActivity.this, ChatrecordMainActivity.class);
                                    startActivity(intent);

                                    ChatRecordAddActivity.this.finish();

                                } else {
                                    ToastHelper.displayToastShort(ChatRecordAddActivity.this, result.getErrorMessage());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    // 本地保存草稿
    private void saveDraftLocally() {
        // random
        long id = Math.round(Math.random() * 10000 * -1);
        // The local id is a rounded random value between -10000 and 0, which keeps draft ids
        // negative.
        recordData.setLocalId(id);
        String time = DateUtil.date2Str(new Date(), DateUtil.FORMAT_FULL_T);
        recordData.setAddData(time);
        // The new record goes first and the stored drafts are appended after it, so the list stays
        // newest-first.
        savedRecords.clear();
        savedRecords.add(recordData);
        SharedPreferences share = getSharedPreferences(PREFS_CHAT_SAVE_DATA, 0);
        // Drafts are stored per user under the key personId + "saveDataList"; an empty string
        // means there are no drafts yet.
        String dataStr = share.getString(CloudPersonInfoBz.getPersonId()+"saveDataList", "");
        if (!TextUtils.isEmpty(dataStr)) {
            List<ChatRecordData> addDataList = new ArrayList<ChatRecordData>();
            addDataList = JSONHelper.deserializeArray(ChatRecordData.class, dataStr);
            savedRecords.addAll(addDataList);
        }
        // The whole list is serialized back and written synchronously with commit().
        dataStr = JSONHelper.serialize(savedRecords);
        SharedPreferences.Editor dataEdit = context.getSharedPreferences(PREFS_CHAT_SAVE_DATA, 0).edit();
        dataEdit.putString(CloudPersonInfoBz.getPersonId() + "saveDataList", dataStr);
        dataEdit.commit();
    }

    // 返回主页面刷新
    private void finishWithResult(String result) {
        // Sends result code 0 with a "result" extra, which the caller can read to decide whether
        // to refresh.
        Intent intent = new Intent(this, ChatrecordMainActivity.class);
        intent.putExtra("result", result);
        setResult(0, intent);
        finish();
    }

    /**
     * "Finish" closes the screen and discards the input without saving a draft; "cancel" only
     * closes the dialog.
     */
    private void confirmExit() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.dialog_publish_cancle));
        builder.setPositiveButton(getResources().getString(R.string.custom_dialog_finsh), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.custom_dialog_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 返回键提示
        // Back uses the same unsaved-input test as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTimeSubjectFragment.mSelectThemeTag!=null || mAddressFragment.mSelectModeTag !=null || mContentFragment.getContent().length() > 0) {
                confirmExit();
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after it has been handled.
        return false;
    }

    /**
     * Getters for state read from the intent in loadIntentExtras; the customer getters return null
     * unless the screen was opened from a customer page.
     */
    public boolean getIsEdit() {
        return isEdit;
    }

    public boolean getIsRelay() {
        return isRelay;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName(){
        return customerName;
    }

    public String getlOwnerPesonId(){
        return ownerPersonId;
    }

    public String getType(){
        return type;
    }

    public ChatRecordListItemData getData() {
        return listItemData;
    }

    private void showSaveFaultToast() {
        // Builds the toast from a custom layout, centred on screen and shown with a long duration,
        // to report that the record was kept as a local draft.
        View view = LayoutInflater.from(this).inflate(R.layout.chatrecord_save_fault_toast, null);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0); // 屏幕中央显示
        toast.setDuration(Toast.LENGTH_LONG); // toast显示时间较长
        toast.setView(view); // 加载toast布局
        toast.show();
    }
}

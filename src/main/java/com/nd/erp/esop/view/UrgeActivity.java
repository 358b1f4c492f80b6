/*
 * Lets the user send an urge request to one person about one form instance, as text from one of
 * two tabs plus an optional recorded voice. onCreate loads the string resources and finds the
 * views, then initComponent binds an upload service, reads the person id, name and form instance
 * id from the launching intent, and sets up a two-page ViewPager of EditFragments. Tab
 * highlighting and mCurPage are kept in step through both tab clicks and the page listener, and
 * mCurPage is also sent as the send type. On submit, the current page's text and the uploaded
 * voice path are posted through EsopBz.Urge on a thread pool, and the result is shown on the UI
 * thread.
 */
package com.nd.erp.esop.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinFragmentActivity;
import com.nd.erp.esop.bz.EsopBz;
import com.nd.erp.esop.entity.MessageResult;
import com.nd.erp.esop.entity.UrgeEntity;
import com.nd.erp.esop.fragment.EditFragment;
import com.nd.erp.esop.widget.RecordWidget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tbruyelle.rxpermissions.RxPermissions;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class UrgeActivity extends UmengBaseSkinFragmentActivity implements View.OnClickListener {

    /**
     * MSG and IM serve both as pager positions and as the send type stored in UrgeEntity, so
     * getItem, onPageSelected and onClick all depend on these two values.
     */
    private final int MSG = 0;
    private final int IM = 1;
    /**
     * Starts at MSG to match the tab highlighted at the end of initComponent; only onPageSelected
     * changes it.
     */
    private int mCurPage = 0;
    /**
     * Both fragment fields stay null until the pager creates or restores its pages, and the submit
     * branch of onClick dereferences them.
     */
    private EditFragment msgFragment;
    private EditFragment imFragment;
    private LinearLayout mLlytMessage;
    private LinearLayout mLlytIM;
    private ViewPager mViewPager;
    private RoundImageView rIvHead;
    /**
     * Holds the "LFormInstanceId" intent extra and is sent as the form instance id.
     */
    private String voucherCode;

    private String urgePerson;
    private String urgePersonName;
    /**
     * These three messages are read once in onCreate so that later toasts need no resource
     * lookups.
     */
    private String recordFileUploading;
    private String urgeSuccess;
    private String contentInputTip;
    /**
     * Stays null until onServiceConnected runs, which happens asynchronously after bindService.
     */
    private UploadFileService uploadFileService;
    private RecordWidget recordWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esop_urge);
        Resources res = getResources();
        recordFileUploading = res.getString(R.string.CloudEsop_RecordFileUploading);
        urgeSuccess = res.getString(R.string.CloudEsop_UrgeSuccess);
        contentInputTip = res.getString(R.string.CloudEsop_ContentInputTip);
        // findViews must come first, because initComponent uses the view fields it assigns.
        findViews();
        initComponent();
    }

    private void findViews() {
        mLlytMessage = (LinearLayout) findViewById(R.id.llyt_message);
        mLlytIM = (LinearLayout) findViewById(R.id.llyt_IM);
        rIvHead = (RoundImageView) findViewById(R.id.rIv_avatar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        recordWidget = (RecordWidget) findViewById(R.id.record_widget);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the service is released; this unbindService pairs with the
        // bindService call in initComponent.
        recordWidget.stopPlayRecorder();
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private void initComponent() {
        // BIND_AUTO_CREATE starts the service if needed, but recordWidget only receives it later,
        // in onServiceConnected.
        bindService(new Intent(this, UploadFileService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        Intent intent = getIntent();
        urgePerson = intent.getStringExtra("LPerson");
        voucherCode = intent.getStringExtra("LFormInstanceId");
        urgePersonName = intent.getStringExtra("LPersonName");

        findViewById(R.id.llyt_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // The avatar is loaded only when a person id was passed; the image loader is initialised
        // here with a default configuration before use.
        if (!TextUtils.isEmpty(urgePerson)) {
            ImageLoader imgLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
            imgLoader.init(config);
            imgLoader.displayImage(CloudPersonInfoBz.getHeadUrlByPersonId(urgePerson), rIvHead, CloudPersonInfoBz.getImgLoaderOptions(R.mipmap.esop_default_avatar));
        }
        if (!TextUtils.isEmpty(urgePersonName))
            ((TextView) findViewById(R.id.tv_name)).setText(urgePersonName);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case MSG:
                        msgFragment = new EditFragment();
                        Bundle args1 = new Bundle();
                        // The "count" argument is 70 on the message page and 100 on the IM page;
                        // the default branch repeats the MSG setup and cannot be reached while
                        // getCount returns 2.
                        args1.putInt("count", 70);
                        msgFragment.setArguments(args1);
                        return msgFragment;
                    case IM:
                        imFragment = new EditFragment();
                        Bundle args2 = new Bundle();
                        args2.putInt("count", 100);
                        imFragment.setArguments(args2);
                        return imFragment;
                    default:
                        msgFragment = new EditFragment();
                        Bundle args3 = new Bundle();
                        args3.putInt("count", 70);
                        msgFragment.setArguments(args3);
                        return msgFragment;
                }

            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages restored by the fragment manager skip getItem, so the fields are set here too.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == IM) {
                    imFragment = (EditFragment) fragment;
                } else {
                    msgFragment = (EditFragment) fragment;
                }
                return fragment;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than MSG and IM are ignored, leaving mCurPage and the
                // highlighting unchanged.
                switch (position) {
                    case MSG:
                        mLlytMessage.setSelected(true);
                        mLlytIM.setSelected(false);
                        mCurPage = MSG;
                        break;
                    case IM:
                        mLlytMessage.setSelected(false);
                        mLlytIM.setSelected(true);
                        mCurPage = IM;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Marks the first tab as selected because the pager opens on position 0 and onPageSelected
        // is not called for that initial page.
        mLlytMessage.setSelected(true);
        mLlytIM.setOnClickListener(this);
        mLlytMessage.setOnClickListener(this);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder is ignored; otherwise the binder is cast to UpFileBinder and the
            // service is passed to recordWidget so it can upload recordings.
            if (service != null) {
                uploadFileService = ((UploadFileService.UpFileBinder) service).getService();
                recordWidget.setUploadFileService(uploadFileService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * Builds a single-recipient request; for example, IM page text "hi" with no recording gives
     * LSendType 1, SContent "hi", LPerson [urgePerson] and SAddress [voiceContent], with
     * voiceContent added even when it is empty.
     */
    private void urge(String voiceContent, String text) {
        final UrgeEntity urgeEntity = new UrgeEntity();
        urgeEntity.setLSendType(mCurPage);
        ArrayList<String> lPersonList = new ArrayList<>();
        ArrayList<String> voiceList = new ArrayList<>();
        lPersonList.add(urgePerson);
        voiceList.add(voiceContent);
        urgeEntity.setSContent(text);
        urgeEntity.setLFormInstanceId(voucherCode);
        urgeEntity.setLPerson(lPersonList);
        urgeEntity.setSAddress(voiceList);
        // Sends the recording's play time, which is read from recordWidget at the moment the
        // request is built.
        urgeEntity.setLtime(recordWidget.getPlayTime());

        // The HTTP call runs off the main thread, and its result is handed back through
        // runOnUiThread.
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                MessageResult result = null;
                try {
                    result = EsopBz.Urge(urgeEntity);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, the UI callback still runs after an
                    // HTTPException, with result left null.
                    final MessageResult finalResult = result;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A null result shows a fixed network error toast; code 1 shows the
                            // success text and closes the screen; any other code shows the
                            // server's message.
                            if (null != finalResult)
                                if (finalResult.getCode() == 1) {
                                    ToastHelper.displayToastShort(UrgeActivity.this, urgeSuccess);
                                    UrgeActivity.this.finish();
                                } else {
                                    ToastHelper.displayToastShort(UrgeActivity.this, finalResult.getMessage());
                                }
                            else
                                ToastHelper.displayToastShort(UrgeActivity.this, "网络请求异常");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llyt_message) {
            mLlytMessage.setSelected(true);
            mLlytIM.setSelected(false);
            // setCurrentItem fires onPageSelected when the page actually changes, and that is
            // where mCurPage is updated.
            mViewPager.setCurrentItem(MSG);
        } else if (id == R.id.llyt_IM) {
            mLlytMessage.setSelected(false);
            mLlytIM.setSelected(true);
            mViewPager.setCurrentItem(IM);
        } else if (id == R.id.llyt_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            // Submission is blocked while the voice file is still uploading, since its path is not
            // yet available.
            if (recordWidget.isUploading()) {
                ToastHelper.displayToastShort(this, recordFileUploading);
                return;
            }

            String text = "";
            // The text is taken from whichever tab is current, so text typed on the other tab is
            // not sent.
            if (mCurPage == MSG) {
                text = msgFragment.getContent();
            } else if (mCurPage == IM) {
                text = imFragment.getContent();
            }
            String voiceUrl = recordWidget.getUploadFilePath();
            // At least one of text or voice is required; empty text with an uploaded voice path is
            // still sent.
            if (TextUtils.isEmpty(text) && TextUtils.isEmpty(voiceUrl))
                ToastHelper.displayToastShort(this, contentInputTip);
            else {
                urge(voiceUrl, text);
            }
        }
    }

    @Override
    protected void onStart() {
        // The voice permission is reset and requested again on every start, so a grant revoked in
        // settings takes effect; the subscriber then sets the new state.
        recordWidget.reSetVoicePermission();
        RxPermissions.getInstance(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            recordWidget.setVoicePermission(true);
                        } else {
                            // On denial the user is asked to enable recording in settings, and
                            // recordWidget is told it has no permission.
                            Toast.makeText(UrgeActivity.this, "您没有授权录音权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                            recordWidget.setVoicePermission(false);
                        }
                    }

                });
        // super.onStart runs after the permission request has been issued.
        super.onStart();
    }
}

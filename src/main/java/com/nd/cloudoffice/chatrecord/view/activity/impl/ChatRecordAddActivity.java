/*
 * Runs a four-step form for adding or editing a communication record. A non-swipeable pager holds
 * the time/theme, address/mode, content and link fragments, and a node progress bar lets the user
 * jump between steps. Every jump forward is checked against the earlier steps: a theme tag, then a
 * mode tag, then content of at least 8 bytes. Publishing copies the values of all four fragments
 * into one shared ChatRecordData and passes it to the presenter, which updates the record in edit
 * mode or saves a new one. A 15-minute handler timeout saves the data locally and closes the page
 * if it has not been cancelled through removeHandle.
 */
package com.nd.cloudoffice.chatrecord.view.activity.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.widget.NoDoubleClickListener;
import com.nd.android.cloudoffice.widget.NoScrollViewPager;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.BaseFragmentActivity;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordAddAdapter;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;
import com.nd.cloudoffice.chatrecord.fragment.AddressFragment;
import com.nd.cloudoffice.chatrecord.fragment.ContentFragment;
import com.nd.cloudoffice.chatrecord.fragment.LinkFragment;
import com.nd.cloudoffice.chatrecord.fragment.TimeSubjectFragment;
import com.nd.cloudoffice.chatrecord.inter.OnClickNodeListener;
import com.nd.cloudoffice.chatrecord.presenter.IChatRecordAddPresenter;
import com.nd.cloudoffice.chatrecord.presenter.impl.ChatRecordAddPresenter;
import com.nd.cloudoffice.chatrecord.view.activity.IChatRecordAddView;
import com.nd.cloudoffice.chatrecord.widget.CustomDialog;
import com.nd.cloudoffice.chatrecord.widget.NdNodeProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the title-bar back button and as the view the presenter calls
 * back into once it has validated, uploaded or saved.
 */
public class ChatRecordAddActivity extends BaseFragmentActivity implements
        View.OnClickListener , IChatRecordAddView {
    private static final String TAG = "ChatRecordAddActivity";
    private NoScrollViewPager mPager; // viewpager组件
    private ChatrecordAddAdapter mChatrecordAddAdapter; // viewpager适配器
    /**
     * List order fixes the step indexes used everywhere: 0 time/theme, 1 address/mode, 2 content,
     * 3 link.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>(); // viewpager
    private TimeSubjectFragment mTimeSubjectFragment;// 时间主題碎片
    private AddressFragment mAddressFragment;// 地点方式碎片
    private ContentFragment mContentFragment;// 内容图片碎片
    private LinkFragment mLinkFragment;// 联系人碎片
    /**
     * Zero-based pager index, while the progress bar counts nodes from 1, so the bar is always set
     * to index + 1.
     */
    private int mCurrentIndex = 0; // 当前viewpager的标签页

    /** 标题栏Item */
    private ImageView mBack; // 关闭按钮
    private TextView mTitleView; // 标题栏文本框
    private TextView mPublish; // 标题栏发布按钮
    private NdNodeProgressBar mNodeProgressBar;
    /**
     * Read from the "data" intent extra; edit mode needs it for the comm id, and it stays null
     * when the extra is absent.
     */
    private ChatRecordListItemData mData;
    private ProgressDialog mProgressDialog;

    /**
     * Set once by intentInit from intent extras; the relay fields below are filled only when the
     * "isRelay" extra is the string "true".
     */
    private boolean mIsEdit;
    private boolean mIsRelay;
    private String mRelayId;
    private String mRelayName;
    private String mLownerPesonId;
    private String mType;

    /**
     * One instance is reused for the whole page: saveLocal fills it, and the timeout and "later"
     * paths pass it to saveLocalData.
     */
    private ChatRecordData mChatRecordData = new ChatRecordData();
    // 说话voice
    private List<ChatRecordVoice> mVoiceList;
    /**
     * Captured from the content fragment in uploadLocal, so a later "continue" in dialogVoiceLarge
     * uploads the same voice and picture lists.
     */
    private List<ChatRecordPic> mPicList;

    private static final String BOARD_ADD_SUCCESS_ACTION = "com.crm.customerChangeAction";

    private Context mContext;

    private IChatRecordAddPresenter mChatRecordAddPresenter;

    private Handler mHandler = new Handler();
    /**
     * 15 * 60 * 1000 = 900000 ms, which is 15 minutes before timeOutRunnable fires.
     */
    private static final int TIME_DELAY = 15 * 60 * 1000;

    // 网络超时Runnable.请求过长时保存到本地并关闭页面
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // uploadLocal creates the progress dialog right after scheduling this runnable, so the
            // dialog exists when the runnable runs 15 minutes later.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mHandler.removeCallbacks(timeOutRunnable);
            // Passes mChatRecordData to the presenter exactly as it stands, then closes the page
            // with result "1".
            mChatRecordAddPresenter.saveLocalData(mChatRecordData);
            diplaySaveFaultToast();
            finishIntent("1");
            ToastHelper.displayToastShort(ChatRecordAddActivity.this,
                    getResources().getString(R.string.dialog_publish_fault));
        }
    };

    private Toast mToast;

    /**
     * 取消添加对话框
     */
    private void cancleDialog() {
        // Asks before discarding input: the positive button finishes the activity, and the
        // negative one only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.dialog_publish_cancle));
        builder.setPositiveButton(getResources().getString(R.string.custom_dialog_finsh),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.custom_dialog_cancle),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void back(){
    	finish();
    }
	
    /**
     * Navigation requested from the progress bar. Each step needs all earlier steps to be
     * complete. For example, node 3 with a theme and mode set but content "abc" (3 bytes) shows
     * the content warning and stays on the current page. getBytes uses the platform charset, so on
     * Android's UTF-8 three Chinese characters (9 bytes) already pass.
     */
    private void gotoFragment(int node) {
        switch (node) {
            case 0:
                gotoIndex(node);
                break;
            case 1:
                if (mTimeSubjectFragment.mSelectThemeTag == null) {
                    ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_theme));
                	// The bar may already show the clicked node, so it is reset to the current
                	// page's node (mCurrentIndex + 1).
                	reToCurrent(mCurrentIndex);
                } else {
                    gotoIndex(node);
                }
                break;
            case 2:
                if (mTimeSubjectFragment.mSelectThemeTag == null) {
                    ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_theme));
                	reToCurrent(mCurrentIndex);
                } else if (mAddressFragment.mSelectModeTag == null) {
                    ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_mode));
                	reToCurrent(mCurrentIndex);
                } else {
                    gotoIndex(node);
                }
                break;
            case 3:
                if (mTimeSubjectFragment.mSelectThemeTag == null) {
                    ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_theme));
                	reToCurrent(mCurrentIndex);
                } else if (mAddressFragment.mSelectModeTag == null) {
                    ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_mode));
                	reToCurrent(mCurrentIndex);
                } else if (mContentFragment.getContent() == null|| mContentFragment.getContent().getBytes().length < 8) {
                    ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_content));
                	reToCurrent(mCurrentIndex);
                } else {
                    gotoIndex(node);
                }
                break;
        }
    }

    /**
     * Moves the pager and the current fragment but leaves the progress bar alone; callers such as
     * gotoNext set the bar themselves.
     */
    private void gotoIndex(int index) {
        mCurrentIndex = index;
        mPager.setCurrentItem(mCurrentIndex);
        setFragment(mCurrentIndex);
    }
    
    /**
     * Used when publishing fails validation: it jumps straight to the failing step and also moves
     * the progress bar to that node.
     */
    private void gotoNoFinish(int index) {
        mCurrentIndex = index;
        mPager.setCurrentItem(mCurrentIndex);
        setFragment(mCurrentIndex);
	    mNodeProgressBar.setProgressByNode(index + 1);
    }

    private void initEven() {
        mNodeProgressBar.setOnClickNodeListener(new OnClickNodeListener() {

            @Override
            public void onClickNode(int node) {
                // A click on the node already shown is ignored, so no validation or warning toast
                // happens.
                if (node != mCurrentIndex) {
                    gotoFragment(node);
                }
            }
        });
        // Publish checks the same fields as navigation plus the link step, where ifrom equal to 0
        // counts as not filled. It jumps to the first failing step, and only when every check
        // passes does it start the upload.
        mPublish.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
                if (mTimeSubjectFragment.mSelectThemeTag == null) {
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this,getResources().getString(R.string.chatrecord_warn_theme));
                    gotoNoFinish(0);
                } else if (mAddressFragment.mSelectModeTag == null) {
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this,getResources().getString(R.string.chatrecord_warn_mode));
                    gotoNoFinish(1);
                } else if (mContentFragment.getContent() == null|| mContentFragment.getContent().getBytes().length < 8) {
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this,getResources().getString(R.string.chatrecord_warn_content));
                    gotoNoFinish(2);
                } else if(mLinkFragment.ifrom == 0){
                    ToastHelper.displayToastShort(ChatRecordAddActivity.this,getResources().getString(R.string.chatrecord_warn_link));
                	gotoNoFinish(3);
                }else {
                    uploadLocal();
                }
			}
		});
        mBack.setOnClickListener(this);
    }

    /**
     * Fragments are created and listed before the adapter is built, because the adapter and
     * setFragment look them up by index.
     */
    private void initView() {
    	mTimeSubjectFragment = new TimeSubjectFragment();
    	mAddressFragment = new AddressFragment();
    	mContentFragment = new ContentFragment();
    	mLinkFragment = new LinkFragment();
        
        mFragmentList.add(mTimeSubjectFragment);
        mFragmentList.add(mAddressFragment);
        mFragmentList.add(mContentFragment);
        mFragmentList.add(mLinkFragment);
        
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mPublish = (TextView) findViewById(R.id.title_bar_publish);
        mTitleView.setText(getResources().getString(R.string.chatrecord_title_add));
        mPublish.setVisibility(View.VISIBLE);
        // Publish starts disabled; onCreate sets it again once all views are bound.
        setEnablePublish(false);
        mNodeProgressBar = (NdNodeProgressBar) findViewById(R.id.node_progress);
        // Node 1.0 marks the first step, matching mCurrentIndex = 0.
        mNodeProgressBar.setProgressByNode(1.0);
        mPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mChatrecordAddAdapter = new ChatrecordAddAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mChatrecordAddAdapter);
        mPager.setCurrentItem(mCurrentIndex);
        // A limit of 3 with four pages keeps every fragment attached while another page is shown,
        // so their fields stay readable when publishing.
        mPager.setOffscreenPageLimit(3);
        setFragment(mCurrentIndex);
    }

    /** Intent值初始化 */
    private void intentInit() {
        // "isRelay" is a string extra. When it is missing or empty, mIsRelay keeps its default
        // false, and any value other than "true" also gives false.
        mIsEdit = getIntent().getBooleanExtra("isEdit", false);
        String isRelate = getIntent().getStringExtra("isRelay");
        mData = (ChatRecordListItemData) getIntent().getSerializableExtra(
                "data");
        if (!TextUtils.isEmpty(isRelate)) {
            if (isRelate.equals("true")) {
                mIsRelay = true;
            } else {
                mIsRelay = false;
            }
            if (mIsRelay) {
                mRelayId = getIntent().getStringExtra("customerId");
                mRelayName = getIntent().getStringExtra("customerName");
                mLownerPesonId = getIntent().getStringExtra("lOwnerPesonId");
                mType = getIntent().getStringExtra("type");
            }
        }
    }

    /** 发布沟通记录. */
    private void postChatRecord() {
        // In edit mode mData must be non-null, because its comm id selects the record to update.
        if (mIsEdit) {
            // 编辑
            mChatRecordAddPresenter.updateCommunication(mData.getCommId(), mChatRecordData);
        } else {
            // 添加
            mChatRecordAddPresenter.saveCommunication(mChatRecordData, mIsRelay);
        }
    }
    
	/**
	 * Shows the given page and puts the progress bar back on its node without changing
	 * mCurrentIndex.
	 */
	private void reToCurrent(int index) {
		mPager.setCurrentItem(index);
		setFragment(index);
		mNodeProgressBar.setProgressByNode(index + 1);
	}
    
    /**
     * Takes the fragment from the adapter, not from mFragmentList directly, so the same indexing
     * is used for both the pager and the current-fragment setting.
     */
    private void setFragment(int i) {
        setCurrentFragment(mChatrecordAddAdapter.getItem(i));
    }
    
    /**
     * These accessors return the instances created in initView and the values set in intentInit;
     * before onCreate runs they return null or defaults.
     */
    public AddressFragment getAddressFragment() {
		return mAddressFragment;
	}

	public ContentFragment getContentFragment() {
		return mContentFragment;
	}

	public ChatRecordListItemData getData() {
		return mData;
	}
	
	public boolean getIsEdit(){
		return mIsEdit;
	}
	
	public boolean getIsRelay(){
		return mIsRelay;
	}

	public LinkFragment getLinkFragment() {
		return mLinkFragment;
	}

	public String getRelayId() {
		return mRelayId;
	}

	public String getRelayName() {
		return mRelayName;
	}

	public TimeSubjectFragment getTimeSubjectFragment() {
		return mTimeSubjectFragment;
	}

    public String getType() {
		return mType;
	}

	public String getlOwnerPesonId() {
		return mLownerPesonId;
	}

	@Override
	public void onClick(View v) {
        // Closes without asking only when theme, mode and content are all empty; any entered value
        // brings up the confirm dialog first.
        if (v.getId() == R.id.title_bar_iv_back) {
            if (mTimeSubjectFragment.mSelectThemeTag == null
                    && mAddressFragment.mSelectModeTag == null
                    && mContentFragment.getContent().length() <= 0) {
                finish();
            } else {
                cancleDialog();
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatrecord_add_activity);
		
		mContext = this;
		// The presenter is created and initialised first, and initView must run before initEven
		// because the listeners are attached to views that initView looks up.
		mChatRecordAddPresenter = new ChatRecordAddPresenter(this);
        mChatRecordAddPresenter.init(mContext);
		intentInit();
		initView();
		initEven();
        // The checks run right after the fragments are constructed. The content test here is > 8
        // bytes, so content of exactly 8 bytes leaves publish disabled.
        if (mTimeSubjectFragment.mSelectThemeTag != null
                && mAddressFragment.mSelectModeTag != null
                && mContentFragment.getContent() != null
                && mContentFragment.getContent().getBytes().length > 8&&
                mLinkFragment.ifrom != 0) {
            setEnablePublish(true);
        }else{
        	setEnablePublish(false);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Handles the hardware back key with the same empty-input test as the title back button.
	    // It returns false for every key code.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTimeSubjectFragment.mSelectThemeTag == null
                    && mAddressFragment.mSelectModeTag == null
                    && mContentFragment.getContent().length() <= 0) {
                finish();
            } else {
                cancleDialog();
            }
        }
		return false;
	}
	
	@Override
	public void gotoNext(int  i){
		mNodeProgressBar.setProgressByNode(i);
		gotoFragment(i - 1);
	}
	
	@Override
	public void gotoFrament(int i) {
		switch (i) {
        case 0:
            gotoIndex(i);
            break;
        case 1:
            if (mTimeSubjectFragment.mSelectThemeTag == null) {
                ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_theme));
                reToCurrent(mCurrentIndex);
            } else {
                gotoIndex(i);
            }
            break;
        case 2:
            if (mTimeSubjectFragment.mSelectThemeTag == null) {
                ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_theme));
                reToCurrent(mCurrentIndex);
            } else if (mAddressFragment.mSelectModeTag == null) {
                ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_mode));
                reToCurrent(mCurrentIndex);
            } else {
                gotoIndex(i);
            }
            break;
        case 3:
            if (mTimeSubjectFragment.mSelectThemeTag == null) {
                ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_theme));
                reToCurrent(mCurrentIndex);
            } else if (mAddressFragment.mSelectModeTag == null) {
                ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_mode));
                reToCurrent(mCurrentIndex);
            } else if (mContentFragment.getContent() == null
                    || mContentFragment.getContent().getBytes().length < 8) {
                ToastHelper.displayToastShort(this,getResources().getString(R.string.chatrecord_warn_content));
                reToCurrent(mCurrentIndex);
            } else {
                gotoIndex(i);
            }
            break;
    }
		
	}

    @Override
    public void gotoMainActivity() {
        // Opens the main list screen and finishes, so this page is left off the back stack.
        startActivity(new Intent(ChatRecordAddActivity.this, ChatrecordMainActivity.class));
        finish();
    }

    @Override
    public void dialogVoiceLarge() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.dialog_voice_upload_large));
        builder.setPositiveButton(getResources().getString(R.string.custom_dialog_continue),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressDialog = ProgressDialog.show(ChatRecordAddActivity.this, null,
                                getResources().getString(R.string.chatrecord_progress_upload));
                        mChatRecordAddPresenter.uploadVoiceList(mVoiceList,mPicList);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.custom_dialog_later),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.removeCallbacks(timeOutRunnable);
                        mChatRecordAddPresenter.saveLocalData(mChatRecordData);
                        diplaySaveFaultToast();
                        finishIntent("1");
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void diplaySaveFaultToast() {
        View layout = LayoutInflater.from(this).inflate(R.layout.chatrecord_save_fault_toast, null);
        Toast toasting = new Toast(this);
        toasting.setGravity(Gravity.CENTER, 0, 0);
        toasting.setDuration(Toast.LENGTH_LONG);
        toasting.setView(layout);
        toasting.show();
    }

    @Override
    public void sendBroadcast() {
        Intent intent = new Intent(
                BOARD_ADD_SUCCESS_ACTION);
        intent.putExtra("type", 4);
        sendBroadcast(intent);
    }

    @Override
    public void displayToastShort(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast.setText(msg);
            mToast.show();
        }
    }

    @Override
    public void finishIntent(String result) {
        Intent intent = new Intent(this,ChatrecordMainActivity.class);
        intent.putExtra("result", result);
        setResult(0, intent);
        finish();
    }

    @Override
    public void dismessProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setEnablePublish(boolean isVisibility) {
        if (isVisibility) {
            mPublish.setTextColor(getResources().getColor(R.color.head_title));
            mPublish.setEnabled(true);
        } else {
            mPublish.setTextColor(getResources().getColor(R.color.text_four_color));
            mPublish.setEnabled(false);
        }
    }

    @Override
    public void uploadLocal() {
        mHandler.postDelayed(timeOutRunnable, TIME_DELAY);
        mVoiceList = mContentFragment.mRecordDatas;
        mPicList = mContentFragment.getImage();
        mProgressDialog = ProgressDialog.show(this, null,
                getResources().getString(R.string.chatrecord_progress_upload));
        // 没有网络，存本地
        if (!BaseHelper.hasInternet(this)) {
            saveLocal();
        } else {
            mChatRecordAddPresenter.uploadVoice(mIsEdit,mVoiceList,mPicList);
        }
    }

    @Override
    public void saveLocal() {
        mChatRecordData.setDcommDate(mTimeSubjectFragment.dcommDate);
        mChatRecordData.setScommInterval(mTimeSubjectFragment.getScommInterval());
        Tag theme = mTimeSubjectFragment.mSelectThemeTag;
        mChatRecordData.setThemeId(theme != null ?  theme.getId() : 0L);
        mChatRecordData.setSthemeName(theme != null ? theme.getTitle() : "") ;
        Tag mode = mAddressFragment.mSelectModeTag;
        mChatRecordData.setWayId(mode != null ? mode.getId() : 0L);
        mChatRecordData.setSwayName(mode != null? mode.getTitle() : "");
        mChatRecordData.setSposition(mAddressFragment.getSelelctAddress());
        mChatRecordData.setLat(mAddressFragment.latitude);
        mChatRecordData.setLng(mAddressFragment.longitude);
        mChatRecordData.setScommContent(mContentFragment.getContent());
        mChatRecordData.setPicList(mPicList);
        mChatRecordData.setIfrom(mLinkFragment.ifrom);
        mChatRecordData.setVoiceList(mVoiceList);
        mChatRecordData.setRelaList(mLinkFragment.relaLists);
        mChatRecordData.setSpartIn(mLinkFragment.getSpartIn());
        mChatRecordData.setSlinkName(mLinkFragment.getSlinkName());
        mChatRecordData.setPartList(mLinkFragment.getSpartInId()); 
        mChatRecordData.setSlinkId(mLinkFragment.getSlinkNameId());
        postChatRecord();   
    }

    @Override
    public void removeHandle() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timeOutRunnable);
        }
    }

}

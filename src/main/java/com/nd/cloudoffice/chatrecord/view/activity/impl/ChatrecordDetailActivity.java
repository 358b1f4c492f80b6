/*
 * Shows one communication record with its comments listed below it, as an Android screen that acts
 * as the view for a detail presenter. onCreate reads the intent, builds the header and the comment
 * list, and shows the record passed in. It then asks the presenter for fresh record data and the
 * first page of comments, which come back through view callbacks such as initData and
 * dealCommentResult. Comment paging is tracked by mPageIndex, mHasMoreData and mIsLoadMore: a
 * refresh resets it to page 1, and scrolling to the end fetches the next page. Header clicks open
 * other components through AppFactory page URIs, and a TextWatcher rejects some multi-character
 * inserts into the comment box.
 */
package com.nd.cloudoffice.chatrecord.view.activity.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.widget.NoScrollGridView;
import com.erp.common.widget.RoundImageView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.ActionSheetDialog;
import com.nd.android.cloudoffice.widget.ContainsEmojiEditText;
import com.nd.android.cloudoffice.widget.MyListView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.BaseActivity;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.activity.ImagePagerActivity;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordCommentAdapter;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordMediaAdapter;
import com.nd.cloudoffice.chatrecord.adapter.VoiceDetailListAdapter;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordComment;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordCommentData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListRela;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.presenter.IChatrecordDetailPresenter;
import com.nd.cloudoffice.chatrecord.presenter.impl.ChatRecordAddPresenter;
import com.nd.cloudoffice.chatrecord.presenter.impl.ChatrecordDetailPresenter;
import com.nd.cloudoffice.chatrecord.view.activity.IChatrecordDetailView;
import com.nd.cloudoffice.chatrecord.widget.CustomDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatrecordDetailActivity extends BaseActivity implements IChatrecordDetailView, View.OnClickListener{
    private static final String TAG = "ChatrecordDetailMvpActivity";
    private Context mContext;
    private IChatrecordDetailPresenter mChatrecordDetailPresenter;
    private long mCommId;
    /**
     * Recomputed by dealCommentResult after each successful page; checked by the scroll listener
     * before it requests another page.
     */
    private boolean mHasMoreData = false; // 判断是否还有更多数据要从服务端获取
    /**
     * Set when a next-page request starts and cleared at the end of dealCommentResult, so repeated
     * onScroll calls at the list end start only one request at a time.
     */
    private boolean mIsLoadMore = false;
    private boolean mIsFromRelay;//是否是从被关联的业务、客户、联系人等过来的
    private boolean mIsComment;//是否评论过，如果评论过则通知主页面列表刷新。
	/**
	 * Inserted text of three or more characters must match this whole pattern, or the watcher
	 * below puts the previous text back.
	 */
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}"
			+ "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?" + "|[wap.]{4}|[///:*?<>|/\"/n/t]|[www.]{4}"
			+ "|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}" + "|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);
    /**
     * One-based comment page number; it starts at 1 and resetComment sets it back to 1.
     */
    private int mPageIndex = 1;
    /**
     * Shared loader singleton, passed to the media adapter built in setView.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private View headerView;
    private View mFooterView;
    private List<ChatRecordComment> mCommentData = new ArrayList<ChatRecordComment>();
    /**
     * Record currently shown; setView assigns it, and the click, menu and navigation handlers read
     * their ids and relations from it.
     */
    private ChatRecordListItemData mData;
    /**
     * Record passed in the "data" intent extra and shown at once in onCreate; if the extra is
     * missing it is null and setView leaves the header unchanged.
     */
    private ChatRecordListItemData mLocalData;
    /**
     * Operation codes for the record, refreshed from getOprPri in setView or replaced through
     * setOpers; menuDialog turns them into menu entries.
     */
    private List<String> mOpers = new ArrayList<String>();
    /**
     * Selection end captured in beforeTextChanged; onTextChanged uses it as the start of the
     * inserted run.
     */
    private int cursorPos;// 光标开始位置
	/**
	 * Snapshot of the text before an edit; onTextChanged restores it when an insert is rejected.
	 */
	private String tmp;// 这个参数保存用户之前出入的的文字编辑框的字符串
	
	/**
	 * Marks the text change caused by the watcher's own setText so that change is not checked or
	 * snapshotted again.
	 */
	private boolean resetText;// 避免反复触发事件标识

    /**
     * One Toast reused by displayToast, so a new message updates the text of the existing toast
     * instead of making another one.
     */
    private Toast mToast; 
    
    private ImageView mBack;
    private TextView mTitleView;
    private ChatrecordCommentAdapter mChatrecordCommentAdapter;
    private RoundImageView mRvAvatar; //  头像
    private TextView mPersonName;// 名字
    private ListView mChatCommentList;
    private PullToRefreshListView refreshableView;
    private TextView mPublishDate;// 发布时间
    private ImageView mMode;
    private ChatrecordMediaAdapter mChatrecordMediaAdapter;
    private View mAddressLv;
    private ImageView mOper;
    private TextView mAddress;
    private TextView mAddressNo;
    private TextView mFrom;// 来自
    private TextView mTheme;// 标题
    private TextView mComtime;// 沟通时间
    private TextView mPlayers;// 参与人
    private TextView mContent;// 内容
    private TextView mLinkmans;// 联系人
    private TextView mCommTotal;//评论总条数
    private MyListView myListView;
    private VoiceDetailListAdapter mVoiceDetailListAdapter;
    private NoScrollGridView mNoScrollGridView;
    private ContainsEmojiEditText mPublishEdit;// 评论编辑框
    private Button mSubmit;// 提交评论
    private CommonTagData commonData;
    
    //评论更新
  	private static final String BOARDCAST_COMMENT_ADD = "com.nd.chatRecordCommAction";
  	private LocalBroadcastManager localBroadcastManager;
	private LocalReceiver localReceiver;
    
    /**
     * Closes this screen when the local close broadcast, registered in onCreate under
     * ChatRecordAddPresenter's action, arrives; mContext is this activity once onCreate has run.
     */
    class LocalReceiver extends BroadcastReceiver {
  		@Override
  		public void onReceive(Context arg0, Intent intent) {
  			((ChatrecordDetailActivity)mContext).finish();
  		}
  	}
  
    //刷新
  	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

  		@Override
  		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
  			// Time label shown as the pull header's last-updated text, with date and time
  			// abbreviated.
  			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
  					| DateUtils.FORMAT_ABBREV_ALL);
  			// Calls destroy on the current voice adapter before the reload.
  			mVoiceDetailListAdapter.destroy();
  			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
  	  		// Returns to page 1, then reloads with both flags true, the same call the footer click
  	  		// makes.
  	  		resetComment();
  	  		mChatrecordDetailPresenter.loadCommentData(mCommId, mPageIndex, true, true);
  		}
  	};

  	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
  		@Override
  		public void onScrollStateChanged(AbsListView view, int scrollState) {

  		}

  		@Override
  		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  			// totalItemCount counts the header and footer rows too, so this holds once the footer
  			// row is in view.
  			if (firstVisibleItem + visibleItemCount == totalItemCount) {
  				if (mHasMoreData && !mIsLoadMore) {
  					mIsLoadMore = true;
  					// Increment first so the request asks for the next page; if that page fails,
  					// dealCommentResult steps the number back.
  					mPageIndex++;
  					mChatrecordDetailPresenter.loadCommentData(mCommId, mPageIndex, false, false);
  				} 
  			}
  		}
  	};

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void setCommentCount(String commentCount) {
		mCommTotal.setText(commentCount);
	}

	@Override
	public void getComentData(long commId) {
		// Requests with the activity's own mCommId and current page; the commId argument is not
		// read.
		mChatrecordDetailPresenter.loadCommentData(mCommId, mPageIndex, true, false);
	}

	@Override
	public void gotoEditRecord() {
		// Opens the add screen in edit mode with the record currently shown.
		Intent intent = new Intent(this,ChatRecordAddActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("data", mData);
		startActivity(intent);
	}

	@Override
	public void initData(final ChatRecordListItemData data) {
		// Fresh record data goes through the same setView path as the intent copy shown in
		// onCreate.
		setView(data);
	}

	@Override
	public void back() {
		// A result is set only after a comment was posted; the main list reads the "result" extra.
		if(mIsComment){
			Intent intent = new Intent(this, ChatrecordMainActivity.class);
			intent.putExtra("result", "1");
			setResult(0, intent);
		}
		finish();
	}

    /**
     * 初始化事件
     */
    private void initEven() {
    	mBack.setOnClickListener(this);
    	mAddress.setOnClickListener(this);
    	mOper.setOnClickListener(this);
    	mRvAvatar.setOnClickListener(this);
    	mFrom.setOnClickListener(this);
    	mSubmit.setOnClickListener(this);
    	// Clicking the footer reloads comments from page 1 with both flags true, like
    	// pull-to-refresh.
    	mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetComment();
                mChatrecordDetailPresenter.loadCommentData(mCommId, mPageIndex, true, true);
            }
        });
        
        refreshableView.setOnRefreshListener(onRefreshListener);
        // Paging is driven by the inner ListView's scroll events, not by the pull-to-refresh
        // wrapper.
        mChatCommentList.setOnScrollListener(scrollListener);
        
        mChatrecordCommentAdapter.setOnDelClickListener(onDelClickListener);
        
        // Registered after the edit box is found in initView, so the watcher sees every later
        // change.
        mPublishEdit.addTextChangedListener(watcher);
    }

    	
	private ChatrecordCommentAdapter.OnDelClickListener onDelClickListener = new ChatrecordCommentAdapter.OnDelClickListener() {
		
		@Override
		public void onClick(long pnIndex) {
			// The adapter supplies the index of the comment to delete; the presenter carries out
			// the deletion.
			mChatrecordDetailPresenter.deleteComment(pnIndex);
		}
	};

    /**
     * 初始化控件
     */
    private void initView() {
    	mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
    	mOper = (ImageView) findViewById(R.id.oper);
    	mTitleView = (TextView) findViewById(R.id.title_bar_title);
    	mTitleView.setText(getResources().getString(R.string.chatrecord_detail_lable));
    	mPublishEdit = (ContainsEmojiEditText) findViewById(R.id.publish_edit_text);
    	mSubmit = (Button) findViewById(R.id.publish_submit);
        refreshableView = (PullToRefreshListView) findViewById(R.id.refreshable_comment);
        // Header and footer are inflated with no parent and added to the list below, so their
        // child views are found through headerView.
        headerView = LayoutInflater.from(this).inflate(R.layout.chatrecord_detail_head, null);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.chatrecord_list_no_more, null);

        ILoadingLayout loadingLayoutProxy = refreshableView.getLoadingLayoutProxy();
        loadingLayoutProxy.setPullLabel(getResources().getString(R.string.refresh_pull_label));
        loadingLayoutProxy.setRefreshingLabel(getResources().getString(R.string.refresh_refreshing_label));
        loadingLayoutProxy.setReleaseLabel(getResources().getString(R.string.refresh_release_label));
        loadingLayoutProxy.setTextTypeface(Typeface.SANS_SERIF);

        mChatrecordCommentAdapter = new ChatrecordCommentAdapter(this, mCommentData);
        mChatCommentList = refreshableView.getRefreshableView();
        mChatCommentList.setDivider(getResources().getDrawable(R.color.comment_list_divide));
        mChatCommentList.setDividerHeight(2);
        // Header and footer are added before setAdapter, which older Android ListView versions
        // require; false makes them unselectable.
        mChatCommentList.addHeaderView(headerView, null, false);
        mChatCommentList.addFooterView(mFooterView, null, false);
        mChatCommentList.setAdapter(mChatrecordCommentAdapter);
                
        mRvAvatar = (RoundImageView) headerView.findViewById(R.id.rv_avatar);
        mPersonName = (TextView) headerView.findViewById(R.id.person_name);
        mPublishDate = (TextView) headerView.findViewById(R.id.tv_date);
        mFrom = (TextView) headerView.findViewById(R.id.ifrom_text);
        mTheme = (TextView) headerView.findViewById(R.id.tv_theme);
        mMode = (ImageView) headerView.findViewById(R.id.im_mode);
        mComtime = (TextView) headerView.findViewById(R.id.communication_time);
        mPlayers = (TextView) headerView.findViewById(R.id.players);
        mLinkmans = (TextView) headerView.findViewById(R.id.linkmans);
        mContent = (TextView) headerView.findViewById(R.id.tv_content);
        mNoScrollGridView = (NoScrollGridView) headerView.findViewById(R.id.photo_container);
        mAddress = (TextView) headerView.findViewById(R.id.tv_address);
        myListView = (MyListView) headerView.findViewById(R.id.voice_list_view);
        mCommTotal = (TextView) headerView.findViewById(R.id.comm_total);
        mAddressLv = (LinearLayout) headerView.findViewById(R.id.lv_address_lv);
        mAddressNo = (TextView) headerView.findViewById(R.id.tv_no_address);
        
        // Listener wiring runs last because it needs the views and the adapter created above.
        initEven();
    }

    /**
     * 展示沟通记录详情（头像、来源、内容、地址、图片、语音等）
     * @param ChatRecordList
     */
	private void setView(ChatRecordListItemData ChatRecordList) {
		// A null record, such as a missing intent extra, leaves every header view unchanged.
		if (ChatRecordList != null) {
			mData = ChatRecordList;
			ChatRecordListItemData chatrecord = ChatRecordList;
    		// The avatar is keyed by a user id looked up from the company id and operator id, not
    		// by the operator id itself.
    		long pnIndex = PeopleDao.getUcIdByPId(chatrecord.getComId(), chatrecord.getLoperator());//获取uid
	        ImagesLoader.getInstance(mContext).displayAvatar(pnIndex, mRvAvatar);
	        mPersonName.setText(chatrecord.getSoperatorName());
	        mPublishDate.setText(DateUtil.getFormatDateTimeString(mContext, chatrecord.getDaddTime(), DateUtil.FORMAT_FULL_T));
	        List<ChatRecordListRela> relas = chatrecord.getRelaList();
	        String relaName = "";
	        // Joins the relation names with commas, e.g. names A, B, C give "A,B,C"; an empty or
	        // null list gives "".
	        if(relas!=null && relas.size()>0){
	        	for(int i=0;i<relas.size();i++){
	        		if(i==relas.size()-1){
	        			relaName += relas.get(i).getSfromName();
	        		}else{
	        			relaName += relas.get(i).getSfromName()+",";
	        		}
	        	}
	        } 
	        //已经被删除的业务、客户、联系人、合同等，字体颜色置灰。
	        int type = chatrecord.getIfrom();
        	String from = "";
			// ifrom 1 to 4 picks the customer, business, contact or contract format string for
			// relaName; any other value leaves the source line empty.
			switch (type) {
			case 1:
				from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_customer),relaName);
				break;
			case 2:
				from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_bus), relaName);
				break;
			case 3:
				from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_link), relaName);
				break;
			case 4:
				from = String.format(mContext.getResources().getString(R.string.chatrecord_from_type_contract), relaName);
				break;
			default:
				from = "";
				break;
			}
			mFrom.setText(from);
	        mTheme.setText(chatrecord.getSthemeName());
	        mComtime.setText(DateUtil.getFormatCommDateString(chatrecord.getDcommDate(),DateUtil.FORMAT_FULL_T) + " " + chatrecord.getScommInterval());
	        mPlayers.setText(chatrecord.getSpartIn());
	        mLinkmans.setText(chatrecord.getSlinkName());
	        mContent.setText(chatrecord.getScommContent());
	        
	        String mode = chatrecord.getSwayName();
			// The way name is compared with localized labels; if none matches, the mode icon is
			// left as it was.
			if (mode.equals(mContext.getResources().getString(R.string.mode_meet))) {
				mMode.setImageResource(R.drawable.chatrecord_icon_meet);
			} else if (mode.equals(mContext.getResources().getString(R.string.mode_tel))) {
				mMode.setImageResource(R.drawable.chatrecord_icon_phone);
			} else if (mode.equals(mContext.getResources().getString(R.string.mode_email))) {
				mMode.setImageResource(R.drawable.chatrecord_icon_email);
			} else if (mode.equals(mContext.getResources().getString(R.string.mode_weixin))) {
				mMode.setImageResource(R.drawable.chatrecord_icon_weixin);
			} else if (mode.equals(mContext.getResources().getString(R.string.mode_qq))) {
				mMode.setImageResource(R.drawable.chatrecord_icon_qq);
			} 
			// Only the first relation's isDel decides the colour: 1 gives text_first_color, and
			// any other value or no relation gives text_third_color.
			if(mData.getRelaList()!=null && mData.getRelaList().size()>0){
				ChatRecordListRela rela = mData.getRelaList().get(0);
				if(rela.getIsDel() == 1){
					mFrom.setTextColor(mContext.getResources().getColor(R.color.text_first_color));
				}else{
					mFrom.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				}
			}else{
				mFrom.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
			}
			// Visibility changes only when a position string exists: a zero latitude or longitude
			// shows the no-address text instead of the tappable address row.
			if(!mData.getSposition().equals("")){
				if(mData.getLat()==0 || mData.getLng()==0){
					mAddressLv.setVisibility(View.GONE);
					mAddressNo.setVisibility(View.VISIBLE);
				}else{
					mAddressLv.setVisibility(View.VISIBLE);
					mAddressNo.setVisibility(View.GONE);
				}
			}
			mAddressNo.setText(mData.getSposition());
			mAddress.setText(mData.getSposition());
			
	        // A new media adapter is built on each call, so a later initData replaces the pictures
	        // shown from the intent copy.
	        mChatrecordMediaAdapter = new ChatrecordMediaAdapter(mContext, mImageLoader, mNoScrollGridView, chatrecord.getPicList(), true);
	        mNoScrollGridView.setAdapter(mChatrecordMediaAdapter);
	        mNoScrollGridView.setOnItemClickListener(onItemClickListener);
	        
	        mVoiceDetailListAdapter = new VoiceDetailListAdapter(this,chatrecord.getVoiceList(),-1);
	        myListView.setAdapter(mVoiceDetailListAdapter);
			// Takes the record's own list, replacing whatever setOpers stored before; with no
			// operations the menu icon is hidden.
			mOpers = mData.getOprPri();
			if(mOpers==null || mOpers.size()==0){
				mOper.setVisibility(View.GONE);
			}else{
				mOper.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private ActionSheetDialog.OnSheetItemClickListener editSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			// The edit entry goes through the presenter, which calls back into gotoEditRecord.
			mChatrecordDetailPresenter.gotoEditRecord();
		}
	};
	private ActionSheetDialog.OnSheetItemClickListener deleteSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which) {
			// The delete entry only opens a confirmation dialog; nothing is deleted until the user
			// confirms.
			cancleDialog();
		}
	};
	
	/**
	 * 显示菜单
	 */
	private void menuDialog() {
		boolean isEdit=false;
		boolean isDelete=false;
		// Code "4002" enables the delete entry and "4001" the edit entry; other codes are ignored,
		// and duplicates change nothing.
		if(mOpers!=null && mOpers.size()>0){
			for(int i=0;i<mOpers.size();i++){
				String pri = mOpers.get(i);
				if("4002".equals(pri)){
					isDelete=true;
				}
				if("4001".equals(pri)){
					isEdit=true;
				}
			}
		}
		// Each flag combination builds its own sheet; with neither flag set no dialog is shown.
		if(isDelete && isEdit){
			new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
			.addSheetItem(getResources().getString(R.string.detail_menu_edit), "#30a2f1", editSheetListener)
			.addSheetItem(getResources().getString(R.string.detail_menu_delete), "#ff828c", deleteSheetListener).show();
		}else if(!isDelete && isEdit){
			new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
			.addSheetItem(getResources().getString(R.string.detail_menu_edit), "#30a2f1", editSheetListener)
			.show();
		}else if(isDelete && !isEdit){
			new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
			.addSheetItem(getResources().getString(R.string.detail_menu_delete), "#ff828c", deleteSheetListener)
			.show();
		}
	}
	
	private void cancleDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.dialog_delete_chatrecord));
		builder.setPositiveButton(getResources().getString(R.string.custom_dialog_finsh), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletes by the shown record's id, not by mCommId from the intent.
						mChatrecordDetailPresenter.deleteRecord(mData.getCommId());
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.custom_dialog_cancle), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void dealCommentResult(boolean isRefresh,ChatRecordCommentData chatRecordCommentData, boolean isRefreshComplete) {
        // Null data marks a failed or empty response and goes to the rollback branch below.
        if (chatRecordCommentData.getData() != null) {

            // Pull-to-refresh is disabled while there are no comments at all and re-enabled as
            // soon as any exist.
            if(chatRecordCommentData.getTotalRecord()==0){
            	refreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
            }else{
            	refreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // A refresh replaces the list and scrolls back to the top; a next-page result is
            // appended.
            if(isRefresh){
            	mChatrecordCommentAdapter.clear();
            	if(isRefreshComplete){
            		refreshableView.onRefreshComplete();
            	}
            	mChatCommentList.setSelection(0);
            }
            mChatrecordCommentAdapter.addChatRecordListData(chatRecordCommentData.getData());
            // E.g. total 25 with pages of 10: after page 1, 10 < 25 keeps paging on; after page 3,
            // 25 < 25 turns it off.
            mHasMoreData = mChatrecordCommentAdapter.getCount() < chatRecordCommentData.getTotalRecord();
        } else {
            // Undoes the scroll listener's increment, e.g. a failed page 3 returns to 2, while a
            // failed page 1 stays at 1.
            mPageIndex = Math.max(1, mPageIndex - 1);
            if(isRefreshComplete){
            	refreshableView.onRefreshComplete();
            }
        }

        // Cleared on both branches so scrolling can trigger the next request.
        mIsLoadMore = false;		
	}

    // 刷新完成
    @Override
    public void refreshComplete() {
        // The pull header is closed after a fixed 500 ms delay.
        refreshableView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshableView.onRefreshComplete();
            }
        }, 500);
    }

	@Override
	public void displayToast(String content) {
        if(mToast==null){
            mToast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
            mToast.show();
        }else{
            mToast.setText(content);
            mToast.show();
        }
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.title_bar_iv_back){
			// Back, map and edit actions go through the presenter, which calls the matching view
			// method here.
			mChatrecordDetailPresenter.back();
		}else if(id == R.id.tv_address){
			mChatrecordDetailPresenter.gotoLocation();//打开地图
		}else if(id == R.id.oper){
			menuDialog();
		}else if(id == R.id.rv_avatar){
			gotoPersonage(mData.getLoperator());
		}else if(id == R.id.ifrom_text){
			int type = mData.getIfrom();
			// With no relation the id stays 0 and is still passed on; the goto methods do nothing
			// when the relation list is empty.
			long pnindex = 0;
			if(mData.getRelaList()!=null && mData.getRelaList().size()>0){
				ChatRecordListRela rela = mData.getRelaList().get(0);
				pnindex = rela.getIfromId();
			}
			if (type == 1) {
				gotoCustomer(pnindex);
			} else if (type == 2) {
				gotoBusiness(pnindex);
			} else if (type == 3) {
				gotoLink(pnindex);
			} else if (type == 4) {
				gotoContract(pnindex);
			}
		}else if( id == R.id.publish_submit){
	        String commentContent = mPublishEdit.getText().toString();
	        if (TextUtils.isEmpty(commentContent)) {
	        	displayToast(mContext.getResources().getString(R.string.chatrecord_comm_not_empty));
	            
	        } else {
	        	// A commId of 0, the default when the intent has none, blocks posting and shows a
	        	// toast instead.
	        	if(mCommId > 0){
	        		mChatrecordDetailPresenter.submitComment(mData.getCommId(),commentContent);
	        	}else{
	        		displayToast(mContext.getResources().getString(R.string.chatrecord_comm_not_upload));
	        	}
	        }
			
		}
	}
	
	@Override
	public void gotoPersonage(long pnIndex) {
		// An id of 0 means no operator, so nothing is opened.
		if(pnIndex != 0){
    		AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + pnIndex);
        }
	}
	
	@Override
	public void gotoBusiness(long pnIndex) {
		// If the business component is not installed, a toast is shown; a related business flagged
		// isDel other than 0 gets a toast instead of a page.
		if(AppFactory.instance().getComponent("com.nd.cloudoffice.business") != null){
			if(mData.getRelaList()!=null && mData.getRelaList().size()>0){
				ChatRecordListRela rela = mData.getRelaList().get(0);
				int isdel = rela.getIsDel();
				if(isdel == 0){
					AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.business/businessDetail?businessId="+pnIndex);
				}else{
					displayToast(mContext.getResources().getString(R.string.component_del_business));
				}
			}
		}else{
			displayToast(mContext.getResources().getString(R.string.component_no_business));
		}
	}
	
	@Override
	public void gotoCustomer(long pnIndex) {
		if(AppFactory.instance().getComponent("com.nd.cloudoffice.customer") != null){
			if(mData.getRelaList()!=null && mData.getRelaList().size()>0){
				ChatRecordListRela rela = mData.getRelaList().get(0);
				int isdel = rela.getIsDel();
				if(isdel == 0){
					// When this screen was opened from the related record, it closes instead of
					// opening the customer page.
					if(mIsFromRelay){
						finish();
					}else{
						AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.customer/customerCompanyDetailPage?customerId="+pnIndex);
					}
				}else{
					displayToast(mContext.getResources().getString(R.string.component_del_customer));
				}
			}
		}else{
			displayToast(mContext.getResources().getString(R.string.component_no_customer));
		}
	}

	@Override
	public void gotoLink(long pnIndex) {
		// Contacts live in the customer component, so that component's presence is checked.
		if(AppFactory.instance().getComponent("com.nd.cloudoffice.customer") != null){
			if(mData.getRelaList()!=null && mData.getRelaList().size()>0){
				ChatRecordListRela rela = mData.getRelaList().get(0);
				int isdel = rela.getIsDel();
				if(isdel == 0){
					if(mIsFromRelay){
						finish();
					}else{
						AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId="+pnIndex);
					}
				}else{
					displayToast(mContext.getResources().getString(R.string.component_del_linkman));
				}
			}
		}else{
			displayToast(mContext.getResources().getString(R.string.component_no_linkman));
		}
	}
	
	@Override
	public void gotoContract(long pnIndex) {
		// Unlike the customer and contact paths, contracts are opened even when this screen came
		// from a related record.
		if(AppFactory.instance().getComponent("com.nd.cloudoffice.contractmanagement") != null){
			if(mData.getRelaList()!=null && mData.getRelaList().size()>0){
				ChatRecordListRela rela = mData.getRelaList().get(0);
				int isdel = rela.getIsDel();
				if(isdel == 0){
					AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.contractmanagement/detailPage?contractId="+pnIndex);
				}else{
					displayToast(mContext.getResources().getString(R.string.component_del_contract));
				}
			}
		}else{
			displayToast(mContext.getResources().getString(R.string.component_no_contract));
		}
	}
	
	@Override
	public void gotoLocation() {
		// A zero latitude or longitude counts as no location, e.g. lat 0 and lng 116 gives the
		// toast.
		if(mData.getLat() == 0 || mData.getLng() == 0){
			displayToast(mContext.getResources().getString(R.string.chatrecord_no_location));
		}else{
			// The address is URI-encoded so spaces and symbols in it do not break the query
			// string.
			AppFactory.instance().goPage(mContext.getApplicationContext(), "cmp://com.nd.cloudoffice.thirdlib/ShowPoint?latitude="+mData.getLat()+"&longitude="+mData.getLng()+"&address="+Uri.encode(mData.getSposition()));
        }
	}

	
	@Override
	public void resetComment(){
	  		// Only the paging state is reset; the list keeps its rows until dealCommentResult
	  		// clears the adapter on refresh.
	  		mHasMoreData = false;
	  		mPageIndex = 1;
	}

	@Override
	public boolean getIsComment() {
		return mIsComment;
	}

	@Override
	public void setIsComment(boolean isComment) {
		mIsComment = isComment;
	}

	@Override
	public List<String> getOpers() {
		return mOpers;
	}

	@Override
	public void gotoMainList() {
		// Sets the same result as back() and closes the screen.
		Intent intent = new Intent(this, ChatrecordMainActivity.class);
		intent.putExtra("result", "1");
		setResult(0, intent);
		finish();
	}

	@Override
	public void sendBroadcast() {
		// Sent as a global broadcast, not through the LocalBroadcastManager used for the close
		// receiver.
		sendBroadcast(new Intent(BOARDCAST_COMMENT_ADD));
	}

	@Override
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPublishEdit.getWindowToken(), 0);
        // The comment box is cleared as well as the keyboard hidden.
        mPublishEdit.setText("");
	}

	@Override
	public void setOpers(List<String> opers) {
		if(opers!=null && opers!=mOpers){
			// A null argument, or the list itself, leaves the current operations untouched.
			// Otherwise the existing list object, or a new one if there is none, is refilled.
			if(mOpers==null){
				mOpers = new ArrayList<String>();
			}
			mOpers.clear();
			mOpers.addAll(opers);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatrecord_detail_activity);
		// mContext must be set before the presenter is initialised and before setView, since both
		// use it.
		mContext = this;
		mChatrecordDetailPresenter = new ChatrecordDetailPresenter(this);
		mChatrecordDetailPresenter.init(mContext);
		intentInit();
		// Views must exist before setView writes into them and before any presenter callback
		// arrives.
		initView();
		localReceiver = new LocalReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered here and removed in onDestroy, so the receiver lives exactly as long as this
		// screen.
		localBroadcastManager.registerReceiver(localReceiver, new IntentFilter(ChatRecordAddPresenter.BROADCAET_CLOSE_ACTIVITY));
	    // Shows the copy passed in the intent right away, then fetches the record and the first
	    // page of comments.
	    setView(mLocalData);
	    mChatrecordDetailPresenter.loadData(mCommId);
	    mChatrecordDetailPresenter.loadCommentData(mCommId, mPageIndex, true, false);

	  }
	  
	  private void intentInit() {
		  // A missing commId gives 0, which blocks posting comments.
		  mCommId = getIntent().getLongExtra("commId", 0);
		  mIsFromRelay = getIntent().getBooleanExtra("isFromRelay", false);
		  mLocalData = (ChatRecordListItemData)getIntent().getSerializableExtra("data");
	  }

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Image URLs are gathered in picList order, so the tapped grid position is also the
            // starting index in the pager.
            ArrayList<String> urlList = new ArrayList<String> ();
            List<ChatRecordPic> picList=mData.getPicList();
            if (picList!=null && picList.size()>0){
                for (int i=0;i<picList.size();i++){
                    ChatRecordPic pic=picList.get(i);
                    String path=pic.getSpath();
                    urlList.add(path);
                }
            }
            String[] images = urlList.toArray(new String[picList.size()]);
            mChatrecordDetailPresenter.toImagePagerActivity(images, position);
        }
    };


    @Override
    public void toImagePagerActivity(String[] images,int position) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // The pager reads the "image_urls" and "image_index" extras.
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the back key, a commented record sets the result and finishes first; false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsComment) {
				gotoMainList();
			}
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
	}

    private TextWatcher watcher = new TextWatcher() {

    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    			// before == 0 means characters were only inserted, nothing replaced.
    			if (before == 0) {// 禁止输入表情字符和一些特殊符号，校验是否是用户直接输入的。
    				// This event is the echo of the watcher's own setText, so it clears the flag
    				// instead of checking.
    				if (resetText) {
    					resetText = false;
    				} else {
    					// Only inserts of three or more characters at once, as from paste or input
    					// suggestions, are checked; one or two typed characters pass.
    					if (count >= 3) {
    						// The inserted run starts at the cursor saved before the edit, e.g. 3
    						// characters at cursor 5 gives subSequence(5, 8).
    						CharSequence input = s.subSequence(cursorPos, cursorPos + count);
    						Matcher matcher = pattern.matcher(input.toString());
    						if ( !matcher.matches()) {
    							resetText = true;
    							mPublishEdit.setText(tmp);
    							mPublishEdit.invalidate();
    						}
    					}
    				}
    			}
    		}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// While resetText is set, the snapshot and cursor are kept so the restore is not
				// overwritten.
				if (resetText) {

				} else {
					cursorPos = mPublishEdit.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，tmp和s在内存中指向的是同一个地址，
					// s改变了，tmp也就改变了，那么表情过滤就失败了
					tmp = s.toString();

				}

			}

    		@Override
    		public void afterTextChanged(Editable editable) {
    		}
    	};

}

/*
 * Shows one announcement's detail screen and the actions allowed on it. onCreate first paints a
 * copy cached by BizDatabaseHelper, then fetches the announcement from the server on
 * NDApp.threadPool and repaints the base fields, operation buttons, vote block, attachments and
 * comments on the UI thread. The field ac holds the current announcement and every handler reads
 * it; its status, isDel flag and the SysContext role flags decide which actions appear or whether
 * the screen closes. Every AnnounceBz call runs on the pool, and UI changes from its result go
 * through runOnUiThread; after publish, delete, withdraw, validity or top changes, list screens
 * are refreshed with ViewUtils.reloadData and AnnounceUtils.restartService is called.
 */
package com.nd.cloudoffice.announcement.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceCommentAdapter;
import com.nd.cloudoffice.announcement.adapter.AnnouncePhotoAdapter;
import com.nd.cloudoffice.announcement.entity.AnnounceResult;
import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.entity.Attachment;
import com.nd.cloudoffice.announcement.entity.ResultData;
import com.nd.cloudoffice.announcement.entity.VoteContent;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.cloudoffice.announcement.utils.ViewUtils;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnounceDetailActivity extends ErpSkinActivity implements OnClickListener {
	
	private LinearLayout ivBack;
	private ImageView ivOper;
	private TextView download,downloadHistory;
	private LinearLayout lookRecord;
	private TextView tvCategory;
	private TextView readedCount;
	private TextView totalCount;
	private ImageView ivTop;
	private TextView tvTitle,publishUser,publicTime,tvContent,voteTitle,promptContent;
	private LinearLayout voteContainer, commentContainer, llyOper,loadingView;
	private TextView oper1,oper2,edit;
	LinearLayout withdrawPrompt;
	/**
	 * Current announcement. It stays null until the local cache or the server supplies it.
	 * onCreate and fillVoteContainer replace it with the server copy, and the validity and top
	 * handlers change its flags in place after a successful call.
	 */
	Announcement ac;
	/**
	 * Formats the publish time as month-day plus 24-hour time. It is only used on the UI thread in
	 * fillBaseAcData.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	private LinearLayout unvoteContents, unvoteContentContainer, votedContentContainer;
	private ImageView ivInvalid;
	private TextView commentCount;
	/** 评论*/
	private LinearLayout llPublishCmt;
	private EditText commentContent;
	private ImageView publishComment;
	private ListView commentList;
	AnnounceCommentAdapter commentAdapter;
	LinearLayout nextLoadingView;
	/** 附件 */
	private LinearLayout attachmentContarner;
	/** 附件（文件） */
	public static Map<Integer, TextView> tvFiles = new HashMap<Integer, TextView>();
	/** 图片 */
	/** 公告图片容器*/
	private LinearLayout llPhotoContainer;
	private GridView photoContainer;
	/** 评论内容缓存*/
	public static String commentCache = "";
	/** 评论总数 */
	public static int commentTotal = 0;
	/**
	 * Guards against double submission. It is false while a comment post and its follow-up reload
	 * are in flight, and the reload callbacks set it back to true.
	 */
	private boolean commentStatus = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_detail);
		initView();
		setOperEvent();
		// 0 is used when the caller did not pass the extra. The same id is used both for the cache
		// lookup and for the server fetch.
		final int noticeId = getIntent().getIntExtra("noticeId", 0);
		/* 首先读取本地数据 */
		ac = BizDatabaseHelper.getInstance(this).findAcById(noticeId);
		// A cached copy is shown at once and the loading view is hidden. If validateStatus decides
		// to close the screen, the method returns before any network fetch starts.
		if(ac != null) {
			loadingView.setVisibility(View.GONE);
			if(validateStatus()) {
				return;
			}
			fillBaseAcData();
			opers();
		}
		/* 联网更新 */
		if(AnnounceUtils.noInternet(this,null)) {
			return;
		}
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on the pool thread. Only the final result is handed to the UI thread,
					// so views are never touched here.
					final AnnounceResult ar = AnnounceBz.findAnnouncementById(noticeId);
					//标记为已读
					AnnounceUtils.updateTabReadStatus(AnnounceDetailActivity.this);
					runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							try
							{
								// A null result leaves any cached rendering and the loading view
								// as they were.
								if(ar == null) {
									ToastHelper.displayToastLong(AnnounceDetailActivity.this, "获取公告详情失败");
								}
								else {
									loadingView.setVisibility(View.GONE);
									ac = ar.getNotice();
									// The server copy is checked again, because a deleted or
									// withdrawn state may differ from the cached one. Vote,
									// attachment and comment sections are only built from server
									// data, never from the cache.
									if(!validateStatus()) {
										fillBaseAcData();
										opers();
										fillVoteContainer(ar);
										fillAttachContainer(ar);
										fillCommentContainer();
									}
								}
							}
							catch(Exception e2)
							{
								ToastHelper.displayToastLong(AnnounceDetailActivity.this, "获取公告详情失败");
							}
						}
					});
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});	
	}
	
	/**
	 * Builds the photo grid and the file rows from the attachment list, which AnnounceUtils splits
	 * into images and other files. Each section becomes visible only when it has entries.
	 */
	private void fillAttachContainer(AnnounceResult ar) {
		List<Attachment> dataList = ar.getAttachList();
		// The screen width is handed to AnnouncePhotoAdapter, which sizes the grid cells from it.
		int width = this.getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
		List<Attachment> photos = AnnounceUtils.getImageList(dataList);
		/** 显示图片 */
		if(Utils.notEmpty(photos)) {
			llPhotoContainer.setVisibility(View.VISIBLE);
			AnnouncePhotoAdapter adapter = new AnnouncePhotoAdapter(this, photos, width);
			photoContainer.setAdapter(adapter);
		}
		List<Attachment> files = AnnounceUtils.getFileList(dataList);
		/** 显示文件*/
		if(files != null && files.size() > 0) {
			attachmentContarner.setVisibility(View.VISIBLE);
			// Clears rows left by any earlier fill, so calling this twice does not duplicate
			// files.
			attachmentContarner.removeAllViews();
			int index = 1;
			for(final Attachment ah : files) {
				View attachView = getLayoutInflater().inflate(R.layout.attachment_item, null);
				final View line = attachView.findViewById(R.id.line);
				final TextView tvOper =  (TextView)attachView.findViewById(R.id.tv_oper);
				TextView tvName = (TextView)attachView.findViewById(R.id.name);
				TextView tvSize = (TextView)attachView.findViewById(R.id.size);
				TextView tvDownloadHistory = (TextView)attachView.findViewById(R.id.download_history);
				tvDownloadHistory.setVisibility(SysContext.isAdmin?View.VISIBLE:View.GONE);
				// index starts at 1, so only the first row hides its separator line. For example,
				// three files give separators on rows 2 and 3.
				line.setVisibility(1==index?View.GONE:View.VISIBLE);
				tvName.setText(ah.getName());
				tvSize.setText(ah.getSize());
				tvDownloadHistory.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						final Intent intent = new Intent(getApplication(), AttachmentDownloadRecordActivity.class);
						intent.putExtra("announcement", ac);
						intent.putExtra("attachId", ah.getId());
						startActivity(intent);
						if(AnnounceUtils.noInternet(AnnounceDetailActivity.this,null)) {
							return;
						}
					}
				});
				// A file already on the device gets a "查看" label and a preview action. Otherwise a
				// click opens the download center and records the download on the server.
				if(AnnounceUtils.fileExist(ah.getName())) {
					tvOper.setText("查看");
					AnnounceUtils.previewFile(tvOper, this,ah.getName());
				}else {
					tvOper.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(AnnounceUtils.noInternet(AnnounceDetailActivity.this,null)) {
								return;
							}
							//点击后进入下载中心
							final Intent intent = new Intent(getApplication(), AnnounceDownloadCenterActivity.class);
							intent.putExtra("attachment", ah);
							startActivity(intent);
							NDApp.threadPool.submit(new Runnable() {
								@Override
								public void run()
								{
									try
									{
										AnnounceBz.down(ac.getId(), ah.getId());
									}
									catch(Exception e)
									{
										
									}
								}
							});
						}
					});
				}
				attachmentContarner.addView(attachView);
				// Registers the action view under the attachment id. A duplicate id replaces the
				// earlier entry.
				tvFiles.put(ah.getId(), tvOper);
				index++;
			}
		}
	}
	
	/**
	 * Copies the fields of ac into the header views, with placeholder texts for an empty title or
	 * content. It is called both for the cached copy and for the server copy.
	 */
	private void fillBaseAcData() {
		if(Utils.notEmpty(ac.getCategoryName())) {
			tvCategory.setText(ac.getCategoryName());
		}
		readedCount.setText(""+ac.getVisitCount());
		totalCount.setText("/"+ac.getTotalPersonCount());
		tvTitle.setText(Utils.notEmpty(ac.getTitle()) ? ac.getTitle() : "暂无标题");
		// When no signature text is set, the department name and the user name are joined with a
		// single space.
		publishUser.setText(Utils.notEmpty(ac.getAutoGraphs()) ? ac.getAutoGraphs() : ac.getPublishDeptName()+" "+ac.getPublishUserName());
		tvContent.setText(Utils.notEmpty(ac.getContent()) ? ac.getContent() : "暂无详情");
		ivTop.setVisibility(1==ac.getIsTop() ? View.VISIBLE : View.GONE);
		Drawable attachmentDrawable = this.getResources().getDrawable(R.drawable.announce_attachment);
		// setCompoundDrawables shows nothing unless the drawable has bounds, so its intrinsic
		// minimum size is set first. The icon appears only when attachmentCount is above zero.
		attachmentDrawable.setBounds(0, 0, attachmentDrawable.getMinimumWidth(), attachmentDrawable.getMinimumHeight());
		tvTitle.setCompoundDrawables(null, null, ac.getAttachmentCount() > 0 ? attachmentDrawable : null, null); 
		// Formatting can throw, for example when the publish time is missing. The exception is
		// printed and the time text is left unchanged.
		try  {
			publicTime.setText(sdf.format(ac.getPublishTime()));
		}catch(Exception e) {
			e.printStackTrace();
		} 
		ivInvalid.setVisibility(1==ac.getIsEffective() ? View.GONE : View.VISIBLE);
		// This overrides the admin-only visibility set in initView. Department managers also see
		// the reading record, but not for status 0.
		lookRecord.setVisibility((SysContext.isAdmin || SysContext.isDeptor) && ac.getStatus()!=0 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Shows results when the user has voted, or the option list plus a vote button otherwise. ac
	 * is replaced from ar here, so a refresh after voting also updates the announcement fields.
	 * The block is hidden when either the options or the vote title are empty.
	 */
	private void fillVoteContainer(AnnounceResult ar) {
		ac = ar.getNotice();
		final List<VoteContent> voteContenList = ar.getVoteList();
		//若有投票内容
		if(Utils.notEmpty(voteContenList) && Utils.notEmpty(ac.getVoteTitle())) {
			voteContainer.setVisibility(View.VISIBLE);
			int voteId = ar.getVoteId(); //0：未投票;非0：投票了选中的项;
			// ar.getVoteId() is the id of the option this user chose, or 0 when the user has not
			// voted. This one value picks which container is shown.
			boolean voted = voteId!=0;
			int voteTotalCount = ac.getVoteTotalCount();
			voteTitle.setText(ac.getVoteTitle());
			votedContentContainer.setVisibility(voted ? View.VISIBLE : View.GONE);
			unvoteContentContainer.setVisibility(voted ? View.GONE : View.VISIBLE);//未投票隐藏已投票
			unvoteContents.removeAllViews();
			votedContentContainer.removeAllViews();
			if(voted) { //已投票
				int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
				// Bar width is the screen width minus 130 dp. It is used below to scale each
				// option's percentage bar.
				int contentWidth = screenWidth - Utils.dip2px(this,130);
				for(VoteContent vc : voteContenList) {
					View votedItem = this.getLayoutInflater().inflate(R.layout.voted_content_item,null);
					TextView tvContentText = (TextView)votedItem.findViewById(R.id.content);
					TextView tvPercent =  (TextView)votedItem.findViewById(R.id.percent);
					TextView tvCountSts = (TextView)votedItem.findViewById(R.id.count_sts);
					tvContentText.setText(vc.getContent());
					tvCountSts.setText(vc.getVotePersonCount()+"/"+voteTotalCount);
					// Options with no votes, or a zero total, skip the division and get grey text
					// on white. The user's own option is tinted blue and gets the highlighted bar
					// background.
					if(vc.getVotePersonCount()>0 && voteTotalCount>0) {
						if(vc.getId() == voteId) {
							tvCountSts.setTextColor(Color.parseColor("#4DA2FF"));
							tvPercent.setBackgroundResource(R.drawable.voted_result_bg);
						}
						
						// Example: 3 of 8 votes gives 37.5, shown as "37.5%". 2 of 4 gives 50.0,
						// trimmed to "50%" by the ".0" check below.
						double percent =  (((double)vc.getVotePersonCount())/voteTotalCount) * 100;
						DecimalFormat df = new DecimalFormat("0.0");
						String strPercent = df.format(percent);
						// A share that rounds to "0.0", such as 1 of 2000 votes (0.05), is drawn
						// like an option with no votes.
						if(!"0.0".equals(strPercent)) {
							if(strPercent.endsWith(".0")) {
								strPercent = strPercent.substring(0,strPercent.indexOf("."));
							}
							tvPercent.setText(strPercent+"%");
							// Padding on each side is half the bar width scaled by the share. For
							// example, a content width of 600 px at 50% gives 300 px, which is 150
							// px of padding on each side.
							int contentMargin = (int) (contentWidth * (percent/100));
							tvPercent.setPadding(contentMargin/2, 0, contentMargin/2, 0);//左右padding占投票框的比例
						}else {
							tvPercent.setTextColor(Color.parseColor("#949494"));
							tvPercent.setBackgroundColor(Color.parseColor("#ffffff"));
						}
					}else {
						tvPercent.setTextColor(Color.parseColor("#949494"));
						tvPercent.setBackgroundColor(Color.parseColor("#ffffff"));
					}
					votedContentContainer.addView(votedItem);
				}
			}else {//未投票
				// Unvoted mode lists the option texts read-only. Choosing and submitting happen in
				// the popup opened by the vote_oper view.
				for(VoteContent vc : voteContenList) {
					View unvotedItem = this.getLayoutInflater().inflate(R.layout.unvote_content_item,null);
					TextView tvContentText = (TextView)unvotedItem.findViewById(R.id.content);
					tvContentText.setText(vc.getContent());
					unvoteContents.addView(unvotedItem);
				}
				TextView toVote = (TextView)findViewById(R.id.vote_oper);
				toVote.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View voteOperView) {
						// Voting is refused unless the announcement status is 1, the status that
						// publishHandle requests.
						if(1 != ac.getStatus()) {
							ToastHelper.displayToastLong(AnnounceDetailActivity.this, "公告未发布，暂时不能进行投票");
							return;
						}
						// Each time the popup opens, the shared field votedId is reset, so a
						// choice made in an earlier popup cannot be submitted.
						votedId = 0;
						View dialogView = getLayoutInflater().inflate(R.layout.vote_oper_dialog, null);
						TextView confirm  = (TextView)dialogView.findViewById(R.id.confirm);
						TextView cancel = (TextView)dialogView.findViewById(R.id.cancel);
						LinearLayout voteContent = (LinearLayout)dialogView.findViewById(R.id.vote_content);
						voteContent.removeAllViews();
						// Holds every option's selector. A tap resets them all to unselected, then
						// highlights the tapped one, which keeps a single selection.
						final List<TextView> selList = new ArrayList<TextView>();
						int index = 0;
						for(final VoteContent c : voteContenList) {
							View operItem = getLayoutInflater().inflate(R.layout.vote_oper_item, null);
							TextView tvItemContent = (TextView)operItem.findViewById(R.id.content);
							final TextView select = (TextView)operItem.findViewById(R.id.select);
							View itemLine = operItem.findViewById(R.id.line);
							tvItemContent.setText(c.getContent());
							itemLine.setVisibility(index==voteContenList.size()-1  ? View.GONE : View.VISIBLE);
							select.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									for(TextView selTv : selList) {
										selTv.setBackgroundResource(R.drawable.announce_vote_unselect);
									}
									votedId = c.getId();
									select.setBackgroundResource(R.drawable.announce_vote_selected);
								}
							});
							selList.add(select);
							voteContent.addView(operItem);
							index++;
						}
						// -1 for width and height is MATCH_PARENT, so the popup covers the screen
						// and is shown from the top-left corner.
						final PopupWindow pop = new PopupWindow(dialogView, -1, -1);
						pop.setOutsideTouchable(true);
						pop.setFocusable(true);
						pop.setOutsideTouchable(true);
						int[] location = new int[2] ;  
						voteOperView.getLocationOnScreen(location); 
						pop.showAtLocation(voteOperView, Gravity.NO_GRAVITY, 0 , 0);
						cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								pop.dismiss();
							}
						});
						confirm.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// 0 means no option was picked, since the reset above sets 0 and
								// each tap stores a real option id.
								if(votedId == 0) {
									ToastHelper.displayToastLong(AnnounceDetailActivity.this, "请选择一项");
								}else{
									pop.dismiss();
									if(AnnounceUtils.noInternet(AnnounceDetailActivity.this,null)) {
										return;
									}
									// The vote runs on the pool. The UI thread then queues a
									// second pool task that refetches the announcement and redraws
									// this block. The success toast is shown on the UI thread
									// right after that refetch is queued, before its result
									// arrives.
									NDApp.threadPool.submit(new Runnable() {
										@Override
										public void run() {
											AnnounceBz.vote(ac.getId(), votedId);
											runOnUiThread(new Runnable() {
												@Override
												public void run()
												{
													NDApp.threadPool.submit(new Runnable() {
														@Override
														public void run() {
															//投票成功，重新获取公告
															final AnnounceResult nar = AnnounceBz.findAnnouncementById(ac.getId());
															runOnUiThread(new Runnable() {
																@Override
																public void run()
																{
																	if(nar != null) {
																		fillVoteContainer(nar);
																	}
																}
															});
														}
													});
													ToastHelper.displayToastLong(AnnounceDetailActivity.this, "投票成功");
												}
											});
										}
									});
									
								}
							}
						});
					}
				});
			}
		}else {
			voteContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Comments appear only when isAllowComment is 1. Page 1 is loaded on the pool, and the paging
	 * listener is installed only after a non-null page arrives.
	 */
	private void fillCommentContainer() {
		//若允许评论节点存在
		if(ac.getIsAllowComment() == 1) {
			commentContainer.setVisibility(View.VISIBLE);
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					final ResultData rdata = AnnounceBz.getCommentList(ac.getId(), 1);
					final List commentData = rdata == null ? null : (List)rdata.getData();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(rdata != null) {
								commentCount.setText("评论 ("+rdata.getTotal()+")");
								commentTotal = rdata.getTotal();
							}
							if(commentData != null) {
								// The adapter is given the notice id and the count view along with
								// the first page, so it can update the count view itself.
								commentAdapter.noticeId = ac.getId();
								commentAdapter.commentCount = commentCount;
								commentAdapter.mData = commentData;
								commentAdapter.notifyDataSetChanged();
								changePageEvent(commentList, commentAdapter);
							}
						}
					});
				}
			});
			// Only announcements with status 1 show the input bar, which matches the status check
			// applied to voting.
			llPublishCmt.setVisibility(1==this.ac.getStatus() ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Sets up the operation buttons from ac's status. Status 1 shows only the top-right menu, for
	 * admins and department managers. Status 0 offers delete, publish and edit. Status 2 offers
	 * permanent delete and re-edit. Any other status shows the bar without new listeners.
	 */
	private void opers() {
		int acStatus = ac.getStatus();
		ivOper.setVisibility((SysContext.isAdmin || SysContext.isDeptor) && 1==acStatus ? View.VISIBLE : View.GONE);
		llyOper.setVisibility(1==acStatus ? View.GONE : View.VISIBLE);
		// For status 1 the bottom bar is hidden, so no bottom-bar listeners are attached.
		if(1==acStatus) return;
		if(acStatus == 0) {//草稿
			oper1.setText("删除");
			oper2.setText("发布");
			edit.setVisibility(View.VISIBLE);
			oper2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AnnounceUtils.noInternet(AnnounceDetailActivity.this,null)) {
						return;
					}
					// Publishing directly needs a title, content, a non-zero category and a
					// visible range that is "all" or lists the current person id. For example, a
					// range of "12,34" is wrapped to ",12,34," and found for person 34 but not for
					// person 3. Otherwise the draft is opened for editing.
					if(!Utils.isEmpty(ac.getTitle()) 
							&& !Utils.isEmpty(ac.getContent()) 
							&& ac.getCategoryId()!=0 
							&& !Utils.isEmpty(ac.getVisibleRange())
							&& (!Utils.notEmpty(ac.getVisibleRange()) || "all".equals(ac.getVisibleRange())|| ("," + ac.getVisibleRange() + ",").indexOf("," + SysContext.personId + ",")>=0)) {
						final Dialog dialog = new Dialog(AnnounceDetailActivity.this,R.style.Dialog);
						dialog.setContentView(R.layout.ac_confirm_dialog);
						TextView tvCon = (TextView) dialog.findViewById(R.id.message);
						tvCon.setText("确认发布这条公告吗？");
						dialog.show();
						dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
								publishHandle(false);
							}
						});
						dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
							}
						});
					}
					else {
						// The id extra key is used with this spelling for all three edit launches.
						// The static isNew flag is set to false before the launch, and this screen
						// finishes.
						final Intent intent = new Intent(getApplication(), AnnounceAddActivity.class);
						intent.putExtra("annoucenementId", ac.getId());
						AnnounceAddActivity.isNew = false;
						startActivity(intent);
						finish();
					}
				}
			});
			oper1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AnnounceUtils.noInternet(AnnounceDetailActivity.this,null)) {
						return;
					}
					final Dialog dialog = new Dialog(AnnounceDetailActivity.this,R.style.Dialog);
					dialog.setContentView(R.layout.ac_confirm_dialog);
					dialog.show();
					dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							// The dialog is dismissed right after the delete is queued. Finishing,
							// the list reload and the service restart wait until the server call
							// returns.
							NDApp.threadPool.submit(new Runnable() {
								@Override
								public void run() {
									AnnounceBz.deleteAnnouncement(ac.getId(), true);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The first reloadData argument follows the status
											// being left or entered: 0 for a deleted draft, 2 for
											// a deleted withdrawn announcement, and 0 and 1 after
											// publishing.
											ViewUtils.reloadData(0, false, AnnounceDetailActivity.this,false);
											finish();
											AnnounceUtils.restartService(AnnounceDetailActivity.this);
										}
									});
								}
							});							
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				}
			});
			edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(getApplication(), AnnounceAddActivity.class);
					intent.putExtra("annoucenementId", ac.getId());
					intent.putExtra("editfrom","draft");
					AnnounceAddActivity.isNew = false;
					startActivity(intent);
					finish();
				}
			});
		}else if(2==acStatus) {//已撤回
			oper1.setText("彻底删除");
			oper2.setText("重新编辑");
			oper2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(getApplication(), AnnounceAddActivity.class);
					intent.putExtra("annoucenementId", ac.getId());
					// The "editfrom" extra tells the editor whether the source was a draft or a
					// withdrawn announcement.
					intent.putExtra("editfrom","withdrawed");
					AnnounceAddActivity.isNew = false;
					startActivity(intent);
					finish();
				}
			});
			oper1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AnnounceUtils.noInternet(AnnounceDetailActivity.this,null)) {
						return;
					}
					final Dialog dialog = new Dialog(AnnounceDetailActivity.this,R.style.Dialog);
					dialog.setContentView(R.layout.ac_confirm_dialog);
					dialog.show();
					dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							NDApp.threadPool.submit(new Runnable() {
								@Override
								public void run() {
									AnnounceBz.deleteAnnouncement(ac.getId(),true);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ViewUtils.reloadData(2, false, AnnounceDetailActivity.this,false);
											finish();
											AnnounceUtils.restartService(AnnounceDetailActivity.this);
										}
									});
								}
							});
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				}
			});
		}
	}
	
	/**
	 * 发布处理
	 * @param isSure
	 */
	 private void publishHandle(final boolean isSure) {
		 // Asks the server to move ac to status 1. rs[0] is parsed as an integer code and rs[1]
		 // holds an error message, or null on success. If the code is -600, a confirm dialog is
		 // shown and confirming calls this method again with isSure true.
		 NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					final Object[] rs = AnnounceBz.updateAnnouncementStatus(ac.getId(), 1, isSure);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(-600 == Integer.parseInt(rs[0].toString()) ) {
								final Dialog dialog = new Dialog(AnnounceDetailActivity.this,R.style.Dialog);
								dialog.setContentView(R.layout.top_limit_dialog);
								dialog.show();
								dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
										publishHandle(true);
									}
								});
								dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
									}
								});
							}else if(rs[1] != null) {
								// The server's message is shown and the screen stays open, so the
								// user can retry.
								ToastHelper.displayToastLong(AnnounceDetailActivity.this,rs[1].toString());
							}else {
								// On success, both the draft list (0) and the published list (1)
								// are reloaded before this screen closes.
								ViewUtils.reloadData(0, false, AnnounceDetailActivity.this,false);
								ViewUtils.reloadData(1, false, AnnounceDetailActivity.this,true);
								finish();
								ToastHelper.displayToastLong(AnnounceDetailActivity.this, "发布成功");
								AnnounceUtils.restartService(AnnounceDetailActivity.this);
							}
						}
					});
					
				}
		 });
	 }
	
	/**
	 * Binds views, attaches the comment header and resets the static fields. It must run before
	 * setOperEvent and before any fill method, because they use the fields set here.
	 */
	private void initView() {
		ivBack = (LinearLayout) findViewById(R.id.back);
		ivOper = (ImageView) findViewById(R.id.oper);
		llPublishCmt = (LinearLayout)findViewById(R.id.ll_publish_comment);
		commentContent = (EditText)findViewById(R.id.et_comment_content);
		publishComment = (ImageView)findViewById(R.id.iv_publish_comment);
		commentList = (ListView)findViewById(R.id.comment_list);
		// The header is added before setAdapter is called, which ListView requires on older
		// platform versions. As a result, adapter positions are shifted by one in the list.
		View header = LayoutInflater.from(this).inflate(R.layout.announce_detail_header, null);
		commentList.addHeaderView(header);
		download = (TextView) findViewById(R.id.download);
		downloadHistory = (TextView) findViewById(R.id.download_history);
		lookRecord = (LinearLayout) findViewById(R.id.look_record);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		readedCount = (TextView) findViewById(R.id.readed_count);
		totalCount = (TextView) findViewById(R.id.total_count);
		ivTop = (ImageView) findViewById(R.id.iv_top);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		publishUser = (TextView) findViewById(R.id.publish_user);
		publicTime = (TextView) findViewById(R.id.publish_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
		voteTitle = (TextView) findViewById(R.id.vote_title);
		promptContent = (TextView)findViewById(R.id.prompt_content);
		voteContainer = (LinearLayout) findViewById(R.id.vote_container);
		commentContainer = (LinearLayout) findViewById(R.id.comment_container);
		llyOper = (LinearLayout)findViewById(R.id.lly_oper);
		oper1 = (TextView)findViewById(R.id.oper1);
		oper2 = (TextView)findViewById(R.id.oper2);
		edit = (TextView)findViewById(R.id.edit);
		loadingView = (LinearLayout)findViewById(R.id.lly_loading);
		withdrawPrompt = (LinearLayout)findViewById(R.id.withdraw_prompt);
		unvoteContents = (LinearLayout)findViewById(R.id.unvote_content);
		unvoteContentContainer = (LinearLayout)findViewById(R.id.unvote_content_container);
		votedContentContainer = (LinearLayout)findViewById(R.id.voted_content_container);
		ivInvalid = (ImageView)findViewById(R.id.invalid);
		commentCount = (TextView)findViewById(R.id.comment_count);
		attachmentContarner = (LinearLayout)findViewById(R.id.attachment_container);
		llPhotoContainer = (LinearLayout)findViewById(R.id.ll_photo_container);
		photoContainer = (GridView)findViewById(R.id.photo_container);
		nextLoadingView = (LinearLayout)findViewById(R.id.next_loading);
		// The adapter starts with no data. fillCommentContainer sets mData later.
		commentAdapter = new AnnounceCommentAdapter(this, null);
		commentList.setAdapter(commentAdapter);
		lookRecord.setVisibility(SysContext.isAdmin? View.VISIBLE : View.GONE);
		// The static state may still hold entries from an earlier instance of this screen, so it
		// is reset here.
		tvFiles.clear();
		commentCache = "";
		commentTotal = 0;
	}
	
	/**
	 * Returns true when the screen will close, so that callers skip filling it. A withdrawn
	 * announcement (status 2) closes for users without an admin or department-manager role.
	 * Otherwise a deleted one (isDel 1) closes for everyone. In both cases the prompt is shown and
	 * finish runs after 2000 ms.
	 */
	private boolean validateStatus() {
		boolean validate = false;
		if(SysContext.isAdmin || SysContext.isDeptor || 2!=ac.getStatus()) {
			if(ac.getIsDel() == 1) {
				promptContent.setText("此公告已被删除");
				withdrawPrompt.setVisibility(View.VISIBLE);
				// The Handler is created on the main thread, so the delayed finish runs there.
				// Both callers invoke this on the UI thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 2000);
				validate = true;
			}
		}else {
			withdrawPrompt.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
			validate = true;
		}
		return validate;
	}

	/**
	 * Handles clicks for the views registered in setOperEvent, dispatching on the view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.look_record) {
			//记录公告阅读情况
			if(AnnounceUtils.noInternet(this,null)) {
				return;
			}
			Intent intent = new Intent(this.getApplication(), AnnounceVisitRecordActivity.class);
			intent.putExtra("announcement", ac);
			startActivity(intent);
		} else if (id == R.id.oper) {
			// A new menu popup is built on each tap, so its labels follow the current ac flags.
			initPopupWindow();
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			int[] location = new int[2] ;  
			v.getLocationOnScreen(location); 
			pop.showAtLocation(v, Gravity.NO_GRAVITY, 0 , 0);
		} else if (id == R.id.iv_publish_comment) {
			// A click is ignored when offline or while a previous post is still in flight.
			if(!AnnounceUtils.noInternet(this,null) && commentStatus) {
				final String content = commentContent.getText().toString();
				if(Utils.isEmpty(content)) {
					ToastHelper.displayToastLong(this,"评论内容不能为空");
				}else {
					commentStatus = false;
					NDApp.threadPool.submit(new Runnable() {
						@Override
						public void run() {
							// A null ac sends id 0 to the server.
							final int aId = AnnounceDetailActivity.this.ac == null ? 0 : AnnounceDetailActivity.this.ac.getId();
							AnnounceBz.comment(aId, content);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run()
								{
									//提交评论成功后，重新拉取
									NDApp.threadPool.submit(new Runnable() {
										
										@Override
										public void run()
										{
											// Page 1 is refetched after posting, so the new
											// comment appears. rdata being null is treated as a
											// failed post, and the input text is kept.
											final ResultData rdata = AnnounceBz.getCommentList(aId, 1);
											if(rdata != null) {
												final List commentData = (List)rdata.getData();
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														commentStatus = true;
														if(commentData != null) {
															commentAdapter.mData = commentData;
															commentAdapter.notifyDataSetChanged();
															commentCount.setText("评论 ("+rdata.getTotal()+")");
															commentTotal = rdata.getTotal();
															/**重新开始分页 */
															commentAdapter.isLastPage = false;
															// Page 1 is now loaded, so paging restarts from page
															// 2 and the last-page flag is cleared.
															commentAdapter.currentPage = 2;
															ToastHelper.displayToastLong(AnnounceDetailActivity.this, "评论成功！");
															commentContent.setText("");
															commentStatus = true;
															// toggleSoftInput with HIDE_NOT_ALWAYS closes the
															// keyboard the user opened to type.
															InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
															im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
														}
													}
												});
											}else {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														ToastHelper.displayToastLong(AnnounceDetailActivity.this, "评论失败！");
														commentStatus = true;
														InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
														im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
													}
												});
											}
										}
									});
								}
							});
						}
					});
				}
			}
		}
	}
	/**
	 * The published-announcement menu. initPopupWindow replaces it on each open, and the validity,
	 * top and withdraw handlers dismiss it.
	 */
	PopupWindow pop;
	/**
	 * Builds the full-screen menu with the validity, top and withdraw actions. Labels come from
	 * ac's isEffective and isTop flags at build time.
	 */
	private void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.published_oper_dialog, null);
		LinearLayout operContents = (LinearLayout) view.findViewById(R.id.oper_contents);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		final TextView validOper = (TextView) view.findViewById(R.id.valid_oper);
		final TextView topOper = (TextView) view.findViewById(R.id.top_oper);
		View line = view.findViewById(R.id.line);
		final TextView withdraw = (TextView) view.findViewById(R.id.withdraw);
		tvTitle.setVisibility(View.GONE);
		operContents.setBackgroundResource(R.drawable.oper_option_bg);
		validOper.setText(1==ac.getIsEffective() ? "设为失效" : "设为有效");
		topOper.setText(1==ac.getIsTop() ? "取消置顶" : "置顶");
		// The top action and its separator are shown only for an effective announcement, and never
		// to a user who is a department manager but not an admin.
		boolean isOnlyDeptor = SysContext.isDeptor && !SysContext.isAdmin;//是否只有单位管理员权限
		topOper.setVisibility(1==ac.getIsEffective() ? (isOnlyDeptor ? View.GONE : View.VISIBLE) : View.GONE);
		line.setVisibility(1==ac.getIsEffective() && !isOnlyDeptor ? View.VISIBLE : View.GONE);
		validOper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				if(!AnnounceUtils.noInternet(AnnounceDetailActivity.this,pop)) {
					// The new value is the opposite of the current flag. It is applied to ac and
					// to the views only after the server call returns.
					final boolean setValue = 1==ac.getIsEffective() ? false : true;
					NDApp.threadPool.submit(new Runnable()
					{
						@Override
						public void run()
						{
							// The call's result is not read, and the UI thread applies the change
							// and reloads the published list (1).
							AnnounceBz.updateAnnouncementEffective(ac.getId(), setValue);
							runOnUiThread(new Runnable() {
								@Override
								public void run()
								{
									ac.setIsEffective(setValue ? 1 : 0);
									validOper.setText(1==ac.getIsEffective() ? "设为失效" : "设为有效");
									if(!setValue) {//若设为失效，则置顶隐藏
										ivTop.setVisibility(View.GONE);
									}
									ivInvalid.setVisibility(setValue ? View.GONE : View.VISIBLE);
									ViewUtils.reloadData(1, false, AnnounceDetailActivity.this,false);
									ToastHelper.displayToastLong(AnnounceDetailActivity.this, "操作成功");
									pop.dismiss();
									AnnounceUtils.restartService(AnnounceDetailActivity.this);
								}
							});
						}
					});
				}
			}
		});
		topOper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is passed to noInternet along with the activity, while topHandle
				// performs the actual change.
				if(!AnnounceUtils.noInternet(AnnounceDetailActivity.this,pop)){
					topHandle(false,topOper);
				}
			}
		});
		withdraw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AnnounceUtils.noInternet(AnnounceDetailActivity.this,pop)) {
					final Dialog dialog = new Dialog(AnnounceDetailActivity.this,R.style.Dialog);
					dialog.setContentView(R.layout.withdraw_dialog);
					TextView tvMessage = (TextView) dialog.findViewById(R.id.visited_count);
					// The dialog message includes the visit count when it is above zero, for
					// example "已有5人浏览本公告，".
					tvMessage.setText(ac.getVisitCount()>0 ? "已有"+ac.getVisitCount()+"人浏览本公告，" : "公告还未被阅读");
					dialog.show();
					pop.dismiss();
					dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							withDrawedHandle();
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				}
				
			}
		});
		// The popup is shown from onClick, which also makes it focusable.
		pop = new PopupWindow(view, -1, -1);
		pop.setOutsideTouchable(true);
		view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	/**
	 * The option chosen in the vote popup, or 0 when none is chosen. The reset, selector and
	 * confirm listeners all share it.
	 */
	int votedId = 0;
	
	/**
	 * Toggles top for ac with the same result protocol as publishHandle: the code in rs[0] and the
	 * message in rs[1]. A -600 code shows a dialog whose confirm calls this again with isSure
	 * true. On success, ac, the menu label and the top icon are updated.
	 */
	private void topHandle(final boolean isSure,final TextView topOper) {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// The target value is read from ac on the pool thread when the task runs, and the
				// success branch writes it back on the UI thread.
				final boolean setValue = 1==ac.getIsTop() ? false : true;
				final Object[] rs = AnnounceBz.updateAnnouncementTop(ac.getId(), setValue, isSure);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(-600 == Integer.parseInt(rs[0].toString()) ) {//置顶超上限
							final Dialog dialog = new Dialog(AnnounceDetailActivity.this,R.style.Dialog);
							dialog.setContentView(R.layout.top_limit_dialog);
							dialog.show();
							dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
									topHandle(true, topOper);
								}
							});
							dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
								}
							});
						}else if(rs[1] != null) {
							ToastHelper.displayToastLong(AnnounceDetailActivity.this,rs[1].toString());
						}else {
							ac.setIsTop(setValue ? 1 : 0);
							topOper.setText(1==ac.getIsTop() ? "取消置顶" : "置顶");
							ivTop.setVisibility(setValue ? View.VISIBLE : View.GONE);
							ViewUtils.reloadData(1, false, AnnounceDetailActivity.this,false);
							ToastHelper.displayToastLong(AnnounceDetailActivity.this, "操作成功");
							AnnounceUtils.restartService(AnnounceDetailActivity.this);
						}
						// The menu is dismissed after every outcome, including when the -600
						// dialog is shown.
						pop.dismiss();
					}
				});
				
			}
		});
	}

	/**
	 * Requests status 2 for ac. A null result shows a fixed failure text, and a non-null message
	 * is shown as is. On success, the published (1) and withdrawn (2) lists are reloaded and the
	 * screen closes.
	 */
	private void withDrawedHandle() {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				final Object[] rs = AnnounceBz.updateAnnouncementStatus(ac.getId(), 2, false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(rs == null || rs[1] != null) {
							ToastHelper.displayToastLong(AnnounceDetailActivity.this, rs == null ? "撤回失败" : rs[1].toString());
							return;
						}
						ViewUtils.reloadData(1, false, AnnounceDetailActivity.this,false);
						ViewUtils.reloadData(2, false, AnnounceDetailActivity.this,true);
						pop.dismiss();
						finish();
						ToastHelper.displayToastLong(AnnounceDetailActivity.this, "撤回成功");
						AnnounceUtils.restartService(AnnounceDetailActivity.this);
					}
				});
			}
		});
	}
	
	/**
	 * Registers this activity as click handler for the header controls and limits comment input
	 * length. onCreate calls it after initView, because it uses the views bound there.
	 */
	private void setOperEvent() {
		ivBack.setOnClickListener(this);
		ivOper.setOnClickListener(this);
		download.setOnClickListener(this);
		downloadHistory.setOnClickListener(this);
		lookRecord.setOnClickListener(this);
		publishComment.setOnClickListener(this);
		commentContent.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Input over 140 characters is cut to the first 140 and the cursor moves to
					// the end. Because setText fires this callback again with exactly 140
					// characters, the cut does not repeat.
					int max_num = 140;  //字数在140以内
					try {
						String editContent = commentContent.getText().toString();
						if(editContent.length() > max_num) {
		                	String finalLenStr = editContent.substring(0, max_num);
		                	commentContent.setText(finalLenStr);
		                	commentContent.setSelection(finalLenStr.length());
						}
					}catch(Exception e) {
						
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
	}
	/** 评论分页*/
	private void changePageEvent(ListView listView,final AnnounceCommentAdapter adapter) {
		// Loads later comment pages when scrolling stops at the last item. adapter.currentPage is
		// the next page to fetch, and nextLoadingStatus blocks a second request while one is in
		// flight.
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Records the last visible list position, counting the header.
				adapter.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Positions include the header, so the visible index minus 1 is compared with the
				// last adapter index. For example, with 20 comments the last row is position 20,
				// and 20 - 1 equals 19.
				int itemsLastIndex = commentAdapter.getCount() - 1; // 数据集最后一项的索引
				// 判断是否滚到最后一项
				if (adapter.visibleLastIndex - 1 == itemsLastIndex && adapter.nextLoadingStatus && adapter.isLastPage == false) {
					adapter.nextLoadingStatus = false;
					nextLoadingView.setVisibility(View.VISIBLE);
					NDApp.threadPool.submit(new Runnable() {
						@Override
						public void run() {
							final ResultData rdata = AnnounceBz.getCommentList(ac.getId(), adapter.currentPage);
							final List commentData = rdata == null ? null : (List)rdata.getData();
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									nextLoadingView.setVisibility(View.GONE);
									if(commentData!=null && commentData.size() > 0) {
										// The page counter advances only when rows arrived, so a
										// failed fetch (null) or an empty page instead marks the
										// end.
										adapter.currentPage++;
										commentAdapter.mData.addAll(commentData);
										commentAdapter.notifyDataSetChanged();
									}else {
										adapter.isLastPage = true;
									}
									// The flag is cleared on both outcomes, so a further scroll
									// can load again unless the last page was reached.
									adapter.nextLoadingStatus = true;
								}
							});
						}
					});
					
				}
			}
		});
	}
}

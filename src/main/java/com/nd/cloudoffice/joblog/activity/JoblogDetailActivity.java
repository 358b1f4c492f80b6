/*
 * Shows one work log with its content items, images, read counts and comments. From this screen
 * the user can post a comment, open the read records, or add copy recipients. onCreate wires the
 * views and listeners, reads the log id and type from the intent, fetches the log on
 * NDApp.threadPool, and binds it on the UI thread. rwLog holds that result and is read later by
 * the click handlers and getReadCaseCount. Posting a comment runs on the pool, then refetches the
 * whole comment list and swaps it into commentAdapter, while commentStatus blocks a second post
 * until that finishes.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JoblogCommentAdapter;
import com.nd.cloudoffice.joblog.adapter.JoblogImageAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.ContentItem;
import com.nd.cloudoffice.joblog.entity.RepAttach;
import com.nd.cloudoffice.joblog.entity.RepComment;
import com.nd.cloudoffice.joblog.entity.RepCopy;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.utils.ProjectHelper;
import com.nd.cloudoffice.joblog.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class JoblogDetailActivity extends BaseSkinActivity implements
		View.OnClickListener {
	private RoundImageView avatar;
	private TextView personName;
	private TextView sctmName;
	private LinearLayout contentContainer;
	private GridView imageContainer;
	private TextView time;
	private LinearLayout loadingView;
	private LinearLayout nextLoadingView;
	private EditText commentContent;
	private ImageView publishComment;
	private ListView commentList;
	private ImageView ivCopy;
	private LinearLayout readCase;
	private ImageView ivMore;
	private JoblogCommentAdapter commentAdapter;
	/**
	 * Null until the background fetch in onCreate returns a log; the click handlers fall back to
	 * id 0 while it is null.
	 */
	public RepWorklog rwLog;
	/**
	 * Formats rwLog's date for the time view using a 24-hour clock.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Parsed from the string extra jId; stays 0 if the extra is missing or not a number, and the
	 * fetch still runs with 0.
	 */
	private int jId;
	/**
	 * Intent extra; the value "1" shows the more-menu no matter who wrote the log.
	 */
	private String type;
	private TextView commentCount;
	public TextView readedCount;
	public TextView allCount;
	/**
	 * True when no comment post is in progress; cleared when a post starts and set back once the
	 * refetched list or the failure toast is shown.
	 */
	private boolean commentStatus = true;

	/**
	 * Builds a new popup with one copy entry each time the menu is opened. The BitmapDrawable
	 * background is what lets a PopupWindow close on an outside touch or back press, which onClick
	 * enables.
	 */
	private PopupWindow getMorePop() {
		View viewCopy = getLayoutInflater().inflate(
				R.layout.cloudjoblog_detail_more, null);
		final PopupWindow pop = new PopupWindow(viewCopy,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		viewCopy.findViewById(R.id.tv_copy).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplication(),
								JbAddCopysActivity.class);
						intent.putExtra("joblogId", "" + jId);
						// Set before startActivity so JbAddCopysActivity can reach this screen.
						// The iv_copy path passes the loaded log's id instead of jId.
						JbAddCopysActivity.jdActivity = JoblogDetailActivity.this;
						startActivity(intent);
						pop.dismiss();
					}
				});
		return pop;

	}

	/**
	 * Looks up the views and attaches the log detail layout as the comment list header, so the log
	 * body scrolls together with its comments.
	 */
	private void initView() {
		ivMore = (ImageView) findViewById(R.id.iv_more);
		commentContent = (EditText) findViewById(R.id.et_comment_content);
		publishComment = (ImageView) findViewById(R.id.iv_publish_comment);
		loadingView = (LinearLayout) findViewById(R.id.lly_loading);
		commentList = (ListView) findViewById(R.id.comment_list);
		View viewTop = LayoutInflater.from(this).inflate(
				R.layout.cloudjoblog_detail, null);
		// 添加头部
		commentList.addHeaderView(viewTop);
		// 初始化头部
		commentCount = (TextView) findViewById(R.id.comment_count);
		// Starts with no data; onCreate and the publish handler later replace mData and call
		// notifyDataSetChanged.
		commentAdapter = new JoblogCommentAdapter(this, null, commentCount);
		commentList.setAdapter(commentAdapter);

		ivCopy = (ImageView) findViewById(R.id.iv_copy);
		readCase = (LinearLayout) findViewById(R.id.read_case);
		nextLoadingView = (LinearLayout) findViewById(R.id.next_loading);
		avatar = (RoundImageView) findViewById(R.id.avatar);
		sctmName = (TextView) findViewById(R.id.sctm_name);
		readedCount = (TextView) findViewById(R.id.readed_count);
		allCount = (TextView) findViewById(R.id.all_count);
		time = (TextView) findViewById(R.id.time);
		personName = (TextView) findViewById(R.id.person_name);
		contentContainer = (LinearLayout) findViewById(R.id.content_container);
		imageContainer = (GridView) findViewById(R.id.image_container);
	}

	/**
	 * Must run after initView, since it attaches listeners to the views that initView looks up.
	 */
	private void setOperEvent() {
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		readCase.setOnClickListener(this);
		ivCopy.setOnClickListener(this);
		ivMore.setOnClickListener(this);
		publishComment.setOnClickListener(this);
		commentContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Caps the comment at 140 characters: a 150-character paste is cut to its first
				// 140 and the cursor moves to the end. The setText call fires this watcher again,
				// but the text is then at most 140 long, so it stops after one pass.
				try {
					String etContent = commentContent.getText().toString();
					if (etContent.length() > 140) {
						String temp = etContent.substring(0, 140);
						commentContent.setText(temp);
						commentContent.setSelection(temp.length());
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Counts copy recipients who have read the log (lflag 1) against all recipients. For example,
	 * flags 1, 0, 1 give {2, 3}, and a null log or empty copy list gives {0, 0}.
	 */
	public int[] getReadCaseCount() {
		int readed = 0;
		int alls = 0;
		if (rwLog != null && Utils.notEmpty(rwLog.getCopyList())) {
			List<RepCopy> rc = rwLog.getCopyList();
			for (RepCopy repCopy : rc) {
				if (repCopy.getLflag() == 1) {
					readed++;
				}
			}
			alls = rc.size();
		}
		return new int[] { readed, alls };
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ationbar_back) {
			finish();
		} else if (v.getId() == R.id.read_case) {
			Intent intent = new Intent(getApplication(),
					JoblogVisitRecordActivity.class);
			// Passes the whole loaded log, which is null if the fetch has not finished.
			intent.putExtra("joblog", rwLog);
			startActivity(intent);
		} else if (v.getId() == R.id.iv_copy) {
			Intent intent = new Intent(getApplication(),
					JbAddCopysActivity.class);
			intent.putExtra("joblogId",
					"" + (rwLog != null ? rwLog.getWrkId() : 0L));
			JbAddCopysActivity.jdActivity = JoblogDetailActivity.this;
			startActivity(intent);
		} else if (v.getId() == R.id.iv_more) {
			PopupWindow pop = getMorePop();
			// Focusable and outside-touchable, so a tap elsewhere or the back key closes the menu.
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.showAsDropDown(ivMore);
		} else if (v.getId() == R.id.iv_publish_comment) {
			ProjectHelper.disableViewDoubleClick(v);
			// A tap while a post is still pending does nothing.
			if (commentStatus) {
				final String content = commentContent.getText().toString();
				if (Utils.isEmpty(content)) {
					// 请填写评论内容
					ToastHelper.displayToastShort(
							JoblogDetailActivity.this,
							getResources().getString(
									R.string.cloudLog_fill_comment_empty));
				} else {
					// Cleared only for non-empty content, so the empty-text toast leaves posting
					// enabled.
					commentStatus = false;
					final long joblogId = rwLog != null ? rwLog.getWrkId() : 0L;
					NDApp.threadPool.submit(new Runnable() {
						@Override
						public void run() {
							RepComment comment = new RepComment();
							comment.setWrkId(joblogId);
							comment.setSContent(content);
							// The publish result is not checked; success is judged afterwards by
							// whether the refetched comment list is non-empty.
							BzJobLog.publishComment(comment);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Returns to the pool to refetch all comments for the log; the
									// result replaces the adapter data rather than appending the
									// new comment.
									NDApp.threadPool.submit(new Runnable() {

										@Override
										public void run() {
											final List<RepComment> commentList = BzJobLog
													.getCommentList((int) joblogId);
											if (Utils.notEmpty(commentList)) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														commentAdapter.mData = commentList;
														commentAdapter
																.notifyDataSetChanged();
														// Rebuilt from the refetched list size, so three
														// comments put 3 in the label.
														commentCount
																.setText("评论 ("
																		+ (Utils.isEmpty(commentList) ? 0
																				: commentList
																						.size())
																		+ ")");
														commentContent
																.setText("");
														// 评论成功
														ToastHelper
																.displayToastLong(
																		JoblogDetailActivity.this,
																		getResources()
																				.getString(
																						R.string.cloudLog_comment_success));
														commentStatus = true;
													}
												});
											} else {
												// An empty or null refetched list is reported as a
												// failed post.
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// 发表评论失败
														ToastHelper
																.displayToastLong(
																		JoblogDetailActivity.this,
																		getResources()
																				.getString(
																						R.string.cloudLog_comment_failure));
														commentStatus = true;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_comment_list);
		// 初始化控件
		initView();
		// 设置事件
		setOperEvent();
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		try {
			// A missing or non-numeric jId leaves jId at 0 and only shows a toast; loading still
			// goes on below.
			jId = Integer.parseInt(intent.getStringExtra("jId"));
		} catch (Exception e) {
			// 获取不到日志ID
			ToastHelper.displayToastLong(JoblogDetailActivity.this,
					getString(R.string.cloudLog_comment_logId_fail));
		}
		// Without a connection nothing is fetched and the loading view stays visible.
		if (!BaseHelper.hasInternet(JoblogDetailActivity.this)) {
			// 当前网络不可用,请检查您的网络
			ToastHelper.displayToastLong(JoblogDetailActivity.this,
					getString(R.string.cloudLog_network_fail));
		} else {
			// Read before the task is submitted, so the ownership check in the UI block compares
			// against it.
			final String personId = CloudPersonInfoBz.getPersonId();
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// Assigned on the pool thread and read in the runOnUiThread block posted
						// right after it.
						rwLog = BzJobLog.getJobLog(jId);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A null log leaves the loading view shown and every field empty.
								if (rwLog != null) {
									loadingView.setVisibility(View.GONE);
									// Maps the log's company and person ids to the id the avatar
									// loader expects.
									long ucId = PeopleDao.getUcIdByPId(
											rwLog.getComId(),
											rwLog.getPersonId());
									ImagesLoader.getInstance(
											JoblogDetailActivity.this)
											.displayAvatar(ucId, avatar);
									sctmName.setText(rwLog.getSctmName());
									// 设置附件信息
									Drawable nav_up = getResources()
											.getDrawable(
													R.drawable.cloudjoblog_filter_attachment);
									// setCompoundDrawables draws using the drawable's bounds, so
									// the bounds are set to its minimum size first.
									nav_up.setBounds(0, 0,
											nav_up.getMinimumWidth(),
											nav_up.getMinimumHeight());
									sctmName.setCompoundDrawables(
											null,
											null,
											rwLog.getLattachnum() > 0 ? nav_up
													: null, null);
									// The more-menu appears when the screen is opened with type
									// "1" or the current person wrote the log; otherwise it keeps
									// its layout visibility.
									if ("1".equals(type)
											|| ("" + rwLog.getPersonId())
													.equals(personId)) {
										ivMore.setVisibility(View.VISIBLE);
									}
									// 设置阅读情况
									int[] c = getReadCaseCount();
									readedCount.setText(c[0] + "");
									allCount.setText("/" + c[1]);
									time.setText(sdf.format(rwLog.getDDate()));
									personName.setText(rwLog.getPersonName());
									// sContent is JSON holding a map whose "items" key lists
									// ContentItems; each item becomes one title/content row.
									String jobJson = rwLog.getSContent();
									if (Utils.notEmpty(jobJson)) {
										try {
											// A parse failure is caught and ignored, leaving the
											// container as the layout defined it.
											Map<String, List<ContentItem>> map = JSON
													.parseObject(

															jobJson,
															new TypeReference<Map<String, List<ContentItem>>>() {
															});
											List<ContentItem> items = map
													.get("items");
											if (Utils.notEmpty(items)) {
												contentContainer
														.removeAllViews();
												int i = 0;
												for (ContentItem item : items) {
													View conView = LayoutInflater
															.from(JoblogDetailActivity.this)
															.inflate(
																	R.layout.cloudjoblog_item_detail,
																	null);
													TextView title = (TextView) conView
															.findViewById(R.id.title);
													TextView content = (TextView) conView
															.findViewById(R.id.content);
													View line = conView
															.findViewById(R.id.line);
													title.setText(item
															.getTitle());
													content.setText(item
															.getValue());
													// Only the last row's divider is hidden: with three
													// items, rows 0 and 1 keep their line and row 2
													// loses it.
													if (i == (items.size() - 1)) {
														line.setVisibility(View.GONE);
													}
													i++;
													contentContainer
															.addView(conView);
												}
											} else {
												contentContainer
														.setVisibility(View.GONE);
											}
										} catch (Exception e) {

										}
									} else {
										contentContainer
												.setVisibility(View.GONE);
									}
									// Only the attachments that getImgList picks out are shown;
									// with none, the grid gets no adapter.
									List<RepAttach> files = RepAttach
											.getImgList(rwLog.getAttachList());
									if (Utils.notEmpty(files)) {
										JoblogImageAdapter imageAdapter = new JoblogImageAdapter(
												JoblogDetailActivity.this,
												files);
										imageContainer.setAdapter(imageAdapter);
									}
									List<RepComment> commentList = rwLog
											.getCommentList();
									// An empty comment list leaves the count label and adapter as
									// initView set them.
									if (Utils.notEmpty(commentList)) {
										commentCount.setText("评论 ("
												+ commentList.size() + ")");
										commentAdapter.mData = commentList;
										commentAdapter.notifyDataSetChanged();
									}
								}
							}
						});
					} catch (Exception e) {
						// A fetch failure only prints the trace, so the loading view remains.
						e.printStackTrace();
					}
				}
			});
		}
	}
}

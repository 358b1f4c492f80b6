/*
 * Collects a comment of up to 140 characters for a job log and publishes it. onCreate reads the
 * log id from the "joblogId" extra and wires cancel, the length counter and submit. Submit
 * publishes on NDApp.threadPool. Then, on the UI thread, it queues a second pool task that reloads
 * the log's comments, and closes this screen. The reloaded list is pushed into the static
 * commentAdapter and commentCount, so those must be set before a submit completes.
 */
package com.nd.cloudoffice.joblog.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JoblogCommentAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.RepComment;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 发表评论Activity
 **/
public class JoblogCommentActivity extends BaseSkinActivity implements View.OnClickListener {
	private TextView tvCancel, tvSubmit;
	private EditText etContent;
	private TextView wordCount;
	/**
	 * Static, so they can be reached without an instance. This class never assigns them and only
	 * writes into commentAdapter and commentCount after a reload.
	 */
	public static ListView listView;
	public static JoblogCommentAdapter commentAdapter;
	public static TextView commentCount;

	public JoblogCommentActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_comment);
		initView();
		setOperEvent();
		// Parsed once; a missing or non-numeric extra throws here, before the submit listener is
		// set.
		final int joblogId = Integer.parseInt(getIntent().getStringExtra("joblogId"));
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				final String content = etContent.getText().toString();
				// Empty content shows a fill-in toast and publishes nothing.
				if (Utils.notEmpty(content)) {
					NDApp.threadPool.submit(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							RepComment comment = new RepComment();
							comment.setWrkId(joblogId);
							comment.setSContent(content);
							BzJobLog.publishComment(comment);
							runOnUiThread(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									// The reload is queued before finish is called, so the list
									// refresh and its toast may run after this activity has
									// started finishing.
									NDApp.threadPool.submit(new Runnable() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public void run() {
											final List<RepComment> commentList = BzJobLog.getCommentList(joblogId);
											// An empty reload keeps the old adapter data and shows
											// the failure message.
											if (Utils.notEmpty(commentList)) {
												runOnUiThread(new Runnable() {
													{
														if (Boolean.FALSE) {
															System.out.println(Hack.class);
														}
													}

													@Override
													public void run() {
														commentAdapter.mData = commentList;
														commentAdapter.notifyDataSetChanged();
														// The count is the reloaded list size in full-width
														// brackets; three comments give the title followed
														// by "（3）".
														commentCount.setText(getString(R.string.cloudLog_comment_daily_title)
																+ "（"
																+ (Utils.isEmpty(commentList) ? 0 : commentList.size())
																+ "）");
														ToastHelper.displayToastLong(JoblogCommentActivity.this,
																getString(R.string.cloudLog_submit_daily_success));
													}
												});
											} else {
												ToastHelper.displayToastLong(JoblogCommentActivity.this,
														getString(R.string.cloudLog_comment_daily_failure));
											}
										}
									});
									// 退出此activity
									finish();
								}
							});
						}
					});
				} else {
					ToastHelper.displayToastLong(JoblogCommentActivity.this, getString(R.string.cloudLog_fill_comment));
				}
			}
		});
	}

	private void initView() {
		tvCancel = (TextView) findView(R.id.cancel);
		tvSubmit = (TextView) findView(R.id.submit);
		etContent = (EditText) findView(R.id.content);
		wordCount = (TextView) findView(R.id.word_count);
	}

	private void setOperEvent() {
		tvCancel.setOnClickListener(this);
		etContent.addTextChangedListener(new TextWatcher() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					String content = etContent.getText().toString();
					// 设置输入的字数
					TextViewUtil.setTextColor(wordCount, content.length() + "/140", Color.parseColor("#FF5C00"), 0, (""
							+ content.length()).length());

					// 判断输入的字符,如果大于140,则把输入的字符截取长度到等于140个字符
					if (content.length() > 140) {
						// Setting the cut text fires this callback again with 140 characters,
						// which then skips the cut. The cursor is moved to the end so typing
						// continues after the kept text.
						content = content.substring(0, 140);
						etContent.setText(content);
						etContent.setSelection(content.length());
					}
				} catch (Exception e) {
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel) {
			finish();
		} else if (id == R.id.submit) {
		}
	}
}

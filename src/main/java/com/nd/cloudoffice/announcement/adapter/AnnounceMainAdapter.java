/*
 * Backs the announcement list screen by binding each entry of mData to a recycled row that shows
 * its time, title, content, category and badges; tapping a row opens the detail screen and marks
 * the entry read. When SysContext flags the user as admin or deptor, a long press builds a
 * full-screen PopupWindow whose actions depend on type (0, 1 or 2). Each action runs an AnnounceBz
 * call on NDApp.threadPool, then returns to the UI thread to reload lists through ViewUtils,
 * restart the service and show a toast. The single pop field is shared by every row, so only the
 * most recently built popup can be reached for dismissal.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.activity.AnnounceAddActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceDetailActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceMainActivity;
import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.entity.Category;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.cloudoffice.announcement.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SimpleDateFormat is built for each row with a fixed pattern and the default locale, so the lint
 * warning about implicit locales is suppressed for the class.
 */
@SuppressLint("SimpleDateFormat")
public class AnnounceMainAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this default list with the caller's list, which may be null;
	 * getCount then reports zero rows, so getView is never asked to bind from it.
	 */
	public List<Announcement> mData = new ArrayList<Announcement>();
	private Context mContext;
	/**
	 * Chooses the branch in initPopupWindow: 1 builds published actions, 0 builds draft actions
	 * and 2 builds withdrawn actions.
	 */
	public int type;
	//列表上拉加载
	public boolean cMoreStatus = true;
	/**
	 * These public paging and filter fields are read and written from outside; nothing in this
	 * class changes them after initialization.
	 */
	public int visibleLastIndex = 0;
	public int currentPage = 2;//第一次访问当前页为第二页
	public boolean isLastPage = false;
	public boolean nextLoadingStatus = true;
	
	//记录搜索条件监控pop关闭刷新数据用
	public Category selectedCgy;
	public String selectedMonth;
	public Map<String, Object> filterCons = new HashMap<String, Object>();
	public int readStatus = -1;//-1:无,0:未读,1:已读
	/**
	 * Computed once in the constructor as the display width in pixels minus the value Utils.dip2px
	 * returns for 40, and applied to every bound title.
	 */
	int maxTitleWidth;
	
	/**
	 * Shared by all rows: initPopupWindow replaces it on each long press, and every handler,
	 * including the background callbacks, dismisses whichever instance it holds at that moment.
	 */
	public PopupWindow pop;


	/**
	 * The cast requires the context to be an AnnounceMainActivity; any other Context throws
	 * ClassCastException here, and later casts in the click handlers depend on the same rule.
	 */
	public AnnounceMainAdapter(Context context, int type, List<Announcement> data) {
		mContext = context;
		this.type = type;
		this.mData = data;
		maxTitleWidth = ((AnnounceMainActivity)mContext).getWindowManager().getDefaultDisplay().getWidth() 
						- Utils.dip2px(context, 40);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the ListView that not every position is enabled; isEnabled is not overridden, so
		// BaseAdapter still reports each position as enabled.
		return false;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Announcement, so code that needs the entry must
		// read mData directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates announce_list_item and caches its child views in a ViewHolder tag,
		// while a recycled row reuses that tag; each field below must therefore be set on every
		// call, or values from the previous row stay visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.announce_list_item, null);
			holder = new ViewHolder();
			holder.data = (LinearLayout)convertView.findViewById(R.id.lly_data);
			holder.tvHm = (TextView)convertView.findViewById(R.id.tv_hm);
			holder.ivTop = (ImageView)convertView.findViewById(R.id.iv_top);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
			holder.tvCategory = (TextView)convertView.findViewById(R.id.tv_category);
			holder.ivVote = (ImageView)convertView.findViewById(R.id.iv_vote);
			holder.attachmentIcon = (ImageView)convertView.findViewById(R.id.attachment_icon);
			holder.attachmentCount = (TextView)convertView.findViewById(R.id.attachment_count);
			holder.commentIcon = (ImageView)convertView.findViewById(R.id.comment_icon);
			holder.commentCount = (TextView)convertView.findViewById(R.id.comment_count);
			holder.ivUnread = (ImageView)convertView.findViewById(R.id.iv_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final Announcement ac = mData.get(position);
		
		// In the pattern, M and d are not zero-padded while HH and mm are, and getPublishTime must
		// be a Date or Number, the types DateFormat.format accepts.
		holder.tvHm.setText(new SimpleDateFormat("M月d日 HH:mm").format(ac.getPublishTime()));
		
		
		holder.ivTop.setVisibility(1 == ac.getIsTop() ? View.VISIBLE : View.GONE);
		// Empty titles and contents get placeholder text, so a recycled row never keeps the
		// previous entry's text.
		holder.tvTitle.setText(Utils.notEmpty(ac.getTitle()) ? ac.getTitle() : "暂无标题");
		holder.tvTitle.setMaxWidth(maxTitleWidth);
		holder.tvContent.setText(Utils.notEmpty(ac.getContent()) ? ac.getContent() : "暂无详情");
		holder.tvCategory.setText(ac.getCategoryName());
		holder.ivVote.setVisibility(Utils.notEmpty(ac.getVoteTitle()) ? View.VISIBLE : View.GONE);
		holder.attachmentIcon.setVisibility(ac.getAttachmentCount() > 0 ? View.VISIBLE : View.GONE);
		holder.attachmentCount.setVisibility(ac.getAttachmentCount() > 0 ? View.VISIBLE : View.GONE);
		// The count text is set even when it is hidden, which is harmless because visibility was
		// already decided by the count being above 0.
		holder.attachmentCount.setText(ac.getAttachmentCount() + "");
		// The icon and count appear only when comments are allowed (value 1) and the count is
		// above 0; if either condition fails, both are hidden.
		holder.commentIcon.setVisibility(ac.getIsAllowComment() == 1 ? 
				(ac.getCommentCount() > 0 ? View.VISIBLE : View.GONE) : View.GONE);
		holder.commentCount.setVisibility(ac.getIsAllowComment() == 1 ? 
				(ac.getCommentCount() > 0 ? View.VISIBLE : View.GONE) : View.GONE);
		holder.commentCount.setText(ac.getCommentCount() + "");
		// The unread badge shows only when getIsRead is exactly 0; every other value hides it.
		holder.ivUnread.setVisibility(ac.getIsRead() == 0 ? View.VISIBLE : View.GONE);
		
		holder.data.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AnnounceMainActivity activity = (AnnounceMainActivity) mContext;
				Intent intent = new Intent(activity.getApplication(), AnnounceDetailActivity.class);
				intent.putExtra("noticeId", ac.getId());
				activity.startActivity(intent);
				
				// The detail screen opens regardless of connectivity, but the entry is marked read
				// only when the device is online and the entry is not already read. The in-memory
				// flag changes first, so notifyDataSetChanged hides the badge at once, and then
				// the local database row is set to 1.
				if (BaseHelper.hasInternet(mContext) && 1 != ac.getIsRead()) {
					ac.setIsRead(1);
					notifyDataSetChanged();
					BizDatabaseHelper.getInstance(mContext).updateStatus(ac.getId(), 1);
				}
			}
		});
		// For other users the listener is cleared explicitly, so a recycled view cannot keep a
		// long-press handler from an earlier bind.
		if(SysContext.isAdmin || SysContext.isDeptor){
			holder.data.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View itemView) {
					initPopupWindow(ac, mContext);
					// Focusable lets the popup take touch and back-key events; it is shown at the
					// screen origin and covers the window because it is created FILL_PARENT in
					// both directions.
					pop.setFocusable(true);// 这个很重要
					pop.setOutsideTouchable(true);
					int top[] = new int[2];
					itemView.getLocationOnScreen(top);
					pop.showAtLocation(itemView, Gravity.NO_GRAVITY, 0, 0);
					return true;
				}
			});
		}else{
			holder.data.setOnLongClickListener(null);
		}
		
		return convertView;
	}
	
	/**
	 * Inflates the action layout for the current type, wires its buttons to ac, then wraps it in a
	 * new PopupWindow stored in pop. The button listeners read pop only when clicked, so they
	 * dismiss the window created at the end of this method. Every layout used here must contain a
	 * view with the id back.
	 */
	private void initPopupWindow(final Announcement ac, Context context) {
		final AnnounceMainActivity activity = (AnnounceMainActivity) context;
		View contentView = null;
		if(1 == type){//已发布
			contentView = LayoutInflater.from(context).inflate(R.layout.published_oper_dialog, null);
			TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_title);
			TextView top = (TextView)contentView.findViewById(R.id.top_oper);//置顶或者取消置顶
			TextView validSet = (TextView)contentView.findViewById(R.id.valid_oper);//设为有效 或者 设为无效
			TextView withdraw = (TextView)contentView.findViewById(R.id.withdraw);//撤回
			View line = contentView.findViewById(R.id.line);//撤回分割线
			tvTitle.setText(ac.getTitle());
			validSet.setText(1 == ac.getIsEffective() ? "设为失效" : "设为有效");
			top.setText(1 == ac.getIsTop() ? "取消置顶" : "置顶");
			// True for deptors who are not admins. For them, and for any announcement whose
			// effective flag is not 1, the top action and its divider are hidden.
			final boolean topVisiable = SysContext.isDeptor && !SysContext.isAdmin;
			top.setVisibility(1 == ac.getIsEffective() ? (topVisiable ? View.GONE : View.VISIBLE) : View.GONE);
			line.setVisibility(1 == ac.getIsEffective() ? (topVisiable ? View.GONE : View.VISIBLE) : View.GONE);
			
			validSet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (!AnnounceUtils.noInternet(mContext, pop)) {
						// Flips effectiveness: a flag of 1 sends false and any other value sends
						// true. The reload, restart and success toast follow whenever the call
						// returns, without inspecting a result.
						final boolean setValue = 1 == ac.getIsEffective() ? false : true;
						NDApp.threadPool.submit(new Runnable() {
							public void run() {
								AnnounceBz.updateAnnouncementEffective(ac.getId(), setValue);
								activity.runOnUiThread(new Runnable() {
									public void run() {
										ViewUtils.reloadData(1, false, activity, false);
										AnnounceUtils.restartService(activity);
										ToastHelper.displayToastLong(mContext, "操作成功");
										pop.dismiss();
									}
								});
							}
						});
					}
				}
			});

			top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!AnnounceUtils.noInternet(mContext, pop)) {
						// Starts with isure false; topHandle resends with true only after the user
						// confirms its limit dialog.
						topHandle(ac, activity, false);
					}
				}
			});
			
			withdraw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!AnnounceUtils.noInternet(mContext, pop)) {
						final Dialog dialog = new Dialog(mContext, R.style.Dialog);
						dialog.setContentView(R.layout.withdraw_dialog);
						TextView tvVisitCount = (TextView) dialog.findViewById(R.id.visited_count);
						// For example, a visit count of 3 gives "已有3人浏览本公告，", and a count of zero
						// or below gives the not-yet-read message.
						tvVisitCount.setText(ac.getVisitCount() > 0 ? "已有" + ac.getVisitCount() + "人浏览本公告，" : "公告还未被阅读");
						dialog.show();
						// The popup closes as soon as the confirm dialog appears, so the
						// pop.dismiss in withDrawedHandle later acts on whatever popup pop holds
						// by then.
						pop.dismiss();
						dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The withdraw request runs in the background. The success toast
								// is shown once its result reports success.
								withDrawedHandle(activity, ac.getId());
								dialog.dismiss();
							}
						});
						dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				}
			});
			
		}else if(0 == type){
			contentView = LayoutInflater.from(context).inflate(R.layout.drafts_oper_dialog, null);
			TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_title);
			TextView publish = (TextView)contentView.findViewById(R.id.publish);//发布
			TextView delete = (TextView)contentView.findViewById(R.id.delete);//删除
			TextView edit = (TextView)contentView.findViewById(R.id.edit);//编辑
			tvTitle.setText(ac.getTitle());
			
			publish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!AnnounceUtils.noInternet(mContext, pop)) {
						// Publishing opens the editor instead of the confirm dialog when any of
						// these hold: the title or content is empty, the category is 0, or the
						// visible range is empty. It also does so when the range is neither "all"
						// nor lists personId among its comma-separated ids.
						if(Utils.isEmpty(ac.getTitle()) || Utils.isEmpty(ac.getContent())
								|| ac.getCategoryId() == 0 || Utils.isEmpty(ac.getVisibleRange())
								|| (Utils.notEmpty(ac.getVisibleRange()) && 
									!"all".equals(ac.getVisibleRange()) 
									&& ("," + ac.getVisibleRange() + ",").indexOf("," + SysContext.personId + ",") < 0 )
						){
							Intent intent = new Intent(activity.getApplication(),
			    					AnnounceAddActivity.class);
			        		intent.putExtra("annoucenementId", ac.getId());
			        		AnnounceAddActivity.isNew = false;//不是新建的
			        		activity.startActivity(intent);
			        		
						}else{
							final Dialog dialog = new Dialog(mContext, R.style.Dialog);
							dialog.setContentView(R.layout.ac_confirm_dialog);
							TextView message = (TextView) dialog.findViewById(R.id.message);
							message.setText("确认发布这条公告吗？");
							dialog.show();
							dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									// The dialog is dismissed before the request starts, and
									// publishHandle begins with isure false.
									publishHandle(false, activity, ac.getId());
								}
							});
							dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
						// Runs on both branches, so the popup closes whether the editor or the
						// confirm dialog was opened.
						pop.dismiss();
					}
				}
			});
			
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!AnnounceUtils.noInternet(mContext, pop)) {
						final Dialog dialog = new Dialog(mContext, R.style.Dialog);
						dialog.setContentView(R.layout.ac_confirm_dialog);
						dialog.show();
						dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The delete call runs in the background, and drafts list 0 is
								// reloaded after it returns, whatever it returned.
								NDApp.threadPool.submit(new Runnable() {
									public void run() {
										AnnounceBz.deleteAnnouncement(ac.getId(), true);
										activity.runOnUiThread(new Runnable() {
											public void run() {
												ViewUtils.reloadData(0, false, activity, false);
												AnnounceUtils.restartService(activity);
											}
										});
									}
								});
								dialog.dismiss();
							}
						});
						dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// The popup closes right after the confirm dialog appears, before the user
						// answers it.
						pop.dismiss();
					}
				}
			});
			
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Unlike publish and delete, editing skips the connectivity check and opens
					// the editor directly.
					Intent intent = new Intent(activity.getApplication(),
							AnnounceAddActivity.class);
	        		intent.putExtra("annoucenementId", ac.getId());
	        		AnnounceAddActivity.isNew = false;//不是新建的
	        		activity.startActivity(intent);
	        		pop.dismiss();
				}
			});
			
		}else if(2 == type){//已下线
			
			contentView = LayoutInflater.from(context).inflate(R.layout.withdrawed_oper_dialog, null);
			TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_title);
			TextView reEdit = (TextView)contentView.findViewById(R.id.reEdit);//重新编辑
			TextView delete = (TextView)contentView.findViewById(R.id.delete);//删除
			tvTitle.setText(ac.getTitle());
			
			reEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity.getApplication(),
							AnnounceAddActivity.class);
	        		intent.putExtra("annoucenementId", ac.getId());
	        		AnnounceAddActivity.isNew = false;//不是新建的
	        		activity.startActivity(intent);
	        		pop.dismiss();
				}
			});
			
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!AnnounceUtils.noInternet(mContext, pop)) {
						final Dialog dialog = new Dialog(mContext, R.style.Dialog);
						dialog.setContentView(R.layout.ac_confirm_dialog);
						dialog.show();
						dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								NDApp.threadPool.submit(new Runnable() {
									public void run() {
										AnnounceBz.deleteAnnouncement(ac.getId(), true);
										activity.runOnUiThread(new Runnable() {
											public void run() {
												// Reloads withdrawn list 2 after the delete call
												// returns, then dismisses pop again on the UI
												// thread.
												ViewUtils.reloadData(2, false, activity, false);
												AnnounceUtils.restartService(activity);
												pop.dismiss();
											}
										});
									}
								});
								dialog.dismiss();
							}
						});
						dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						pop.dismiss();
					}
				}
			});
		}
		// The new popup replaces any earlier one in pop. The back view in the inflated layout
		// closes it, and touches outside it are also allowed to dismiss it.
		pop = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		pop.setOutsideTouchable(true);
		contentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
	}
	
	/**
	 * Requests status 1 for aId on a pool thread and parses rs[0] as an int on the UI thread, so
	 * rs must be non-null with a numeric first element. If rs[0] is -600, top_limit_dialog opens
	 * and its confirm button re-enters with isure true. Otherwise, a non-null rs[1] is shown as
	 * the toast text. If rs[1] is null, lists 0 and 1 reload (only the second call passes true),
	 * the service restarts and a success toast shows.
	 */
	private void publishHandle(final boolean isure, final Activity activity, final int aId){
		NDApp.threadPool.submit(new Runnable() {
			public void run() {
				final Object[] rs = AnnounceBz.updateAnnouncementStatus(aId, 1, isure);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (-600 == Integer.parseInt(rs[0].toString())) {
							final Dialog dialog = new Dialog(mContext, R.style.Dialog);
							dialog.setContentView(R.layout.top_limit_dialog);
							dialog.show();
							dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									publishHandle(true, activity, aId);
								}
							});
							dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}else if(rs[1] != null){
							ToastHelper.displayToastLong(mContext, rs[1].toString());
						}else{
							ViewUtils.reloadData(0, false, activity, false);
							ViewUtils.reloadData(1, false, activity, true);
							AnnounceUtils.restartService(activity);
							ToastHelper.displayToastLong(mContext, "发布成功");
						}						
					}
				});
			}
		});
		
	}
	
	/**
	 * Reads ac's current top flag on the pool thread: a flag of 1 sends false and anything else
	 * sends true. The result follows the same three-way handling as publishHandle, with only list
	 * 1 reloaded on success. pop is dismissed after every branch, including when the limit dialog
	 * opens.
	 */
	private void topHandle(final Announcement ac, final Activity activity, final boolean isure) {
		NDApp.threadPool.submit(new Runnable() {
			public void run() {
				final boolean setValue = 1 == ac.getIsTop() ? false : true;
				final Object[] rs = AnnounceBz.updateAnnouncementTop(ac.getId(), setValue, isure);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (-600 == Integer.parseInt(rs[0].toString())) {
							final Dialog dialog = new Dialog(mContext, R.style.Dialog);
							dialog.setContentView(R.layout.top_limit_dialog);
							dialog.show();
							dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									topHandle(ac, activity, true);
								}
							});
							dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}else if(rs[1] != null){
							ToastHelper.displayToastLong(mContext, rs[1].toString());
						}else{
							ViewUtils.reloadData(1, false, activity, false);
							AnnounceUtils.restartService(activity);
							ToastHelper.displayToastLong(mContext, "操作成功");
						}						
						pop.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Requests status 2 for aId. A null result or a non-null rs[1] gives a failure toast, using
	 * rs[1] as the text when present; otherwise lists 1 and 2 reload, the second with true. The
	 * popup is dismissed and the service restarted on both outcomes.
	 */
	private void withDrawedHandle(final Activity activity, final int aId){
		NDApp.threadPool.submit(new Runnable() {
			public void run() {
				final Object[] rs = AnnounceBz.updateAnnouncementStatus(aId, 2, false);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (rs == null || rs[1] != null) {
							ToastHelper.displayToastLong(mContext, rs == null ? "撤回失败" : rs[1].toString());
						} else {
							ViewUtils.reloadData(1, false, activity, false);
							ViewUtils.reloadData(2, false, activity, true);
							ToastHelper.displayToastLong(mContext, "撤回成功");
						}
						pop.dismiss();
						AnnounceUtils.restartService(activity);
					}
				});
			}
		});
	}

	/**
	 * Holds each row's child views, so findViewById runs once per inflated view rather than on
	 * every bind.
	 */
	private class ViewHolder {
		public ImageView upTimeLine;
		public TextView tvMd;
		public TextView tvHm;
		public ImageView ivTop;
		public TextView tvTitle;
		public TextView tvContent;
		public TextView tvCategory;
		public ImageView ivVote;
		public TextView commentCount;
		public TextView attachmentCount;
		public ImageView commentIcon;
		public ImageView attachmentIcon;
		public ImageView ivUnread;
		public LinearLayout data;
	}
	
	/**
	 * Scans mData with an enhanced for loop and removes each entry whose id equals id. Any
	 * exception raised during the scan is caught and printed rather than propagated, and no
	 * notifyDataSetChanged happens here, so the caller must refresh the list itself.
	 */
	public void removeData(int id){
		try {
			for (Announcement poi : mData) {
				if(poi.getId() == id){
					mData.remove(poi);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

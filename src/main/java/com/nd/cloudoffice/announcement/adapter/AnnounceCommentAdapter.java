/*
 * Binds announcement comments into rows showing avatar, name, date and content, and lets an admin
 * or the comment's author delete a comment after a confirm dialog. The delete result is posted
 * through mContext, which must therefore be an AnnounceDetailActivity, and the adapter shares that
 * screen's static commentTotal and the commentCount label. The host also reads and sets the public
 * paging fields; after a delete the adapter may swap mData for a freshly fetched first page and
 * reset currentPage.
 */
package com.nd.cloudoffice.announcement.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.activity.AnnounceDetailActivity;
import com.nd.cloudoffice.announcement.entity.Comment;
import com.nd.cloudoffice.announcement.entity.ResultData;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.List;

public class AnnounceCommentAdapter extends BaseAdapter{

	private Context mContext;
	public List<Comment> mData;
	public int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * Set back to 2 whenever a delete refetches page 1, so the next page to load is the one after
	 * it.
	 */
	public int currentPage = 2; // 当前页
	public TextView commentCount;
	public int noticeId;
	public boolean nextLoadingStatus = true; // 下一页加载状态
	public boolean isLastPage = false;

	public AnnounceCommentAdapter(Context mContext, List<Comment> mData) {
		this.mContext = mContext;
		this.mData = mData;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.tvContent = (TextView)convertView.findViewById(R.id.content);
			holder.tvTime = (TextView)convertView.findViewById(R.id.time);
			holder.avatar = (RoundImageView)convertView.findViewById(R.id.avatar);
			holder.line = convertView.findViewById(R.id.line);
			holder.delComment = (ImageView) convertView.findViewById(R.id.delete_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment comment = mData.get(position);  

		// The company id and the comment's user id are parsed as long. A parse or lookup failure
		// is printed and the row is bound with its avatar cleared.
		try {
			long ucId = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(comment.getUserId()));
			ImagesLoader.getInstance(mContext).displayAvatar(ucId, holder.avatar);
		} catch (Exception e) {
			holder.avatar.setImageDrawable(null);
			e.printStackTrace();
		}

		// The pattern keeps only the day, so two comments on the same date show the same text
		// whatever their time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.tvName.setText(comment.getUserName());
		holder.tvContent.setText(comment.getContent());
		holder.tvTime.setText(sdf.format(comment.getCommentTime()));
		// An admin sees the delete icon on every row; anyone else sees it only where
		// SysContext.personId equals the comment's user id string.
		if(SysContext.isAdmin){
			holder.delComment.setVisibility(View.VISIBLE);
		}else if(SysContext.personId.equals(comment.getUserId())){
			holder.delComment.setVisibility(View.VISIBLE);
		}else{
			holder.delComment.setVisibility(View.GONE);
		}


		holder.delComment.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				// When noInternet reports no connection, the dialog is never shown.
				if(AnnounceUtils.noInternet(mContext, null))return;
				final Dialog dialog = new Dialog(mContext, R.style.Dialog);
				dialog.setContentView(R.layout.ac_confirm_dialog);
				TextView message = (TextView) dialog.findViewById(R.id.message);
				message.setText("确定删除该评论？");
				dialog.show();

				dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						// The delete and any refetch run on the pool thread. The list update
						// and refresh, count update and toast go back to the UI thread.
						NDApp.threadPool.submit(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void run() {
								AnnounceBz.delComment(noticeId, comment.getId());       
								//删除完后，如果是10条的临界点则重新获取集合，然后再重置该集合数据
								List<Comment> commentList = null;
								// Example: 10 comments loaded and a total of 25 gives 9 < 10 and
								// 25 > 10, so page 1 is fetched again to refill the list; with 12
								// loaded, 11 is not below 10 and the comment is only removed
								// locally.
								if(mData.size() - 1 < 10 && AnnounceDetailActivity.commentTotal > 10){
									ResultData resultData = AnnounceBz.getCommentList(noticeId, 1);
									if(resultData != null){
										commentList = (List<Comment>)resultData.getData();              
									}
									currentPage = 2;
								}
								final List<Comment> fetchedList = commentList;
								((AnnounceDetailActivity) mContext).runOnUiThread(new Runnable() {
									{
										if (Boolean.FALSE) {
											System.out.println(Hack.class);
										}
									}

									@Override
									public void run() {
										// fetchedList is null when no refetch ran or the request
										// gave no result, and the deleted comment is then removed
										// from the current list.
										if(fetchedList != null){
											mData = fetchedList;
										}else{
											mData.remove(comment);
										}
										notifyDataSetChanged();  
										// The total drops by one in both branches, and the label
										// is rebuilt from it.
										AnnounceDetailActivity.commentTotal--;
										commentCount.setText("评论 (" + AnnounceDetailActivity.commentTotal + ")");
										ToastHelper.displayToastLong(mContext, "删除成功！");
									}
								});
							}
						});
						// The dialog closes right after the task is submitted, without waiting for
						// the delete to finish.
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView tvName;
		public TextView tvContent;
		public TextView tvTime;
		public RoundImageView avatar;
		public View line;
		public ImageView delComment;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}

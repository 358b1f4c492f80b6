/*
 * Turns a list of answer reply items into rows for a header and footer RecyclerView adapter
 * through its intermediary interface. The class keeps its own copy of the list: setDatas replaces
 * it and addData appends to it, but neither notifies the adapter, so the caller must refresh it.
 * Each ViewHolder fills in the avatar, name, content, time, adopt control, like count, comment
 * count and attached image grid, and sends taps to OnItemClickListener. The image cell width is
 * computed once when a holder is created, so setmScreenWidth must be called before rows are
 * inflated.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.adapter.WithoutAddPicGridAdapter;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailIntermediary
        implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QuestionDetailIntermediary.ViewHolder> {

	/**
	 * Callbacks receive the reply and the position captured when the row was last bound.
	 */
	public interface OnItemClickListener {
		// 点赞回答
		void onLikeAnswerClick(QuestionReplyList.ReplyItem item, int position);

		// 回答评论回复
		void onAnswerReplyClick(QuestionReplyList.ReplyItem item, int position);

		/**
		 * Only the reply is passed here, with no row position.
		 */
		void adoptAnswer(QuestionReplyList.ReplyItem item);

		// 长按回答
		void onLongItemClick(QuestionReplyList.ReplyItem item, int position);
	}

	private FragmentActivity mContext;

	private List<QuestionReplyList.ReplyItem> mDatas;

	private OnItemClickListener mItemClickListener;

	/**
	 * When true, the adopt control appears on every row. When false, it appears only on accepted
	 * replies of the user's own question.
	 */
	private boolean mShowAccepted; // 显示采纳状态

	private boolean isSelfQuestion = false;

	/**
	 * Read only when a ViewHolder is created. If it is still zero, the computed cell width is
	 * negative.
	 */
	private int mScreenWidth;

	/**
	 * The list is copied, so later changes to the caller's list are not seen. A null list throws a
	 * NullPointerException in the ArrayList constructor.
	 */
	public QuestionDetailIntermediary(FragmentActivity context, List<QuestionReplyList.ReplyItem> datas,
	        OnItemClickListener itemClickListener, boolean showAccepted) {
		this.mContext = context;
		this.mDatas = new ArrayList<QuestionReplyList.ReplyItem>(datas);
		this.mItemClickListener = itemClickListener;
		this.mShowAccepted = showAccepted;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Appends to the internal copy without notifying the adapter.
	 */
	public void addData(List<QuestionReplyList.ReplyItem> datas) {
		mDatas.addAll(datas);
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public int getItemViewType(int position) {
	    // Every row uses the same layout, so only one view type is reported.
	    return 0;
	}

	@Override
	public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(
		        R.layout.ele_qa_item_question_detail_answer, parent, false));
	}

	@Override
	public void populateViewHolder(ViewHolder holder, int position) {
		holder.populateView(mDatas.get(position), position);
	}

	/**
	 * Replaces the copy. Rows already shown change only after the adapter is notified.
	 */
	public void setDatas(List<QuestionReplyList.ReplyItem> datas) {
		this.mDatas = new ArrayList<QuestionReplyList.ReplyItem>(datas);
	}

	public void setSelfQuestion(boolean isSelfQuestion) {
		this.isSelfQuestion = isSelfQuestion;
	}

	/**
	 * 设置 ShowAccepted
	 * 
	 * @param showAccepted
	 *            the mShowAccepted to set
	 */
	public void setShowAccepted(boolean showAccepted) {
		this.mShowAccepted = showAccepted;
	}

	public void setmScreenWidth(int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
	}

	/**
	 * Holders are reused, so each bind overwrites every view, listener and image list set by a
	 * previous reply.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		
		private View rootView;

        private ImageView ivAvatar;

		private ImageView ivHasAdopted;

		private TextView tvUserName;

		private TextView tvAnswerContent;

		private TextView tvAnswerTime;

		private TextView tvCommentCount;

		private TextView tvAdopt;

		private TextView tvPraiseCount;
		
		private FullyShowGridView fullyShowGridView;
		
		/**
		 * The grid adapter is given this same list object, which is cleared and refilled on each
		 * bind.
		 */
		private List<String> listImgs = new ArrayList<String>();
		
		private WithoutAddPicGridAdapter withoutAddPicGridAdapter ;

		public ViewHolder(View itemView) {
			super(itemView);
			findViews(itemView);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		private void bindListener() {
			fullyShowGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter's current image list and the tapped cell index go to the viewer.
					startPreviewImgs(withoutAddPicGridAdapter.getDatas(), position);
				}
			});
		}

		private void findViews(View itemView) {
			rootView = itemView;
			ivAvatar = (ImageView) itemView.findViewById(R.id.iv_answer_avatar);
			ivHasAdopted = (ImageView) itemView.findViewById(R.id.iv_has_adopted);
			tvUserName = (TextView) itemView.findViewById(R.id.ele_qa_tv_user_name);
			tvAnswerContent = (TextView) itemView.findViewById(R.id.ele_qa_tv_answer_content);
			tvAnswerTime = (TextView) itemView.findViewById(R.id.tv_anser_time);
			tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
			tvAdopt = (TextView) itemView.findViewById(R.id.tv_adopt);
			tvPraiseCount = (TextView) itemView.findViewById(R.id.tv_praise_count);
			fullyShowGridView = (FullyShowGridView) itemView.findViewById(R.id.fsgv_answer_pics);

			// Three cells share the screen width minus 80 dp. If 80 dp converts to 240 px, a 1080
			// px screen gives (1080 - 240) / 3 = 280 px per cell.
			int itemw = (mScreenWidth - ViewUtil.dpToPx(mContext, 80f)) / 3;
			
			listImgs.clear();
			withoutAddPicGridAdapter = new WithoutAddPicGridAdapter(mContext,listImgs,itemw );
			fullyShowGridView.setAdapter(withoutAddPicGridAdapter);
			
			bindListener();
		}

		/**
		 * Counts below 10000 are shown as they are. Larger counts become whole ten-thousands with
		 * "W", so 25300 gives "2W" and 9999 stays "9999".
		 */
		private String getDisplayNumString(int num) {
			return (num < 10000) ? String.valueOf(num) : (num / 10000) + "W";
		}
		
		private void startPreviewImgs(List<String> picUrls,int currentIndex){
	        List<ImageConfig.Image> images = new ArrayList<ImageConfig.Image>();
	        for (String pic :picUrls) {
	            ImageConfig.Image image = new ImageConfig.Image(pic);
	            images.add(image);
	        }
	        // The viewer receives the tapped index plus one, so tapping the first cell (index 0)
	        // sends 1. Deleting images is turned off.
	        ImageConfig imageConfig = new ImageConfig.Builder().addImages(images).setCurrentIndex(currentIndex+1)
	                .setDeletable(false).setFitWidth(true).build();
	         ImageViewerActivity.launch(mContext, imageConfig);
		}

		public void populateView(final QuestionReplyList.ReplyItem replyItem, final int position) {
				
			// A null reply changes nothing, so the row keeps whatever the previous reply bound.
			if (replyItem != null) {
				
				if(replyItem.getUserInfo() != null){
				Glide.with(mContext).load(FixedEbpUrl.from(replyItem.getUserInfo().getIcon()))
						.placeholder(R.drawable.ele_qa_default_user_avatar)
						.transform(new GlideCircleTransform(mContext)).into(ivAvatar);
				tvUserName.setText(replyItem.getUserInfo().getUcName());
				} else {
					// Any pending avatar load is cancelled so an earlier user's image cannot land
					// on this reused row, then the default avatar and an empty name are shown.
					Glide.clear(ivAvatar);
					ivAvatar.setImageResource(R.drawable.ele_qa_default_user_avatar);
					tvUserName.setText("");
				}

				ivHasAdopted.setVisibility(replyItem.isAnswerAccepted() ? View.VISIBLE : View.GONE);
				
				tvAnswerContent.setText(replyItem.getContent());
				tvAnswerTime.setText(DateUtil.transferDate(replyItem.getCreateTime()));
				
				// The adopt control shows if mShowAccepted is set, or if this reply is accepted
				// and the question is the user's own. An accepted reply gets the unadopt text and
				// icon, and any other gets the adopt text and icon.
				if (mShowAccepted || (replyItem.isAnswerAccepted() && isSelfQuestion)) {
					tvAdopt.setVisibility(View.VISIBLE);
					
					Drawable adoptDrawable = null;
					if(replyItem.isAnswerAccepted()){
					    tvAdopt.setText(R.string.ele_qa_unadopt);
						adoptDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_dis_adopt);
                        // setCompoundDrawables draws using the drawable's bounds. Without
                        // setBounds the icon would have zero size.
                        adoptDrawable.setBounds(0, 0, adoptDrawable.getMinimumWidth(), adoptDrawable.getMinimumHeight());
					}else{
					    tvAdopt.setText(R.string.ele_qa_adopt);
						adoptDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_adopt);
                        adoptDrawable.setBounds(0, 0, adoptDrawable.getMinimumWidth(), adoptDrawable.getMinimumHeight());
					}
				
					// The selected state follows acceptance, so selector resources can style the
					// two states.
					tvAdopt.setCompoundDrawables(adoptDrawable, null, null, null);
					tvAdopt.setSelected(replyItem.isAnswerAccepted());
					
				} else {
					tvAdopt.setVisibility(View.GONE);
				}
				
				Drawable praiseDrawable = null;
				
				// The like icon and selected state both follow whether the current user has liked
				// the reply.
				if(replyItem.is_current_user_like()){
				    praiseDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praised);
                    praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
				}else{
					praiseDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praise);
                    praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
				}
		        
				tvPraiseCount.setCompoundDrawables(praiseDrawable, null, null, null);
				tvPraiseCount.setSelected(replyItem.is_current_user_like());
				tvPraiseCount.setText(getDisplayNumString(replyItem.getLike_count()));
				
				// A reply count of zero or below shows a prompt string instead of a number.
				tvCommentCount.setText(replyItem.getReply_count() > 0 ? getDisplayNumString(replyItem
				        .getReply_count()) : mContext.getString(R.string.ele_qa_mins_reply));

				// Listeners are rebuilt on each bind so they capture this reply and position. The
				// position goes stale if rows are inserted or removed without a rebind.
				rootView.setOnLongClickListener(new View.OnLongClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public boolean onLongClick(View v) {
						mItemClickListener.onLongItemClick(replyItem, position);
						// Returning true consumes the long press, so no plain click follows it.
						return true;
					}
				});

				tvPraiseCount.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						mItemClickListener.onLikeAnswerClick(replyItem, position);
					}
				});

				tvCommentCount.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						mItemClickListener.onAnswerReplyClick(replyItem, position);
					}
				});
				tvAdopt.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						mItemClickListener.adoptAnswer(replyItem);
					}
				});
				
				
				listImgs.clear();
				if(replyItem.getAttachImageUrls()!=null && replyItem.getAttachImageUrls().size()>0){
					for(int i = 0; i < replyItem.getAttachImageUrls().size();i++){
						// Each attachment is cast to AttachImageUrl to read its path. Entries of
						// any other type throw a ClassCastException.
						listImgs.add(((AttachImageUrl) replyItem.getAttachImageUrls().get(i)).getResourcePath());
					}
				}

				// The same list object is passed back in before notifying, so the grid redraws
				// with this reply's images.
				withoutAddPicGridAdapter.setDatas(listImgs);
				withoutAddPicGridAdapter.notifyDataSetChanged();
				
				// The grid is hidden when there are no images, so an empty grid takes no space in
				// the row.
				if(listImgs.size()==0){
					fullyShowGridView.setVisibility(View.GONE);
				}else{
					fullyShowGridView.setVisibility(View.VISIBLE);
				}
			
			}
		}
	}
}

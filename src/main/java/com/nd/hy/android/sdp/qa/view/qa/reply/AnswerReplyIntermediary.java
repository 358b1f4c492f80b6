/*
 * Supplies rows to a header/footer RecyclerView adapter for one answer and its replies: row 0
 * shows the answer itself (a QuestionReplyList.ReplyItem), and rows 1 to n show ReplyReturnVo
 * replies offset by one. Every row uses the same layout and ViewHolder, which binds either kind
 * through populateQuestionReplyView or populateView. Long presses and like taps are forwarded to
 * the OnItemClickListener. The screen width must be set before holders are created, because each
 * holder sizes its image grid cells from it, and the data setters do not notify, so the caller
 * refreshes the adapter.
 */
package com.nd.hy.android.sdp.qa.view.qa.reply;

import android.graphics.Color;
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
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.KeywordUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

public class AnswerReplyIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AnswerReplyIntermediary.ViewHolder> {
    /**
     * Holds replies only; the header answer is kept apart in replyItem.
     */
    private List<ReplyReturnVo> mDatas;
    private FragmentActivity mContext;
    private int mScreenWidth;
    private QuestionReplyList.ReplyItem replyItem;
    private OnItemClickListener mItemClickListener;

   /**
    * The overload is chosen by item type: the header answer uses the ReplyItem forms and replies
    * use the ReplyReturnVo forms. Position is 0 for the header and the reply's index in mDatas for
    * replies.
    */
   public interface OnItemClickListener {
        void onLongItemClick(ReplyReturnVo replyReturnVo, int position);

        void onLongItemClick(QuestionReplyList.ReplyItem replyReturnVo, int position);

        void onLikeAnswerClick(ReplyReturnVo replyReturnVo, int position);

        void onLikeAnswerClick(QuestionReplyList.ReplyItem replyItem, int position);
    }

    public AnswerReplyIntermediary(FragmentActivity context, List<ReplyReturnVo> datas, OnItemClickListener itemClickListener, QuestionReplyList.ReplyItem replyItem) {
        mContext = context;
        // Copied, so later changes to the caller's list do not alter the rows until setDatas or
        // addData is called.
        mDatas = new ArrayList<>(datas);
        this.replyItem = replyItem;
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Appends without notifying, so the adapter must be refreshed afterwards.
     */
    public void addData(List<ReplyReturnVo> datas) {
        this.mDatas.addAll(datas);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header answer, so an empty reply list still yields 1.
        return mDatas == null ? 1 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and 1 a reply; getViewHolder ignores the type, and both share
        // one layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_item_question_detail_answer, parent, false));
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            holder.populateQuestionReplyView(replyItem, 0);
        } else {
            // Shifts past the header, so adapter row 3 binds mDatas[2] and reports position 2 to
            // the listener.
            holder.populateView(mDatas.get(position - 1), position - 1);
        }
    }

    public void setDatas(List<ReplyReturnVo> datas) {
        this.mDatas = new ArrayList<>(datas);
    }

    public void setReplyItem(QuestionReplyList.ReplyItem replyItem) {
        this.replyItem = replyItem;
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private ImageView ivHasAdopted;
        private TextView tvUserName, tvAnswerContent, tvAnswerTime, tvCommentCount, tvAdopt, tvPraiseCount;
        /**
         * Backing list for the grid adapter, cleared and refilled on each header bind.
         */
        private List<String> listImgs = new ArrayList<>();
        private FullyShowGridView fullyShowGridView;
        private View rootView;

        private WithoutAddPicGridAdapter withoutAddPicGridAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void bindListener() {

            fullyShowGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
            // The comment count and adopt controls are hidden in every row of this list.
            tvCommentCount.setVisibility(View.GONE);
            tvAdopt.setVisibility(View.GONE);
            fullyShowGridView = (FullyShowGridView) itemView.findViewById(R.id.fsgv_answer_pics);
            // Cell width is a third of the screen width less 80dp; for example, 1080px with 80dp
            // as 240px gives 280px cells. It is read once here, so setmScreenWidth must be called
            // before the RecyclerView creates holders.
            int itemWidth = (mScreenWidth - ViewUtil.dpToPx(mContext, 80)) / 3;
            withoutAddPicGridAdapter = new WithoutAddPicGridAdapter(mContext, listImgs, itemWidth);
            fullyShowGridView.setAdapter(withoutAddPicGridAdapter);
            bindListener();
        }

        /**
         * Values from 10000 up show whole ten-thousands with a W suffix: 25300 shows 2W, while
         * 9999 shows 9999.
         */
        private String getDisplayNumString(int num) {
            String dp;
            if (num < 10000) {
                dp = num + "";
            } else {
                dp = num / 10000 + "W";
            }
            return dp;
        }

        /**
         * Wraps each grid URL in an image entry and launches the viewer with a non-deletable,
         * width-fitted configuration.
         */
        private void startPreviewImgs(List<String> imgs, int index) {
            List<ImageConfig.Image> imagesList = new ArrayList<>();
            for (String str : imgs) {
                ImageConfig.Image image = new ImageConfig.Image(str);
                imagesList.add(image);
            }
            ImageConfig config = new ImageConfig.Builder()
                    .addImages(imagesList)
                    .setCurrentIndex(index + 1)
                    .setDeletable(false)
                    .setFitWidth(true)
                    .build();
            ImageViewerActivity.launch(mContext, config);
        }

        public void populateQuestionReplyView(final QuestionReplyList.ReplyItem replyItem, final int position) {
            if (replyItem == null) {
                return;
            }
            if (replyItem.getUserInfo() != null) {
                Glide.with(mContext).load(FixedEbpUrl.from(replyItem.getUserInfo().getIcon())).placeholder(R.drawable.ele_qa_default_user_avatar).transform(new GlideCircleTransform(mContext)).into(ivAvatar);
                tvUserName.setText(replyItem.getUserInfo().getUcName());
            }
            tvAnswerContent.setText(replyItem.getContent());
            tvAnswerTime.setText(DateUtil.transferDate(replyItem.getCreateTime()));
            tvPraiseCount.setSelected(replyItem.is_current_user_like());
            tvPraiseCount.setText(getDisplayNumString(replyItem.getLike_count()));
            // Listeners are rebound on every bind because holders are recycled and the captured
            // item and position change.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mItemClickListener.onLongItemClick(replyItem, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onLikeAnswerClick(replyItem, position);
                }
            });
            // Cleared before refilling so a recycled holder does not keep the previous answer's
            // images.
            listImgs.clear();
            if (replyItem.getAttachImageUrls() != null && replyItem.getAttachImageUrls().size() > 0) {
                int size = replyItem.getAttachImageUrls().size();
                for (int i = 0; i < size; i++) {
                    listImgs.add(((AttachImageUrl) replyItem.getAttachImageUrls().get(i)).getResourcePath());
                }
            }
            // The same list instance is handed back, and the grid is then redrawn to show the new
            // images.
            withoutAddPicGridAdapter.setDatas(listImgs);
            withoutAddPicGridAdapter.notifyDataSetChanged();
        }

        public void populateView(final ReplyReturnVo replyItem, final int position) {
            if (null == replyItem) {
                return;
            }
            if (replyItem.getReplyUserInfo() != null) {
                Glide.with(mContext).load(FixedEbpUrl.from(replyItem.getReplyUserInfo().getIcon())).placeholder(R.drawable.ele_qa_default_user_avatar).transform(new GlideCircleTransform(mContext)).into(ivAvatar);
                tvUserName.setText(replyItem.getReplyUserInfo().getUcName());
            } else {
                // Cancels any pending Glide load and resets the avatar and name, so a recycled row
                // does not show the previous user.
                Glide.clear(ivAvatar);
                ivAvatar.setImageResource(R.drawable.ele_qa_default_user_avatar);
                tvUserName.setText("");
            }
            // For a reply to someone, the content is prefixed with a localized reply-to string,
            // and the @name substring is coloured within the combined text.
            if (replyItem.getReplyToUserInfo() != null) {
                String atName = "@" + replyItem.getReplyToUserInfo().getUcName();
                String reply = mContext.getString(R.string.ele_qa_reply_answer_for_at, replyItem.getReplyToUserInfo().getUcName());
                tvAnswerContent.setText(KeywordUtil.matcherSearchTitle(Color.parseColor("#38adff"), reply + replyItem.getContent(), atName));
            } else {
                tvAnswerContent.setText(replyItem.getContent());
            }
            tvAnswerTime.setText(DateUtil.transferDate(replyItem.getCreateTime()));
            // setCompoundDrawables draws with the drawable's own bounds, so each branch sets them
            // to the minimum size; otherwise the icon would not appear.
            Drawable topDrawable;
            if (replyItem.isCurrentUserLike()) {
                topDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praised);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            } else {
                topDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praise);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            }
            // The icon goes on the left, and the selected state mirrors whether the current user
            // liked the reply.
            tvPraiseCount.setCompoundDrawables(topDrawable, null, null, null);
            tvPraiseCount.setSelected(replyItem.isCurrentUserLike());
            tvPraiseCount.setText(getDisplayNumString(replyItem.getLikeCount()));
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mItemClickListener.onLongItemClick(replyItem, position);
                    return true;
                }
            });
            tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onLikeAnswerClick(replyItem, position);
                }
            });

        }
    }
}

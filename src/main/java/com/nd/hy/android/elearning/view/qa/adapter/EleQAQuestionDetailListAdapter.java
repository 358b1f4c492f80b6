/*
 * Feeds the question detail ListView with the question as row 0 and each reply after it, so reply
 * i sits at position i+1. setData swaps in the question and the reply list, and both holder types
 * read them at bind time. The question row's reply count comes from the list size. Edit icons open
 * the revise screens with ids and text passed as extras. Delete icons open
 * EleQAConfirmDeleteDialog with the hosting EleQAQuestionDetailActivity, so delete clicks need
 * that activity as the adapter's context. A nested AsyncTask compares a TextView's line count
 * against a maximum and reports the result to a callback.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReply;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.qa.EleQAConfirmDeleteDialog;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReviseQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReviseReplyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 提问详情页里QA的ListView的adapter
 */
public class EleQAQuestionDetailListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as a default question and an empty reply list, so getCount is 1 before setData.
     */
    EleQAQuestionFromCloud question = new EleQAQuestionFromCloud();
    private List<EleQAReply> replies = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Layout ids are chosen by the caller, but the holders look up fixed view ids in them, so both
     * layouts must contain those ids.
     */
    private int questionLayoutId;
    private int replyLayoutId;

    /**
     * Keyed by String and cleared together by resetExpandCollapseStateToDefault.
     */
    private Map<String, Boolean> expandedStates = new HashMap<>();
    private Map<String, Boolean> collapsedStates = new HashMap<>();

    public EleQAQuestionDetailListAdapter(Context context, @LayoutRes int questionLayoutId,
                                          @LayoutRes int replyLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.questionLayoutId = questionLayoutId;
        this.replyLayoutId = replyLayoutId;
    }

    /**
     * Keeps the caller's reply list reference without copying, so later changes to that list show
     * on the next getView. No notifyDataSetChanged call is made here.
     */
    public void setData(EleQAQuestionFromCloud question,
                        List<EleQAReply> replies) {
        this.question = question;
        this.replies = replies;
    }

    public void resetExpandCollapseStateToDefault() {
        this.expandedStates.clear();
        this.collapsedStates.clear();
    }

    @Override
    public int getCount() {
        // Always one more than the number of replies, for the question header; for example, 4
        // replies give 5 rows.
        return replies.size() + 1;
    }

    /**
     * 用于在其他拥有该adapter的组件中获取回复的数量
     */
    public int getReplyCount(){
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the question and the others shift by one, so position 3 returns
        // replies.get(2).
        return position == 0 ? question : replies.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both layouts share ListView recycling, so a convertView is reused only when its tag
        // holds the matching holder type; otherwise a fresh view is inflated.
        if (position == 0) {
            QuestionViewHolder holder = null;
            if (convertView == null || !(convertView.getTag() instanceof QuestionViewHolder)) {
                // With a null root, the layout's own root layout attributes are not applied when
                // it is inflated.
                convertView = inflater.inflate(questionLayoutId, null);
                holder = new QuestionViewHolder();
                holder.initViews(convertView);
            } else {
                holder = (QuestionViewHolder) convertView.getTag();
            }
            // Binds on every call, so a recycled view shows the current question data.
            holder.bindData();
            convertView.setTag(holder);
        } else {
            ReplyViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof ReplyViewHolder)) {
                convertView = inflater.inflate(replyLayoutId, null);
                holder = new ReplyViewHolder();
                holder.initViews(convertView);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }
            holder.bindData(position);       //数据的position要往前移一位
            // Listeners are set again on every bind because a recycled view may have held another
            // row. The captured position picks the reply as position-1 at click time, so the
            // extras refer to that index in the current list.
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到修改回复页面
                    Intent intent = new Intent(context, EleQAReviseReplyActivity.class);
                    Bundle bundle = new Bundle();
                    // The extra is the reply's index in replies, not its ListView position.
                    bundle.putInt("reply_list_position", position - 1);
                    bundle.putString("reply_id", replies.get(position - 1)
                            .getId());
                    bundle.putString("reply_description", replies.get(position - 1)
                            .getDescription());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出对话框询问是否删除回复
                    EleQAQuestionDetailActivity activity = (EleQAQuestionDetailActivity) context;
                    // The reply id string is parsed to an int, so a non-numeric id throws
                    // NumberFormatException on click. This dialog gets true, the numeric id and
                    // the ListView position, while the question's dialog gets false, 0 and 0.
                    EleQAConfirmDeleteDialog dialog = new EleQAConfirmDeleteDialog(context, context.getResources()
                            .getString(R.string.ele_qa_confirm_delete_reply_hint), context.getResources()
                            .getString(R.string.ele_qa_confirm_delete_reply_delete), activity,
                            true, new Integer(replies.get(position - 1)
                            .getId()).intValue(), position);
                    dialog.show();
                }
            });
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * Reads the adapter's question and replies fields directly, so each rebind uses the values
     * from the latest setData.
     */
    private class QuestionViewHolder {
        private ImageView avatarView;
        private TextView questionerNameView;
        private TextView myQuestionIndicatorView;
        private TextView createdDateView;
        private ImageView editIcon;
        private ImageView deleteIcon;
        private TextView courseNameView;
        private TextView chapterView;
        private TextView replyAmountView;
        private TextView descriptionView;

        public void initViews(View rootView) {
            this.avatarView = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_avatar_iv);
            this.questionerNameView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_questioner_name_tv);
            this.myQuestionIndicatorView =
                    (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_my_question_indicator_tv);
            this.createdDateView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_created_date_tv);
            this.editIcon = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_edit_iv);
            this.deleteIcon = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_delete_iv);
            this.courseNameView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_course_name_tv);
            this.chapterView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_belonged_chapter_tv);
            this.replyAmountView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_reply_amount_tv);
            this.descriptionView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_description_tv);
        }

        @SuppressLint("NewApi")
        public void bindData() {
            String avatarURL = question.getAvatarURL();
            String ownerName = question.getOwnerName();
            String uniformCreatedDate = question.getUniformCreatedDate();
            // The count comes from the loaded reply list rather than from the question object, so
            // it matches the reply rows shown.
            int replyAmount = replies.size();
            String ownerType = question.getQuestionerType();
            String courseName = question.getCourseName();
            int belongedChapterId = question.getBelongedChapterId();
            String belongedChapterName = question.getBelongedChapterName();
            String description = question.getDescription();

            // Glide loads the avatar asynchronously with a circle crop and shows the empty-person
            // drawable until it arrives. A new load into the same ImageView replaces a pending
            // one, so a recycled row does not get a stale avatar.
            Glide.with(context)
                    .load(avatarURL)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(avatarView);
            questionerNameView.setText(ownerName);
            if (replyAmount < 0) {     //防止回复数量为负数的情况出现
                replyAmount = 0;
            }
            // When the flag equals "1", edit is shown and delete is shown only while the reply
            // count is 0; for example, 2 replies hide delete. A null questioner type throws
            // NullPointerException.
            if (!ownerType.equals("1")) {     //如果该问题的questionerType不为"1"，说明当前问题不是"我"（当前用户）的提问
                myQuestionIndicatorView.setVisibility(View.GONE);
                editIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
            } else {
                myQuestionIndicatorView.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.VISIBLE);
                if (replyAmount > 0) {    //已有人回复了问题时，不允许删除问题
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }
            createdDateView.setText(uniformCreatedDate);
            replyAmountView.setText(String.valueOf(replyAmount));
            courseNameView.setText(courseName);
            if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {   //在RTL布局下，设置文本方向为右到左
                courseNameView.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {   //在LTR布局下，设置文本方向为左到右
                courseNameView.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
            // This branch uses GONE, so the hidden chapter view takes no space, unlike the list
            // row delegate, which uses INVISIBLE.
            if (belongedChapterId > 0) {    //当问题的belongedChapterId>0，才设置问题所属章节可见，否则，不显示章节名称
                chapterView.setVisibility(View.VISIBLE);
                chapterView.setText(belongedChapterName);
            } else {
                chapterView.setVisibility(View.GONE);
            }
            descriptionView.setText(description);
            // The listener reads the question field at click time, so after a later setData it
            // opens the revise screen for the new question.
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到修改页面
                    Intent intent = new Intent(context, EleQAReviseQuestionActivity.class);
                    intent.putExtra("question_id", question.getId());
                    intent.putExtra("question_description", question.getDescription());
                    context.startActivity(intent);
                }
            });
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出对话框询问是否删除问题
                    EleQAQuestionDetailActivity activity = (EleQAQuestionDetailActivity) context;
                    // The cast throws ClassCastException if the adapter was built with any context
                    // other than EleQAQuestionDetailActivity.
                    EleQAConfirmDeleteDialog dialog = new EleQAConfirmDeleteDialog(context, context.getResources()
                            .getString(R.string.ele_qa_confirm_delete_question_hint), context.getResources()
                            .getString(R.string.ele_qa_confirm_delete_question_delete), activity,
                            false, 0, 0);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Unlike the question holder, keeps the bound reply in a field, which bindData replaces each
     * time.
     */
    private class ReplyViewHolder {
        private View itemView;
        private ImageView avatarView;
        private TextView replyerNameView;
        private TextView myReplyIndicatorView;
        private TextView createdDateView;
        private ImageView editIcon;
        private ImageView deleteIcon;
        private TextView expandCollapseSwitchView;
        private TextView contentView;
        EleQAReply reply;

        public void initViews(View rootView) {
            this.itemView = rootView.findViewById(R.id.ele_qa_detail_list_item_reply_rl);
            this.avatarView = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_avatar_iv);
            this.replyerNameView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_replyer_name_tv);
            this.myReplyIndicatorView =
                    (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_my_reply_indicator_tv);
            this.createdDateView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_created_date_tv);
            this.editIcon = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_edit_iv);
            this.deleteIcon = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_delete_iv);
            this.contentView = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_content_tv);
            this.expandCollapseSwitchView =
                    (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_expand_collapse_switch_tv);
        }

        public void bindData(int position) {
            // Shifts the ListView position down by one to index replies, so position 0 would give
            // index -1; only reply rows may call this.
            reply = replies.get(position - 1);
            String avatarURL = reply.getAvatarURL();
            String ownerName = reply.getOwnerName();
            String uniformRepliedDate = reply.getUniformRepliedDate();
            String ownerType = reply.getReplyerType();
            String description = reply.getDescription();

            Glide.with(context)
                    .load(avatarURL)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(avatarView);
            replyerNameView.setText(ownerName);
            // A reply's edit and delete icons depend only on the owner flag, whereas the
            // question's delete also needs zero replies. The else branch resets views that a
            // recycled row had hidden.
            if(!ownerType.equals("1")) { //如果该回复的replyerType不为"1"，说明不是"我"（当前用户）回复的，因此，说明该回复不允许被修改和删除
                myReplyIndicatorView.setVisibility(View.GONE);
                editIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
            }else{
                myReplyIndicatorView.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
            }
            createdDateView.setText(uniformRepliedDate);
            contentView.setText(description);
        }
    }

    /**
     * 异步方法，用于判定回复内容的行数是不是超过最大行数，然后，通知到主线程来执行具体的设置收放按钮状态的方法
     */
    private static class ExpandCollapseContentController extends AsyncTask<Integer, Integer, Integer> {

        /**
         * These fields must be set before execute, since onPostExecute reads contentView's line
         * count and calls the callback. A maxLines left at 0 makes any text of one or more lines
         * count as needing expansion.
         */
        private TextView contentView;
        private OnCountCallBack callback;
        private int maxLines;//最大行数

        public interface OnCountCallBack {
            void onCountComplete(boolean isNeedExpanded);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            //把结果传给callback
            boolean isNeedExpanded = false;    //默认为不需要展开收缩功能
            // getLineCount is 0 until the TextView has a layout. For example, with maxLines 3,
            // five lines report true and three lines report false.
            int lineCount = contentView.getLineCount();
            if (lineCount > maxLines) {
                isNeedExpanded = true;    //需要展开收缩功能
            }
            callback.onCountComplete(isNeedExpanded);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

    }

}

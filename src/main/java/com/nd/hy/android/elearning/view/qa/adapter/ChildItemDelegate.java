/*
 * Renders question rows for the course Q&A RecyclerView on behalf of CourseQaRvAdapter, which owns
 * one instance. The adapter asks it, position by position, whether an item is an
 * EleQAQuestionFromCloud, then asks it to create and bind the matching holder. The adapter's
 * shared list of Serializable items is passed into each call rather than stored here. Binding
 * copies the course, chapter, reply count, date, text and owner flag into the row's views. A tap
 * on the row container goes to the listener's onChildClick with the bound question.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Holds no per-row state: the inflater, context and listener are fixed at construction and reused
 * for every row it creates or binds.
 */
public class ChildItemDelegate {

    /**
     * Type id handed back to the adapter; CourseQaRvAdapter passes TYPE_CHILD_ITEM, which is 2,
     * and compares holder types against it when creating and binding.
     */
    private int viewType;
    private LayoutInflater inflater;
    private Context context;
    private CourseQaRvAdapter.CourseQaOnClickListener listener;

    /**
     * The inflater is derived from the context once here, so every onCreateViewHolder call reuses
     * it.
     */
    public ChildItemDelegate(int viewType, Context context, CourseQaRvAdapter.CourseQaOnClickListener listener) {
        this.viewType = viewType;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Accepts any position whose element is a question, so position must lie in 0..items.size()-1.
     * The adapter asks the group delegate first, so if both accepted an item the group delegate
     * would win.
     */
    public boolean isForViewType(List<Serializable> items, int position) {
        return items.get(position) instanceof EleQAQuestionFromCloud;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        return new ItemViewHolder(inflater.inflate(R.layout.ele_qa_list_item, parent, false));
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        // Casts without checking, relying on getItemViewType having routed only question items to
        // this type; any other item would throw ClassCastException.
        final EleQAQuestionFromCloud question =
                (EleQAQuestionFromCloud) items.get(position);
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.bind(question);
    }

    /**
     * Non-static inner class so bind can read the delegate's context and listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView courseTextView;
        TextView chapterTextView;
        ImageView myQuestionIcon;
        TextView answerAmountTextView;
        TextView questionedDateTextView;
        TextView questionContentTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.ele_qa_list_item_container);
            this.courseTextView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_course_tv);
            this.chapterTextView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_chapter_tv);
            this.myQuestionIcon = (ImageView) itemView.findViewById(R.id.ele_qa_list_item_my_question_iv);
            this.answerAmountTextView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_answer_amount_tv);
            this.questionedDateTextView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_questioned_date_tv);                //年-月-日
            this.questionContentTextView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_question_content_tv);
        }

        public void bind(final EleQAQuestionFromCloud question) {
            String mCourse = question.getCourseName();
            int belongedChapterId = question.getBelongedChapterId();
            String belongedChapterName = question.getBelongedChapterName();                   //问题所属的章节
            String ownerType = question.getQuestionerType();                               //用于标识该问题的所有者是不是"我"
            final int mAnswerAmount = question.getReplyAmount();
            String mReplyAmountStr = String.valueOf(mAnswerAmount);
            // Keeps the first ten characters, so a time string of the form yyyy-MM-ddTHH:mm:ss
            // shows only its yyyy-MM-dd part. A value shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            String createdDate = question.getUniformCreatedTime()
                    .substring(0, 10);    //解析当前问题的创建日期，精确到日
            String questionContent = question.getDescription();
            courseTextView.setText(mCourse);
            // setTextDirection exists only from API 17, so on older devices this block is skipped
            // and the view keeps its default direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {  //处理RTL布局
                if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {   //在RTL布局下，设置文本方向为右到左
                    courseTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {   //在LTR布局下，设置文本方向为左到右
                    courseTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
            // The hidden case uses INVISIBLE rather than GONE, so the chapter view keeps its space
            // and neighbours in the RelativeLayout do not move.
            if (belongedChapterId > 0) {    //当问题的belongedChapterId>0，才设置问题所属章节可见，否则，不显示章节名称
                chapterTextView.setVisibility(View.VISIBLE);
                chapterTextView.setText(belongedChapterName);
            } else {
                chapterTextView.setVisibility(View.INVISIBLE);
            }
            // Example: a reply amount of 3 shows "3 " followed by the localized answer label.
            answerAmountTextView.setText(mReplyAmountStr + " " + context.getString(R.string.ele_study_qa_answer));
            questionedDateTextView.setText(createdDate);
            questionContentTextView.setText(questionContent);

            // Calls equals on ownerType, so a null questioner type throws NullPointerException.
            // The else branch is needed because holders are recycled: without it, an icon shown
            // for one question would stay visible for the next.
            if (ownerType.equals("1")) {   //如果问题的questionerType为"1"，说明当前问题是"我"（当前用户）的提问
                myQuestionIcon.setVisibility(View.VISIBLE);    //显示"我的问题"小图标
            } else {
                myQuestionIcon.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so the click reports the question now bound, not
            // the one a recycled holder showed earlier.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChildClick(question);
                }
            });
        }
    }

}

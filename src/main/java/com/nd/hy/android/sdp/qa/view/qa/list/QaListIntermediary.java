/*
 * Supplies rows to a header/footer RecyclerView adapter from its own copy of the question list.
 * Each bound row shows the title (highlighted in search mode), the author and time, the answer
 * count and the follow state. Clicks, long presses and follow taps go back through
 * OnItemClickListener. Changes to the data or search settings take effect only when the hosting
 * adapter rebinds.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.KeywordUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/** The rows of a question list: title, author and time, answer count, and a follow button. */
public class QaListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QaListIntermediary.ViewHolder> {
    /**
     * Implemented by the host screen. Follow taps include the row position, so the host can update
     * that one item.
     */
    public interface OnItemClickListener {
        void onItemClick(QuestionList.QuestionItem questionItem);

        void onItemLongClick(QuestionList.QuestionItem questionItem);

        void followQuestionClick(int position, QuestionList.QuestionItem questionItem);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * A private copy. Changes to the caller's list do not appear until setDatas is called.
     */
    private List<QuestionList.QuestionItem> datas;
    private String searchKey;
    private boolean searchMode;

    public QaListIntermediary(Context context, List<QuestionList.QuestionItem> datas, OnItemClickListener listener) {
        this.context = context;
        // A null list throws NullPointerException here.
        this.datas = new ArrayList<QuestionList.QuestionItem>(datas);
        this.listener = listener;
    }

    public void setDatas(List<QuestionList.QuestionItem> datas) {
        // Replaces the copy but redraws nothing. The host adapter must be told to refresh.
        this.datas = new ArrayList<QuestionList.QuestionItem>(datas);
    }

    /**
     * Highlighting happens only while searchMode is true and this key is non-null.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_qa_item_question_list, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type.
        return 0;
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        // The position is passed so follow taps can report it.
        holder.bind(datas.get(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;
        final TextView answers;
        final TextView follow;

        ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.ele_qa_tv_title);
            info = (TextView) v.findViewById(R.id.ele_qa_tv_user_name);
            answers = (TextView) v.findViewById(R.id.ele_qa_tv_answer_count);
            follow = (TextView) v.findViewById(R.id.ele_qa_tv_follow);
        }

        /**
         * Rebinding sets every listener anew, so a recycled holder never acts on the item it
         * showed before.
         */
        void bind(final QuestionList.QuestionItem item, final int position) {
            if (searchMode && searchKey != null) {
                // With key "java" and title "learn java", only "java" is drawn in the highlight
                // colour, as an exact, case-sensitive match.
                title.setText(KeywordUtil.matcherSearchTitle(Color.parseColor("#38adff"), item.getTitle(), searchKey));
            } else {
                title.setText(item.getTitle());
            }
            // A question with no user info shows only the time, after an empty name.
            String author = item.getUserInfo() == null ? "" : item.getUserInfo().getDisplayName();
            // Two spaces separate name and time. A question from today shows "HH:mm" and an older
            // one "yyyy-MM-dd HH:mm", and a null time shows nothing.
            info.setText(author + "  " + DateUtil.transferDate(item.getCreateTime()));
            // The reply count fills the formatted string resource.
            answers.setText(context.getString(R.string.ele_qa_detail_answer_count, item.getReplyCount()));
            follow.setText(context.getString(item.is_current_user_follow() ? R.string.ele_qa_followed : R.string.ele_qa_follow));
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one at bind time. If rows shift without a rebind, it can
                    // point at a different row.
                    listener.followQuestionClick(position, item);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(item);
                    // Returning true consumes the long press, so no normal click fires after it.
                    return true;
                }
            });
        }
    }
}

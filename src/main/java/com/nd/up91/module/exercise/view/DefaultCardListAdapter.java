/*
 * Feeds a sectioned answer-card grid for a paper. Each cell is one question id from the paper's
 * flat id list, and each header is one section of the paper's structure. getHeaderView titles each
 * section, while getView numbers each cell by the question's display index and colours it from the
 * user's answer, the paper's check state and the paper's current index. The shared click listener
 * gets cells tagged with their flat position, so a tap can be mapped back to a question.
 */
package com.nd.up91.module.exercise.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.CustomAnswerSheetItem;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class DefaultCardListAdapter extends BaseAdapter implements
        StickyGridHeadersBaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Question ids in grid order; a flat position indexes straight into this list, and getItem
     * returns that entry.
     */
    private List<Integer> mDataLists;
    /**
     * Sections of the paper; getNumHeaders and getCountForHeader take their sizes from here.
     */
    private List<PaperStructure> mStructure;
    private FragmentActivity mActivity;
    private Paper mCurrentPaper;
    private View.OnClickListener mItemClickListener;
    public DefaultCardListAdapter(FragmentActivity mActivity, Paper mCurrentPaper, View.OnClickListener itemClickListener){
        this.mActivity = mActivity;
        this.mCurrentPaper = mCurrentPaper;
        this.mItemClickListener = itemClickListener;
        mInflater = LayoutInflater.from(mActivity);
        mDataLists = this.mCurrentPaper.getQuestionIds();
        mStructure = this.mCurrentPaper.getStructure();
    }

    @Override
    public int getCount() {
        // A null id list gives an empty grid instead of failing on the count.
        return mDataLists == null ? 0 :mDataLists.size();
    }

    @Override
    public Integer getItem(int position) {
        return mDataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCountForHeader(int section) {
        // Section size is the number of question ids that section holds; with sections of 3 and 5
        // ids, flat positions 0 to 2 sit under the first header and 3 to 7 under the second.
        return mStructure.get(section).getQuestionIds().size();
    }

    @Override
    public int getNumHeaders() {
        return mStructure.size();
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderViewHolder headHolder;
        // A new header view gets its holder once, and recycled views reuse the holder from their
        // tag, which skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_answer_card_title, null);
            headHolder = new HeaderViewHolder();
            headHolder.textView = (TextView) convertView.findViewById(R.id.tv_answer_card_header);
            convertView.setTag(headHolder);
        } else {
            headHolder = (HeaderViewHolder) convertView.getTag();
        }
        final String title = mStructure.get(section).getTitle();
        // Non-empty titles are rendered as HTML with images; an empty or null title writes an
        // empty string so a recycled header does not keep the previous section's title.
        if(!TextUtils.isEmpty(title)){
            HtmlTextHelper.setHtmlTextAndImageLightBox(headHolder.textView,0,title, mActivity);
        }else{
            headHolder.textView.setText("");
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_exercise_card_num, null);
        }
        int qid = getItem(position);
        // The paper's current index is compared with the flat position below to pick the
        // current-item variant of each background.
        int pos = mCurrentPaper.getCurrentIndex();
        PaperStatus state = mCurrentPaper.getState();
        CustomAnswerSheetItem item = (CustomAnswerSheetItem)convertView.findViewById(R.id.tv_card_item);
        // The label is one-based: a display index of 4 shows as "5".
        item.setText(String.valueOf(mCurrentPaper.getShowIndexByQid(qid) + 1));
        item.setOnClickListener(mItemClickListener);
        // The click listener can read this tag to learn which flat position was tapped.
        item.setTag(position);
        Question question = mCurrentPaper.getQuestionByQid(qid);
        UserAnswer answer = mCurrentPaper.getUserAnswerByQid(qid);
        if(answer != null){
            // The flag icon shows only for answers marked for remark; 0 clears it so a reused cell
            // does not keep an old flag.
            item.setFlagBitmap(answer.isRemark() ? R.drawable.ic_exercise_card_flag : 0);
        }else{
            item.setFlagBitmap(0);
        }
        // Stays UNDO unless the question is found in the paper.
        AnswerResult result = AnswerResult.UNDO;
        if(question != null){
            result = mCurrentPaper.checkUserAnswerResult(answer);
            // before the paper is checked, any answered question shows as right
            if(! state.isPaperCheck() && result != AnswerResult.UNDO){
                result = AnswerResult.RIGHT;
            }
            // The three outcomes map to right, wrong and undone backgrounds; for example, on an
            // unchecked paper an answered question at the current index gets the right-current
            // selector.
            if(result == AnswerResult.RIGHT){
                item.setBackgroundResource(pos == position ?
                        R.drawable.bg_card_item_right_current_selector : R.drawable.bg_card_item_right_selector);
            }else if (result == AnswerResult.ERROR){
                item.setBackgroundResource(pos == position ?
                        R.drawable.bg_card_item_wrong_current_selector :R.drawable.bg_card_item_wrong_selector);
            }else{
                item.setBackgroundResource(pos == position ?
                        R.drawable.bg_card_item_undo_current_selector : R.drawable.bg_card_item_undo_selector);
            }
        }
        return convertView;
    }

    protected class HeaderViewHolder {
        public TextView textView;

    }

    private String digitalFormat(int num){
        char[] numArray = {'零','一','二','三','四','五','六','七','八','九'};
        String[] units = {"", "十", "百"};
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder liuSb = new StringBuilder();
        if(len > 2){
            return "";
        }
        for(int i = 0; i < len; i++){
            String m = val[i] + "";
            int n = Integer.valueOf(m);
            String unit = units[(len -1) - i];
            if(n == 0){
                if('0' != val[i]){
                    liuSb.append(numArray[n]);
                }
            }else {
                if(len == 2 && n == 1 && i == 0){
                }else {
                    liuSb.append(numArray[n]);
                }
                liuSb.append(unit);
            }
        }
        liuSb.append("、");
        return liuSb.toString();
    }
}

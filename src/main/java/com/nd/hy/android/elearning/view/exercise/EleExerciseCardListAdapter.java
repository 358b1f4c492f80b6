/*
 * Supplies the answer-card grid with one cell per question id, in paper order, grouped under one
 * sticky header per paper structure section. A cell shows its 1-based number, a flag if the answer
 * is marked, and a background chosen from the answer state and from whether the cell is the
 * current question. Each cell carries its position as a tag and shares the click listener it was
 * given, so the host receives the index to jump to.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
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

public class EleExerciseCardListAdapter extends BaseAdapter implements
		StickyGridHeadersBaseAdapter {

	private FragmentActivity activity;
	private LayoutInflater inflater;
	private List<Integer> questionIds;
	private List<PaperStructure> structures;
	private View.OnClickListener itemClickListener;
	private Paper paper;

	public EleExerciseCardListAdapter(FragmentActivity activity, Paper paper, View.OnClickListener listener) {
		super();
		this.activity = activity;
		this.paper = paper;
		this.itemClickListener = listener;
		inflater = LayoutInflater.from(this.activity);
		this.questionIds = this.paper.getQuestionIds();
		this.structures = this.paper.getStructure();
	}

	@Override
	public int getCount() {
		// A paper with no question id list gives an empty grid.
		return questionIds == null ? 0 : questionIds.size();
	}

	@Override
	public Integer getItem(int position) {
		return questionIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCountForHeader(int header) {
		// A section's cell count is the number of question ids in that section's structure entry,
		// so sections are laid out in structure order.
		return structures.get(header).getQuestionIds().size();
	}

	@Override
	public int getNumHeaders() {
		return structures.size();
	}

	protected class HeaderViewHolder {
		public TextView textView;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup viewGroup) {
		HeaderViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_answer_card_title, null);
			holder = new HeaderViewHolder();
			
			holder.textView = (TextView) view.findViewById(R.id.tv_answer_card_header);
			view.setTag(holder);
		} else {
			holder = (HeaderViewHolder) view.getTag();
		}

		String title = structures.get(position).getTitle();
		if (!TextUtils.isEmpty(title))
			HtmlTextHelper.setHtmlTextAndImageLightBox(holder.textView, 0,
					title, activity);
		else
			holder.textView.setText("");

		return view;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		if (view == null) {
			view = inflater.inflate(R.layout.list_item_exercise_card_num,
					null);
		}

		int qid = getItem(position);
		int pos = paper.getCurrentIndex();
		PaperStatus state = paper.getState();
		
		CustomAnswerSheetItem itemTextView = (CustomAnswerSheetItem) view.findViewById(R.id.tv_card_item);
		itemTextView.setText(String.valueOf(position + 1));
		itemTextView.setOnClickListener(this.itemClickListener);
		// The tag is the 0-based position that the host reads back as the jump index.
		itemTextView.setTag(position);
		
		Question question = paper.getQuestionByQid(qid);
		UserAnswer userAnswer = paper.getUserAnswerByQid(qid);
		
		if(userAnswer != null){
			itemTextView.setFlagBitmap(userAnswer.isRemark() ? R.drawable.ic_exercise_card_flag : 0);
		} else {
			itemTextView.setFlagBitmap(0);
		}
		
		// Outside check mode, any answered question becomes RIGHT, so the card only shows answered
		// versus unanswered. In check mode, unanswered becomes ERROR. A cell whose question is not
		// loaded gets no colour or background change here.
		AnswerResult quesResult = AnswerResult.UNDO;
		if (question != null) {
			quesResult = paper.checkUserAnswerResult(userAnswer);
			if (state.isPaperCheck()) { // 当试卷处于检查状态时，如果Answer未答，显示答错，不显示答对
				if (quesResult == AnswerResult.UNDO) {
					quesResult = AnswerResult.ERROR;
				}
			} else {
				if (quesResult != AnswerResult.UNDO) {
					quesResult = AnswerResult.RIGHT;
				}
			}
			// Each state has a separate "current" background, used when this cell is the paper's
			// current index.
			if (quesResult == AnswerResult.RIGHT) {
				itemTextView.setTextColor(activity.getResources().getColor(R.color.answer_sheet_font_done));
				itemTextView.setBackgroundResource(pos == position ? R.drawable.bg_card_item_right_current_selector : R.drawable.bg_card_item_right_selector);
			} else if (quesResult == AnswerResult.ERROR) {
				itemTextView.setTextColor(activity.getResources().getColor(R.color.answer_sheet_font_done));
				itemTextView.setBackgroundResource(pos == position ? R.drawable.bg_card_item_wrong_current_selector : R.drawable.bg_card_item_wrong_selector);
			}else{
				itemTextView.setBackgroundResource(pos == position ? R.drawable.bg_card_item_undo_current_selector : R.drawable.bg_card_item_undo_selector);
				itemTextView.setTextColor(activity.getResources().getColor(R.color.answer_sheet_font_none));
			}
		}
		return view;
	}
}

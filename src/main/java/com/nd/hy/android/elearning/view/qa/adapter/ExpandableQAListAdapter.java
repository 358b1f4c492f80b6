/*
 * Shows question-and-answer items grouped by month in an ExpandableListView. setData supplies an
 * ordered list of month groups and a map from month string to that month's questions. Every child
 * lookup goes from group position to the group's getMonth() value, then to the map entry, then to
 * a list index, so each group's month must be a key in the map. Group and child rows reuse their
 * views through holder objects kept in the view tag. getGroupView expands each group as it is
 * drawn, so groups appear open.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpandableQAListAdapter extends BaseExpandableListAdapter {

    /**
     * Defaults to empty collections so the list view can query counts before setData runs; setData
     * then replaces both references by plain assignment.
     */
    private List<EleQAMonthGroup> monthGroups = new ArrayList<>();

    private Map<String, List<EleQAQuestionFromCloud>> questionMap = new LinkedHashMap<>();

    private Context context;
    private LayoutInflater inflater;
    int groupLayout;
    int childLayout;

    public ExpandableQAListAdapter(Context context, @LayoutRes int groupLayout, @LayoutRes int childLayout){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    /**
     * Only swaps the references; the list redraws after notifyDataSetChanged is called on this
     * adapter. The map must hold a list for every month in monthGroups, because getChildrenCount
     * reads that list's size.
     */
    public void setData(List<EleQAMonthGroup> monthGroups, Map<String, List<EleQAQuestionFromCloud>> questionMap){
        this.monthGroups = monthGroups;
        this.questionMap = questionMap;
    }

    @Override
    public EleQAQuestionFromCloud getChild(int groupPosition, int childPosition) {
        String groupKey = monthGroups.get(groupPosition).getMonth();
        List<EleQAQuestionFromCloud> children = questionMap.get(groupKey);
        EleQAQuestionFromCloud child = children.get(childPosition);
        return child;
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // The holder is built only when a new row is inflated; a recycled row brings its holder
        // back through the view tag, so findViewById runs once per row view.
        if(convertView == null) {
            convertView = inflater.inflate(childLayout, null);

            holder = new ChildHolder();
            holder.courseText = (TextView)convertView.findViewById(R.id.ele_qa_list_item_course_tv);
            // Text direction is set once, at creation; setTextDirection exists only from API 17
            // (JELLY_BEAN_MR1), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && LayoutDirectionUtil.isLayoutDirectionRtl(context)) {
                holder.courseText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            holder.chapterText = (TextView)convertView.findViewById(R.id.ele_qa_list_item_chapter_tv);
            holder.myQuestionIcon = (ImageView)convertView.findViewById(R.id.ele_qa_list_item_my_question_iv);
            holder.answerAmountText = (TextView)convertView.findViewById(R.id.ele_qa_list_item_answer_amount_tv);
            holder.questionedDateText = (TextView)convertView.findViewById(R.id.ele_qa_list_item_questioned_date_tv);
            holder.questionContentText = (TextView)convertView.findViewById(R.id.ele_qa_list_item_question_content_tv);

            convertView.setTag(holder);
        }
        else{
            holder = (ChildHolder)convertView.getTag();
        }

        EleQAQuestionFromCloud question = getChild(groupPosition, childPosition);
        String mCourse = question.getCourseName();
        int belongedChapterId = question.getBelongedChapterId();
        String belongedChapterName = question.getBelongedChapterName();
        String ownerType = question.getQuestionerType();

        int mAnswerAmount = question.getReplyAmount();
        String mReplyAmountStr = String.valueOf(mAnswerAmount);
        // Keeps the first ten characters of the created time as the shown date; a time string
        // shorter than ten characters makes substring throw StringIndexOutOfBoundsException.
        String createdDate = question.getUniformCreatedTime().substring(0,10);

        String questionContent = question.getDescription();

        holder.courseText.setText(mCourse);
        // Only a positive chapter id shows the chapter name. INVISIBLE rather than GONE keeps the
        // chapter slot's space, so the row layout doesn't shift. Setting VISIBLE again matters
        // because a recycled row may have been hidden.
        if(belongedChapterId > 0){
            holder.chapterText.setVisibility(View.VISIBLE);
            holder.chapterText.setText(belongedChapterName);
        }
        else{
            holder.chapterText.setVisibility(View.INVISIBLE);
        }
        // Count and label are joined with a space; for example, 3 replies gives "3 " followed by
        // the ele_study_qa_answer string.
        holder.answerAmountText.setText(
                mReplyAmountStr + " " + context.getString(R.string.ele_study_qa_answer));
        holder.questionedDateText.setText(createdDate);
        holder.questionContentText.setText(questionContent);


        // The icon shows only when the questioner type is exactly the string "1"; otherwise GONE
        // removes its space.
        if (ownerType.equals("1")) {
            holder.myQuestionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.myQuestionIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same lookup as getChild, returning the size of that month's list; an empty list gives a
        // group with no rows.
        String groupKey = monthGroups.get(groupPosition).getMonth();
        List<EleQAQuestionFromCloud> children = questionMap.get(groupKey);
        return children.size();
    }

    @Override
    public int getGroupCount() {
        return monthGroups.size();
    }

    @Override
    public EleQAMonthGroup getGroup(int groupPosition) {
        return monthGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(groupLayout, null);

            holder = new GroupHolder();
            holder.monthText = (TextView)convertView.findViewById(R.id.ele_qa_group_item_month_tv);
            holder.questionAmountText = (TextView)convertView.findViewById(R.id.ele_qa_group_item_question_amount_tv);

            convertView.setTag(holder);
        }
        else{
            holder = (GroupHolder)convertView.getTag();
        }

        // parent is cast to ExpandableListView, so this adapter only works attached to one.
        // Because expandGroup runs on every draw, a collapsed group is expanded again the next
        // time its header is drawn.
        ExpandableListView groupView = (ExpandableListView)parent;
        groupView.expandGroup(groupPosition);

        EleQAMonthGroup group = getGroup(groupPosition);
        String month = group.getMonth();
        int questionAmount = group.getQuestionAmount();
        String questionAmountStr = String.valueOf(questionAmount);

        holder.monthText.setText(month);
        // The amount shows in parentheses, so 4 gives "(4)". It comes from the group object, not
        // from the size of the month's question list.
        holder.questionAmountText.setText("(" + questionAmountStr + ")");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the child row's views so rebinding a recycled row skips findViewById.
     */
    static class ChildHolder {
        TextView courseText;
        TextView chapterText;
        ImageView myQuestionIcon;
        TextView answerAmountText;
        TextView questionedDateText;
        TextView questionContentText;
    }

    static class GroupHolder {
        TextView monthText;
        TextView questionAmountText;
    }

}

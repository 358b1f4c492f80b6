/*
 * Binds month-header rows in a multi-type RecyclerView list of Serializable items. isForViewType
 * claims positions holding an EleQAMonthGroup, and onCreateViewHolder inflates the group layout.
 * onBindViewHolder casts the item and holder, then writes the month and question count. Because of
 * those casts, onBindViewHolder may only be called for positions this delegate claims and holders
 * it created.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;

import java.io.Serializable;
import java.util.List;

public class GroupItemDelegate {

    private int viewType;
    private LayoutInflater inflater;
    private CourseQaRvAdapter.CourseQaOnClickListener clickListener;

    public GroupItemDelegate(int viewType, Context context, CourseQaRvAdapter.CourseQaOnClickListener clickListener) {
        this.viewType = viewType;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isForViewType(List<Serializable> items, int position){
        return items.get(position) instanceof EleQAMonthGroup;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent){
        // Inflates against the parent with attachToRoot false, so layout params come from the
        // RecyclerView while the RecyclerView does the attaching itself.
        return new GroupViewHolder(inflater.inflate(R.layout.ele_qa_group_list_item, parent, false));
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder){
        EleQAMonthGroup item = (EleQAMonthGroup)items.get(position);
        GroupViewHolder vh = (GroupViewHolder)holder;
        vh.bind(item);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder{

        TextView monthText;
        TextView questionAmountText;

        public GroupViewHolder(View itemView) {
            super(itemView);

            monthText = (TextView)itemView.findViewById(R.id.ele_qa_group_item_month_tv);
            questionAmountText = (TextView)itemView.findViewById(R.id.ele_qa_group_item_question_amount_tv);
        }

        public void bind(EleQAMonthGroup item){
            monthText.setText(item.getMonth());
            // The count is wrapped in parentheses, so 12 becomes "(12)".
            questionAmountText.setText("(" + String.valueOf(item.getQuestionAmount()) + ")");
        }
    }

}

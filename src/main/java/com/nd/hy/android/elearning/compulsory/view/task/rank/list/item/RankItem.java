/*
 * Draws one user's row of a ranking list. The adapter creates the item with the list's mode and a
 * reference to itself. onBindViews looks up the four views once per row view. onUpdateViews then
 * fills them for each position from the row's TaskRank and the adapter's item count.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.sp.views.adapter.item.impl.AbsAdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

/**
 * A user's row in a ranking: place, name, and how much of the task the user has done (a task's
 * ranking) or how long the user studied (a ranking over all tasks).
 */
public class RankItem extends AbsAdapterItem<RankBase> {
    /**
     * Used only to read the item count, so the last row can drop its divider.
     */
    private final CommonRcvAdapter<RankBase> adapter;
    /**
     * Fixed for the item's whole life. True shows the study rate as a percentage; false shows
     * study hours through a string resource.
     */
    private final boolean isSingleTaskRank;
    /**
     * Taken from the row view in onBindViews, because onUpdateViews needs it to load the string
     * resource for the hours mode.
     */
    private Context context;
    private TextView rankText;
    private TextView nameText;
    private TextView valueText;
    private View divider;

    public RankItem(CommonRcvAdapter<RankBase> adapter, boolean isSingleTaskRank) {
        this.adapter = adapter;
        this.isSingleTaskRank = isSingleTaskRank;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_rank;
    }

    @Override
    public void onBindViews(View root) {
        context = root.getContext();
        rankText = (TextView) root.findViewById(R.id.tv_rank);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        valueText = (TextView) root.findViewById(R.id.tv_value);
        divider = root.findViewById(R.id.divider);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(RankBase model, int position) {
        // The cast expects every row to carry a TaskRank. A row whose data is null keeps whatever
        // its views already show.
        TaskRank rank = (TaskRank) model.getData();
        if (rank == null) {
            return;
        }
        // A place of -1 is shown as "-" instead of a number.
        rankText.setText(rank.getRankNum() == -1 ? "-" : String.valueOf(rank.getRankNum()));
        // A user without a name is shown by user id.
        nameText.setText(rank.getUserName() == null ? rank.getUserId() : rank.getUserName());
        if (isSingleTaskRank) {
            // A null rate counts as 0. The rate is clamped to 0..1 and truncated, not rounded:
            // 0.456 gives 45%, 0.999 gives 99%, 1.3 gives 100% and -0.2 gives 0%.
            double rate = rank.getStudyRate() == null ? 0 : rank.getStudyRate();
            valueText.setText((int) (Math.min(Math.max(0, rate), 1) * 100) + "%");
        } else {
            // The hours go through doubleFormat into the resource's pattern, so 12.0 is inserted
            // as "12".
            valueText.setText(String.format(context.getString(R.string.ele_f_rank_list_minute),
                    StringUtil.doubleFormat(rank.getStudyHours())));
        }
        // With 8 items, position 7 hides its divider and positions 0 to 6 show it.
        divider.setVisibility(position == adapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }
}

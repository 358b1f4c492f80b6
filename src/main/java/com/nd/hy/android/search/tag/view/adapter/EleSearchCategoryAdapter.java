/*
 * Builds one horizontal row for each tag category: its title, an optional All chip and one chip
 * for each child tag. The marked chip comes from the category's selected tag id, where null means
 * All. A tap writes the new id into the category object itself, refreshes the rows and passes the
 * id to the listener. Anyone holding the same category list therefore sees the choice.
 */
package com.nd.hy.android.search.tag.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.search.tag.R;
import com.nd.hy.android.search.tag.model.SearchTagCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the tag filter: a category's title, "All" and its tags, the chosen one marked. A
 * tap chooses a tag (or all) of that category and tells the listener.
 */
public class EleSearchCategoryAdapter extends BaseAdapter {
    public interface OnSelectChangeListener {
        void OnSelectChangeListener(String tagId);
    }

    private final Context context;
    private List<SearchTagCategory> dataList = new ArrayList<SearchTagCategory>();
    /**
     * Read in getView, so a change shows only on the next refresh; setShowAll does not notify.
     */
    private boolean showAll = true;
    private OnSelectChangeListener listener;

    public EleSearchCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setDataList(List<SearchTagCategory> dataList) {
        // A null list becomes an empty one, so getCount and getItem need no null checks; a
        // non-null list is kept by reference.
        this.dataList = dataList == null ? new ArrayList<SearchTagCategory>() : dataList;
        notifyDataSetChanged();
    }

    public List<SearchTagCategory> getDataList() {
        return dataList;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SearchTagCategory getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchTagCategory category = getItem(position);
        // The row is rebuilt from scratch on every call, and convertView is never reused.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(category.getTitle());
        row.addView(title);
        if (showAll) {
            row.addView(chip(category, null, context.getString(R.string.ele_search_tag_all)));
        }
        for (SearchTagCategory tag : category.getChildren()) {
            row.addView(chip(category, tag.getId(), tag.getTitle()));
        }
        return row;
    }

    private TextView chip(final SearchTagCategory category, final String tagId, String text) {
        TextView chip = new TextView(context);
        chip.setText(text);
        // These padding values are raw pixels, not dp.
        chip.setPadding(16, 8, 16, 8);
        // A null tagId is the All chip, marked when nothing is chosen; a tag chip is marked when
        // its id equals the chosen one. With selected id "7", only the chip for tag 7 is marked.
        boolean chosen = tagId == null ? category.getSelectedTagId() == null : tagId.equals(category.getSelectedTagId());
        chip.setSelected(chosen);
        chip.setBackgroundResource(R.drawable.ele_search_tag_chip_selector);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping All stores null, which clears the category's choice.
                category.setSelectedTagId(tagId);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.OnSelectChangeListener(tagId);
                }
            }
        });
        return chip;
    }
}

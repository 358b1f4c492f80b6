/*
 * Adapter of template fields that inflates one row layout per field and fills in its title and,
 * when the layout has one, its hint. Subclasses can pass another layout through the protected
 * constructor.
 */
package com.nd.cloudoffice.joblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.entity.TempItemEntity;

import java.util.List;

/** The template's fields as a log form shows them: each title with its hint. */
public class JbFieldAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mRow;
    private List<TempItemEntity> mData;

    public JbFieldAdapter(Context context, List<TempItemEntity> data) {
        this(context, data, R.layout.joblog_item_field);
    }

    /**
     * row is the layout every row uses, which is why any convertView can be reused.
     */
    protected JbFieldAdapter(Context context, List<TempItemEntity> data, int row) {
        mContext = context;
        mData = data;
        mRow = row;
    }

    public void updateListView(List<TempItemEntity> data) {
        // Replaces the list rather than copying it; null shows no rows.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public TempItemEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mRow, parent, false);
        TempItemEntity item = getItem(position);
        ((TextView) view.findViewById(R.id.field_title)).setText(item.getTitle());
        TextView hint = (TextView) view.findViewById(R.id.field_hint);
        // A row layout without field_hint shows only the title.
        if (hint != null) {
            hint.setText(item.getText());
        }
        return view;
    }
}

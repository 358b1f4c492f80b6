package com.nd.cloudoffice.joblog.view.dragsortlistview;

import android.content.Context;

import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JbFieldAdapter;
import com.nd.cloudoffice.joblog.entity.TempItemEntity;

import java.util.List;

/** The template's fields in the order being edited; a row is dragged to move it. */
public class DragListAdapter extends JbFieldAdapter {

    public DragListAdapter(Context context, List<TempItemEntity> data) {
        super(context, data, R.layout.joblog_item_drag_field);
    }
}

package com.nd.cloudoffice.business.widget.sortlistview;

import android.content.Context;

import java.util.List;

/** Rows of the colleagues a business can pass to, sorted by letter, with their posts. */
public class SortOwnerAdapter extends SortAdapter {

    public SortOwnerAdapter(Context context, List<SortModel> list) {
        super(context, list);
    }

    @Override
    protected String detail(SortModel m) {
        return m.getPostJob();
    }
}

package com.nd.cloud.org.adapter;

import android.widget.CheckedTextView;

/**
 * The views of a department row: its name (checked when unfolded) and its action at the end.
 */
public class DepartmentViewHolder {
    public CheckedTextView name;
    public CheckedTextView checked;
}

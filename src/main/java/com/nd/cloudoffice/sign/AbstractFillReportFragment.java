/*
 * Fragment that listens for groups of an ExpandableListView being expanded or collapsed and keeps
 * MonthWidget instances in a SparseArray keyed by group position. Expanding a group looks up the
 * widget stored for that position.
 */
package com.nd.cloudoffice.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.widget.ExpandableListView;

import com.erp.common.widget.MonthWidget;

public   class  AbstractFillReportFragment extends Fragment implements
		ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener {
	private SparseArray<MonthWidget> monthWidgets = new SparseArray();
	public void onGroupCollapse(int groupPosition) {

	}

	public void onGroupExpand(int groupPosition) {
		MonthWidget widget = this.monthWidgets.get(groupPosition);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
}

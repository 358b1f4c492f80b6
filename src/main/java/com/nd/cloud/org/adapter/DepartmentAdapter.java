package com.nd.cloud.org.adapter;

import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.org.entity.OrgDepartment;

import java.util.List;

/**
 * The department tree of the department picker; when enabled ids are given, only those
 * departments can be picked.
 */
public class DepartmentAdapter extends TreeAdapter<OrgDepartment> {

    private final List<Long> mEnableDepartmentIds;

    public DepartmentAdapter(TreeList dataSource, List<Long> enableDepartmentIds, TreeAdapterViewGetter getter) {
        super(dataSource, getter);
        mEnableDepartmentIds = enableDepartmentIds;
    }

    @Override
    public boolean isEnabled(int position) {
        return mEnableDepartmentIds == null || mEnableDepartmentIds.contains(getItem(position).getDepId());
    }
}

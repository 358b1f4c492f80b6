/*
 * Shows the company's departments as a foldable tree in a ListView and lets the user pick people
 * from it. onCreateView starts QueryTree in the background; QueryTree fetches the organisation
 * tree, converts it to a TreeList and, on the main thread, builds the OrgTreeAdapter that draws
 * rows through mViewGetter and is returned by getMemberAdapter. Tapping a department folds or
 * unfolds it, and on its first opening the hosting activity supplies its members, which are placed
 * ahead of its sub-departments. Tapping a person flips that person's selection and reports it to
 * the activity.
 */
package com.nd.cloud.org.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.R;
import com.nd.cloud.org.adapter.DepartmentViewHolder;
import com.nd.cloud.org.adapter.FavoritesPeopleAdapter;
import com.nd.cloud.org.adapter.OrgTreeAdapter;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqOrganizationTree;

import java.util.List;

/**
 * The picker's page of departments: a department unfolds into its people and sub-departments.
 */
public class ClassifyByDepartmentPeopleFragment extends AbstractPeopleFragment {

    private ListView mLvDepartment;
    /**
     * Null until QueryTree's main-thread step has run, so getMemberAdapter returns null before the
     * tree has loaded.
     */
    private OrgTreeAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.co_org_fragment_people_department, container, false);
        mLvDepartment = (ListView) view.findViewById(R.id.lv_department);
        mLvDepartment.setOnItemClickListener(mOnItemClickListener);
        // The tree is fetched off the main thread, and the list stays empty until the result is
        // posted back.
        ThreadUtil.runBackground(new QueryTree());
        return view;
    }

    @Override
    public BaseAdapter getMemberAdapter() {
        return mAdapter;
    }

    private final TreeAdapter.TreeAdapterViewGetter mViewGetter = new TreeAdapter.TreeAdapterViewGetter() {
        @Override
        public View getView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
            Object item = adapter.getItem(position);
            int padding = (int) getResources().getDimension(R.dimen.co_size_activity_horizontal_margin);
            if (item instanceof OrgPeople) {
                OrgPeople people = (OrgPeople) item;
                View view = FavoritesPeopleAdapter.getPeopleView(getActivity(), people, convertView, parent, isMultiChoice());
                // People are inset by their own level, which the click handler sets to their
                // department's level plus one. For example, a member of a level-1 department gets
                // level 2, which is 32 pixels if the margin is 16.
                view.setPadding(padding * people.level(), 0, 0, 0);
                // The enabled state comes from the adapter, which was built with the excluded
                // people ids.
                view.setEnabled(adapter.isEnabled(position));
                return view;
            }
            OrgDepartment department = (OrgDepartment) item;
            // Only a convertView carrying a DepartmentViewHolder is reused; any other view, such
            // as a recycled person row without that tag, makes a new department row be inflated.
            DepartmentViewHolder holder = convertView == null ? null : (DepartmentViewHolder) convertView.getTag(R.id.holder);
            if (holder == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.co_org_item_people_department, parent, false);
                holder = new DepartmentViewHolder();
                holder.name = (CheckedTextView) convertView.findViewById(R.id.tv_name);
                holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
                convertView.setTag(R.id.holder, holder);
            }
            convertView.setTag(R.id.data, department);
            // Departments are inset one step deeper than their level, so a level-0 department gets
            // one margin.
            convertView.setPadding(padding * (department.level() + 1), 0, 0, 0);
            holder.name.setText(department.getDepName());
            // The checked state of the name marks an unfolded department: it is checked when
            // hide() is false.
            holder.name.setChecked(!department.hide());
            return convertView;
        }
    };

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = mAdapter.getItem(position);
            if (item instanceof OrgPeople) {
                OrgPeople people = (OrgPeople) item;
                // Selection is stored on the OrgPeople object itself and flipped on every tap; the
                // activity is then told which way it went.
                people.setSelect(!people.isSelect());
                if (people.isSelect()) {
                    getOnPeopleSelectedListener().onSelectPeople(people);
                } else {
                    getOnPeopleSelectedListener().onRemovePeople(people);
                }
                // In single-choice mode, the first tap ends picking at once, even when that tap
                // removed a person.
                if (!isMultiChoice()) {
                    getOnPeopleSelectedListener().onPeopleSelectedComplete();
                }
            } else {
                OrgDepartment department = (OrgDepartment) item;
                department.toggleHide();
                // Members are loaded only while getDepartmentMembers is still null; later taps
                // just fold or unfold. An empty list from the activity also counts as loaded.
                if (department.getDepartmentMembers() == null) {
                    List<OrgPeople> members = getOnPeopleSelectedListener().getPeoplesByDepId(department.getDepId());
                    for (OrgPeople p : members) {
                        // Each member is placed one level below the department and linked to it;
                        // the row indent depends on this level.
                        p.level(department.level() + 1);
                        p.setDepartment(department);
                    }
                    department.setDepartmentMembers(members);
                    // The children are rebuilt with members first and sub-departments after them,
                    // the same order OrgUtil.resumeAllDepPeople uses.
                    department.clear();
                    department.addChildren(members);
                    department.addChildren(department.getChildItems());
                }
            }
            // Every tap redraws the whole list, because both selection and folding change what the
            // rows show.
            mAdapter.notifyDataSetChanged();
        }
    };

    class QueryTree implements Runnable {
        @Override
        public void run() {
            try {
                long comId = CurrentPeopleInfo.getInstance(getActivity()).getCompanyId();
                ReqOrganizationTree ret = OrgBiz.WGetOrganizationTree(comId, null, 0);
                // Any code other than 1 counts as failure: the server's message is shown and no
                // adapter is set.
                if (ret.getCode() != 1) {
                    GlobalToast.showToast(getActivity(), ret.getErrorMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                final TreeList tree = OrgLogic.convertToTree(ret.getData());
                // The adapter is created on the main thread, since the ListView may be touched
                // only there. If the fragment has left its activity in the meantime, the result is
                // dropped.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            mAdapter = new OrgTreeAdapter(tree, getExcludePeopleIds(), mViewGetter);
                            mLvDepartment.setAdapter(mAdapter);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure in the fetch or in the conversion ends in a toast showing the
                // exception's message.
                e.printStackTrace();
                GlobalToast.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}

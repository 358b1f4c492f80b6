/*
 * Lets the user pick one department from the current company's organization tree and returns it
 * under "result" with RESULT_OK. Intent extras choose a department to disable (matched by name), a
 * preselected id, whether the root department is shown, and ids whose child departments are
 * enabled. A background task loads and converts the tree, and a main-thread task binds it to a
 * DepartmentAdapter. Tapping a row toggles its hide flag; tapping its check box returns that
 * department.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.adapter.DepartmentAdapter;
import com.nd.cloud.org.adapter.DepartmentViewHolder;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.cloud.org.entity.AbstractOrg;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.cloudoffice.cloudorg_sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门选择页面。
 *
 */
public class CoOrgDepartmentChoiceActivity extends AbstractAppCompatActivity {
    /**
     * 已选择的部门ID参数。
     */
    public static final String KEY_CHECK_DEPARTMENT_ID = "checkDepartmentId";

    private View mBtnLeft;
    private ListView mLvOrgList;
    private DepartmentAdapter mAdapter;

    /**
     * This is the per-level indent in pixels, taken from a dimension resource in initData.
     */
    private int mLvlMargin;

    /**
     * Read from the "org_department" extra; the row with the same name gets a disabled check box.
     */
    private OrgDepartment mExcludeDepartment;// 排除部门

    /**
     * Holds -1 when no department is preselected.
     */
    private long mCheckDepId;

    private AdapterView.OnItemClickListener mOnOrgItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
            // getView stores each row's department in this tag, so the clicked item is recovered
            // without using position.
            AbstractOrg org = (AbstractOrg) view.getTag(R.id.data);
            if (org instanceof OrgDepartment) {// 切换显示/隐藏标记
                OrgDepartment department = (OrgDepartment) org;
                department.toggleHide();
                mAdapter.notifyDataSetChanged();// 重绘
            }
        }
    };
    private TreeAdapter.TreeAdapterViewGetter mViewGetter = new TreeAdapter.TreeAdapterViewGetter() {

        @Override
        public View getView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
            OrgDepartment item = (OrgDepartment) adapter.getItem(position);
            int level = item.level();

            DepartmentViewHolder holder = null;
            // New rows are inflated once with a holder stored under R.id.holder; recycled rows
            // reuse it, so the click listener is attached only once.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.co_org_item_people_department, null);
                convertView.setBackgroundColor(0xFFFFFFFF);
                convertView.setMinimumHeight(OrgUtil.dp2px(getApplicationContext(), 48));

                holder = new DepartmentViewHolder();
                holder.name = (CheckedTextView) convertView.findViewById(R.id.tv_name);

                holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
                convertView.setTag(R.id.holder, holder);
                holder.checked.setOnClickListener(mClickListener);
            } else {
                holder = (DepartmentViewHolder) convertView.getTag(R.id.holder);
            }
            // Tags are reset on every bind because recycled views would otherwise carry the
            // previous item.
            convertView.setTag(R.id.data, item);
            // Rows with FDepCode 0 get half the margin; others get margin × (1 + level). For
            // example, a margin of 16 px and level 2 give 48 px, and a top row gets 8 px.
            if (item.getFDepCode() == 0) {// 顶级部门向右偏移一半
                convertView.setPadding(mLvlMargin / 2, 0, 0, 0);
            } else {
                convertView.setPadding(mLvlMargin * (1 + level), 0, 0, 0);
            }

            holder.name.setText(item.getDepName());
            // The name is shown as checked while the department is not hidden.
            holder.name.setChecked(!item.hide);
            // The check box carries its item so mClickListener can return it.
            holder.checked.setTag(R.id.data, item);
            holder.checked.setEnabled(!sameDepartment(item, mExcludeDepartment));
            // The -1 guard keeps any row from looking selected when no id was passed.
            holder.checked.setChecked(-1 != mCheckDepId && mCheckDepId == item.getDepId());
            return convertView;
        }
    };
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A disabled check box, meaning the excluded department, returns nothing.
            if (v.isEnabled()) {
                OrgDepartment depList = (OrgDepartment) v.getTag(R.id.data);
                Intent data = new Intent();
                data.putExtra("result", depList);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    };

    void findComponent() {
        mBtnLeft = findViewById(R.id.btn_left);
        mLvOrgList = (ListView) findViewById(R.id.lv_org);
    }

    void initComponent() {
        mLvOrgList.setOnItemClickListener(mOnOrgItemClickListener);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        QueryOrganizationTree queryOrganizationTree = new QueryOrganizationTree();
        ThreadUtil.runBackground(queryOrganizationTree);
    }

    void initData() {
        // getDimension gives pixels as a float, and the cast drops the fraction.
        mLvlMargin = (int) getResources().getDimension(R.dimen.co_size_activity_horizontal_margin);// 每层缩进距离
        mExcludeDepartment = (OrgDepartment) getIntent().getSerializableExtra("org_department");
        mCheckDepId = getIntent().getLongExtra(KEY_CHECK_DEPARTMENT_ID, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_department_choice);

        // initData runs first because the background query and getView read the intent fields it
        // sets.
        initData();
        findComponent();
        initComponent();
    }

    /**
     * 比较部门相同。
     */
    boolean sameDepartment(OrgDepartment dep1, OrgDepartment dep2) {
        // With no excluded department, every row compares as different, so all check boxes stay
        // enabled.
        if (dep1 == null || dep2 == null) {
            return false;
        }
        // The comparison is by name only, so any departments sharing that name are all disabled.
        return dep1.getDepName().equals(dep2.getDepName());
    }

    class QueryOrganizationTree implements Runnable {

        @Override
        public void run() {
            try {
                CurrentPeopleInfo sessionInfo = CurrentPeopleInfo.getInstance(getApplication());
                long comId = sessionInfo.getCompanyId();
                ReqOrganizationTree reqOrganizationTree = null;
                reqOrganizationTree = OrgBiz.WGetOrganizationTree(comId, null, 0);
                // Code 1 means success; any other code shows the server's message as a toast.
                if (reqOrganizationTree.getCode() == 1) {// 获取成功
                    OrgDepartment data = reqOrganizationTree.getData();// 根部门
                    TreeList treeList = OrgLogic.convertToTree(data);
                    // When requested, the root is un-hidden and made the single top node, with the
                    // converted tree added as its children.
                    if (getIntent().getBooleanExtra("display_top_department", false)) {
                        TreeList tree = new TreeList();
                        data.hide(false);
                        tree.add(data);
                        data.addChildren(treeList);
                        treeList = tree;
                    }
                    UpdateOrganizationTree updateOrganizationTree = new UpdateOrganizationTree(treeList);
                    ThreadUtil.runOnMainThread(updateOrganizationTree);
                } else {
                    GlobalToast.showToast(getApplicationContext(), reqOrganizationTree.getErrorMessage(), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    class UpdateOrganizationTree implements Runnable {

        private TreeList mDepartments;

        private UpdateOrganizationTree(TreeList ds) {
            mDepartments = ds;
        }

        @Override
        public void run() {
            // Passed ids are expanded through OrgLogic.queryChildDepartmentIds for the current
            // company; when the extra is absent or empty, null is handed to the adapter.
            long[] ids = getIntent().getLongArrayExtra("enable_department_ids");
            List<Long> enableDepartmentIds = null;
            if (ids != null && ids.length > 0) {
                List<Long> depIds = new ArrayList<Long>();
                for (long id : ids) {
                    depIds.add(id);
                }

                CurrentPeopleInfo sessionInfo = CurrentPeopleInfo.getInstance(getApplication());
                long companyId = sessionInfo.getCompanyId();
                enableDepartmentIds = OrgLogic.queryChildDepartmentIds(companyId, depIds);
            }

            // 委托adapter与ListView绑定
            mAdapter = new DepartmentAdapter(mDepartments, enableDepartmentIds, mViewGetter);
            mLvOrgList.setAdapter(mAdapter);
        }
    }
}

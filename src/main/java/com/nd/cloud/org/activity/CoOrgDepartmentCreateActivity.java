/*
 * Builds a screen for creating a new department. The user picks a name, a parent department, a
 * leader and a set of members, and these choices are gathered into mCurrentOrgDepartment before a
 * background save. Each pick opens another activity for a result, and onActivityResult uses the
 * request code to route the returned extra back into the views, the adapters and the department
 * object. onCreate runs initData before initComponent because the parent passed in the launching
 * intent sets the first parent label. save copies the parent, the typed name and the reordered
 * member list into the department, then hands it to SaveDepartment on a background thread.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.R;
import com.nd.cloud.org.adapter.DepartmentMembersAdapter;
import com.nd.cloud.org.adapter.MembersWithAddOrChangeAdapter;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.runnable.SaveDepartment;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.cloud.org.view.DragGridView;

import java.util.ArrayList;

public class CoOrgDepartmentCreateActivity extends AbstractAppCompatActivity {

    /**
     * Request codes for the four child screens. They must stay distinct, because onActivityResult
     * tells the results apart only by this value.
     */
    private static final int REQ_CODE_ADD_PRINCIPAL = 1;

    private static final int REQ_CODE_EDIT_PARENT_DEPARTMENT = 2;

    private static final int REQ_CODE_EDIT_DEPARTMENT_NAME = 3;

    private static final int REQ_CODE_EDIT_MEMBERS = 4;

    private ImageView mIbLeftBtn;

    private Button mBtnRight;

    private EditText mEtDepartmentName;

    private TextView mTvParentDepartment;

    private GridView mGvPrincipal;

    private DragGridView mGvMembers;

    /**
     * Department being built. The result handlers and the leader delete listener fill its fields
     * one at a time, and save completes it.
     */
    private OrgDepartment mCurrentOrgDepartment = new OrgDepartment();

    /**
     * Parent chosen so far. It starts from the launching intent's org_department extra and is
     * replaced by a parent-choice result. While it is null, save leaves the parent code and name
     * unset.
     */
    private OrgDepartment mParentOrgDepartment;

    private MembersWithAddOrChangeAdapter mPrincipalAdapter;

    private DepartmentMembersAdapter mMemberAdapter;

    private AdapterView.OnItemClickListener mPrincipalClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrgPeople people = (OrgPeople) view.getTag(R.id.data);
            // Only the adapter's virtual placeholder opens the single-choice people picker.
            // Tapping a real leader does nothing here, since removal goes through the delete
            // listener.
            if (mPrincipalAdapter.isVirtualItem(people)) {
                Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
                startActivityForResult(intent, REQ_CODE_ADD_PRINCIPAL);
            }
        }
    };

    private AdapterView.OnItemClickListener mDepartmentMemberClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrgPeople people = (OrgPeople) view.getTag(R.id.data);
            // The add tile opens the picker in multiple-choice mode, with state 1 passed as a
            // string. The delete tile only switches the adapter into showing delete controls and
            // removes no one.
            if (mMemberAdapter.isAddItem(people)) {
                Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
                intent.putExtra("multiple_choice", true);
                intent.putExtra("state", String.valueOf(1));
                startActivityForResult(intent, REQ_CODE_EDIT_MEMBERS);
            } else if (mMemberAdapter.isDeleteItem(people)) {
                mMemberAdapter.displayDelete(true);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on a field or on its parent row is handled the same way. The name branch
            // opens a text editor whose result returns under REQ_CODE_EDIT_DEPARTMENT_NAME.
            if (v == mEtDepartmentName || v == mEtDepartmentName.getParent()) {
                Intent intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_department));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_department));
                startActivityForResult(intent, REQ_CODE_EDIT_DEPARTMENT_NAME);
            } else if (v == mTvParentDepartment || v == mTvParentDepartment.getParent()) {
                Intent intent = new Intent(getApplication(), CoOrgDepartmentChoiceActivity.class);
                intent.putExtra("display_top_department", true);
                // Passing the current parent's id tells the chooser which department is already
                // picked. With no parent yet, the extra is left out.
                if (mParentOrgDepartment != null) {
                    intent.putExtra("checkDepartmentId", mParentOrgDepartment.getDepId());
                }
                startActivityForResult(intent, REQ_CODE_EDIT_PARENT_DEPARTMENT);
            } else if (v == mIbLeftBtn) {
                finish();
            } else if (v == mBtnRight) {
                save();
            }
        }
    };

    private View.OnClickListener mPrincipalDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the leader sets the id to 0 and the name to null. The principal grid then
            // gets a fresh adapter built from null, and this same listener is attached to it
            // again.
            mCurrentOrgDepartment.setLDepLeader(0L);
            mCurrentOrgDepartment.setLDepLeaderName(null);
            mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), null);
            mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
            mGvPrincipal.setAdapter(mPrincipalAdapter);
        }
    };

    private View.OnClickListener mMembersDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each delete button carries its person in the R.id.data tag, so removal targets that
            // exact item.
            OrgPeople people = (OrgPeople) v.getTag(R.id.data);
            mMemberAdapter.removeItem(people);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_department_create);
        initData();
        findComponent();
        initComponent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child screen changes nothing. Every branch below reads data
        // without checking it.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQ_CODE_ADD_PRINCIPAL) {
                ArrayList<OrgPeople> result = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), result);
                mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
                mGvPrincipal.setAdapter(mPrincipalAdapter);
                // Only the first picked person becomes leader. If A and B come back, the leader id
                // and name are A's. An empty result keeps the previous leader fields, even though
                // the grid is rebuilt.
                if (result.size() > 0) {
                    mCurrentOrgDepartment.setLDepLeaderName(result.get(0).getSPersonName());
                    mCurrentOrgDepartment.setLDepLeader(result.get(0).getPersonId());
                }
            } else if (requestCode == REQ_CODE_EDIT_PARENT_DEPARTMENT) {
                OrgDepartment result = (OrgDepartment) data.getSerializableExtra("result");
                mTvParentDepartment.setText(result.getDepName());
                mTvParentDepartment.setTag(result);
                mParentOrgDepartment = result;
                // Both the parent object and its id, stored as FDepCode, are set here. save copies
                // the id again from mParentOrgDepartment.
                mCurrentOrgDepartment.setParent(result);
                mCurrentOrgDepartment.setFDepCode(result.getDepId());
            } else if (requestCode == REQ_CODE_EDIT_DEPARTMENT_NAME) {
                String result = data.getStringExtra("result");
                mEtDepartmentName.setText(result);
                mEtDepartmentName.setTag(result);
                // The name is stored in the view, its tag and the department. save later
                // overwrites DepName with the edit text's current content.
                mCurrentOrgDepartment.setDepName(result);
            } else if (requestCode == REQ_CODE_EDIT_MEMBERS) {
                ArrayList<OrgPeople> result = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                // Picked members are added through the adapter, not put in place of the current
                // list.
                mMemberAdapter.addItems(result);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void findComponent() {
        mIbLeftBtn = (ImageButton) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mEtDepartmentName = (EditText) findViewById(R.id.et_department_name);
        mTvParentDepartment = (TextView) findViewById(R.id.tv_parent_department);
        mGvPrincipal = (GridView) findViewById(R.id.gv_principal);
        mGvMembers = (DragGridView) findViewById(R.id.gv_members);
    }

    void initData() {
        // Parent passed by the caller. If the extra is absent, this stays null.
        mParentOrgDepartment = (OrgDepartment) getIntent().getSerializableExtra("org_department");
    }

    void initComponent() {
        mIbLeftBtn.setOnClickListener(mOnClickListener);
        mBtnRight.setOnClickListener(mOnClickListener);
        mTvParentDepartment.setOnClickListener(mOnClickListener);
        ((View) mTvParentDepartment.getParent()).setOnClickListener(mOnClickListener);

        if (mParentOrgDepartment != null) {
            mTvParentDepartment.setText(mParentOrgDepartment.getDepName());
        }

        // Both grids start from empty lists. The member adapter also receives the member grid's
        // drag events, and save reads its items.
        mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), new ArrayList<OrgPeople>());
        mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
        mGvPrincipal.setAdapter(mPrincipalAdapter);
        mGvPrincipal.setOnItemClickListener(mPrincipalClickListener);

        mMemberAdapter = new DepartmentMembersAdapter(this, new ArrayList<OrgPeople>());
        mMemberAdapter.setDeleteClickListener(mMembersDeleteClickListener);
        mGvMembers.setAdapter(mMemberAdapter);
        mGvMembers.setOnItemClickListener(mDepartmentMemberClickListener);
        mGvMembers.setOnDragListener(mMemberAdapter);
    }

    void save() {
        // The parent code and name are filled only when a parent exists. FDepName is set only
        // here.
        if (mParentOrgDepartment != null) {
            mCurrentOrgDepartment.setFDepCode(mParentOrgDepartment.getDepId());
            mCurrentOrgDepartment.setFDepName(mParentOrgDepartment.getDepName());
        }
        mCurrentOrgDepartment.setDepName(mEtDepartmentName.getText().toString());
        // Members pass through OrgUtil.reorderAll before being stored, so the saved list is
        // whatever that call returns, not the raw adapter list.
        mCurrentOrgDepartment.setDepartmentMembers(OrgUtil.reorderAll(mMemberAdapter.getItems()));
        // The save runs off the main thread with this activity passed in. Nothing here waits for
        // it to finish.
        ThreadUtil.runBackground(new SaveDepartment(this, mCurrentOrgDepartment));
    }
}

/*
 * Shows the members of a department passed in the launching Intent as a grid, and lets the user
 * remove people from it when the delete_able extra is true. Tapping the trailing placeholder cell
 * turns on delete badges. Each badge click moves that person out of the adapter's copy of the list
 * and into mDeletePeoples. The right button starts a background DeleteMember request, but only
 * after at least one badge was clicked. When the request finishes, the same people are removed
 * from the department's member, children and child-item lists, and the department is returned as
 * the "org_department" extra with RESULT_OK.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.R;
import com.nd.cloud.org.adapter.NotDistributedMembersAdapter;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.runnable.DeleteMember;
import com.nd.cloud.org.runnable.OnRequestFinishListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 未分配人员
 *
 */
public class CoOrgUndistributedActivity extends AbstractAppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra keys read in initComponent: the title text, the serialized OrgDepartment, and
     * whether deletion is allowed (false when absent).
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DATA = "data";
    public static final String KEY_DELETE_ABLE = "delete_able";

    private TextView mTvTitle;
    private ImageButton mIbBack;
    private Button mBtnRight;
    private GridView mGvMembers;

    private OrgDepartment mOrgDepartment;
    private NotDistributedMembersAdapter mMemberAdapter;
    /**
     * Collects every person removed through a badge click across the whole session. The list is
     * handed whole to DeleteMember and later to removeAll on the department's lists.
     */
    private ArrayList<OrgPeople> mDeletePeoples = new ArrayList<>();
    /**
     * Set by the first badge click and never cleared. Without any removal, the right button only
     * shows a "not modified" toast.
     */
    private boolean mEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_not_distributed);
        // Order matters: initComponent attaches listeners to the views that findComponent looks
        // up.
        findComponent();
        initComponent();
    }

    /**
     * The person comes from the R.id.data tag that the adapter's getView puts on the badge view.
     * The removal only touches the adapter's copied list; mOrgDepartment stays unchanged until the
     * request finishes.
     */
    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mEdited = true;
            OrgPeople people = (OrgPeople) view.getTag(R.id.data);
            mDeletePeoples.add(people);
            mMemberAdapter.removeItem(people);
        }
    };


    void findComponent() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIbBack = (ImageButton) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mGvMembers = (GridView) findViewById(R.id.gv_members);
    }

    void initComponent() {
        mIbBack.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mGvMembers.setOnItemClickListener(this);

        Intent dataIntent = getIntent();
        boolean deleteAble = dataIntent.getBooleanExtra(KEY_DELETE_ABLE, false);
        String title = dataIntent.getStringExtra(KEY_TITLE);
        mTvTitle.setText(title);
        mOrgDepartment = (OrgDepartment) dataIntent.getSerializableExtra(KEY_DATA);
        if (mOrgDepartment != null) {
            // The adapter gets a copy, so badge removals don't change the department object before
            // the server confirms. A null member list stays null, and the adapter then shows zero
            // cells.
            List<OrgPeople> peoples = mOrgDepartment.getDepartmentMembers() == null ? null
                    : new ArrayList<>(mOrgDepartment.getDepartmentMembers());
            mMemberAdapter = new NotDistributedMembersAdapter(this, peoples, deleteAble);
            mMemberAdapter.setDeleteClickListener(mDeleteClickListener);
            mGvMembers.setAdapter(mMemberAdapter);
        }
        // INVISIBLE keeps the button's layout space. With deleteAble false the adapter also adds
        // no placeholder cell, so badges can never be switched on.
        if (!deleteAble){
            mBtnRight.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onClick(View view) {
        if (view == mIbBack) {
            finish();
        } else if (view == mBtnRight) {
            if (!mEdited) {
                GlobalToast.showToast(getApplicationContext(), R.string.co_org_department_not_modify, Toast.LENGTH_SHORT);
            } else {
                // Badges are hidden before the request is sent.
                mMemberAdapter.displayDelete(false);
                // DeleteMember runs off the UI thread with the application context, and it reports
                // back through mDeleteRequestFinishListener.
                ThreadUtil.runBackground(new DeleteMember(getApplication(), mDeletePeoples, mDeleteRequestFinishListener));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the trailing placeholder cell, which exists only when delete_able is true, switches
        // badges on. Taps on real members do nothing.
        OrgPeople people = (OrgPeople) view.getTag(R.id.data);
        if (mMemberAdapter.isMockItem(people)) {
            mMemberAdapter.displayDelete(true);
        }
    }

    private OnRequestFinishListener<AbstractReq> mDeleteRequestFinishListener
            = new OnRequestFinishListener<AbstractReq>() {

        // Nothing is done on failure: the activity stays open and the department object is left as
        // it was.
        @Override
        public void onRequestFailure(Throwable throwable) {
        }

        @Override
        public void onRequestFinish(AbstractReq request) {
            // tempGroup is the same reference as mOrgDepartment, so the removals below are part of
            // what deliverResult sends back. The people are stripped from children and child items
            // as well as from the member list.
            OrgDepartment tempGroup = mOrgDepartment;
            // 从本地内存去除删除的成员
            if (mOrgDepartment.getDepartmentMembers() != null)
                mOrgDepartment.getDepartmentMembers().removeAll(mDeletePeoples);
            if (mOrgDepartment.getChildren() != null)
                mOrgDepartment.getChildren().removeAll(mDeletePeoples);
            if (mOrgDepartment.getChildItems() != null)
                mOrgDepartment.getChildItems().removeAll(mDeletePeoples);
            deliverResult(tempGroup);
        }
    };

    /**
     * The result reuses the launching Intent, so the caller gets its original extras plus
     * "org_department", and then the activity closes.
     */
    void deliverResult(OrgDepartment department) {
        Intent intent = getIntent();
        intent.putExtra("org_department", department);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Shows one department from the "org_department" extra (name, parent department, leader and
 * members) and lets an admin edit it. onCreate reads the department, binds the views, then
 * initComponent wires the listeners, starts background loads for the leader and, if needed, the
 * members, and disables the save button. Sub-screens started with startActivityForResult hand
 * their edits to onActivityResult, which writes them into mCurrentOrgDepartment and sets mEdited;
 * dragging members sets mReorder instead. save() then runs either SaveDepartment or ReorderMember
 * in the background, and ReorderMember and DeleteDepartment return to the caller through
 * deliverResult on success.
 */
package com.nd.cloud.org.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.dlg.ConfirmDialog;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.R;
import com.nd.cloud.org.adapter.DepartmentMembersAdapter;
import com.nd.cloud.org.adapter.MembersWithAddOrChangeAdapter;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloud.org.entity.ReqPeopleList;
import com.nd.cloud.org.runnable.QueryDepartmentMembers;
import com.nd.cloud.org.runnable.SaveDepartment;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.cloud.org.view.DragGridView;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoOrgDepartmentEditActivity extends AbstractAppCompatActivity {
    /**
     * Request codes tell results apart in onActivityResult; REQ_CODE_CREATE_CHILD_DEPARTMENT has
     * no branch there, so a successful child-creation result only sets mEdited and enables the
     * save button.
     */
    private static final int REQ_CODE_ADD_PRINCIPAL = 1;
    private static final int REQ_CODE_EDIT_PARENT_DEPARTMENT = 2;
    private static final int REQ_CODE_EDIT_DEPARTMENT_NAME = 3;
    private static final int REQ_CODE_EDIT_MEMBERS = 4;
    private static final int REQ_CODE_CREATE_CHILD_DEPARTMENT = 5;
    private ImageView mIbLeftBtn;
    private Button mBtnRight;
    private Button mBtnDeleteDepartment;
    private Button mBtnCreateChildDepartment;
    private TextView mTvDepartmentName;
    private TextView mTvParentDepartment;
    private GridView mGvPrincipal;
    private DragGridView mGvMembers;

    /**
     * Replaced with a new instance, never updated in place, whenever the leader changes: after the
     * async load, after a leader delete, and after the add-principal result.
     */
    private MembersWithAddOrChangeAdapter mPrincipalAdapter;
    private DepartmentMembersAdapter mMemberAdapter;
    /**
     * mEdited is set by any RESULT_OK sub-screen result or a delete click, and makes save() upload
     * the whole department; mReorder is set only by a drop, and alone makes save() send just the
     * member order.
     */
    private boolean mEdited;
    private boolean mReorder;
    /**
     * Collects reordered members across save() calls; save() removes the new batch before
     * appending it, so equal entries are not listed twice.
     */
    private List<OrgPeople> mReorderPeoples = new ArrayList<OrgPeople>();
    /**
     * The department being edited. Every edit mutates this object in place, and it is what gets
     * saved and returned to the caller; it is null if the extra was missing.
     */
    private OrgDepartment mCurrentOrgDepartment;

    private AdapterView.OnItemClickListener mPrincipalClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each grid cell carries its OrgPeople under the R.id.data tag, and the adapter
            // recognises its placeholder cell by that object.
            OrgPeople orgPeople = (OrgPeople) view.getTag(R.id.data);
            // Only the adapter's virtual slot opens the people chooser; tapping an existing leader
            // has no branch and does nothing.
            if (mPrincipalAdapter.isVirtualItem(orgPeople)) {
                /* 跳转编辑负责人界面 */
                Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
                intent.putExtra("state", String.valueOf(1));
                // The chosen people come back under REQ_CODE_ADD_PRINCIPAL, where only the first
                // one becomes the leader.
                startActivityForResult(intent, REQ_CODE_ADD_PRINCIPAL);
            }
        }
    };

    private AdapterView.OnItemClickListener mDepartmentMemberClickListener = new AdapterView
            .OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrgPeople orgPeople = (OrgPeople) view.getTag(R.id.data);
            // Checked in order: the add placeholder opens a multi-choice picker, the delete
            // placeholder switches the adapter into delete mode, and any other cell opens that
            // person's profile.
            if (mMemberAdapter.isAddItem(orgPeople)) {
                /* 跳转添加部门成员界面 */
                Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
                intent.putExtra("multiple_choice", true);
                startActivityForResult(intent, REQ_CODE_EDIT_MEMBERS);
            } else if (mMemberAdapter.isDeleteItem(orgPeople)) {
                /* 设置删除类型 */
                mMemberAdapter.displayDelete(true);
            } else {
                /* 查看或编辑用户资料界面 */
                Intent intent = new Intent(getApplication(), CoOrgPeopleInfoActivity.class);
                intent.putExtra("org_people", orgPeople);
                // Started without a result code, so changes made on the profile screen do not mark
                // this department as edited.
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Views are matched by identity. The name and parent rows answer both to the text view
            // and to its parent row, because initComponent registers this listener on both.
            if (v == mBtnDeleteDepartment) {
                /* 删除当前部门 */
                ConfirmDialog dialog = new ConfirmDialog
                        (CoOrgDepartmentEditActivity.this, getString(R.string
                                .co_org_department_delete_tip), new ConfirmDialog
                                .OnConfirmListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onConfirm() {
                                // Deletion runs off the UI thread and only after confirmation;
                                // DeleteDepartment finishes the activity when the server accepts
                                // it.
                                ThreadUtil.runBackground(new DeleteDepartment
                                        (CoOrgDepartmentEditActivity.this, mCurrentOrgDepartment));
                            }
                        });
                dialog.show();
            } else if (v == mBtnCreateChildDepartment) {
                /* 创建子部门 */
                Intent intent = new Intent(getApplication(), CoOrgDepartmentCreateActivity.class);
                intent.putExtra("org_department", mCurrentOrgDepartment);
                // A result from this screen only marks the department edited, because
                // onActivityResult has no branch for this code.
                startActivityForResult(intent, REQ_CODE_CREATE_CHILD_DEPARTMENT);
            } else if (v == mTvDepartmentName || v == mTvDepartmentName.getParent()) {
                /* 编辑部门名称 */
                Intent intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_department));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_department));
                // The name now on screen is prefilled, and the edited text comes back as the
                // "result" string extra.
                intent.putExtra("inputValue", mTvDepartmentName.getText().toString());
                startActivityForResult(intent, REQ_CODE_EDIT_DEPARTMENT_NAME);
            } else if (v == mTvParentDepartment || v == mTvParentDepartment.getParent()) {
            /* 编辑父部门 */
                Intent intent = new Intent(getApplication(), CoOrgDepartmentChoiceActivity.class);
                if (mCurrentOrgDepartment != null) {
                    intent.putExtra("org_department", mCurrentOrgDepartment);
                    // FDepCode holds the parent's id (onActivityResult stores the chosen
                    // department's getDepId there), so this presets the current parent in the
                    // chooser.
                    intent.putExtra("checkDepartmentId", mCurrentOrgDepartment.getFDepCode());
                }
                intent.putExtra("display_top_department", true);
                startActivityForResult(intent, REQ_CODE_EDIT_PARENT_DEPARTMENT);
            } else if (v == mIbLeftBtn) {
                // Shares the hardware back path, so an edited department is returned to the caller
                // even if save was never pressed.
                onBackPressed();
            } else if (v == mBtnRight) {
                if (null != mMemberAdapter) {
                    // Leaves delete mode before saving so the grid returns to its normal state.
                    mMemberAdapter.displayDelete(false);
                }
                save();
            }
        }
    };

    private View.OnClickListener mPrincipalDeleteClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Clearing the leader stores 0 and a null name; 0 is the value GetDepartmentLeader and
            // initComponent treat as having no leader. The grid keeps the item click listener set
            // in finishAsyncLoadLeader.
            mEdited = true;
            mBtnRight.setEnabled(mEdited);
            mCurrentOrgDepartment.setLDepLeader(0L);
            mCurrentOrgDepartment.setLDepLeaderName(null);
            mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), null);
            mPrincipalAdapter.editAble(CurrentPeopleInfo.getInstance(getApplication()).isAdmin());
            mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
            mGvPrincipal.setAdapter(mPrincipalAdapter);
        }
    };

    private View.OnClickListener mMembersDeleteClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Removing a member only changes the adapter's list and marks the screen edited, so
            // save() will take the SaveDepartment path.
            mEdited = true;
            mBtnRight.setEnabled(mEdited);
            OrgPeople orgPeople = (OrgPeople) v.getTag(R.id.data);
            mMemberAdapter.removeItem(orgPeople);
        }
    };

    /**
     * 异步获取部门负责人的信息
     */
    static class GetDepartmentLeader implements Runnable {
        /**
         * Held weakly so the request does not keep a closed activity alive; the reference is read
         * again before the activity is used.
         */
        private final WeakReference<CoOrgDepartmentEditActivity> mActivity;
        private final OrgDepartment mOrgDepartment;

        GetDepartmentLeader(CoOrgDepartmentEditActivity activity, OrgDepartment md) {
            mActivity = new WeakReference<CoOrgDepartmentEditActivity>(activity);
            mOrgDepartment = md;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // A leader id of 0 means no leader, so no request is made and nothing is posted back;
            // initComponent fills the grid itself in that case.
            if (null == mOrgDepartment || 0 == mOrgDepartment.getLDepLeader()) {
                return;
            }
            try {
                // The leader id is sent as its decimal string form.
                ReqPeople reqPeople = OrgBiz.WGetMember(String.valueOf(mOrgDepartment
                    .getLDepLeader()));
                // Any code other than 1 gives the principal grid an empty adapter. Exceptions
                // are printed and handled the same way.
                if (reqPeople.getCode() == 1) {
                    mActivity.get().finishAsyncLoadLeader(reqPeople.getData());
                    return;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Shared fallback for a non-1 code or an exception: if the activity is still alive,
            // the principal grid gets an empty adapter.
            CoOrgDepartmentEditActivity activity = mActivity.get();
            if (null != activity) {
                activity.finishAsyncLoadLeader(null);
            }
        }
    }

    private QueryDepartmentMembers.OnLoadFinishListener mOnLoadFinishListener = new
            QueryDepartmentMembers
                    .OnLoadFinishListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onRequestFinish(OrgDepartment orgDepartment,
                                            ReqPeopleList reqPeopleList) {
                    // mMemberAdapter exists whenever this listener was handed out, since
                    // initComponent creates both under the same non-null department check; the
                    // loaded people are appended to the adapter's items.
                    mMemberAdapter.addItems(reqPeopleList.getData());
                    mMemberAdapter.notifyDataSetChanged();
                }
            };

    private DepartmentMembersAdapter.OnDropListener mOnDropListener = new DepartmentMembersAdapter
            .OnDropListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onDrop() {
            // A drag is tracked apart from mEdited, so a reorder-only save sends just the new
            // order.
            mReorder = true;
            mBtnRight.setEnabled(mReorder);
        }
    };

    /**
     * 提交成员排序
     */
    static class ReorderMember extends MyRunnable {
        private final WeakReference<CoOrgDepartmentEditActivity> mActivity;
        private final OrgDepartment mOrgDepartment;
        private final List<OrgPeople> mOReorderPeoples;

        ReorderMember(CoOrgDepartmentEditActivity activity,
                      OrgDepartment orgDepartment,
                      List<OrgPeople> orgPeoples) {
            mActivity = new WeakReference<CoOrgDepartmentEditActivity>(activity);
            mOrgDepartment = orgDepartment;
            mOReorderPeoples = orgPeoples;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                // The collected members are converted by OrgUtil.getSimpleReorderItems into the
                // request body; a response code of exactly 1 counts as success.
                AbstractReq reqCode = OrgBiz.MReorderPeos
                        (OrgUtil.getSimpleReorderItems(mOReorderPeoples));
                CoOrgDepartmentEditActivity activity = mActivity.get();
                if (activity != null) {
                    if (reqCode.getCode() == 1) {
                        // On success the organisation sync runs and the department goes back to
                        // the caller. The toasts use the component context from MyRunnable, so
                        // they do not need the activity.
                        SyncOrg.getInstance().execute();
                        activity.deliverResult(mOrgDepartment);
                    } else {
                        GlobalToast.showToast(getApplicationContext(), reqCode.getErrorMessage(), Toast.LENGTH_SHORT);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                GlobalToast.showToast(getApplicationContext(), throwable.getMessage(), Toast
                        .LENGTH_SHORT);
            }
        }
    }

    /**
     * 删除部门
     */
    static class DeleteDepartment extends MyRunnable {
        private final WeakReference<CoOrgDepartmentEditActivity> mActivity;
        private final OrgDepartment mOrgDepartment;

        DeleteDepartment(CoOrgDepartmentEditActivity activity, OrgDepartment md) {
            mActivity = new WeakReference<CoOrgDepartmentEditActivity>(activity);
            mOrgDepartment = md;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                AbstractReq result = OrgBiz.WDeleteOrgDepartment(mOrgDepartment.getDepId());
                CoOrgDepartmentEditActivity activity = mActivity.get();
                if (null != activity) {
                    // Unlike the reorder request, any code of 1 or more counts as success here.
                    if (result.getCode() >= 1) {
                        SyncOrg.getInstance().execute();
                        // Puts null under "org_department", so the caller receives RESULT_OK with
                        // no department attached.
                        activity.deliverResult(null);
                    } else {
                        GlobalToast.showToast(activity.getApplicationContext(),
                                result.getErrorMessage(), Toast.LENGTH_SHORT);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // The error is shown only while the activity is still alive, though the toast
                // itself uses the component context.
                if (null != mActivity.get()) {
                    GlobalToast.showToast(getApplicationContext(), throwable.getMessage(),
                            Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Base for the static background tasks, giving them a Context from the CoOrgComponent
     * singleton instead of the activity.
     */
    abstract static class MyRunnable implements Runnable {
        MyRunnable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Context getApplicationContext() {
            return CoOrgComponent.getInstance().getContext();
        }
    }

    public CoOrgDepartmentEditActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData must fill mCurrentOrgDepartment and findComponent must bind the
        // views before initComponent reads both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_department_edit);
        initData();
        findComponent();
        initComponent();
    }

    void initData() {
        // Null when the launching intent has no department; initComponent then skips all
        // department setup.
        mCurrentOrgDepartment = (OrgDepartment) getIntent().getSerializableExtra("org_department");
    }

    void findComponent() {
        mIbLeftBtn = (ImageButton) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mTvDepartmentName = (TextView) findViewById(R.id.tv_department_name);
        mTvParentDepartment = (TextView) findViewById(R.id.tv_parent_department);
        mGvPrincipal = (GridView) findViewById(R.id.gv_principal);
        mGvMembers = (DragGridView) findViewById(R.id.gv_members);
        mBtnDeleteDepartment = (Button) findViewById(R.id.btn_delete);
        mBtnCreateChildDepartment = (Button) findViewById(R.id.btn_create_child_department);
    }

    /**
     * 初始化Activity内部组件
     */
    void initComponent() {
        mIbLeftBtn.setOnClickListener(mOnClickListener);
        mBtnRight.setOnClickListener(mOnClickListener);
        // Non-admins have the delete and create buttons hidden and get no click handlers on the
        // name and parent rows, so those fields are read-only for them.
        if (CurrentPeopleInfo.getInstance(getApplication()).isAdmin()) {
            mBtnDeleteDepartment.setOnClickListener(mOnClickListener);
            mBtnCreateChildDepartment.setOnClickListener(mOnClickListener);
        } else {
            mBtnDeleteDepartment.setVisibility(View.GONE);
            mBtnCreateChildDepartment.setVisibility(View.GONE);
        }
        if (CurrentPeopleInfo.getInstance(getApplication()).isAdmin()) {
            mTvDepartmentName.setOnClickListener(mOnClickListener);
            ((View) mTvDepartmentName.getParent()).setOnClickListener(mOnClickListener);
            mTvParentDepartment.setOnClickListener(mOnClickListener);
            ((View) mTvParentDepartment.getParent()).setOnClickListener(mOnClickListener);
        }

        if (null != mCurrentOrgDepartment) {
            // The principal grid always gets an adapter here: filled later by the background load,
            // or empty right away when there is no leader.
            if (0L != mCurrentOrgDepartment.getLDepLeader()) {
                ThreadUtil.runBackground(new GetDepartmentLeader
                        (CoOrgDepartmentEditActivity.this, mCurrentOrgDepartment));
            } else {
                finishAsyncLoadLeader(null);
            }

            mTvDepartmentName.setText(mCurrentOrgDepartment.getDepName());
            mTvParentDepartment.setText(mCurrentOrgDepartment.getFDepName());

            // Members are queried only when the department has no member list; the results are
            // appended through mOnLoadFinishListener to the adapter created just below, which
            // starts with that null list.
            if (null == mCurrentOrgDepartment.getDepartmentMembers()) {
                ThreadUtil.runBackground(new QueryDepartmentMembers
                        (getApplicationContext(), mCurrentOrgDepartment, mOnLoadFinishListener));
            }
            mMemberAdapter = new DepartmentMembersAdapter(this, mCurrentOrgDepartment
                    .getDepartmentMembers());
            mMemberAdapter.editAble(CurrentPeopleInfo.getInstance(getApplication()).isAdmin());
            mMemberAdapter.setDeleteClickListener(mMembersDeleteClickListener);
            mGvMembers.setAdapter(mMemberAdapter);
            mMemberAdapter.setOnDropListener(mOnDropListener);
        }
        mGvMembers.setOnItemClickListener(mDepartmentMemberClickListener);
        // The member adapter doubles as the grid's drag listener, and through mOnDropListener it
        // reports finished drags.
        mGvMembers.setOnDragListener(mMemberAdapter);
        // Save starts disabled; an edit result, a delete click or a drop enables it.
        mBtnRight.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result marks the department edited. Cancelled results change nothing and
        // skip the super call.
        if (resultCode == RESULT_OK) {
            mEdited = true;
            if (requestCode == REQ_CODE_ADD_PRINCIPAL) {
                // 添加负责人.
                @SuppressWarnings("unchecked") ArrayList<OrgPeople> orgPeople = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), orgPeople);
                mPrincipalAdapter
                        .editAble(CurrentPeopleInfo.getInstance(getApplication()).isAdmin());
                mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
                mGvPrincipal.setAdapter(mPrincipalAdapter);
                // Only the first chosen person becomes leader; an empty selection shows an empty
                // grid but leaves the stored leader id and name unchanged.
                if (orgPeople.size() > 0) {
                    mCurrentOrgDepartment.setLDepLeaderName(orgPeople.get(0).getSPersonName());
                    mCurrentOrgDepartment.setLDepLeader(orgPeople.get(0).getPersonId());
                }
            } else if (requestCode == REQ_CODE_EDIT_PARENT_DEPARTMENT) {
                // 编辑父部门.
                OrgDepartment orgDepartment = (OrgDepartment) data.getSerializableExtra("result");
                mTvParentDepartment.setText(orgDepartment.getDepName());
                // The department stores both the chosen parent object and its id as FDepCode, and
                // the text view keeps the chosen department as its tag.
                mTvParentDepartment.setTag(orgDepartment);
                mCurrentOrgDepartment.setParent(orgDepartment);
                mCurrentOrgDepartment.setFDepCode(orgDepartment.getDepId());
            } else if (requestCode == REQ_CODE_EDIT_DEPARTMENT_NAME) {
                // 编辑部门名称.
                String name = data.getStringExtra("result");
                mTvDepartmentName.setText(name);
                mTvDepartmentName.setTag(name);
                mCurrentOrgDepartment.setDepName(name);
            } else if (requestCode == REQ_CODE_EDIT_MEMBERS) {
                // 编辑部门成员.
                @SuppressWarnings("unchecked")
                ArrayList<OrgPeople> orgPeople = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                // The chosen people are appended to the existing members rather than replacing
                // them.
                mMemberAdapter.addItems(orgPeople);
            }
            mBtnRight.setEnabled(mEdited);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void finishAsyncLoadLeader(final OrgPeople orgPeople) {
        // Posted to the UI thread because GetDepartmentLeader calls this from a background thread;
        // when initComponent calls it on the UI thread, runOnUiThread runs the block at once.
        CoOrgDepartmentEditActivity.this.runOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                ArrayList<OrgPeople> departmentLeaders = new ArrayList<OrgPeople>();
                // A null leader gives an empty list. The grid's item click listener is attached
                // only here, so principal taps start working once this block has run.
                if(orgPeople !=null) departmentLeaders.add(orgPeople);
                mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext()
                        , departmentLeaders);
                mPrincipalAdapter.editAble(CurrentPeopleInfo.getInstance(getApplication())
                        .isAdmin());
                mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
                mGvPrincipal.setAdapter(mPrincipalAdapter);
                mGvPrincipal.setOnItemClickListener(mPrincipalClickListener);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only mEdited counts here; a reorder-only change is dropped on back, while an edited
        // department is returned with RESULT_OK even if it was never uploaded.
        if (mEdited) {
            deliverResult(mCurrentOrgDepartment);
        } else {
            finish();
        }
    }

    void deliverResult(OrgDepartment orgDepartment) {
        // Reuses the launching intent, so its other extras travel back with the result.
        Intent intent = getIntent();
        intent.putExtra("org_department", orgDepartment);
        setResult(RESULT_OK, intent);
        finish();
    }

    void save() {
        // With neither flag set, only a "not modified" toast is shown.
        if (!mEdited && !mReorder) {
            GlobalToast.showToast(getApplicationContext(), R.string
                    .co_org_department_not_modify, Toast.LENGTH_SHORT);
        } else {
            // If the department had no member list of its own, it takes the adapter's items, so
            // the reorder and save below see the loaded members.
            if (null == mCurrentOrgDepartment.getDepartmentMembers() && null != mMemberAdapter.getItems()) {
                mCurrentOrgDepartment.setDepartmentMembers(mMemberAdapter.getItems());
            }
            if (mReorder) {
                // 排序
                List<OrgPeople> orgPeoples = OrgUtil.reorderIfNeed(mCurrentOrgDepartment
                        .getDepartmentMembers());
                mReorderPeoples.removeAll(orgPeoples);
                mReorderPeoples.addAll(orgPeoples);
            }
            // When both flags are set, only SaveDepartment runs; mReorderPeoples is updated above
            // but ReorderMember is not started.
            if (mEdited) {
                // 编辑
                ThreadUtil.runBackground(new SaveDepartment
                        (CoOrgDepartmentEditActivity.this, mCurrentOrgDepartment));
            } else {
                ThreadUtil.runBackground(new ReorderMember(CoOrgDepartmentEditActivity.this,
                        mCurrentOrgDepartment, mReorderPeoples));
            }
        }
    }
}

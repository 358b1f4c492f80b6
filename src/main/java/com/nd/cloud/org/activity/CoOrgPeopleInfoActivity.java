/*
 * Shows one organization member's profile and the actions the viewer may take on that member. The
 * member comes either as a serialized "org_people" intent extra or is fetched in the background by
 * id, then displayPeople renders it and calls setupBtnVisibility to decide which buttons appear
 * from the viewer's role and the member's state. Edit, delete and leave live in a drop-down popup
 * reached through the right-hand title button. Edits, state changes and deletion set
 * mPeopleModify, and finish then returns the member to the caller with RESULT_OK.
 */
package com.nd.cloud.org.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.dlg.ActionSheetDialog;
import com.nd.cloud.base.dlg.ConfirmDialog;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.dao.DepartmentDao;
import com.nd.cloud.org.dlg.CoOrgPeopleActionPopupWindow;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloud.org.runnable.ModifyMemberState;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.org.runnable.QueryMember;
import com.nd.cloud.org.runnable.ReInviteMember;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.smartcan.appfactory.AppFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CoOrgPeopleInfoActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra read in setupBtnVisibility; it defaults to true when absent, and passing false
     * hides the edit/more button whatever the viewer's role.
     */
    public static final String KEY_PEOPLE_EDIT_ABLE = "org_people_editAble";

    /**
     * Both request codes are 1, but one is used only with startActivityForResult and the other
     * only with requestPermissions, so they are handled by different callbacks.
     */
    private static final int REQ_CODE_PEOPLE_EDIT = 1;
    private static final int REQ_PERMISSION_CALL = 1;

    private ImageView mBtnLeft;
    private TextView mBtnRight;      //有编辑则编辑，否则更多按钮
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvDepartment;
    private TextView mTvState;
    private TextView mTvMgrDepartments;
    private TextView mTvStaffNO;
    private TextView mTvTelephone;
    private TextView mTvEmail;
    private TextView mTvBirthday;
    private ImageView mIvPeopleIsAdmin;
    private TextView mTvEduBackground;

    private CoOrgPeopleActionPopupWindow mCoOrgPeopleActionPopupWindow;
    private Button                        mBtnEdit;
    private Button                        mBtnDelete;
    private Button                        mBtnLeave;
    private Button                        mBtnSend;

    /**
     * Departments this member manages, loaded by showMgrDepartment on a background thread; null
     * until that query completes.
     */
    private List<OrgDepartment> mMgrDepartments;
    private OrgPeople           mOrgPeople;
    /**
     * Set true after an edit, a state change or a deletion; finish only sends a result to the
     * caller when this is true.
     */
    private boolean             mPeopleModify;    //人员信息变更标记

    /**
     * After a leave or restore request succeeds, the person is marked modified and the whole
     * screen is redrawn so the state label and the leave/restore button text follow the new state.
     */
    private OnRequestFinishListener<AbstractReq> mOnModifyMemberStateListener = new OnRequestFinishListener<AbstractReq>() {
        @Override
        public void onRequestFinish(AbstractReq result) {
            mPeopleModify = true;
            displayPeople();
            setupBtnVisibility();
        }

        @Override
        public void onRequestFailure(Throwable throwable) {

        }
    };

    /**
     * On a successful re-invite the send button is disabled and greyed so the same invite cannot
     * be sent again from this screen.
     */
    private OnRequestFinishListener<AbstractReq> mOnReInviteMemberListener = new OnRequestFinishListener<AbstractReq>() {
        @Override
        public void onRequestFinish(AbstractReq result) {
            mBtnSend.setEnabled(false);
            mBtnSend.setTextColor(0xFF666666);
            GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_success, Toast.LENGTH_SHORT);
        }

        @Override
        public void onRequestFailure(Throwable throwable) {

        }
    };

    /**
     * Used when only an id was supplied: the fetched member replaces mOrgPeople and is rendered;
     * until then displayPeople returns early and onClick ignores everything except the back
     * button.
     */
    private OnRequestFinishListener<ReqPeople> mOnGetMemberListener = new OnRequestFinishListener<ReqPeople>() {
        @Override
        public void onRequestFinish(ReqPeople reqPeople) {
            mOrgPeople = reqPeople.getData();
            displayPeople();
        }

        @Override
        public void onRequestFailure(Throwable throwable) {
            // RuntimeException and HttpException messages are shown as they are; any other failure
            // gets the generic fetch-failed text, and the screen closes because there is no member
            // to show.
            if (throwable instanceof RuntimeException || throwable instanceof HttpException){
                String message = throwable.getMessage();
                GlobalToast.showToast(getApplication(), message, Toast.LENGTH_SHORT);
            } else {
                GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail_get, Toast.LENGTH_SHORT);
            }
            finish();
        }
    };

    /**
     * Joins the managed department names with commas, e.g. [Sales, R&D, HR] gives "Sales,R&D,HR";
     * a null or empty list gives an empty string.
     */
    CharSequence mergeDepartmentName() {
        StringBuilder result = new StringBuilder();

        List<OrgDepartment> mgrDepartments = mMgrDepartments;
        if (null != mgrDepartments) {
            for (OrgDepartment dep : mgrDepartments) {
                // A separator is added only before the second and later names, so there is no
                // leading or trailing comma.
                if (result.length() != 0) {
                    result.append(",");
                }
                result.append(dep.getDepName());
            }
        }
        return result;
    }

    /**
     * Loads the managed departments from the local database off the UI thread, then shows the
     * whole row only when at least one department is found and hides it otherwise.
     */
    private void showMgrDepartment() {
        ThreadUtil.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    long comId = mOrgPeople.getComId();
                    long pId = mOrgPeople.getPersonId();
                    mMgrDepartments = DepartmentDao.queryDepartmentsWithPId(comId, pId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parent view is the entire row, so hiding it removes both its
                            // label and the value.
                            if (mMgrDepartments != null && mMgrDepartments.size() != 0) {
                                mTvMgrDepartments.setText(mergeDepartmentName());
                                ((View) mTvMgrDepartments.getParent()).setVisibility(View.VISIBLE);
                            } else {
                                ((View) mTvMgrDepartments.getParent()).setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (SQLException e) {
                    // On a database error the row is left in whatever visibility it already had.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Safe to call whether or not the popup is open; each popup action calls it after acting.
     */
    void dismissActionPopupWindow() {
        if (mCoOrgPeopleActionPopupWindow != null && mCoOrgPeopleActionPopupWindow.isShowing()) {
            mCoOrgPeopleActionPopupWindow.dismiss();
        }
    }

    /**
     * Redraws every field from mOrgPeople; it runs at start-up, after a fetch, after an edit and
     * after a state change, and each call also reruns setupBtnVisibility and restarts the
     * managed-department query.
     */
    void displayPeople() {
        if (mOrgPeople == null)
            return;

        ImagesLoader.getInstance(getApplicationContext()).displayAvatar(mOrgPeople.getLUcPeocode(), mIvAvatar);
        mTvName.setText(mOrgPeople.getSPersonName());
        // A user right of exactly 1 shows the admin badge; INVISIBLE keeps its space in the
        // layout.
        mIvPeopleIsAdmin.setVisibility(mOrgPeople.getLUserRight() == 1 ? View.VISIBLE : View.INVISIBLE);

        //任职/部门
        CharSequence department = null;
        // Job title and department become "title/department" when both are set (e.g.
        // "Engineer/R&D"), the one present when only one is set, and the row is hidden when
        // neither is set.
        mTvDepartment.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mOrgPeople.getSZwName()) && !TextUtils.isEmpty(mOrgPeople.getSDepName()))
            department = String.format("%s/%s", mOrgPeople.getSZwName(), mOrgPeople.getSDepName());
        else if (TextUtils.isEmpty(mOrgPeople.getSZwName()) && TextUtils.isEmpty(mOrgPeople.getSDepName()))
            mTvDepartment.setVisibility(View.GONE);
        else
            department = TextUtils.isEmpty(mOrgPeople.getSZwName()) ? mOrgPeople.getSDepName() : mOrgPeople.getSZwName();
        mTvDepartment.setText(department);

        mTvStaffNO.setText(mOrgPeople.getSPersonCode());
        mTvTelephone.setText(mOrgPeople.getSYgMobile());
        mTvEmail.setText(mOrgPeople.getSEmail());
        mTvBirthday.setText(mOrgPeople.getSYgBirthday());

        //教育背景
        //    byDate
        //    school-degree
        StringBuilder sb = new StringBuilder();
        // Education is built as date, newline, then school and degree joined by a dash, with each
        // separator added only when both sides are present; e.g. "2010", "X Univ", "BS" gives
        // "2010\nX Univ-BS", and "2010" plus degree "BS" alone gives "2010\nBS".
        sb.append(TextUtils.isEmpty(mOrgPeople.getSByDate()) ? "" : mOrgPeople.getSByDate());
        if ((!TextUtils.isEmpty(mOrgPeople.getSSchool()) || !TextUtils.isEmpty(mOrgPeople.getSDegree())) && !TextUtils.isEmpty(mOrgPeople.getSByDate()))
            sb.append("\n");
        sb.append(TextUtils.isEmpty(mOrgPeople.getSSchool()) ? "" : mOrgPeople.getSSchool());
        if (!TextUtils.isEmpty(mOrgPeople.getSSchool()) && !TextUtils.isEmpty(mOrgPeople.getSDegree()))
            sb.append("-");
        sb.append(TextUtils.isEmpty(mOrgPeople.getSDegree()) ? "" : mOrgPeople.getSDegree());
        mTvEduBackground.setText(sb.toString());

        setupBtnVisibility();

        // Background per state index: 0 red, 1 blue, 2 and 3 grey.
        int[] stateResourceIds = new int[]{
                R.drawable.co_org_state_red_bg,
                R.drawable.co_org_state_blue_bg,
                R.drawable.co_org_state_grey_bg,
                R.drawable.co_org_state_grey_bg,
        };
        int state = mOrgPeople.getLState();
        String[] states = getResources().getStringArray(R.array.co_org_member_state);
        // The label is set only when the state is a valid index into the string array; otherwise
        // it keeps its previous text and background.
        if (state > -1 && states.length > state) {
            mTvState.setBackgroundResource(stateResourceIds[state]);
            mTvState.setText(states[state]);
        }

        //点击事件
        mBtnEdit.setOnClickListener(this);
        // The edit, delete and leave buttons belong to the popup window, not to this layout, so
        // they get their listener here rather than in initComponent.
        mBtnDelete.setOnClickListener(this);
        mBtnLeave.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);

        showMgrDepartment();
    }

    /**
     * Must run after setContentView and before initComponent, because every later method uses
     * these views and the popup's buttons.
     */
    void findComponent() {
        mBtnLeft = (ImageView) findViewById(R.id.btn_left);
        mBtnRight = (TextView) findViewById(R.id.btn_right);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvPeopleIsAdmin = (ImageView) findViewById(R.id.iv_people_admin);
        mTvDepartment = (TextView) findViewById(R.id.tv_job);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvMgrDepartments = (TextView) findViewById(R.id.tv_mgr_departments);
        mTvStaffNO = (TextView) findViewById(R.id.tv_code);
        mTvTelephone = (TextView) findViewById(R.id.tv_phone);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mTvEduBackground = (TextView) findViewById(R.id.tv_edu_background);

        // The popup is created once, and its buttons are kept in fields so onClick can identify
        // them and setupBtnVisibility can change their text and visibility.
        mCoOrgPeopleActionPopupWindow = new CoOrgPeopleActionPopupWindow(this);
        mBtnEdit = mCoOrgPeopleActionPopupWindow.getEditButton();
        mBtnDelete = mCoOrgPeopleActionPopupWindow.getDeleteButton();
        mBtnLeave = mCoOrgPeopleActionPopupWindow.getLeaveButton();

        mBtnSend = (Button) findViewById(R.id.btn_send);
    }

    @Override
    public void finish() {
        if (mPeopleModify) {
            Intent intent = getIntent();
            intent.putExtra("org_people", mOrgPeople);
            setResult(Activity.RESULT_OK, intent);
        }

        super.finish();
    }

    /**
     * Prefers a full member object from the intent; otherwise uses an explicit "org_people_id",
     * falling back to the signed-in person's own id, and fetches that member in the background.
     */
    void initComponent() {
        mBtnLeft.setOnClickListener(this);

        mOrgPeople = (OrgPeople) getIntent().getSerializableExtra("org_people");
        if (mOrgPeople == null) {
            String id = getIntent().getStringExtra("org_people_id");
            if (TextUtils.isEmpty(id))
                id = CloudPersonInfoBz.getPersonId();

            if (!TextUtils.isEmpty(id))
                ThreadUtil.runBackground(new QueryMember(id, mOnGetMemberListener));
            else {
                // With no member and no usable id there is nothing to show, so the screen reports
                // bad arguments and closes.
                GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail_args, Toast.LENGTH_SHORT);
                finish();
            }
        }

        mBtnRight.setOnClickListener(this);
        mTvTelephone.setOnClickListener(this);
        ((View) (mTvTelephone.getParent())).setOnClickListener(this);
        mTvEmail.setOnClickListener(this);
        ((View) (mTvEmail.getParent())).setOnClickListener(this);
        mTvMgrDepartments.setOnClickListener(this);
        ((View) (mTvMgrDepartments.getParent())).setOnClickListener(this);

        displayPeople();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (REQ_CODE_PEOPLE_EDIT == requestCode) {
                mPeopleModify = true;
                if (data != null && data.getSerializableExtra("org_people") != null) {
                    mOrgPeople = (OrgPeople) data.getSerializableExtra("org_people");
                }
                displayPeople();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the null check, so the screen can be left while a member fetch is
        // still running.
        if (v == mBtnLeft) {
            finish();
        } else if (null != mOrgPeople) {
            if (v == mTvTelephone || v == mTvTelephone.getParent()) {
                telephoneClick();
            } else if (v == mTvEmail || v == mTvEmail.getParent()) {
                if (!TextUtils.isEmpty(mTvEmail.getText())) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    Uri mailUri = Uri.parse("mailto:" + mTvEmail.getText().toString());
                    mailIntent.setData(mailUri);
                    mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(mailIntent, getString(R.string.co_org_people_mail)));
                }
            } else if (v == mBtnRight) {
                // The right button has text only in plain edit mode, where it acts as a shortcut
                // for the popup's edit button; with no text it is the "more" icon and opens the
                // popup.
                if (!TextUtils.isEmpty(mBtnRight.getText())) {
                    mBtnEdit.performClick();
                } else {
                    // The x offset right-aligns the popup under the button: a 100 px button and a
                    // 300 px popup give x = -200, shifting the popup left by 200 px.
                    int x = mBtnRight.getWidth() - mCoOrgPeopleActionPopupWindow.getWidth();
                    mCoOrgPeopleActionPopupWindow.showAsDropDown(mBtnRight, x, 0);
                }
            } else if (v == mBtnEdit) {
                Intent intent = new Intent(getApplication(), CoOrgPeopleEditActivity.class);
                intent.putExtra("org_people", mOrgPeople);
                startActivityForResult(intent, REQ_CODE_PEOPLE_EDIT);
                dismissActionPopupWindow();
            } else if (v == mBtnDelete) {
                new ConfirmDialog(this, getString(R.string.co_org_message_delete_member), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ThreadUtil.runBackground(new DeleteMember());
                    }
                }).show();
                dismissActionPopupWindow();
            } else if (v == mBtnLeave) {
                // The label set by setupBtnVisibility chooses the action: the turn-to-work label
                // restores state 1 straight away, and any other label asks for confirmation before
                // setting state 2.
                if (mBtnLeave.getText().equals(getString(R.string.co_org_people_turn_work))) { //恢复到工作状态
                    ThreadUtil.runBackground(new ModifyMemberState(getApplication(), mOrgPeople, 1, mOnModifyMemberStateListener));
                } else {
                    new ConfirmDialog(this, getString(R.string.co_org_people_leave), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ThreadUtil.runBackground(new ModifyMemberState(getApplication(), mOrgPeople, 2, mOnModifyMemberStateListener));
                        }
                    }).show();
                }
                dismissActionPopupWindow();
            } else if (v == mBtnSend) {
                // A send button labelled re-invite resends the invitation; otherwise it opens a
                // chat page keyed by the member's user code.
                if (mBtnSend.getText().toString().equals(getString(R.string.co_org_people_re_invite))) {
                    ThreadUtil.runBackground(new ReInviteMember(getApplication(), mOrgPeople, mOnReInviteMemberListener));
                } else {
                    AppFactory.instance().goPage(this, "cmp://com.nd.social.im/chat?id=" + mOrgPeople.getLUcPeocode());
                }
            } else if (v == mTvMgrDepartments || v == mTvMgrDepartments.getParent()) {
                // The managed-department list opens in display-only mode; nothing happens if the
                // department query has not finished yet.
                if (null != mMgrDepartments) {
                    List<OrgDepartment> depList = mMgrDepartments;
                    List<String> list = new ArrayList<String>();
                    for (OrgDepartment dep : depList) {
                        list.add(dep.getDepName());
                    }
                    Intent intent = new Intent(getApplication(), CoOrgListChoiceActivity.class);
                    intent.putExtra("title", getString(R.string.co_org_people_mgr_departments));
                    intent.putExtra("data_list", (ArrayList) list);
                    intent.putExtra("just_show", true);
                    intent.putExtra("data_layout", R.layout.co_base_item_list_left);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_people_infomation);

        findComponent();
        initComponent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)) {
            String mobile = mTvTelephone.getText().toString();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mobile));
            startActivity(intent);
        } else {
            GlobalToast.showToast(getApplication(), R.string.co_base_permission_rejected, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Derives three viewer roles: the member is the viewer, the viewer is a site admin, or the
     * viewer manages the member's department; editing needs editing enabled by the intent and any
     * one of these roles.
     */
    void setupBtnVisibility() {
        long uid = mOrgPeople.getLUcPeocode();
        boolean isSelf = uid == CoOrgComponent.getInstance().getUcId();     //man is self
        boolean isAdmin = CoOrgComponent.getInstance().isAdmin();         //man is site admin
        boolean isDepartment = CurrentPeopleInfo.getInstance(getApplication()).getManageDepartmentIds().contains(mOrgPeople.getLDepCode());

        //判断编辑权限
        boolean organizationEditable = getIntent().getBooleanExtra(KEY_PEOPLE_EDIT_ABLE, true);
        boolean peopleEditable = organizationEditable && (isSelf || isAdmin || isDepartment);
        mBtnRight.setVisibility(peopleEditable ? View.VISIBLE : View.GONE);

        //右上角编辑/更多区分
        if (isAdmin && !isSelf) { //编辑按钮有效并且有下拉管理按钮
            mBtnRight.setText(null);
            mBtnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.co_org_more, 0, 0, 0);
            int padding = getResources().getDimensionPixelSize(R.dimen.co_size_activity_horizontal_margin_half);
            int drawablePadding = getResources().getDimensionPixelSize(R.dimen.co_size_drawablePadding);
            mBtnRight.setPadding(padding, 0, drawablePadding, 0);
        } else {    //编辑按钮直接显示
            mBtnRight.setText(R.string.co_base_text_edit);
            mBtnRight.setCompoundDrawables(null, null, null, null);
            mBtnRight.setPadding(0, 0, 0, 0);
        }

        // Delete, leave and send are hidden first and re-enabled only for a matching case below,
        // so a viewer looking at their own profile never sees them.
        mCoOrgPeopleActionPopupWindow.showDeleteBtn(false);
        mCoOrgPeopleActionPopupWindow.showLeaveBtn(false);
        mBtnSend.setVisibility(View.GONE);

        if (!isSelf) {
            // State 1: admins may delete or mark as departed, and the send (chat) button is shown.
            if (mOrgPeople.getLState() == 1) {
                mCoOrgPeopleActionPopupWindow.showDeleteBtn(isAdmin);
                mCoOrgPeopleActionPopupWindow.showLeaveBtn(isAdmin);
                mBtnLeave.setText(R.string.co_org_people_departure);
                mBtnSend.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            } else if (mOrgPeople.getLState() == 0) {
                mCoOrgPeopleActionPopupWindow.showDeleteBtn(isAdmin);
                mCoOrgPeopleActionPopupWindow.showLeaveBtn(isAdmin);
                mBtnSend.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
                mBtnSend.setText(R.string.co_org_people_re_invite);
            } else if (mOrgPeople.getLState() == 2) {
                mCoOrgPeopleActionPopupWindow.showDeleteBtn(isAdmin);
                mCoOrgPeopleActionPopupWindow.showLeaveBtn(isAdmin);
                mBtnLeave.setText(R.string.co_org_people_turn_work);
                mBtnSend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offers call, copy and add-to-contacts for the shown number; the sheet position decides the
     * action, so the item order must match the checks below.
     */
    void telephoneClick() {
        final String phoneNum = mTvTelephone.getText().toString();
        ArrayList<String> stringItems = new ArrayList<String>();
        stringItems.add(getString(R.string.co_org_people_call));
        stringItems.add(getString(R.string.co_org_people_copy));
        stringItems.add(getString(R.string.co_org_people_create));

        new ActionSheetDialog(this, phoneNum, stringItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Calling only asks for CALL_PHONE here; the call itself is placed in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(CoOrgPeopleInfoActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQ_PERMISSION_CALL);
                } else if (position == 1) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(mTvTelephone.getText().toString());
                } else if (position == 2) {
                    String mobile = mTvTelephone.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType("vnd.android.cursor.item/person");
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
                    intent.putExtra(
                            ContactsContract.Intents.Insert.PHONE_TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                    );
                    // The exception is caught so that a device with no app able to handle the
                    // contact intent does not crash; the error is only printed.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).show();
    }

    /**
     * Runs on a background thread: deletes the member by person id and treats a result code of 1
     * as success.
     */
    class DeleteMember implements Runnable {
        @Override
        public void run() {
            try {
                String userIds = String.valueOf(mOrgPeople.getPersonId());
                AbstractReq reqResult = OrgBiz.WDeleteMembers(userIds);
                if (reqResult.getCode() == 1) {
                    // On success the organization data is re-synced, the screen is marked modified
                    // and the member cleared before closing, so the caller receives RESULT_OK with
                    // a null member.
                    SyncOrg.getInstance().execute();

                    mPeopleModify = true;
                    mOrgPeople = null;
                    finish();
                } else {
                    GlobalToast.showToast(getApplicationContext(), reqResult.getErrorMessage(), Toast.LENGTH_SHORT);
                }
            } catch (Throwable throwable) {
                // Any failure, including one thrown by the request call, is printed and its
                // message shown; the screen stays open.
                throwable.printStackTrace();
                GlobalToast.showToast(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}

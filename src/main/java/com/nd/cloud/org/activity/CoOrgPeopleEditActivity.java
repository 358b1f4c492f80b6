/*
 * An Android screen for editing one organization member's profile. It shows the member passed in
 * the "org_people" extra and lets the viewer change only the rows their role allows. Each tap
 * opens a text-editor activity, a department chooser, an action sheet, a date dialog, or a gallery
 * or camera flow. Every accepted change is written both to the row's label and to the shared
 * mEditPeople object, and it enables the save button. Saving runs SaveMember on a background
 * thread, which returns the edited member to the caller. A new avatar is uploaded as soon as it is
 * picked, separately from the save.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.dlg.Action3Dialog;
import com.nd.cloud.base.dlg.ActionSheetDialog;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.PeopleJob;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.org.runnable.SubmitAvatar;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoOrgPeopleEditActivity extends AbstractAppCompatActivity {

    /**
     * One listener serves every row. It finds the tapped row by comparing the clicked view with
     * each label and with the label's parent, so tapping either the text or the surrounding row
     * does the same thing. Branches that fill newIntent start an editor activity at the end, and
     * the reply is handled in onActivityResult. Branches that show a dialog or action sheet apply
     * the change inside their own callbacks and leave newIntent null.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent newIntent = null;
            int requestCode = 0;

            // The avatar row is matched as either the avatar's parent or its grandparent, because
            // initComponent registers this listener on both. Dialog action 1 picks an image from
            // the album and action 2 takes a photo.
            if (v == mIvAvatar.getParent() || v == mIvAvatar.getParent().getParent()) {

                Action3Dialog dialog = new Action3Dialog(CoOrgPeopleEditActivity.this, getString(R.string.co_org_people_avatar_get_content),
                        getString(R.string.co_org_people_avatar_capture_photo), new Action3Dialog.OnActionListener() {
                    @Override
                    public void onAction(int action) {
                        Intent intent = null;
                        if (action == 1) {
                            // Single-choice album picker; its reply comes back under
                            // REQ_CODE_AVATAR as a "result" string list.
                            intent = new Intent(getApplication(), CoChoiceAlbumListActivity.class);
                            intent.putExtra("multiple_choice", false);
                            startActivityForResult(intent, REQ_CODE_AVATAR);
                        } else if (action == 2) {
                            // The file name is built from the current time down to milliseconds
                            // with a literal .jpg suffix, so each capture gets a distinct file
                            // inside the app's external "images" directory.
                            mOutFile = new File(getExternalFilesDir("images"), NAME_FORMAT.format(Calendar.getInstance().getTime()));
                            // The directory is created only when neither the file nor its parent
                            // exists yet, so the camera app has somewhere to write.
                            if(!mOutFile.exists() && !mOutFile.getParentFile().exists()) {
                                mOutFile.getParentFile().mkdirs();
                            }

                            // The path is also saved in preferences. If mOutFile is null when the
                            // camera result arrives, for example because the activity was
                            // recreated, onActivityResult reads the path back from here.
                            PreferencesUtil.setString(getApplication(), KEY_OUT_FILE, mOutFile.getAbsolutePath());
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the full image to this file URI.
                            // The capture branch of onActivityResult therefore reads the file path
                            // and ignores the returned intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutFile));
                            startActivityForResult(intent, REQ_CODE_AVATAR_CAPTURE);
                        }
                    }
                });
                dialog.show();
            } else if (v == mTvName || v == mTvName.getParent()) {
                requestCode = REQ_CODE_NAME;
                // The generic text editor receives a title, a hint and the current value, and it
                // answers with a "result" string handled under REQ_CODE_NAME.
                newIntent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                newIntent.putExtra("title", getString(R.string.co_org_title_name));
                newIntent.putExtra("inputHint", getString(R.string.co_org_hint_name));
                newIntent.putExtra("inputValue", mTvName.getText().toString());
            } else if (v == mTvDepartment || v == mTvDepartment.getParent()) {
                newIntent = new Intent(getApplication(), CoOrgDepartmentChoiceActivity.class);
                // The chooser is given the member's current department code so it can mark the
                // current choice.
                newIntent.putExtra("checkDepartmentId", mEditPeople.getLDepCode());
                requestCode = REQ_CODE_DEPARTMENT;
            } else if (v == mTvPost || v == mTvPost.getParent()) {
                requestCode = REQ_CODE_POST;
                // The action sheet shows the jobs as strings built from this same list, so the
                // clicked position indexes straight into jobs. Choosing a job copies both its name
                // and its id into the model without leaving the screen.
                final List<PeopleJob> jobs = PublicDataStore.getInstance().getPeopleJobs();
                new ActionSheetDialog(CoOrgPeopleEditActivity.this, getString(R.string.co_org_people_post), OrgUtil.objs2StrList(jobs),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mEdited = true;
                                PeopleJob job = jobs.get(position);
                                mTvPost.setText(job.getSZwName());
                                mTvPost.setTag(job.getSZwName());
                                mEditPeople.setSZwName(job.getSZwName());
                                mEditPeople.setLZwCode(job.getZwId());
                                mBtnRight.setEnabled(true);
                            }
                        }).show();
            } else if (v == mTvStaffNumber || v == mTvStaffNumber.getParent()) {
                requestCode = REQ_CODE_STAFF_NUMBER;
                newIntent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                newIntent.putExtra("title", getString(R.string.co_org_title_staff_number));
                newIntent.putExtra("inputHint", getString(R.string.co_org_hint_staff_number));
                // The phone input type gives the staff-number editor a numeric keypad.
                newIntent.putExtra("inputType", InputType.TYPE_CLASS_PHONE);
                newIntent.putExtra("inputValue", mTvStaffNumber.getText().toString());
            } else if (v == mTvTelephone || v == mTvTelephone.getParent()) {
                requestCode = REQ_CODE_PHONE;
                AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.cloudoffice.account/preChangePhone?phone=" + mTvTelephone.getText().toString());
            } else if (v == mTvEmail || v == mTvEmail.getParent()) {
                requestCode = REQ_CODE_EMAIL;
                newIntent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                newIntent.putExtra("title", getString(R.string.co_org_title_email));
                newIntent.putExtra("inputHint", getString(R.string.co_org_hint_email));
                newIntent.putExtra("inputValid", "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
                newIntent.putExtra("inputType", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                newIntent.putExtra("inputValue", mTvEmail.getText().toString());
            } else if (v == mTvBirthday || v == mTvBirthday.getParent()) {
                requestCode = REQ_CODE_BIRTHDAY;
                new DateDialog(CoOrgPeopleEditActivity.this, null, new DateView.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        // The picked date is set to midnight. If the current moment is before that
                        // midnight, the date is later than today and is rejected with a toast.
                        // Today's own date is accepted because its midnight has already passed.
                        calendar.set(year, month, day, 0, 0, 0);
                        if (Calendar.getInstance().before(calendar)) {
                            GlobalToast.showToast(getApplication(), R.string.co_org_people_birthday_late, 0);
                        } else {
                            Date date = calendar.getTime();
                            // Only month and day are shown and stored as text, so 3 May becomes
                            // "05-03". The full Date, year included, is still kept in DYgBirthday.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
                            String birthday = simpleDateFormat.format(date);
                            mTvBirthday.setText(birthday);
                            mEditPeople.setDYgBirthday(date);
                            mEditPeople.setSYgBirthday(birthday);
                            mEdited = true;
                            mBtnRight.setEnabled(true);
                        }
                    }
                }).show();
            } else if (v == mTvSchool || v == mTvSchool.getParent()) {
                requestCode = REQ_CODE_SCHOOL;
                newIntent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                newIntent.putExtra("title", getString(R.string.co_org_title_school));
                newIntent.putExtra("inputHint", getString(R.string.co_org_hint_school));
                newIntent.putExtra("inputValue", mTvSchool.getText().toString());
            } else if (v == mTvDegree || v == mTvDegree.getParent()) {
                requestCode = REQ_CODE_DEGREE;
                // The degree choices come from a string array resource. As with the post, the
                // chosen entry is written to the label, the tag and the model at once.
                final String[] degrees = getResources().getStringArray(R.array.co_org_degree);
                new ActionSheetDialog(CoOrgPeopleEditActivity.this, getString(R.string.co_org_people_degree), Arrays.asList(degrees),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mEdited = true;
                                mTvDegree.setTag(degrees[position]);
                                mTvDegree.setText(degrees[position]);
                                mEditPeople.setSDegree(degrees[position]);
                                mBtnRight.setEnabled(true);
                            }
                        }).show();
            } else if (v == mTvGraduation || v == mTvGraduation.getParent()) {
                requestCode = REQ_CODE_GRADUATION;
                new DateDialog(CoOrgPeopleEditActivity.this, null, new DateView.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        // Unlike the birthday, the graduation date has no future-date check.
                        calendar.set(year, month, day, 0, 0, 0);
                        Date date = calendar.getTime();

                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String str = fmt.format(date);

                        // The stored graduation text is the bare yyyy-MM-dd value, and only the
                        // shown label is formatted.
                        String label = String.format(getString(R.string.co_org_people_graduation_fmt), str);

                        // The label goes into both text and tag. The model gets the Date and the
                        // bare yyyy-MM-dd string.
                        mTvGraduation.setText(label);
                        mTvGraduation.setTag(label);
                        mEditPeople.setDByDate(date);
                        mEditPeople.setSByDate(str);
                        mEdited = true;
                        mBtnRight.setEnabled(true);
                    }
                }).show();
            }
            // Only the name, department, staff-number, email and school branches reach this point
            // with an intent.
            if (newIntent != null) {
                startActivityForResult(newIntent, requestCode);
            }
        }
    };
    /**
     * Request codes route replies in onActivityResult, so each value must stay distinct. Staff
     * number uses 11 rather than the next free number.
     */
    public static final int REQ_CODE_AVATAR_CAPTURE = 0;
    public static final int REQ_CODE_AVATAR = 1;
    public static final int REQ_CODE_NAME = 2;
    public static final int REQ_CODE_DEPARTMENT = 3;
    public static final int REQ_CODE_POST = 4;
    public static final int REQ_CODE_STAFF_NUMBER = 11;
    public static final int REQ_CODE_PHONE = 5;
    public static final int REQ_CODE_EMAIL = 6;
    public static final int REQ_CODE_BIRTHDAY = 7;
    public static final int REQ_CODE_SCHOOL = 8;
    public static final int REQ_CODE_DEGREE = 9;
    public static final int REQ_CODE_GRADUATION = 10;
    /**
     * Preferences key holding the pending camera output path.
     */
    public static final String KEY_OUT_FILE = "OUT_FILE";
    /**
     * Shared static formatter for camera file names. The quoted '.jpg' is emitted literally after
     * the timestamp digits.
     */
    private static final SimpleDateFormat NAME_FORMAT = new SimpleDateFormat(
            "yyyyMMddHHmmssSSS'.jpg'", Locale.getDefault());
    private File mOutFile;
    private ImageView mBtnLeft;
    private Button mBtnRight;
    private ImageView mIvAvatar;
    private ImageView mIvAvatarIndicator;
    private TextView mTvName;
    private TextView mTvDepartment;
    private TextView mTvPost;
    private TextView mTvStaffNumber;
    private TextView mTvTelephone;
    private TextView mTvEmail;
    private TextView mTvBirthday;
    private TextView mTvSchool;
    private TextView mTvDegree;
    private TextView mTvGraduation;
    /**
     * The member taken from the launching intent. Every edit mutates it in place, and it is what
     * SaveMember sends and deliverResult returns.
     */
    private OrgPeople mEditPeople;
    /**
     * Set by any accepted edit and checked by complete(). It is cleared only after a successful
     * save.
     */
    private boolean mEdited;
    /**
     * Set when an avatar upload finishes. The back button then reports RESULT_OK even if the other
     * fields were never saved.
     */
    private boolean mSuccessChangeAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.co_org_activity_people_edit);

        // Order matters. Views must be looked up before listeners and values are set, and
        // initViewState reads mEditPeople, which initComponent assigns.
        findComponent();
        initComponent();
        initViewState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed replies are ignored entirely. Any OK reply, including an avatar
        // change, marks the screen as edited.
        if (resultCode == RESULT_OK) {
            mEdited = true;
            String path;
            if (requestCode == REQ_CODE_AVATAR_CAPTURE) {
                // 头像设置
                String avatarPath = null;
                // Falls back to the preference path when the field was lost. With no path at all,
                // the method returns before the save button is enabled.
                if (mOutFile == null) {
                    avatarPath = PreferencesUtil.getString(getApplication(), KEY_OUT_FILE);
                } else {
                    avatarPath = mOutFile.getAbsolutePath();
                }
                if (TextUtils.isEmpty(avatarPath)) {
                    return;
                }
                // The upload runs in the background, while the preview is shown at once from the
                // local file whatever the upload's outcome.
                upload(avatarPath);
                ImagesLoader.getInstance(getApplicationContext()).displayImage("file://" + avatarPath, mIvAvatar);
            } else if (requestCode == REQ_CODE_AVATAR) {
                ArrayList<String> paths = data.getStringArrayListExtra("result");
                // The picker answers with a list; only the first entry is used, matching
                // single-choice mode.
                if (paths.size() > 0) {
                    upload(paths.get(0));
                    ImagesLoader.getInstance(getApplicationContext()).displayImage("file://" +paths.get(0), mIvAvatar);
                }
            } else if (requestCode == REQ_CODE_NAME) {
                path = data.getStringExtra("result");
                mTvName.setText(path);
                mTvName.setTag(path);
                mEditPeople.setSPersonName(path);
            } else if (requestCode == REQ_CODE_DEPARTMENT) {
                // The chooser returns a serialized OrgDepartment. Its name, id and the object
                // itself are all copied into the model so they stay consistent.
                OrgDepartment dep = (OrgDepartment) data.getSerializableExtra("result");
                mTvDepartment.setText(dep.getDepName());
                mTvDepartment.setTag(dep.getDepName());
                mEditPeople.setSDepName(dep.getDepName());
                mEditPeople.setLDepCode(dep.getDepId());
                mEditPeople.setDepartment(dep);
            } else if (requestCode == REQ_CODE_POST) {
                path = data.getStringExtra("result");
                mTvPost.setText(path);
                mTvPost.setTag(path);
                mEditPeople.setSZwName(path);
            } else if (requestCode == REQ_CODE_STAFF_NUMBER) {
                path = data.getStringExtra("result");
                mTvStaffNumber.setText(path);
                mTvStaffNumber.setTag(path);
                mEditPeople.setSPersonCode(path);
            } else if (requestCode == REQ_CODE_PHONE) {
                path = data.getStringExtra("result");
                mTvTelephone.setText(path);
                mTvTelephone.setTag(path);
                mEditPeople.setSYgMobile(path);
            } else if (requestCode == REQ_CODE_EMAIL) {
                path = data.getStringExtra("result");
                mTvEmail.setText(path);
                mTvEmail.setTag(path);
                mEditPeople.setSEmail(path);
            } else if (requestCode == REQ_CODE_BIRTHDAY) {
                // This branch expects the Date in a "time" extra and formats it as MM-dd, the same
                // way the birthday dialog does.
                Date date = (Date) data.getSerializableExtra("time");
                String birthday = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
                mTvBirthday.setText(birthday);
                mEditPeople.setDYgBirthday(date);
                mEditPeople.setSYgBirthday(birthday);
            } else if (requestCode == REQ_CODE_SCHOOL) {
                String name = data.getStringExtra("result");
                mTvSchool.setText(name);
                mTvSchool.setTag(name);
                mEditPeople.setSSchool(name);
            } else if (requestCode == REQ_CODE_DEGREE) {
                // the degree is set directly from the action sheet
            } else if (requestCode == REQ_CODE_GRADUATION) {
                // The label is built with the same format resource as the dialog path. The Date is
                // read from the "time" extra.
                String date = data.getStringExtra("result");
                String str = String.format(getString(R.string.co_org_people_graduation_fmt), date);
                mTvGraduation.setText(str);
                mTvGraduation.setTag(str);

                Date d = (Date) data.getSerializableExtra("time");
                mEditPeople.setDByDate(d);
                mEditPeople.setSByDate(str);
            }

            // Every OK reply enables saving, whatever field it came from.
            mBtnRight.setEnabled(true);

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saving goes to a background thread through ThreadUtil. With nothing edited, no request is
     * sent and a "not modified" toast is shown instead.
     */
    void complete() {
        if (mEdited) {
            ThreadUtil.runBackground(new SaveMember(mEditPeople));
        } else {
            GlobalToast.showToast(getApplicationContext(), R.string.co_org_req_tip_not_modify, 0);
        }
    }

    void initComponent() {
        // Saving stays disabled until the first edit enables it.
        mBtnRight.setEnabled(false);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK without data only when an avatar upload has finished.
                // Otherwise the activity finishes with whatever result is already set.
                if (mSuccessChangeAvatar) {
                    setResult(RESULT_OK);
                }

                finish();
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        ((View) mIvAvatar.getParent()).setOnClickListener(mClickListener);
        mTvName.setOnClickListener(mClickListener);
        mTvDepartment.setOnClickListener(mClickListener);
        mTvPost.setOnClickListener(mClickListener);
        mTvStaffNumber.setOnClickListener(mClickListener);
        mTvTelephone.setOnClickListener(mClickListener);
        mTvEmail.setOnClickListener(mClickListener);
        mTvBirthday.setOnClickListener(mClickListener);
        mTvSchool.setOnClickListener(mClickListener);
        mTvDegree.setOnClickListener(mClickListener);
        mTvGraduation.setOnClickListener(mClickListener);
        ((View) mIvAvatar.getParent().getParent()).setOnClickListener(mClickListener);
        ((View) mTvName.getParent()).setOnClickListener(mClickListener);
        ((View) mTvDepartment.getParent()).setOnClickListener(mClickListener);
        ((View) mTvPost.getParent()).setOnClickListener(mClickListener);
        ((View) mTvStaffNumber.getParent()).setOnClickListener(mClickListener);
        ((View) mTvTelephone.getParent()).setOnClickListener(mClickListener);
        ((View) mTvEmail.getParent()).setOnClickListener(mClickListener);
        ((View) mTvBirthday.getParent()).setOnClickListener(mClickListener);
        ((View) mTvSchool.getParent()).setOnClickListener(mClickListener);
        ((View) mTvDegree.getParent()).setOnClickListener(mClickListener);
        ((View) mTvGraduation.getParent()).setOnClickListener(mClickListener);

        // If the extra is missing, the labels stay empty, mEditPeople stays null and initViewState
        // changes nothing. The graduation label is wrapped in its format string only when a date
        // exists.
        OrgPeople mem = (OrgPeople) getIntent().getSerializableExtra("org_people");
        if (mem != null) {
            // The avatar is loaded by the member's code rather than from a file path.
            ImagesLoader.getInstance(getApplicationContext()).displayAvatar(mem.getLUcPeocode(), mIvAvatar);
            mTvName.setText(mem.getSPersonName());
            mTvDepartment.setText(mem.getSDepName());
            mTvPost.setText(mem.getSZwName());
            mTvStaffNumber.setText(mem.getSPersonCode());
            mTvTelephone.setText(mem.getSYgMobile());
            mTvEmail.setText(mem.getSEmail());
            mTvBirthday.setText(mem.getSYgBirthday());
            mTvSchool.setText(mem.getSSchool());
            mTvDegree.setText(mem.getSDegree());
            if (!TextUtils.isEmpty(mem.getSByDate())) {
                String str = String.format(getString(R.string.co_org_people_graduation_fmt), mem.getSByDate());
                mTvGraduation.setText(str);
            }
            mEditPeople = mem;
        }
    }

    void findComponent() {
        mBtnLeft = (ImageView) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvAvatarIndicator = (ImageView) findViewById(R.id.iv_avatar_indicator);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDepartment = (TextView) findViewById(R.id.tv_department_name);
        mTvPost = (TextView) findViewById(R.id.tv_job);
        mTvStaffNumber = (TextView) findViewById(R.id.tv_staff_number);
        mTvTelephone = (TextView) findViewById(R.id.tv_phone);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        mTvDegree = (TextView) findViewById(R.id.tv_degree);
        mTvGraduation = (TextView) findViewById(R.id.tv_graduation);
    }

    private void upload(final String path) {
        // Submits the local image under the member's code on a background thread. A failure shows
        // a toast; success only raises mSuccessChangeAvatar.
        ThreadUtil.runBackground(new SubmitAvatar(mEditPeople.getLUcPeocode(), path, new OnRequestFinishListener<String>() {
            @Override
            public void onRequestFailure(Throwable t) {
                GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail, 0);
            }

            @Override
            public void onRequestFinish(String avatar) {
                mSuccessChangeAvatar = true;
            }
        }));
    }

    void initViewState() {
        if (mEditPeople != null) {
            // isSelf || isAdmin || isParentDepAdmin;
            OrgPeople people = mEditPeople;
            // isSelf compares the member's code with the current user id. isParentDepAdmin holds
            // when the current user manages the member's department. isLocked holds for any state
            // other than 0 and 2.
            boolean isSelf = people.getLUcPeocode() == CoOrgComponent.getInstance().getUcId();
            boolean isAdmin = CoOrgComponent.getInstance().isAdmin();
            boolean isParentDepAdmin = CurrentPeopleInfo.getInstance(getApplication()).getManageDepartmentIds().contains(people.getLDepCode());
            boolean isLocked = (people.getLState() != 0 && people.getLState() != 2);
            // The right-hand drawable marks each row as editable or not. It is set together with
            // the enabled flag, and disabled views receive no clicks, so these flags decide which
            // rows can be changed.
            int enableResId = R.drawable.co_base_select;
            int disabledResId = R.drawable.co_org_transparent;

            // 是用户自己，可修改；管理员，可修改；分管领导，可修改；
            ((View) mIvAvatar.getParent()).setEnabled(isSelf);
            // Only the members themselves may change their avatar; both the avatar's parent and
            // grandparent rows follow this flag.
            mIvAvatarIndicator.setImageResource(isSelf ? enableResId : disabledResId);

            ((View) mIvAvatar.getParent().getParent()).setEnabled(isSelf);
            // The name can be changed by an admin or by a manager of the member's department, but
            // not by the members themselves.
            mTvName.setEnabled(isAdmin || isParentDepAdmin);
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, isAdmin || isParentDepAdmin ? enableResId : disabledResId, 0);
            ((View) mTvName.getParent()).setEnabled(isAdmin || isParentDepAdmin);

            // locked 的人员不允许变更手机号
            mTvTelephone.setEnabled(isSelf || (!isLocked && isAdmin));
            // The members themselves may always change the phone number; an admin may change it
            // only when the member is not locked, and a department manager never can.
            mTvTelephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelf || (!isLocked && isAdmin) ? enableResId : disabledResId, 0);
            ((View) mTvTelephone.getParent()).setEnabled(isSelf || (!isLocked && isAdmin));

            mTvEmail.setEnabled(isSelf || isAdmin || isParentDepAdmin);
            mTvEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelf || isAdmin || isParentDepAdmin ? enableResId : disabledResId, 0);
            ((View) mTvEmail.getParent()).setEnabled(isSelf || isAdmin || isParentDepAdmin);

            // Department and staff number are admin-only.
            mTvDepartment.setEnabled(isAdmin);
            mTvDepartment.setCompoundDrawablesWithIntrinsicBounds(0, 0, isAdmin ? enableResId : disabledResId, 0);
            ((View) mTvDepartment.getParent()).setEnabled(isAdmin);

            // The post follows the same rule as the name: admin or department manager.
            mTvPost.setEnabled(isAdmin || isParentDepAdmin);
            mTvPost.setCompoundDrawablesWithIntrinsicBounds(0, 0, isAdmin || isParentDepAdmin ? enableResId : disabledResId, 0);
            ((View) mTvPost.getParent()).setEnabled(isAdmin || isParentDepAdmin);

            mTvStaffNumber.setEnabled(isAdmin);
            mTvStaffNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, isAdmin ? enableResId : disabledResId, 0);
            ((View) mTvStaffNumber.getParent()).setEnabled(isAdmin);

            // isSelf isAdmin isParentDepAdmin
            mTvBirthday.setEnabled(isSelf || isAdmin || isParentDepAdmin);
            // Birthday, school, degree and graduation are open to the member, an admin or a
            // department manager.
            mTvBirthday.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelf || isAdmin || isParentDepAdmin ? enableResId : disabledResId, 0);
            ((View) mTvBirthday.getParent()).setEnabled(isSelf || isAdmin || isParentDepAdmin);

            mTvSchool.setEnabled(isSelf || isAdmin || isParentDepAdmin);
            mTvSchool.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelf || isAdmin || isParentDepAdmin ? enableResId : disabledResId, 0);
            ((View) mTvSchool.getParent()).setEnabled(isSelf || isAdmin || isParentDepAdmin);

            mTvDegree.setEnabled(isSelf || isAdmin || isParentDepAdmin);
            mTvDegree.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelf || isAdmin || isParentDepAdmin ? enableResId : disabledResId, 0);
            ((View) mTvDegree.getParent()).setEnabled(isSelf || isAdmin || isParentDepAdmin);

            mTvGraduation.setEnabled(isSelf || isAdmin || isParentDepAdmin);
            mTvGraduation.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelf || isAdmin || isParentDepAdmin ? enableResId : disabledResId, 0);
            ((View) mTvGraduation.getParent()).setEnabled(isSelf || isAdmin || isParentDepAdmin);
        }
    }

    void deliverResult(OrgPeople orgPeople) {
        // Puts mEditPeople back into the launching intent under "org_people", returns it with
        // RESULT_OK and closes the screen. The parameter is not read.
        Intent newIntent = getIntent();
        newIntent.putExtra("org_people", mEditPeople);
        setResult(RESULT_OK, newIntent);
        finish();
    }

    /**
     * Sends the member to the server on a background thread. It holds the same model object the
     * screen edits, not a copy.
     */
    class SaveMember implements Runnable {
        private OrgPeople mOrgPeople;

        SaveMember(OrgPeople orgPeople) {
            mOrgPeople = orgPeople;
        }

        @Override
        public void run() {
            try {
                AbstractReq req = OrgBiz.WSaveMember(mOrgPeople);
                // A code of 1 counts as success: the organization sync starts, the result is
                // delivered, a toast is shown and mEdited is cleared. Any other code shows the
                // server's error message and leaves the screen open for another try.
                if (req.getCode() == 1) {
                    SyncOrg.getInstance().execute();
                    deliverResult(mOrgPeople);
                    GlobalToast.showToast(getApplicationContext(), R.string.co_org_req_tip_success, 0);
                    mEdited = false;
                } else {
                    GlobalToast.showToast(getApplicationContext(), req.getErrorMessage(), 0);
                }
            } catch (IOException e) {
                // A network failure shows its message when it has one, and otherwise the generic
                // failure text.
                e.printStackTrace();
                if (e.getMessage() != null) {
                    GlobalToast.showToast(getApplicationContext(), e.getMessage(), 0);
                } else {
                    GlobalToast.showToast(getApplicationContext(), R.string.co_org_req_tip_fail, 0);
                }
            }
        }
    }
}

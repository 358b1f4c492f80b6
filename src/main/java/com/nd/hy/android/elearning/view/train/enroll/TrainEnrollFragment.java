/*
 * Drives a training enrollment form whose fields are defined by the server for one target. On
 * creation it reads the target id and modify flag from the activity's intent. It then fetches
 * department types and the field list and, in modify mode, the user's previous entries, which are
 * copied into each FieldInfo before the form is drawn. The FieldInfo objects hold the form state:
 * every edit, date pick or choice-dialog result writes into them, and renderFields then rebuilds
 * all views from them. Submit validates the drawn inputs, copies the field values into a save
 * model and posts it. Province, city and district choices need the local area database, which is
 * downloaded first when it is empty.
 */
package com.nd.hy.android.elearning.view.train.enroll;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.enroll.DeptInfo;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollDate;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.Enrollmodel;
import com.nd.hy.android.elearning.data.model.enroll.FieldInfo;
import com.nd.hy.android.elearning.data.model.enroll.InputType;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.enroll.UserEnroll;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.AreaUtil;
import com.nd.hy.android.elearning.util.InputLimitHelper;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.train.levelchoice.BaseChoiceDialogFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.BaseChoiceDialogFragment.ItemInfo;
import com.nd.hy.android.elearning.view.train.levelchoice.LevelChoiceDialogFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.SimpleChoiceDialogFragment;
import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Implements OnClickListener only for the two header views; every other listener is an anonymous
 * class created for each rendered view.
 */
public class TrainEnrollFragment extends BaseEleFragment implements View.OnClickListener {

    private static final String TAG = TrainEnrollFragment.class.getSimpleName();
    /**
     * View tag key under which each rendered input stores its integer field type.
     * validateComponent uses the tag's presence to tell inputs from labels, and reads it back to
     * find the matching FieldInfo.
     */
    private static final int TAG_KEY = R.id.tag_key_id_auto_component;

    public static final String ENROLL_STATUS_LEARNING = "3";

    private ImageView headerLeftView;
    private TextView headerCenterView;
    private TextView headerRightView;
    private TextView auditOpinionView;

    private TextView requireSubtitleView;
    private LinearLayout requireLayout;
    private TextView optionalSubtitleView;
    private LinearLayout optionalLayout;
    private LoadingView loadingView;
    private EmptyView emptyView;

    /**
     * Read from the EnrollModify intent extra. When true, the user's previous entries are loaded
     * and the submit button starts disabled.
     */
    private boolean isModify = false;
    /**
     * Set once by enableSubmit on the first change in modify mode, so the button is enabled only
     * one time.
     */
    private boolean hasModified = false;
    private int targetId;
    /**
     * Type of the field whose choice dialog was last opened. doChoiceReturn and
     * doLevelChoiceReturn use it to find which FieldInfo a returned item belongs to.
     */
    private InputType currentInputType = null;
    private View focusedView;

    private Activity activity;
    private RegFieldsResult regFieldsResult;
    /**
     * Starts as an empty list so the department dialog check works before the tree arrives; a null
     * response leaves the current list in place.
     */
    private List<DeptType> departmentTypes = new ArrayList<>();
    /**
     * Kept so that loadAreaInfo can run fillFieldValues again, and repeat the province and city id
     * lookups, when area data arrives after the user's entries.
     */
    private LastEnrollInfoResult lastEnrollResult;
    /**
     * Today's date, captured once in initDate and used as the starting date of every date picker,
     * whatever the field's current value.
     */
    private int initialYear;
    private int initialMonth;
    private int initialDay;
    private boolean statusPending;



    /**
     * False while the area database is empty and being downloaded. While false, fillFieldValues
     * skips rendering and area choice dialogs refuse to open.
     */
    private boolean isAreaDbReady = false;

    private AreaUtil areaUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_enroll;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters. Views must be found before initData runs. initData must set isModify
        // and targetId before initHeader picks the title and before loadRegFields sends targetId.
        // The picker date must be set before any field can be rendered.
        initFields();
        initData();
        initHeader();
        initDate();
        loadDepartmentTypes();
        loadRegFields();
    }

    public void initFields() {
        auditOpinionView = (TextView) mRootView.findViewById(R.id.train_enroll_txt_auditopinion);
        requireSubtitleView = (TextView) mRootView.findViewById(R.id.train_enroll_lay_require_subtitle);
        requireLayout = (LinearLayout) mRootView.findViewById(R.id.train_enroll_lay_require);
        optionalSubtitleView = (TextView) mRootView.findViewById(R.id.train_enroll_lay_optional_subtitle);
        optionalLayout = (LinearLayout) mRootView.findViewById(R.id.train_enroll_lay_optional);
        loadingView = (LoadingView) mRootView.findViewById(R.id.ele_train_enroll_loading_view);
        loadingView.setTvHint(R.string.ele_area_loading_hint);
        // Stays visible until renderFields finishes, so it covers the form while field
        // definitions, user entries or area data are still loading.
        loadingView.setVisibility(View.VISIBLE);
        emptyView = (EmptyView) mRootView.findViewById(R.id.ele_train_enroll_empty_view);
    }

    public void initData() {
        activity = getActivity();

        areaUtil = AreaUtil.getInstance();
        // An empty area database starts a download. Until that download succeeds, isAreaDbReady
        // stays false and the modify form is held back from rendering.
        if (areaUtil.isDBEmpty()) {
            isAreaDbReady = false;
            loadAreaInfo();
        } else {
            isAreaDbReady = true;
        }
        // Without extras the activity is finished, and targetId keeps its default of zero.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            isModify = bundle.getBoolean("EnrollModify");
            targetId = bundle.getInt("target_id");
        } else {
            Ln.wtf(TAG, "Bundle is null!");
            getActivity().finish();
        }
    }

    /**
     * Runs in parallel with the field loads, so its success may come before or after the user's
     * entries arrive.
     */
    private void loadAreaInfo() {
        bindLifecycle(getDataLayer().getProjectService().getAreaInfo()).subscribe(new Action1<AreaInfoResult>() {
            @Override
            public void call(AreaInfoResult areaInfoResult) {
                // The result's content is not read here; a non-null result only marks area data as
                // ready. If the user's entries came first, they are filled again so the area ids
                // are looked up and the form is finally drawn.
                if (areaInfoResult != null) {
                    isAreaDbReady = true;
                    if (lastEnrollResult != null) {
                        fillFieldValues(lastEnrollResult);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure isAreaDbReady stays false. Area pickers keep showing the updating
                // toast, and a modify form waiting on area data is not rendered.
                showSnackBar(throwable);
                ToastUtil.toast(R.string.ele_train_enroll_hint_area_info_doing_update_failed);
            }
        });
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        initialYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects for its month
        // argument.
        initialMonth = calendar.get(Calendar.MONTH);
        initialDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void initHeader() {
        headerLeftView = (ImageView) mRootView.findViewById(R.id.iv_header_left);
        headerCenterView = (TextView) mRootView.findViewById(R.id.tv_header_center);
        headerRightView = (TextView) mRootView.findViewById(R.id.tv_header_right);
        headerRightView.setText(R.string.ele_train_enroll_submit);
        // In modify mode submit stays disabled until enableSubmit sees the first change, so
        // unchanged entries cannot be resubmitted.
        if (isModify) {
            headerCenterView.setText(R.string.ele_train_enroll_title_modify);
            // disable submit button
            headerRightView.setEnabled(false);
            headerRightView.setClickable(false);
        } else {
            headerCenterView.setText(R.string.ele_train_sign_up_train);
        }
        headerLeftView.setOnClickListener(this);
        headerRightView.setOnClickListener(this);
    }

    /**
     * Fetched in parallel with the field list; the tree is read only when the department dialog
     * opens.
     */
    private void loadDepartmentTypes() {
        bindLifecycle(getDataLayer().getTrainService().getDepartmentTypeTree(ElearningDataModule.PLATFORM.getProjectId())).subscribe(new Action1<List<DeptType>>() {
            @Override
            public void call(List<DeptType> deptTypes) {
                // A null list is ignored, keeping the earlier empty list so the department dialog
                // shows its no-data toast.
                if (deptTypes != null) {
                    departmentTypes = deptTypes;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
            }
        });
    }

    private void loadRegFields() {
        bindLifecycle(getDataLayer().getTrainService().getRegFields(ElearningDataModule.PLATFORM.getProjectId(), targetId)).subscribe(new Action1<RegFieldsResult>() {
            @Override
            public void call(RegFieldsResult regFieldsResult) {
                // Only a non-empty field list counts as data. A null or empty one shows the empty
                // view instead of a form, and renderFields is not reached on that path.
                if (regFieldsResult != null && regFieldsResult.getFieldList() != null
                        && regFieldsResult.getFieldList().size() > 0) {
                    TrainEnrollFragment.this.regFieldsResult = regFieldsResult;
                    // In modify mode rendering waits for the user's previous entries, so the form
                    // is drawn once, already filled. Otherwise it is drawn empty at once, even
                    // while the area database is still downloading.
                    if (isModify) {
                        loadUserFields();
                    } else {
                        renderFields();
                    }

                } else {
                    emptyView.setTvHintText(R.string.ele_train_enroll_no_data);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure leaves the loading view up and draws no form.
                showSnackBar(throwable);
            }
        });
    }

    /**
     * Called only after regFieldsResult is stored, since fillFieldValues walks that field list.
     */
    private void loadUserFields() {
        bindLifecycle(getDataLayer().getTrainService().getUserFieldsInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId)).subscribe(new Action1<LastEnrollInfoResult>() {
            @Override
            public void call(LastEnrollInfoResult lastEnrollInfoResult) {
                // Without previous entries a modify form cannot be filled, so the user is told and
                // the activity closes.
                if (lastEnrollInfoResult == null) {
                    ToastUtil.toast(R.string.ele_train_enroll_input_get_user_info_error);
                    activity.finish();
                } else {
                    if (isModify) {
                        UserEnroll enroll = lastEnrollInfoResult.getUserEnroll();
                        // Status is compared as an integer. Status 0 sets statusPending; status 1
                        // shows the audit opinion above the form when it is not blank.
                        if(enroll != null && enroll.getStatus() == 0){
                            statusPending = true;
                        }

                        if (enroll != null && enroll.getStatus() == 1) {
                            if(enroll != null && StringUtil.isNotBlank( enroll.getAuditOption() )) {
                                auditOpinionView.setText(enroll.getAuditOption());
                                auditOpinionView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Filling happens for any non-null result; whether the form is drawn now
                    // depends on isAreaDbReady.
                    fillFieldValues(lastEnrollInfoResult);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
            }
        });

    }

    /**
     * Copies each value from the previous enrollment into the FieldInfo of the same type, for
     * renderFields to show. value holds the displayed text. value2 holds an id where one is
     * needed: the department id, and the province and city area ids, looked up by name so the city
     * and district dialogs can query their child lists. Types without a case keep what they had.
     */
    private void fillFieldValues(LastEnrollInfoResult getResult) {
        // Stored before rendering so a later area download can call this method again with the
        // same data.
        lastEnrollResult = getResult;
        for (FieldInfo field : regFieldsResult.getFieldList()) {
            Enrollmodel enroll = getResult.getEnrollmodel();
            switch (InputType.convert(field.getFiledType())) {
                case MOBILE:
                    field.setValue(enroll.getMobile());
                    break;
                case TEL:
                    field.setValue(enroll.getTel());
                    break;
                case QQ:
                    field.setValue(enroll.getQq());
                    break;
                case PROVINCE:
                    field.setValue(enroll.getProvince());
                    // The id is looked up from the province name; the city dialog later passes it
                    // to queryCityList.
                    field.setValue2(areaUtil.queryAreaId(enroll.getProvince()));
                    break;
                case CITY:
                    field.setValue(enroll.getCity());
                    field.setValue2(areaUtil.queryAreaId(enroll.getCity()));
                    break;
                case DISTRICT:
                    // District gets no id because no other field's options are queried from it.
                    field.setValue(enroll.getDistrict());
                    break;
                case ADDRESS:
                    field.setValue(enroll.getAddr());
                    break;
                case POST_CODE:
                    field.setValue(enroll.getZipCode());
                    break;
                case HOUSE_HOLD:
                    field.setValue(enroll.getCensusRegister());
                    break;
                case NATION:
                    field.setValue(enroll.getNation());
                    break;
                case POLITICS_STATUS:
                    field.setValue(enroll.getPoliticalStatus());
                    break;
                case BIRTHDAY:
                    // Dates arrive as Date objects and are turned into display text from their
                    // milliseconds. A null date leaves the field's value unchanged.
                    Date birthtime = enroll.getBirthDate();
                    if (birthtime != null) {
                        long birthday = birthtime.getTime();
                        field.setValue(DateTimeHelper.getDateString(birthday));
                    }
                    break;
                case GENDER:
                    field.setValue(enroll.getGender());
                    break;
                case MARRIAGE:
                    field.setValue(enroll.getMaritalStatus());
                    break;
                case EDUCATION:
                    field.setValue(enroll.getEducation());
                    break;
                case DEPARTMENT:
                    field.setValue(enroll.getDepartmentName());
                    field.setValue2(enroll.getDepartmentId());
                    break;
                case JOB_TITLE:
                    field.setValue(enroll.getProfessionalTitle());
                    break;
                case MAJOR:
                    field.setValue(enroll.getMajor());
                    break;
                case SCHOOL:
                    field.setValue(enroll.getGraduateSchool());
                    break;
                case GRADUATION_DATE:
                    Date graduatetime = enroll.getGraduateTime();
                    if (graduatetime != null) {
                        long gratime = graduatetime.getTime();
                        field.setValue(DateTimeHelper.getDateString(gratime));
                    }
                    break;
                case REAL_NAME:
                    field.setValue(enroll.getRealName());
                    break;
                default:
                    break;
            }
        }
        // Without area data the form is left undrawn. loadAreaInfo calls this method again when
        // its download succeeds, which repeats the area id lookups.
        if(isAreaDbReady){
        	renderFields();
        }
    }

    /**
     * Rebuilds the whole form from the FieldInfo list on every call, discarding the old views, so
     * FieldInfo values are the only state that survives. Each field goes into the required or
     * optional section by isRequire. One of three layouts is chosen by type: a text editor, a
     * choice row that opens a dialog, or a date text that opens a picker. Types in none of the
     * groups are not drawn. It is called from network, picker and event callbacks, and the isAdded
     * check skips it once the fragment is detached.
     */
    private synchronized void renderFields() {
        if (!isAdded()) {
            return;
        }
        requireLayout.removeAllViews();
        optionalLayout.removeAllViews();

        final List<FieldInfo> fieldList = regFieldsResult.getFieldList();
        for (final FieldInfo fieldInfo : fieldList) {
            final int fieldType = fieldInfo.getFiledType();

            if (InputType.MOBILE.getValue() == fieldType ||
                    InputType.TEL.getValue() == fieldType ||
                    InputType.QQ.getValue() == fieldType ||
                    InputType.ADDRESS.getValue() == fieldType ||
                    InputType.POST_CODE.getValue() == fieldType ||
                    InputType.HOUSE_HOLD.getValue() == fieldType ||
                    InputType.JOB_TITLE.getValue() == fieldType ||
                    InputType.MAJOR.getValue() == fieldType ||
                    InputType.SCHOOL.getValue() == fieldType ||
                    InputType.REAL_NAME.getValue() == fieldType
                    ) {
                ViewGroup layoutView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ele_component_edittext, null);
                EditText edtComponent = (EditText) layoutView.findViewById(R.id.component_edittext_input);
                // The 50-character cap applies to every text field. applyInputLimits replaces the
                // whole filter array for QQ, mobile, telephone and post code, so those fields use
                // their own lengths instead, for example 11 for mobile.
                edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                applyInputLimits(edtComponent, fieldType);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_edittext_label);
                // The stored text is set before the watcher is attached, so filling a stored value
                // does not count as a change and does not enable submit.
                if(fieldInfo.getValue() != null) {
                    edtComponent.setText(fieldInfo.getValue());
                }
                edtComponent.setHint(getActivity().getString(R.string.ele_train_enroll_hint_input) + fieldInfo.getFieldName());
                // The tag lets validateComponent find this view and its field type.
                edtComponent.setTag(TAG_KEY, fieldType);
                edtComponent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every keystroke writes straight into the FieldInfo, so a re-render
                        // caused by another field keeps what was typed here.
                        fieldInfo.setValue(s.toString());
                        enableSubmit();
                    }
                });
                edtComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        focusedView = v;
                    }
                });
                txtLabel.setText(StringUtil.trim(fieldInfo.getFieldName()));

                if (fieldInfo.isRequire()) {
                    requireLayout.addView(layoutView);
                } else {
                    optionalLayout.addView(layoutView);
                }

            } else if (InputType.POLITICS_STATUS.getValue() == fieldType
                    || InputType.MARRIAGE.getValue() == fieldType
                    || InputType.NATION.getValue() == fieldType
                    || InputType.EDUCATION.getValue() == fieldType
                    || InputType.GENDER.getValue() == fieldType
                    || InputType.DEPARTMENT.getValue() == fieldType
                    || InputType.CITY.getValue() == fieldType
                    || InputType.DISTRICT.getValue() == fieldType
                    || InputType.PROVINCE.getValue() == fieldType
                    ) {
                ViewGroup layoutView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ele_component_textview_select, null);
                bindFieldClick(layoutView, fieldInfo);
                TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_txt_choice);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);
                String inputLabel = StringUtil.trim(fieldInfo.getFieldName());
                String inputHint = activity.getString(R.string.ele_train_enroll_hint_choice) + inputLabel;
                // An unset choice shows the prompt text in gray; validateComponent recognizes that
                // prompt by its prefix and treats it as empty.
                if (fieldInfo.getValue() != null) {
                    txtComponent.setTextColor(activity.getResources().getColor(R.color.black));
                    txtComponent.setText(fieldInfo.getValue());
                } else {
                    txtComponent.setTextColor(activity.getResources().getColor(R.color.gray_9a));
                    txtComponent.setText(inputHint);
                }

                // The tag is on the inner text view, which validateComponent reads, while clicks
                // are taken by the whole row through bindFieldClick.
                txtComponent.setTag(TAG_KEY, fieldType);
                txtLabel.setText(inputLabel);

                if (fieldInfo.isRequire()) {
                    requireLayout.addView(layoutView);
                } else {
                    optionalLayout.addView(layoutView);
                }

            } else if (InputType.BIRTHDAY.getValue() == fieldType || InputType.GRADUATION_DATE.getValue() == fieldType) {
                ViewGroup layoutView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.ele_component_textview, null);
                final TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_input);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);
                if(fieldInfo.getValue() != null) {
                    txtComponent.setText(fieldInfo.getValue());
                }
                txtComponent.setHint(activity.getString(R.string.ele_train_enroll_hint_input) + fieldInfo.getFieldName());
                txtComponent.setTag(TAG_KEY, fieldType);
                // Values normally change through the date picker below; this listener only copies
                // the text when an editor action fires.
                txtComponent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        fieldInfo.setValue(v.getText().toString());
                        return false;
                    }
                });
                txtComponent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so one is added, and both
                                // month and day are padded to two digits. Year Y, monthOfYear 2
                                // and day 5 give Y-03-05, the ten-character form that
                                // fillSaveModel parses.
                                String mDateString = year + "-" + StringUtil.leftPad(String.valueOf(monthOfYear + 1), 2, '0') + "-"
                                        + StringUtil.leftPad(String.valueOf(dayOfMonth), 2, '0');
                                fieldInfo.setValue(mDateString);
                                enableSubmit();
                                // The view itself is not updated, so the form is rebuilt to show
                                // the new value.
                                renderFields();
                            }
                        }, initialYear, initialMonth, initialDay) {
                            @Override
                            protected void onStop() {

                            }

                            @Override
                            protected void onCreate(Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);
                                // Keeps the soft keyboard hidden while the picker is open.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }.show();
                    }
                });
                txtLabel.setText(fieldInfo.getFieldName());


                if (fieldInfo.isRequire()) {
                    requireLayout.addView(layoutView);
                } else {
                    optionalLayout.addView(layoutView);
                }

            }
        }

        // A section's subtitle is hidden when no field landed in that section.
        requireSubtitleView.setVisibility( requireLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE );
        optionalSubtitleView.setVisibility( optionalLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE );

        // The loading view is hidden only here, so it stays up until a form is actually drawn.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The whole row, not just its text, opens the dialog. currentInputType is set before the
     * dialog opens so the result event, which carries only the chosen item, can be matched to this
     * field.
     */
    private void bindFieldClick(final ViewGroup layoutView, final FieldInfo fieldInfo) {
        Ln.d(fieldInfo.getFieldName());
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentInputType = InputType.convert(fieldInfo.getFiledType());
                showChoiceDialog(fieldInfo);
            }
        });

    }

    /**
     * Builds the options for the field's type and shows either a multi-level dialog for
     * departments or a single-level one for every other type. Results come back through bus events
     * named levelChoiceData and choiceData, handled by doLevelChoiceReturn and doChoiceReturn.
     */
    private void showChoiceDialog(final FieldInfo fieldInfo) {
        final InputType inputType = InputType.convert(fieldInfo.getFiledType());
        if (inputType == InputType.PROVINCE
                || inputType == InputType.CITY
                || inputType == InputType.DISTRICT) {
            // Area types need the local database; while it is still downloading, only a toast is
            // shown.
            if (!isAreaDbReady) {
                ToastUtil.toast(R.string.ele_train_enroll_hint_area_info_doing_update);
                return;
            }
        }

        ViewUtil.safeShowDialogFragment(this.getFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                // The option list is built inside build(), so it reflects the field values at the
                // moment the dialog is created.
                return createDialog();
            }

            public BaseChoiceDialogFragment createDialog() {
                ArrayList<ItemInfo> dataList = new ArrayList<>();
                String[] dataArray;
                switch (inputType) {
                    case PROVINCE:
                        dataList = buildAreaItems(areaUtil.queryProvList());
                        break;
                    case CITY:
                        // search province id
                        for (FieldInfo info : regFieldsResult.getFieldList()) {
                            if (info.getFiledType() == InputType.PROVINCE.getValue()) {
                                String provItemId = info.getValue2();
                                if (TextUtils.isEmpty(provItemId)) {
                                    ToastUtil.toast(R.string.ele_train_enroll_hint_choice_prov);
                                } else {
                                    dataList = buildAreaItems(areaUtil.queryCityList(provItemId));
                                }
                            }
                        }
                        break;
                    case DISTRICT:
                        // search city id
                        for (FieldInfo info : regFieldsResult.getFieldList()) {
                            if (info.getFiledType() == InputType.CITY.getValue()) {
                                String cityItemId = info.getValue2();
                                if (TextUtils.isEmpty(cityItemId)) {
                                    ToastUtil.toast(R.string.ele_train_enroll_hint_choice_city);
                                } else {
                                    dataList = buildAreaItems(areaUtil.queryDistList(cityItemId));
                                }
                            }
                        }
                        break;
                    case NATION:
                        // Fixed option lists come from string array resources, and each string
                        // serves as both id and label.
                        dataArray = activity.getResources().getStringArray(R.array.ele_train_enroll_input_array_nation);
                        dataList = buildStringItems(dataArray);
                        break;
                    case POLITICS_STATUS:
                        dataArray = activity.getResources().getStringArray(R.array.ele_train_enroll_input_array_politics_status);
                        dataList = buildStringItems(dataArray);
                        break;
                    case GENDER:
                        dataArray = activity.getResources().getStringArray(R.array.ele_train_enroll_input_array_gender);
                        dataList = buildStringItems(dataArray);
                        break;
                    case MARRIAGE:
                        dataArray = activity.getResources().getStringArray(R.array.ele_train_enroll_input_array_marriage);
                        dataList = buildStringItems(dataArray);
                        break;
                    case EDUCATION:
                        dataArray = activity.getResources().getStringArray(R.array.ele_train_enroll_input_array_edu);
                        dataList = buildStringItems(dataArray);
                        break;
                    case DEPARTMENT:
                        // Department options need the tree from loadDepartmentTypes. If it has not
                        // arrived or came back empty, a toast is shown and the dialog opens empty.
                        if (departmentTypes == null || departmentTypes.isEmpty()) {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_dept_data_is_null);
                        } else {
                            dataList = buildDeptRootItems();
                        }
                        break;
                    default:
                        break;
                }

                String selectedValue;
                // Preselection uses the id when one exists, as for department, province and city,
                // and the displayed text otherwise, which matches the fixed lists where the text
                // is also the id.
                if(fieldInfo.getValue2()==null){
                	selectedValue = fieldInfo.getValue();
                }else{
                	selectedValue = fieldInfo.getValue2();
                }
                
                // These event names must match the @ReceiveEvents names on the handler methods
                // below.
                return fieldInfo.getFiledType() == InputType.DEPARTMENT.getValue() ?
                        LevelChoiceDialogFragment.newInstance(fieldInfo.getFieldName(), dataList, "levelChoiceData", selectedValue) :
                        SimpleChoiceDialogFragment.newInstance(fieldInfo.getFieldName(), dataList, "choiceData", selectedValue);
            }

            private ArrayList<ItemInfo> buildDeptRootItems() {
                ArrayList<ItemInfo> dataList = new ArrayList<>();
                dataList.addAll(buildDeptItemList(departmentTypes));
                return dataList;
            }

            // Recursive. Each department type becomes a node whose children are first its own
            // departments and then the nodes for its child types, each child node built by a
            // recursive call on a one-element list. For a type with two departments and one child
            // type holding one department, the node gets three children, and the last of them has
            // one child. Ids become strings through String.valueOf.
            private ArrayList<ItemInfo> buildDeptItemList(List<DeptType> dataList) {
                ArrayList<ItemInfo> returnDataList = new ArrayList<>();
                for (DeptType deptType : dataList) {
                    ItemInfo itemInfo = new ItemInfo(String.valueOf(deptType.getId()), deptType.getTitle());
                    for (DeptInfo deptInfo : deptType.getDeptInfoList()) {
                        itemInfo.addChild(new ItemInfo(String.valueOf(deptInfo.getId()), deptInfo.getName()));
                    }
                    for (DeptType childdeptType : deptType.getChildDeptTypeList()) {
                        for (ItemInfo chhildItem : buildDeptItemList(Collections.singletonList(childdeptType))) {
                            itemInfo.addChild(chhildItem);
                        }
                    }
                    returnDataList.add(itemInfo);
                }
                return returnDataList;
            }

            private ArrayList<ItemInfo> buildAreaItems(List<AreaInfo> areaInfoList) {
                ArrayList<ItemInfo> dataList = new ArrayList<>();
                // The area id and name become the item's value and label; the value is what
                // doChoiceReturn stores in value2 for province and city.
                for (AreaInfo info : areaInfoList) {
                    dataList.add(new ItemInfo(info.getAreaId(), info.getAreaName()));
                }
                return dataList;
            }

            private ArrayList<ItemInfo> buildStringItems(String[] dataArray) {
                ArrayList<ItemInfo> dataList = new ArrayList<>();
                for (String info : dataArray) {
                    dataList.add(new ItemInfo(info, info));
                }
                return dataList;
            }
        }, TAG);
    }

    /**
     * Receives the path picked in the multi-level dialog. The last item is the deepest level
     * selected, so its label and id become the department's value and value2. An empty or null
     * list returns without re-rendering. Any other field type changes nothing here, and the form
     * is rebuilt for every non-empty list.
     */
    @ReceiveEvents(name = "levelChoiceData")
    private void doLevelChoiceReturn(String name, ArrayList<ItemInfo> itemInfoList) {
        if (itemInfoList == null || itemInfoList.isEmpty()) {
            return;
        }
        if( currentInputType == InputType.DEPARTMENT) {
            for (FieldInfo fInfo : regFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == currentInputType.getValue()) {
                    ItemInfo itemInfo = itemInfoList.get(itemInfoList.size() - 1);
                    fInfo.setValue(itemInfo.getLabel());
                    fInfo.setValue2(itemInfo.getValue());
                    enableSubmit();
                    break;
                }
            }
        }
        renderFields();
    }

    @ReceiveEvents(name = "choiceData")
    private void doChoiceReturn(String name, ItemInfo itemInfo) {
        // Matches the field by the type remembered when its dialog opened; only the first field of
        // that type is updated.
        for (FieldInfo fInfo : regFieldsResult.getFieldList()) {
            if (fInfo.getFiledType() == currentInputType.getValue()) {
                fInfo.setValue(itemInfo.getLabel());
                enableSubmit();
                // Only province and city keep the item id, because it is needed to query the next
                // level; other choices keep the label alone.
                if (currentInputType == InputType.PROVINCE || currentInputType == InputType.CITY) {
                    fInfo.setValue2(itemInfo.getValue());
                }
                break;
            }
        }
        // reset item values
        if (currentInputType == InputType.PROVINCE) {
            for (FieldInfo fInfo : regFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == InputType.CITY.getValue() || fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    fInfo.setValue(null);
                    fInfo.setValue2(null);
                }
            }
        } else if (currentInputType == InputType.CITY) {
            for (FieldInfo fInfo : regFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    fInfo.setValue(null);
                    fInfo.setValue2(null);
                    break;
                }
            }

        }
        // Rebuilt so the chosen label and any cleared fields show their new state.
        renderFields();
    }

    /**
     * Checks required rows and then optional rows in display order, and stops at the first
     * failure, whose toast is the only one shown. Rows that pass copy their text back into their
     * FieldInfo as the check goes, so a failed pass may still have updated earlier fields.
     */
    private boolean validateRequiredComponents() {
        for (int i = 0; i < requireLayout.getChildCount(); i++) {
            View validateComponent = requireLayout.getChildAt(i);
            if (!validateComponent(validateComponent)) {
                return false;
            }
        }
        for (int i = 0; i < optionalLayout.getChildCount(); i++) {
            View validateComponent = optionalLayout.getChildAt(i);
            if (!validateComponent(validateComponent)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each rendered row is a ViewGroup, and only its direct children are checked. Only children
     * carrying TAG_KEY are inputs; labels are skipped. EditText is tested before TextView because
     * an EditText is also a TextView. The tag holds the Integer field type that renderFields
     * stored.
     */
    private boolean validateComponent(View inputComponent) {
        if (inputComponent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) inputComponent).getChildCount(); i++) {
                View viewInput = ((ViewGroup) inputComponent).getChildAt(i);
                String inputText = "";
                if (viewInput.getTag(TAG_KEY) != null) {
                    if (viewInput instanceof EditText) {
                        inputText = ((EditText) viewInput).getText().toString();
                    } else if (viewInput instanceof TextView) {
                        inputText = ((TextView) viewInput).getText().toString();
                    }
                    int inputType = (Integer) viewInput.getTag(TAG_KEY);
                    // A choice row that still shows its prompt starts with the choice hint string,
                    // so its text counts as empty.
                    if(inputText.startsWith(getString(R.string.ele_train_enroll_hint_choice))) {
                        inputText = "";
                    }
                    if (checkRequiredFilled(viewInput, inputText, inputType)) {
                        for (FieldInfo fInfo : regFieldsResult.getFieldList()) {
                            if (fInfo.getFiledType() == inputType) {
                                if (!checkInputValid(inputText, inputType, fInfo.isRequire())) {
                                    return false;
                                } else {
                                    // The displayed text becomes the field value; for choice rows
                                    // this is the label that is already stored there.
                                    fInfo.setValue(inputText);
                                }
                                break;
                            }
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Searches all FieldInfo entries for the type. A required field with blank text gets focus and
     * the unfilled toast.
     */
    private boolean checkRequiredFilled(View viewInput, String inputText, int inputType) {
        for (FieldInfo fInfo : regFieldsResult.getFieldList()) {
            if (fInfo.getFiledType() == inputType && fInfo.isRequire() && StringUtil.isBlank(inputText)) {
                viewInput.requestFocus();
                ToastUtil.toast(R.string.ele_train_enroll_hint_require_unfilled);
                return false;
            }
        }
        return true;
    }

    /**
     * Format checks apply to required fields and to optional fields that hold text; an empty
     * optional field always passes. InputLimitHelper decides validity for each type. Only QQ,
     * mobile and telephone have their own toast; a failure of any other type returns false with no
     * message.
     */
    private boolean checkInputValid(String inputText, int inputType, boolean bRequire) {
        if (bRequire || !TextUtils.isEmpty(inputText)) {
            boolean bValid = InputLimitHelper.isValid(inputType, inputText);
            if (!bValid) {
                if (inputType == InputType.QQ.getValue()) {
                    ToastUtil.toast(R.string.ele_train_enroll_input_error_qq);
                } else if (inputType == InputType.MOBILE.getValue()) {
                    ToastUtil.toast(R.string.ele_train_enroll_input_error_mobile);
                } else if (inputType == InputType.TEL.getValue()) {
                    ToastUtil.toast(R.string.ele_train_enroll_input_error_tel);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Acts only in modify mode and only on the first change; in new-enrollment mode the button is
     * enabled from the start.
     */
    private void enableSubmit() {
        if (isModify && !hasModified) {
            hasModified = true;
            headerRightView.setEnabled(true);
            headerRightView.setClickable(true);
        }
    }

    /**
     * Replaces both the keyboard type and the filter array set by renderFields. Lengths are QQ and
     * mobile 11, telephone 20 and post code 6; other types keep the 50-character filter.
     */
    private void applyInputLimits(EditText edtComponent, int inputType) {
        if (inputType == InputType.QQ.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (inputType == InputType.MOBILE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (inputType == InputType.TEL.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (inputType == InputType.POST_CODE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_header_right) {
            // A failed check has already shown its toast, so nothing else is done.
            if (!validateRequiredComponents()) {
                return;
            }
            // Clicks are turned off before sending so repeated taps do not post twice; each exit
            // path of submitEnroll turns them back on.
            headerRightView.setClickable(false);
            submitEnroll(false);
        } else if (viewId == R.id.iv_header_left) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Copies each non-null field value into the save model under the matching property. Department
     * sends both the id from value2 and the name. Dates are accepted only in the ten-character
     * year-month-day form that the date picker produces; any other length leaves the date unset.
     */
    private void fillSaveModel(EnrollSavemodel enrollmodel) {
        for (FieldInfo field : regFieldsResult.getFieldList()) {
            if(field.getValue() != null) {
                String datestring;
                String time;
                switch (InputType.convert(field.getFiledType())) {
                    case MOBILE:
                        enrollmodel.setMobile(field.getValue());
                        break;
                    case TEL:
                        enrollmodel.setTel(field.getValue());
                        break;
                    case QQ:
                        enrollmodel.setQq(field.getValue());
                        break;
                    case PROVINCE:
                        enrollmodel.setProvince(field.getValue());
                        break;
                    case CITY:
                        enrollmodel.setCity(field.getValue());
                        break;
                    case DISTRICT:
                        enrollmodel.setDistrict(field.getValue());
                        break;
                    case ADDRESS:
                        enrollmodel.setAddr(field.getValue());
                        break;
                    case POST_CODE:
                        enrollmodel.setZipCode(field.getValue());
                        break;
                    case HOUSE_HOLD:
                        enrollmodel.setCensusRegister(field.getValue());
                        break;
                    case NATION:
                        enrollmodel.setNation(field.getValue());
                        break;
                    case POLITICS_STATUS:
                        enrollmodel.setPoliticalStatus(field.getValue());
                        break;
                    case BIRTHDAY:
                        datestring = field.getValue();
                        // The year is characters 0 to 3, the month characters 5 and 6, and the day
                        // the last two. A month text of 03 becomes Calendar.MONTH 2 because
                        // Calendar months start at zero. The time of day is whatever
                        // Calendar.getInstance() returned.
                        if (datestring.length() == 10) {
                            int iYear = Integer.valueOf(datestring.substring(0, 4));
                            int iMonth = Integer.valueOf(datestring.substring(5, 7));
                            int iDay = Integer.valueOf(datestring.substring(datestring.length() - 2));

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, iYear);
                            calendar.set(Calendar.MONTH, iMonth - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, iDay);
                            time = DateToTime(calendar.getTime());
                            enrollmodel.setBirthDate(time);
                        }
                        break;
                    case GENDER:
                        enrollmodel.setGender(field.getValue());
                        break;
                    case MARRIAGE:
                        enrollmodel.setMaritalStatus(field.getValue());
                        break;
                    case EDUCATION:
                        enrollmodel.setEducation(field.getValue());
                        break;
                    case DEPARTMENT:
                        enrollmodel.setDepartmentId(field.getValue2());
                        enrollmodel.setDepartmentName(field.getValue());
                        break;
                    case JOB_TITLE:
                        enrollmodel.setProfessionalTitle(field.getValue());
                        break;
                    case MAJOR:
                        enrollmodel.setMajor(field.getValue());
                        break;
                    case SCHOOL:
                        enrollmodel.setGraduateSchool(field.getValue());
                        break;
                    case GRADUATION_DATE:
                        // Same parsing as the birthday case.
                        datestring = field.getValue();
                        if (datestring.length() == 10) {
                            int iYear = Integer.valueOf(datestring.substring(0, 4));
                            int iMonth = Integer.valueOf(datestring.substring(5, 7));
                            int iDay = Integer.valueOf(datestring.substring(datestring.length() - 2));

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, iYear);
                            calendar.set(Calendar.MONTH, iMonth - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, iDay);
                            time = DateToTime(calendar.getTime());
                            enrollmodel.setGraduateTime(time);
                        }
                        break;
                    case REAL_NAME:
                        enrollmodel.setRealName(field.getValue());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Produces the date's text exactly as Gson serializes it inside an EnrollDate. When the JSON
     * is one quoted key and one quoted value, such as {"k":"v"}, splitting on double quotes gives
     * five pieces: {, k, :, v and }. The fourth piece, v, is returned. Any other shape, or an
     * exception, returns an empty string.
     */
    public String DateToTime(Date date) {
        String time = "";
        try {
            EnrollDate enrollDate = new EnrollDate();
            enrollDate.setDate(date);
            Gson gson = new Gson();
            String[] temp = gson.toJson(enrollDate).split("\"");
            if (temp.length == 5) {
                time = temp[3];
            }
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return time;
    }


    /**
     * With isNonRequire true an empty save model would be sent; onClick passes false, so the
     * filled model is sent.
     */
    private void submitEnroll(boolean isNonRequire) {
        // With no network nothing is sent and the button is re-enabled at once.
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.ele_net_none_tip);
            headerRightView.setClickable(true);
            return;
        }

        //bundle paramemeters from user input
        final EnrollSavemodel enrollmodel = new EnrollSavemodel();

        if (!isNonRequire) {
            fillSaveModel(enrollmodel);
        }

        bindLifecycle(getDataLayer().getTrainService().saveUserEnrollinfo(ElearningDataModule.PLATFORM.getProjectId(), targetId, enrollmodel)).subscribe(new Action1<SaveuserenrollinfoResult>() {
            @Override
            public void call(SaveuserenrollinfoResult enrollmodel) {
                try {
                    // The activity closes only when a non-null enroll status comes back; otherwise
                    // the user stays on the form. The finally block re-enables the button in both
                    // cases.
                    if (enrollmodel != null) {
                        String enrollStatus = enrollmodel.getEnrollStatus();
                        if (enrollStatus != null) {
                                ToastUtil.toast(R.string.ele_train_enroll_submit_success);
                            activity.finish();
                        }
                    }
                } finally {
                    headerRightView.setClickable(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors show a snack bar and re-enable the button so the user can retry.
                showSnackBar(throwable);
                headerRightView.setClickable(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears ButterKnife view bindings for this fragment once its view is gone.
        ButterKnife.reset(this);
    }

}

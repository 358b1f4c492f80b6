/*
 * Creates or edits one calendar event (an affair) on a single form screen, and saves it together
 * with its alarms, meeting decisions, invited people and repeat rule. With an "EnAffair" JSON
 * extra the screen is in edit mode: fillControls loads the stored values. Without it, initControls
 * fills defaults from intent extras and user settings. Pickers for dates, project, place, people,
 * calendar and repeat run as child activities, and onActivityResult copies their answers into
 * shared fields such as names/codes, placename, XmCode, repeatType/weekinfo/endTimeStr and
 * calendarCode. The save handler reads those fields, runs checkForm, builds an EnComplexAffair and
 * writes it through BzAffair; for a repeated series it first asks, in a dialog, how far the change
 * should reach.
 */
package com.nd.erp.schedule.view.tm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.erp.android.view.SelectDate;
import com.erp.android.view.SelectProject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzAffairRepeat;
import com.nd.erp.schedule.bz.BzCalendar;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.common.EmojiFilterTextWatch;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairMeetingDecision;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnAlarmClock;
import com.nd.erp.schedule.entity.EnCalendar;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.entity.EnMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDButton;
import nd.erp.android.control.NDHScrollList;
import nd.erp.android.control.NDScollView;
import nd.erp.android.control.OnSizeChangedListener;
import nd.erp.android.dialog.LoadingDialog;
import nd.erp.android.entity.EnUserConfig;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * 添加事件
 */
public class AddEvent extends BaseActivity {

    /**
     * Log tag used by both NDLog and android.util.Log calls in this class.
     */
    public static String TAG = "ERPMobile_AddEvent";
    /** 公用 **/
    private static final int SELECT_CALENDAR = 1005;
    /**
     * Request codes for the child pickers. onActivityResult also uses the literal codes 0, 1 and 2
     * for start date, end date and project, so these must stay clear of 0 to 2.
     */
    private static final int SELECT_PLACE = 1006;            //选择地点
    private static final int SELECT_PEOPLE = 1007;
    private static final int SELECT_REPEAT = 1008;
    /**
     * Extra keys used in both directions with SelectPeople: the current names/codes go out under
     * them and the chosen ones come back under the same keys.
     */
    private static final String NAME = "NAME";
    private static final String CODE = "CODE";
    /**
     * Result code that SelectPlace may return instead of RESULT_OK; onActivityResult treats it as
     * "clear the place" and resets placename to an empty string.
     */
    public static final int RESET_PLACE = 1127;
    /**
     * Extra key for the place text: sent to the calendar and place pickers with the current
     * placename, and read back from SelectPlace on RESULT_OK.
     */
    public static final String PLACE = "place";
    private EditText txtMemo;
    /**
     * Holds the fully built affair between the save click and the confirm button of the
     * repeat-edit dialog, which finishes the save from RepeatEditConfirm_onclick.
     */
    private EnComplexAffair affairInfoTemp;
    private LinearLayout addPeople;
    private LinearLayout addPlace;
    private LinearLayout addDesicion;
    private LinearLayout moreDesicion;
    private TextView place;
    private TextView people;
    private LinearLayout itemSDate;
    private LinearLayout itemFDate;
    private LinearLayout endTimeLyt;
    private LinearLayout itemXM;
    private LinearLayout repeatFrequency;
    private TextView endLeft;
    private TextView endRight;
    private RelativeLayout itemNotice;
    /**
     * Repeat rule loaded in fillControls for an edited repeated affair; attached on save as the
     * old repeat. It stays null for new affairs or when no rule is found.
     */
    private EnAffairRepeat repeat;
    private LinearLayout lyShareType;
    /**
     * Copy of enAffair taken before any edits, because the save handler writes the new values
     * straight into enAffair. Used to spot a repeated series and passed on as the old affair.
     */
    EnAffair oldAffair;
    private LinearLayout confOption;       //会议预约
    private CheckBox chkNotice;            //是否开启提醒
    private LinearLayout addNotice;
    private CheckBox chkConf;              //是否是会议预约
    private EditText firstDecision;
    private EditText meetingPurpose;
    private CheckBox needCheck;
    private CheckBox needDecide;
    private LinearLayout moreNotice;
    private LinearLayout peopleAdded;
    private TextView calendarName;
    private TextView calendarTitle;
    private LinearLayout lytSelectCalendar;
    /**
     * Indexed by weekday number with 0 = Sunday, the same numbering Date.getDay uses, so stored
     * weekly repeat values and weekRepeat agree on which day is which.
     */
    private static String[] WEEKSTR = { "周日","周一","周二","周三","周四","周五","周六" };
    /**
     * Repeat end date as "yyyy-MM-dd", or empty for a rule with no end; fillRepeat turns empty
     * into 9999-01-01.
     */
    private String endTimeStr = "";

    /**
     * Occurrence date parsed from the "viewDate" extra, set only in edit mode. The repeat-edit
     * dialog title and RepeatEditConfirm_onclick rely on it, so it is null for new affairs.
     */
    private Date viewDateIntent;         //传入的日期
    /**
     * Choice index from the repeat-edit dialog. RepeatEditConfirm_onclick maps 0 to a
     * one-occurrence copy, 1 to repeatAffairModifyLater and 2 to a plain updateAffair of the whole
     * affair.
     */
    private int repeateEditswitchIndex;
    /**
     * Project picked by hand in SelectProject. If the background load of the user's default
     * project finishes afterwards, it sees this value and keeps it instead of the default.
     */
    private String specialXMCode = "";   //特殊情况项目编号
    private String specialXMName = "";
    private ProgressDialog loadingDialog;
    /**
     * Original end-date text colours, captured in findControls before any validation turns the
     * text red, so they can be restored later.
     */
    ColorStateList txtfdatecolors;
    /**
     * In create mode this is the "beginTime" extra, which may be null; in edit mode it is the
     * "viewDate" extra. It is handed back to the caller in the result intent.
     */
    private String viewDate = "";
    /**
     * Calendar chosen in SelectCalendar and written to the affair on save; it starts at 0.
     */
    private int calendarCode = 0;
    /**
     * Repeat kind as RepeatFrequency and getRepeatInfoString number it: 0 none, 1 daily, 2
     * workdays, 3 weekly, 4 monthly on a date, 5 monthly on an nth weekday. fillRepeat maps these
     * to stored repeat modes.
     */
    private int repeatType = 0;//普通事件
    /**
     * Repeat value string. For weekly repeats it holds comma-separated weekday numbers; for
     * repeatType 4 it holds a day of the month. It is stored unchanged as the rule's RepeatValue.
     */
    private String weekinfo="";
    private LayoutInflater layoutInflater;
    /**
     * Guards the save button against double taps; set on entry and cleared one second later by a
     * posted Runnable.
     */
    private boolean isAddingAffair ;

    /** 标题 **/
    private LinearLayout confDetail;
    private TextView txtType;

    /** 事件 **/
    private EnAffair enAffair = null;
    /** 控件 **/
    private EditText txtTitle;
    private NDHScrollList oftenFin;
    private TextView txtSDate;
    private TextView txtFDate;
    private TextView txtXM;
    private TextView txtNotice;
    private TextView txtRepeat;
    private TextView txtShareType;
    private NDButton btnSave;
    private NDButton btnCancel;
    private NDScollView scroller;
    private NDHScrollList oftenPeo;
    /**
     * Minutes before the begin time for the first alarm. The notice dialog may set it to -1, which
     * unchecks the reminder box.
     */
    private int noticeValue = 10;
    /**
     * Stored share value. initControls and fillControls also use it as an index into
     * tm_shareType_name, so the value array must equal its own indices.
     */
    private int shareType = 1;//日程公开性

    /**
     * Hours between begin and end, set in initControls and fillControls when both dates are known.
     */
    private double hourDiff = 1;
    /**
     * Parent and child project codes joined with "-"; the save handler splits them back into
     * XMFCode and XMCode.
     */
    private String XmCode = "";
    /**
     * Set once the project picker has been opened, so the asynchronous default-project load in
     * initControls does not overwrite the user's choice.
     */
    private boolean isXMSelected = false;
    /**
     * Copied from enAffair.getIsRepeat(). When it is nonzero, fillControls shows the times on the
     * viewDate day instead of the stored dates.
     */
    private int isModel = 0;//0非模板事件
    /**
     * Starts as "not the cloud build"; fillControls recomputes it from the system flag when
     * editing.
     */
    private boolean isNeedXm = !SysContext.isCloud;


    /**
     * 会议预约选项点击
     */
    private View.OnClickListener confOption_onClick = new View.OnClickListener(){
        @Override
        public void onClick(View arg0){
            // Toggling chkConf fires confOption_onCheck whenever the state changes, and that
            // listener also updates the place and people hints.
            if (chkConf.isChecked()){
                chkConf.setChecked(false);
                confDetail.setVisibility(View.GONE);
                confOption.setBackgroundResource(R.drawable.erp_tm_tpl_field_full);
            } else{
                chkConf.setChecked(true);
                confDetail.setVisibility(View.VISIBLE);
                confOption.setBackgroundResource(R.drawable.erp_tm_tpl_field_top);
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener confOption_onCheck = new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            // Turning the meeting option on shows the meeting fields and marks place and people as
            // required in their hints; turning it off relaxes both hints.
            if (isChecked){
                confDetail.setVisibility(View.VISIBLE);
                confOption.setBackgroundResource(R.drawable.erp_tm_tpl_field_top);
                placeCanBeNull(false);
                peopleCanBeNull(false);
            } else{
                confDetail.setVisibility(View.GONE);
                confOption.setBackgroundResource(R.drawable.erp_tm_tpl_field_full);
                placeCanBeNull(true);
                peopleCanBeNull(true);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener remind_onCheck = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            // Only toggles visibility. The extra reminder rows stay inside moreNotice and are read
            // at save time only while chkNotice is checked.
            if(isChecked){
                moreNotice.setVisibility(View.VISIBLE);
            }else{
                moreNotice.setVisibility(View.GONE);
            }

        }
    };


    private View.OnClickListener addDesicion_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            // Empty content adds a blank agenda row, with both check boxes left unchecked.
            addMoreDecision("", false, false);
        }
    };


    /**
     * 点击 选择日历按钮
     */
    private View.OnClickListener selectCalendar = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            Intent intent = new Intent(AddEvent.this, SelectCalendar.class);
            intent.putExtra(PLACE, placename);
            // The answer comes back under SELECT_CALENDAR with calendarName, calendarCode and
            // colorType extras.
            startActivityForResult(intent, SELECT_CALENDAR);
        }
    };

    /**
     * 点击 选择地址按钮
     */
    private View.OnClickListener addPlace_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddEvent.this, SelectPlace.class);
            intent.putExtra(PLACE, placename);
            // RESULT_OK returns the new place under PLACE; RESET_PLACE clears it. Both cases are
            // handled in onActivityResult.
            startActivityForResult(intent, SELECT_PLACE);
        }
    };

    /**
     * 点击 添加人员按钮
     */
    private View.OnClickListener addPeople_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            Intent intent = null;
            // The cloud build uses the organisation people chooser in multi-select mode,
            // pre-selects the current codes and excludes the signed-in person; the chosen
            // OrgPeople list returns under "result". Other builds pass and receive the plain
            // comma-separated names/codes strings.
            if (SysContext.isCloud) {
                intent = new Intent(AddEvent.this, CoOrgPeopleChoiceActivity.class);// 多选列表框
                intent.putExtra("multiple_choice", true);
                intent.putExtra("include_org_people_id", codes);
                intent.putExtra("exclude_org_people_id",
                        CloudPersonInfoBz.getPersonId());

                String[] columns = new String[] { "SPersonName", "LUcPeocode",
                        "PersonId", "SFirstSpell", "LState" };
                intent.putExtra("state", "1");
                intent.putExtra("org_people_columns", columns);
                startActivityForResult(intent, SELECT_PEOPLE);

            } else {
                intent = new Intent(AddEvent.this, SelectPeople.class);
                intent.putExtra(NAME, names);
                intent.putExtra(CODE, codes);
                startActivityForResult(intent, SELECT_PEOPLE);
            }

        }
    };


    private View.OnClickListener repeatFequency_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            Intent intent = new Intent(AddEvent.this, RepeatFrequency.class);
            intent.putExtra("repeattype", repeatType);
            intent.putExtra("txtrepeat", txtRepeat.getText().toString());
            intent.putExtra("endtime", endTimeStr);
            // RepeatFrequency receives the current kind, label and end date, and returns
            // txtrepeat, repeattype, weekinfo and endtime.
            startActivityForResult(intent, SELECT_REPEAT);
        }
    };

    private View.OnClickListener addNotice_onClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // A reminder row is added only while reminders are on. Its minutes come from the user
            // setting "defaultRemindTime", or 10 when that setting is absent.
            if(chkNotice.isChecked()){
                EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), "defaultRemindTime");
                String defaultRemindTimeStr = "10";
                if(enUserKeyPairConfig != null){
                    defaultRemindTimeStr = enUserKeyPairConfig.getValue().trim();
                }
                AddRemind(defaultRemindTimeStr);
            }
        }
    };


    /**
     * 点击 开启日期选择框按钮
     */
    private View.OnClickListener itemSDate_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            Intent intent = new Intent(AddEvent.this, SelectDate.class);
            intent.putExtra("time", txtSDate.getText().toString());
            // Request code 0 marks the start date; onActivityResult then re-checks the duration
            // and the quick-duration highlight.
            startActivityForResult(intent, 0);
        }
    };

    /**
     * 点击 开启日期选择框按钮
     */
    private View.OnClickListener itemFDate_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            Intent intent = new Intent(AddEvent.this, SelectDate.class);
            intent.putExtra("time", txtFDate.getText().toString());
            // Request code 1 marks the end date; the result is only checked against the start
            // date.
            startActivityForResult(intent, 1);
        }
    };

    /**
     * 点击 选择项目
     */
    private View.OnClickListener itemXM_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            // Marks the project as chosen by the user before the picker opens, so the
            // default-project load cannot replace it later.
            isXMSelected = true;
            Intent intent = new Intent(AddEvent.this, SelectProject.class);
            startActivityForResult(intent, 2);
        }
    };

    /**
     * 点击 提醒选择框按钮
     */
    private View.OnClickListener itemNotice_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            // The tapped item index is looked up in the parallel value array by
            // noticeDialog_onClick.
            new AlertDialog.Builder(AddEvent.this).setTitle("提醒时间").setItems(R.array.tm_addEvent_notice, noticeDialog_onClick).show();
        }
    };

    /**
     * 是否公开
     */
    private View.OnClickListener itemShare_onClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
           new AlertDialog.Builder(new ContextThemeWrapper(AddEvent.this,R.style.tm_alertDialogCustom)).setTitle("公开性")
             .setItems(R.array.tm_shareType_name, new DialogInterface.OnClickListener(){
                   @Override
                   public void onClick(DialogInterface dialog, int which){
                       // The name and value arrays are parallel: the same index gives the shown
                       // label and the stored share value.
                       txtShareType.setText(getResources().getStringArray(R.array.tm_shareType_name)[which]);
                       shareType = Integer.parseInt(getResources().getStringArray(R.array.tm_shareType_value)[which]);
                   }
               }).show();
        }
    };

    /**
     * 点击 取消按钮
     */
    private View.OnClickListener btnCancel_onClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Closes without setting a result, so the caller gets its default result and nothing
            // is saved.
            finish();
        }
    };


    /**
     * The chosen place; an empty string means none, and the place and people checks test for
     * exactly that.
     */
    private String placename = "";//地址
    /**
     * Comma-separated person ids, parallel to names; setTitle pairs the two lists by index.
     */
    private String codes = "";//规划人员id
    private String names = "";//规划人员姓名

    private View.OnClickListener btnSave_onClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){

            // The guard stays set for one second even when the form fails its checks, so a fast
            // second tap is ignored.
            if(!isAddingAffair){
                isAddingAffair = true;
                NDLog.v(TAG, "set the save button disable!");
                if (checkForm()){
                    final EnComplexAffair vo = new EnComplexAffair();
                    final EnMessage messagevo = new EnMessage();
                    EnAffair affair;
                    // In edit mode the loaded enAffair object is reused, so its stored identifiers
                    // survive; the pre-edit copy and its repeat rule travel with it for the
                    // business layer.
                    if (enAffair == null){
                        affair = new EnAffair();
                    } else{
                        affair = enAffair;
                        vo.setOldAffair(oldAffair);
                        vo.setOldRepeat(repeat);
                    }
                    affair.setTitle(txtTitle.getText().toString().trim());
                    affair.setMemo(txtMemo.getText().toString().trim());
                    affair.setUserID(ErpUserConfig.getInstance().getUserCode());
                    affair.setBeginTime(DateHelper.buildDate(txtSDate.getText().toString()));
                    affair.setEndTime(DateHelper.buildDate(txtFDate.getText().toString()));
                    if (isNeedXm){// 公有云隐藏项目
                        // For example XmCode "A-B" gives XMFCode "A" and XMCode "B". An empty
                        // code, or one with no dash, leaves both fields unchanged.
                        String[] tmpcodes = XmCode.split("-");
                        if (tmpcodes != null && tmpcodes.length > 1){
                            affair.setXMFCode(tmpcodes[0]);
                            affair.setXMCode(tmpcodes[1]);
                        }
                    }
                    affair.setMemoUserID(ErpUserConfig.getInstance().getUserCode());
                    affair.setIsCanEdit(1);
                    affair.setIsAvailability(1);
                    affair.setIsMemoAvailability(1);
                    affair.setEventCodeSign(1);
                    affair.setEventCodeEditSign(1);

                    affair.setAddress(placename);
                    affair.setCalendarCode(calendarCode);
                    affair.setShareType(shareType);

                    // 事件有人员的情况下,事件类型必须为1
                    if (!names.equals("") && !codes.equals("")){
                        affair.setIsAffairType(1);
                        vo.setPeopleCodes(codes.split(","));

                        affair.setTypeCode("5,6");
                        if (chkConf.isChecked()){
                            vo.setMeeting(true);
                            affair.setTypeCode("12,13");
                            affair.setMeetingPurpose(meetingPurpose.getText().toString());
                            affair.setIsUsingMeetingDecision(1);
                            //第一个决议内容
                            EnAffairMeetingDecision decision = new EnAffairMeetingDecision();
                            decision.setTitle(firstDecision.getText().toString());
                            decision.setNeedHigherResolution(needCheck.isChecked() ? 1 : 0);
                            decision.setNeedDiscuss(needDecide.isChecked() ? 1 : 0);
                            decision.setAddUserID(ErpUserConfig.getInstance().getUserCode());
                            vo.addDecision(decision);
                            //多个决议内容
                            int count = moreDesicion.getChildCount();
                            for (int i = 0; i < count; i++){
                                LinearLayout ll = (LinearLayout) moreDesicion.getChildAt(i);
                                String order = ((TextView) ll.findViewById(R.id.addEvent_txtOrder)).getText().toString().trim();
                                CheckBox needCheck = (CheckBox) ll.findViewById(R.id.addEvent_needCheck);
                                CheckBox needDecide = (CheckBox) ll.findViewById(R.id.addEvent_needDecide);

                                EnAffairMeetingDecision deci = new EnAffairMeetingDecision();
                                deci.setTitle(order);
                                deci.setNeedHigherResolution(needCheck.isChecked() ? 1 : 0);
                                deci.setNeedDiscuss(needDecide.isChecked() ? 1 : 0);
                                deci.setAddUserID(ErpUserConfig.getInstance().getUserCode());
                                vo.addDecision(deci);
                            }


                        } else{
                            vo.setMeeting(false);
                        }
                    } else if (enAffair != null){
                        if (enAffair.getTypeCode().contains("14")){
                            affair.setIsAffairType(1);
                        } else{
                            affair.setIsAffairType(0);
                        }
                    }

                    vo.setAffair(affair);


                    // 单次提醒
                    if (chkNotice.isChecked()){
                        EnAlarmClock alarmClock = new EnAlarmClock();
                        alarmClock.setTitle(affair.getTitle());
                        alarmClock.setUserID(affair.getUserID());

                        // The begin time is cloned so the alarm arithmetic does not shift the
                        // affair itself. Date normalises negative minutes: a 09:05 start with
                        // noticeValue 10 gives an 08:50 value of 08:55.
                        Date clockTime = (Date) affair.getBeginTime().clone();
                        clockTime.setMinutes(clockTime.getMinutes() - noticeValue);
                        alarmClock.setClockTime(clockTime);
                        vo.addAlarm(alarmClock);
                        //事件--代办事项的记录
                        affair.setIsRemind(1);
                        messagevo.setsUserID(affair.getUserID());//用户
                        messagevo.setlType(0);//事件类型
                        messagevo.setsTitle(affair.getTitle());//标题
                        messagevo.setdTime(clockTime);
                        messagevo.setlSourceCode(affair.getAffairAssistantCode());//事件code
                        messagevo.setIsRead(0);//未读
                        messagevo.setIsAlarm(0);

                        // Each extra row's label is matched against the notice labels to find its
                        // minutes. If there is no match, or the match maps to 0, the digits
                        // between "前" and "分" are parsed, so "提前25分钟" gives 25. When parsing fails
                        // the value stays 0 and that alarm falls at the begin time.
                        int count = moreNotice.getChildCount();
                        // 多次提醒
                        if (count > 0) {
                            affair.setIsRemind(1);
                            String[] texts = getResources().getStringArray(R.array.tm_addEvent_notice);
                            String[] values = getResources().getStringArray(R.array.tm_addEvent_notice_value);
                            for (int i = 0; i < count; i++) {
                                RelativeLayout rl = (RelativeLayout) moreNotice.getChildAt(i);
                                String text = ((TextView) rl.findViewById(R.id.addEvent_txtMoreNotice)).getText().toString();
                                int tmpvalue = 0;

                                try {
                                    for (int k = 0; k < texts.length; k++) {
                                        if (texts[k].equals(text)) {
                                            tmpvalue = Integer.parseInt(values[k]);
                                            break;
                                        }
                                    }
                                    if (tmpvalue == 0) {
                                        // 计算前分
                                        int qIndex = text.indexOf("前");
                                        int fIndex = text.indexOf("分");
                                        // A missing "分" gives an end index of -1 and the substring
                                        // throws; a missing "前" makes the substring start at 0 and
                                        // the parse throws NumberFormatException. Both exceptions
                                        // are caught, leaving the value at 0.
                                        try {
                                            String number = text.substring(qIndex + 1, fIndex);
                                            tmpvalue = Integer.parseInt(number);
                                        } catch (StringIndexOutOfBoundsException e) {
                                            Log.e(TAG, "tmpvalue index out of bounds");
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    Log.e(TAG, "save button parse int error");
                                    e.printStackTrace();
                                }
                                EnAlarmClock tempAlarmClock = new EnAlarmClock();
                                tempAlarmClock.setTitle(affair.getTitle());
                                tempAlarmClock.setUserID(affair.getUserID());
                                Date tempClockTime = (Date) affair.getBeginTime().clone();
                                tempClockTime.setMinutes(tempClockTime.getMinutes() - tmpvalue);
                                tempAlarmClock.setClockTime(tempClockTime);
                                vo.addAlarm(tempAlarmClock);
                                //事件--代办事项的记录
                                EnMessage tempMessage = new EnMessage();
                                tempMessage.setsUserID(affair.getUserID());//用户
                                tempMessage.setlType(0);//事件类型
                                tempMessage.setsTitle(affair.getTitle());//标题
                                tempMessage.setdTime(tempClockTime);
                                tempMessage.setlSourceCode(affair.getAffairAssistantCode());//事件code
                                tempMessage.setIsRead(0);//未读
                                tempMessage.setIsAlarm(0);
                            }
                        }
                    } else{
                        affair.setIsRemind(0);
                    }
                    // A repeat rule is attached only when a repeat kind was picked; fillRepeat may
                    // also move the affair's begin and end to the first matching day.
                    if (repeatType != 0){
                        affair.setIsRepeat(1);
                        vo.setRepeat(fillRepeat(affair, endTimeStr));
                    } else{
                        affair.setIsRepeat(0);
                    }
                    loadingDialog = new LoadingDialog(AddEvent.this, "提交事件", "提交中...");
                    loadingDialog.show();
                    // Three outcomes follow: add a new affair, ask how far to apply changes to a
                    // series root (a repeated affair whose parent code is 0), or update a single
                    // affair in place.
                    if (enAffair == null){
                        if (!BzAffair.AddAffair(vo))
                            ToastHelper.displayToastLong(AddEvent.this, "活动创建失败");
                        else {
                            Intent intent = new Intent();
                            intent.putExtra("viewDate", viewDate);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else if (oldAffair.getIsRepeat() == 1 && enAffair.getParentCode() == 0){// 编辑重复事件的情况
                        // The actual write is deferred to RepeatEditConfirm_onclick; until the
                        // user confirms, the built affair waits in affairInfoTemp.
                        affairInfoTemp = vo;
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddEvent.this);
                        builder.setTitle("编辑重复事件("
                                + DateHelper.DateFormat(viewDateIntent) + ")");
                        builder.setPositiveButton("确定", RepeatEditConfirm_onclick);
                        builder.setNegativeButton("取消", null);
                        // Reset so the dialog's preselected first item matches the index even if
                        // the user confirms without tapping a choice.
                        repeateEditswitchIndex = 0;
                        builder.setSingleChoiceItems(AddEvent.this.getResources().getStringArray(R.array.delete_repeat_affair_list), 0, new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                repeateEditswitchIndex = which;
                            }
                        });
                        builder.create().show();
                    } else{
                        if (!BzAffair.updateAffair(vo))
                            ToastHelper.displayToastLong(AddEvent.this, "活动修改失败");
                        else {
                            Intent intent = new Intent();
                            intent.putExtra("EnAffair", JSONHelper.serialize(vo.getAffair()));
                            intent.putExtra("viewDate", viewDate);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    // The server sync and the dismissal of the loading dialog run after every
                    // branch, including a failed save and the deferred repeat-edit dialog.
                    SyncBiz.AsyncSyncToServer();
                    loadingDialog.dismiss();
                }
                // Clears the double-tap guard after 1000 ms whatever the outcome.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        isAddingAffair = false;
                    }
                }, 1000);
                NDLog.v(TAG, "set button enable!");
            }
        }
    };

    /**
     * 编辑重复事件确定按钮
     */
    private DialogInterface.OnClickListener RepeatEditConfirm_onclick = new DialogInterface.OnClickListener(){

        @Override
        public void onClick(DialogInterface dialog, int which){
            Date viewDate;
            // The local viewDate hides the string field of the same name, which is why the result
            // intent reads AddEvent.this.viewDate.
            EnUserKeyPairConfig dbbeginHour = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), "beginHour");
            String beginHourStr = "0";
            if(dbbeginHour != null){
                beginHourStr = dbbeginHour.getValue().trim();
            }
            // Cloned so the field keeps the original occurrence date. If the stored begin hour is
            // earlier than the user's "beginHour" setting (default 0), the occurrence moves one
            // day forward; with beginHour 6 and a 02:00 start, day D becomes day D+1.
            viewDate = (Date)viewDateIntent.clone();
            if(oldAffair.getBeginTime().getHours() < Integer.parseInt(beginHourStr)){
                viewDate.setDate(viewDate.getDate() + 1);
            }
            switch(repeateEditswitchIndex){
                case 0:
                    //单次日程
                    Date begin = affairInfoTemp.getAffair().getBeginTime();
                    Date end = affairInfoTemp.getAffair().getEndTime();
                    int datediff = DateHelper.dateDiff(begin, end);
                    moveToDay(begin, viewDate);
                    moveToDay(end, viewDate);
                    end.setDate(end.getDate() + datediff);
                    affairInfoTemp.getAffair().setBeginTime(begin);
                    affairInfoTemp.getAffair().setEndTime(end);
                    if (BzAffair.addModelAndAddNewAffairSync(affairInfoTemp, viewDate)) {
                        SyncBiz.AsyncSyncToServer();
                        Intent intent = new Intent();
                        intent.putExtra("EnAffair", JSONHelper.serialize(affairInfoTemp.getAffair()));
                        intent.putExtra("viewDate", AddEvent.this.viewDate);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else{
                        ToastHelper.displayToastLong(AddEvent.this, "活动修改失败");
                    }
                    break;
                case 1:
                    // This and later occurrences: the pre-edit affair is wrapped so the business
                    // layer can compare old and new from the occurrence date on.
                    EnComplexAffair oldVO = new EnComplexAffair();
                    oldVO.setAffair(oldAffair);
                    if (BzAffair.repeatAffairModifyLater(affairInfoTemp, oldVO, viewDate)) {
                        SyncBiz.AsyncSyncToServer();
                        Intent intent = new Intent();
                        intent.putExtra("EnAffair", JSONHelper.serialize(affairInfoTemp.getAffair()));
                        intent.putExtra("viewDate", AddEvent.this.viewDate);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else{
                        ToastHelper.displayToastLong(AddEvent.this, "活动修改失败");
                    }
                    break;
                case 2:
                    // Whole series: the edited affair replaces the stored one, just as a
                    // non-repeated edit does.
                    if (BzAffair.updateAffair(affairInfoTemp)) {
                        SyncBiz.AsyncSyncToServer();
                        Intent i = new Intent();
                        i.putExtra("EnAffair", JSONHelper.serialize(affairInfoTemp.getAffair()));
                        i.putExtra("viewDate", AddEvent.this.viewDate);
                        setResult(RESULT_OK, i);
                        finish();
                    } else{
                        ToastHelper.displayToastLong(AddEvent.this, "活动修改失败");
                    }
                    break;
            }
            dialog.dismiss();
        }
    };

    private View.OnClickListener oftenFin_onclick = new View.OnClickListener(){

        @Override
        public void onClick(View v){

            // Picking a duration chip clears any red error colour on the end date.
            txtFDate.setTextColor(txtfdatecolors);
            // 返回组件
            TextView txtTag = (TextView) v;
            double hour = 0;
            // 选择结束时间
            String str = txtTag.getText().toString();
            String[] fins = getResources().getStringArray(R.array.tm_addEvent_finDate);
            for (int i = 0; i < fins.length; i++){
                if (fins[i].equals(str)){
                    // The chip's text is looked up in the label array and its hours taken from the
                    // parallel value array; a chip with no match leaves the duration at 0.
                    hour = Double.parseDouble(getResources().getStringArray(R.array.tm_addEvent_finDate_value)[i]);
                    break;
                }
            }
            // Dashes become slashes so the legacy Date(String) parser accepts "yyyy-MM-dd HH:mm".
            Date date = new Date(txtSDate.getText().toString().replace('-', '/'));
            SimpleDateFormat fm = null;
            // A value of 24 means all day. The start is shown at 00:00 of its day and the end at
            // 00:00 of the next day; for example, start "…-05 14:30" becomes "…-05 00:00" and the
            // end "…-06 00:00". Any other value adds hour*60 minutes, so 1.5 adds 90 minutes.
            if (hour == 24){
                Date before = (Date) date.clone();
                fm = new SimpleDateFormat("yyyy-MM-dd 00:00");
                date.setDate(date.getDate() + 1);
                txtSDate.setText(fm.format(before));
            } else{
                fm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                date.setMinutes(date.getMinutes() + (int) (hour * 60));
            }
            txtFDate.setText(fm.format(date));

            // 改变背景
            txtTag.setBackgroundResource(R.drawable.erp_tm_time_often_selected);
            // Only one chip is highlighted at a time: the old current chip goes back to white and
            // the tapped one becomes current.
            if (oftenFin.current != null && oftenFin.current != txtTag){
                oftenFin.current.setBackgroundColor(Color.WHITE);
            }
            oftenFin.current = txtTag;
        }
    };

    /**
     * 点击 提醒时间选择项
     */
    private DialogInterface.OnClickListener noticeDialog_onClick = new DialogInterface.OnClickListener(){

        @Override
        public void onClick(DialogInterface dialog, int which){
            String tempValue = getResources().getStringArray(R.array.tm_addEvent_notice_value)[which];
            // The labels and values are parallel arrays. A value of -1 switches reminders off, and
            // any other value checks the box and becomes the first alarm's lead time.
            noticeValue = Integer.parseInt(tempValue);

            if (noticeValue == -1){
                chkNotice.setChecked(false);
            } else{
                chkNotice.setChecked(true);
            }
            txtNotice.setText(getResources().getStringArray(R.array.tm_addEvent_notice)[which]);
        }
    };

    private OnSizeChangedListener scroller_onSizeChanged = new OnSizeChangedListener(){

        @Override
        public void OnSizeChanged(int w, int h, int oldw, int oldh){
            // When the scroll view is resized, for example by the keyboard, it jumps to the bottom
            // only while the memo has focus, so the memo field stays in view.
            if (txtMemo.hasFocus())
                scroller.fullScroll(View.FOCUS_DOWN);
        }
    };

    private void addControls(){
        // Binds the meeting, agenda, calendar, place, people, repeat and add-reminder rows;
        // initListener binds the rest of the form.
        confOption.setOnClickListener(confOption_onClick);

        addDesicion.setOnClickListener(addDesicion_onClick);
        lytSelectCalendar.setOnClickListener(selectCalendar);
        addPlace.setOnClickListener(addPlace_onClick);
        addPeople.setOnClickListener(addPeople_onClick);
        repeatFrequency.setOnClickListener(repeatFequency_onClick);
        addNotice.setOnClickListener(addNotice_onClick);


    }


    /**
     * 提醒事件的添加
     */
    private void AddRemind(String remindvalue){
        // Each reminder row stores nothing but its label text, so the save handler recovers the
        // minutes from that text. The label comes from the notice arrays when the value is listed,
        // or else reads "提前N分钟".
        final RelativeLayout itemView = (RelativeLayout) layoutInflater.inflate(R.layout.erp_tm_include_addevent_morenotice, null);
        LinearLayout deletelyt = (LinearLayout) itemView.findViewById(R.id.deletelyt);
        deletelyt.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                moreNotice.removeView(itemView);
            }
        });
        final TextView txtmore = (TextView) itemView.findViewById(R.id.addEvent_txtMoreNotice);
        //从数组中获得校验值
        String indexTextValue = NDApp.getXMLArrayTextByValue(String.valueOf(remindvalue), R.array.tm_addEvent_notice, R.array.tm_addEvent_notice_value);
        if (TextUtils.isEmpty(indexTextValue)){
            txtmore.setText("提前" + remindvalue + "分钟");
        }else{
            txtmore.setText(indexTextValue);
        }
        itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                // Tapping a row lets the user re-pick its label from the same list; the delete
                // area removes the row from moreNotice.
                new AlertDialog.Builder(AddEvent.this).setTitle("提醒时间").setItems(R.array.tm_addEvent_notice, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        txtmore.setText(getResources().getStringArray(R.array.tm_addEvent_notice)[which]);
                    }
                }).show();
            }
        });
        moreNotice.addView(itemView);
    }

    private void addMoreDecision(String content, boolean checkPreference, boolean needDis){
        final LinearLayout itemView = (LinearLayout) layoutInflater.inflate(R.layout.erp_tm_include_addevent_moreorder, null);
        final CheckBox needCheck = (CheckBox) itemView.findViewById(R.id.addEvent_needCheck);
        final CheckBox needDecide = (CheckBox) itemView.findViewById(R.id.addEvent_needDecide);
        // The flags apply only when there is content, so a blank row always starts with both check
        // boxes unchecked.
        if (content == null || content.equals("")){
            // do nothing
        } else{
            EditText txt = (EditText) itemView.findViewById(R.id.addEvent_txtOrder);
            txt.setText(content);
            needCheck.setChecked(checkPreference);
            needDecide.setChecked(needDis);
        }
        // 添加内容触发事件
        TextView txtNeedCheck = (TextView) itemView.findViewById(R.id.addEvent_txtneedCheck);
        TextView txtNeedDecide = (TextView) itemView.findViewById(R.id.addEvent_txtneedDecide);
        // The text labels beside each check box toggle that same row's box, since the captured
        // final references point into this row's views.
        txtNeedCheck.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                if (needCheck.isChecked())
                    needCheck.setChecked(false);
                else
                    needCheck.setChecked(true);
            }
        });
        txtNeedDecide.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                if (needDecide.isChecked())
                    needDecide.setChecked(false);
                else
                    needDecide.setChecked(true);
            }
        });

        // 删除某项内容除法事件
        ImageView ivOrder = (ImageView) itemView.findViewById(R.id.deleteorder);
        ivOrder.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                moreDesicion.removeView(itemView);
            }
        });
        moreDesicion.addView(itemView);
    }

    /**
     * 根据颜色代码设置颜色和日历名称
     * 
     * @param calendarcode
     *            日历代码
     * @param colorType
     *            颜色代码
     */
    private void changeColorByColorCode(final int calendarcode,int colorType){
        // Runs in two steps. The background colour is set at once from colorType. The calendar is
        // then loaded on the pool thread, and its name and colour are applied on the UI thread.
        // The posted UI Runnable runs after this method has installed the GradientDrawable that it
        // casts and recolours.
        NDApp.threadPool.submit(new AsyncRunner(null){

            @Override
            public void run(){
                final EnCalendar cal = BzCalendar.GetModelByCode(calendarcode, ErpUserConfig.getInstance().getUserCode());
                AddEvent.this.runOnUiThread(new Runnable(){

                    @Override
                    public void run(){
                        calendarName.setText(cal.getCalendarName());
                        GradientDrawable drawable=(GradientDrawable) calendarTitle.getBackground();           
                        drawable.setColor(SelectCalendar.choseColorByColorCode(AddEvent.this,cal.getColorType()));
                        calendarTitle.setBackgroundDrawable(drawable);
                    }
                });
            }
        });
      //灰色外边框，带弧角
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Eight radii are the x/y pairs for the four corners, 5 px each, with a 2 px border in the
        // dash colour.
        gradientDrawable.setCornerRadii(new float[] {5,5,5,5,5,5,5,5});
        gradientDrawable.setStroke(2, getResources().getColor(R.color.timescale_dash));
        gradientDrawable.setColor(SelectCalendar.choseColorByColorCode(this,colorType));
        calendarTitle.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * 表单验证
     */
    private boolean checkForm(){
        // Checks run in order and the first failure shows its toast. Start and end get ":00"
        // appended before parsing, and start must be strictly before end. The final check, a place
        // for an appointment with people outside the cloud build, sets the flag instead of
        // returning.
        boolean rtn = true;
        if (txtTitle.getText().toString().trim().equals("")){
            rtn = false;
            ToastHelper.displayToastLong(AddEvent.this, "主题不能为空");
        } else if (!((new Date(txtSDate.getText().toString().replace('-', '/') + ":00")).before(new Date(txtFDate.getText().toString().replace('-', '/') + ":00")))){
            rtn = false;
            ToastHelper.displayToastLong(AddEvent.this, "开始时间不能等于或迟于结束时间");
        } else{
            if (chkConf.isChecked()){
                if (meetingPurpose.getText().toString().trim().equals("")){
                    ToastHelper.displayToastLong(AddEvent.this, "会议目的不能为空");
                    return false;
                }
                // 检查会议议程是否为空，如果有多个则检查每个是否为空，并给出错误提示
                if (firstDecision.getText().toString().trim().equals("")){
                    ToastHelper.displayToastLong(AddEvent.this, "会议议程不能为空");
                    return false;
                }
                int count = moreDesicion.getChildCount();
                if(count > 0){
                    for (int i = 0; i < count; i++){
                        LinearLayout ll = (LinearLayout) moreDesicion.getChildAt(i);
                        EditText order = (EditText) ll.findViewById(R.id.addEvent_txtOrder);
                        if (order.getText().toString().trim().equals("")){
                            ToastHelper.displayToastLong(AddEvent.this, "新增会议议程不能为空");
                            return false;
                        }
                    }
                }

                // Outside the cloud build a meeting needs a place; the cloud build hides the place
                // row entirely.
                if ((placename == null || placename.equals("")) && !SysContext.isCloud){// 在非公有云中为必填项
                    ToastHelper.displayToastLong(AddEvent.this, "会议预约时地点不能为空");
                    return false;
                }
                if (names == null || names.equals("")){
                    ToastHelper.displayToastLong(AddEvent.this, "会议预约时对象不能为空");
                    return false;
                }
            }
            if (!names.equals("") && (placename == null || placename.equals("")) && (!SysContext.isCloud)){
                ToastHelper.displayToastLong(AddEvent.this, "预约时地点不能为空");
                rtn = false;
            }
        }
        return rtn;
    }

    private void dayOfWeek(EnAffairRepeat rep, EnAffair affair){
        // Treats weekinfo as a day of the month N. If N is later than today's date, the repeat
        // starts on N this month. If it equals today, only the affair times are set to today's
        // date. If it is earlier, the repeat starts on N next month; for example, today 20 with N
        // 5 gives the 5th of next month. Only the day, and in the last case the month, of the
        // affair times change.
        Date tomorrow = new Date();
        int tempday = Integer.parseInt(weekinfo);
        int daysdiff = tempday - tomorrow.getDate();
        if (daysdiff > 0){
            tomorrow.setDate(tempday);
            rep.setBeginDate(tomorrow);
            Date time = affair.getBeginTime();
            time.setDate(tomorrow.getDate());
            affair.setBeginTime(time);

            Date time2 = affair.getEndTime();
            time2.setDate(tomorrow.getDate());
            affair.setEndTime(time2);
        } else if (daysdiff == 0){
            Date time = affair.getBeginTime();
            time.setDate(tomorrow.getDate());
            affair.setBeginTime(time);

            Date time2 = affair.getEndTime();
            time2.setDate(tomorrow.getDate());
            affair.setEndTime(time2);
        } else{
            tomorrow.setDate(tempday);
            tomorrow.setMonth(tomorrow.getMonth() + 1);
            rep.setBeginDate(tomorrow);

            Date time = affair.getBeginTime();
            time.setMonth(tomorrow.getMonth());
            time.setDate(tomorrow.getDate());
            affair.setBeginTime(time);

            Date time2 = affair.getEndTime();
            time2.setMonth(tomorrow.getMonth());
            time2.setDate(tomorrow.getDate());
            affair.setEndTime(time2);
        }
    }

    private void fillAddedPeople(){
        // setTitle fills the list with [id, name] pairs; an empty list hides the people strip and
        // relaxes the place hint, while a non-empty one shows the strip and makes the place
        // required.
        List<String[]> eDatasource = new ArrayList<String[]>();
        setTitle(eDatasource);
        oftenPeo.setDataSource(eDatasource);
        if (eDatasource.size() == 0){
            addPeople.setBackgroundResource(R.drawable.erp_tm_tpl_field_bottom);
            peopleAdded.setVisibility(View.GONE);
            placeCanBeNull(true);
        } else{
            addPeople.setBackgroundResource(R.drawable.erp_tm_tpl_field_mid);
            peopleAdded.setVisibility(View.VISIBLE);
            placeCanBeNull(false);
        }
    }

    private void fillControls(){


        // Edit mode only: loads every stored field of enAffair into the form.
        if (enAffair != null){
            txtTitle.setText(enAffair.getTitle());

            Date beginDate = enAffair.getBeginTime();
            Date endDate = enAffair.getEndTime();

            // The project row is shown only when the system flag equals "1" and this is not the
            // cloud build.
            if (BzSysFrame.getIsNeedXm().equals("1") && (!SysContext.isCloud)){
                isNeedXm = true;
            } else{
                isNeedXm = false;
            }
            if (!isNeedXm){
                itemXM.setVisibility(View.GONE);
            }

            // A type code containing "14" hides the meeting, place and people rows, and restyles
            // the project row as a full block.
            if (enAffair.getTypeCode().contains("14")){
                confOption.setVisibility(View.GONE);
                addPlace.setVisibility(View.GONE);
                addPeople.setVisibility(View.GONE);
                itemXM.setBackgroundResource(R.drawable.erp_tm_tpl_field_full);
            }

            if (SysContext.isCloud){
                // 公有云中地址做隐藏处理
                addPlace.setVisibility(View.GONE);
            }
            if (endDate != null && beginDate != null){
                hourDiff = DateHelper.hourDiff(beginDate, endDate);
            }
            // A non-repeated affair shows its stored dates. A repeated one shows its times on the
            // viewDate day; if begin and end fall on different days, the end is viewDate plus that
            // day span, so 22:00 to 02:00 the next day viewed on day 10 shows day 10 22:00 to day
            // 11 02:00.
            if (isModel == 0){
                txtSDate.setText(DateHelper.format("yyyy-MM-dd HH:mm", beginDate));
                txtFDate.setText(DateHelper.format("yyyy-MM-dd HH:mm", endDate));
            } else{
                txtSDate.setText(viewDate + " "
                        + DateHelper.format("HH:mm", beginDate));
                if (DateHelper.DateFormat(beginDate).equals(
                        DateHelper.DateFormat(endDate))) {
                    txtFDate.setText(viewDate + " "
                            + DateHelper.format("HH:mm", endDate));
                } else{
                    try{
                        Date endtime = DateHelper.buildDate(viewDate);
                        int date = endtime.getDate();
                        endtime.setDate(date + DateHelper.dateDiff(beginDate, endDate));
                        txtFDate.setText(DateHelper.DateFormat(endtime) + " "
                                + DateHelper.format("HH:mm", endDate));
                    } catch (Exception localException){
                        localException.printStackTrace();
                    }
                }
            }

            shareType = enAffair.getShareType();
            txtShareType.setText(getResources().getStringArray(R.array.tm_shareType_name)[shareType]);

            String typeCode = enAffair.getTypeCode();
            // 如果是会议或者有共同事件标记
            if (typeCode.contains("12") || typeCode.contains("13")){
                chkConf.setChecked(true);
                meetingPurpose.setText(enAffair.getMeetingPurpose());

                List<EnAffairMeetingDecision> affairMeetingDecisions = BzAffair.getMeetingDecision(enAffair.getAffairCode());
                for (EnAffairMeetingDecision info : affairMeetingDecisions){
                    String title = info.getTitle();
                    boolean needCheck = false, needDiscuss = false;
                    if (info.getNeedHigherResolution() == 1)
                        needCheck = true;
                    else
                        needCheck = false;
                    if (info.getNeedDiscuss() == 1)
                        needDiscuss = true;
                    else
                        needDiscuss = false;
                    String decis = firstDecision.getText().toString();
                    if (decis == null || decis.equals("")) {
                        firstDecision.setText(title);
                        this.needCheck.setChecked(needCheck);
                        needDecide.setChecked(needDiscuss);
                    } else
                        addMoreDecision(title, needCheck, needDiscuss);
                }
            }

            if (enAffair.getAddress() != null && !enAffair.getAddress().equals("")){
                placename = enAffair.getAddress();
                place.setText(placename);
            }
            if(isNeedXm){ // 公有云隐藏项目
                // XmCode is rebuilt from the stored codes. When the name lookup finds no first
                // name, the project is reset to "not selected".
                XmCode = enAffair.getXMFCode() + "-" + enAffair.getXMCode();
                String[] names = BzAffair.getXMName(new String[]{enAffair.getXMFCode(), enAffair.getXMCode()});
                if (names[0] != null){
                    txtXM.setText(names[0] + "-" + names[1]);
                } else{
                    XmCode = "";
                    txtXM.setText("请选择项目");
                }
            }

            txtMemo.setText(enAffair.getMemo());

            // Participants are loaded only for type-1 affairs; other affairs just get the
            // create/edit header text.
            if (enAffair.getIsAffairType() == 1){
                // 如果非纯会议,则查找出所有参与该会议的人员信息
                getAddPeople(enAffair.getAffairCode());
            } else{

                setTitle(new ArrayList<String[]>());
            }
            chkNotice.setChecked((enAffair.getIsRemind() == 1 ? true : false));
            // The first alarm's lead time is derived from the original begin of the series, not
            // the shown occurrence; an alarm 60 minutes earlier gives noticeValue 60. Every later
            // alarm becomes an extra reminder row with its minute count.
            List<EnAlarmClock> listAlarm = BzAffair.getList(enAffair);
            Date orignaBegin = DateHelper.buildDate(BzAffair.getOriginalBeginDate(enAffair));
            int alarmCount = 0;
            if(listAlarm != null){
               alarmCount = listAlarm.size();
            }
            if (listAlarm != null && alarmCount > 0){
                EnAlarmClock clock = listAlarm.get(0);
                noticeValue = (int) ((orignaBegin.getTime() - clock.getClockTime().getTime()) / 60000);
                String indexText = NDApp.getXMLArrayTextByValue(String.valueOf(noticeValue), R.array.tm_addEvent_notice, R.array.tm_addEvent_notice_value);
                if (TextUtils.isEmpty(indexText)){
                    txtNotice.setText("提前" + noticeValue + "分钟");
                } else{
                    txtNotice.setText(indexText);
                }
                //多次提醒的情况
                for (int i = 1; i < alarmCount; i++) {
                    EnAlarmClock alarmClock = listAlarm.get(i);
                    String alarm = String.valueOf((orignaBegin.getTime() - alarmClock.getClockTime().getTime()) / 60000);
                    AddRemind(alarm);
                }
            } else{
               // With no stored alarms, reminders are unchecked and the label shows the raw
               // "defaultRemindTime" setting when it exists, or else "提前10分钟".
               chkNotice.setChecked(false);
                //如果数据没有用户则取默认值
                EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), "defaultRemindTime");
                String defaultRemindTimeStr = "提前10分钟";
                if(enUserKeyPairConfig != null){
                    defaultRemindTimeStr = enUserKeyPairConfig.getValue().trim();
                }
                txtNotice.setText(defaultRemindTimeStr);
            }

            if (enAffair.getIsRepeat() == 1){
                repeat = BzAffairRepeat.getRepeatInfo(ErpUserConfig.getInstance().getUserCode(), enAffair.getAffairCode());
                if (repeat != null){
                    String[] repeatInfo = getRepeatInfoString(repeat);
                    // getRepeatInfoString returns the repeat kind and its label; the rule's raw
                    // value also goes to weekinfo so a re-save rebuilds the same rule.
                    repeatType = Integer.parseInt(repeatInfo[0]);
                    weekinfo = repeat.getRepeatValue();
                    txtRepeat.setText(repeatInfo[1]);
                    endTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(repeat.getEndDate());
                    // A year of 9999 is the stored marker for "never ends", so endTimeStr is
                    // cleared to keep that meaning on the next save.
                    if (endTimeStr.contains("9999")){
                        repeatFrequency.setBackgroundResource(R.drawable.erp_tm_tpl_field_top);
                        endTimeLyt.setVisibility(View.VISIBLE);
                        endTimeStr = "";
                    } else{
                        repeatFrequency.setBackgroundResource(R.drawable.erp_tm_tpl_field_top);
                        endTimeLyt.setVisibility(View.VISIBLE);
                        endLeft.setText("在此之前结束：");
                        endRight.setText(endTimeStr);
                    }
                }
            }
            changeColorByColorCode(enAffair.getCalendarCode(),enAffair.getColorType());
        }
    }

    private EnAffairRepeat fillRepeat(EnAffair affair, String endTime){
        EnAffairRepeat rep = new EnAffairRepeat();
        rep.setUserID(ErpUserConfig.getInstance().getUserCode());

        // Repeat kinds 1 and 2 share mode 1, 3 is mode 2 (weekly) and 4 and 5 share mode 3
        // (monthly); any other kind leaves mode 0. Mode 1 tells daily from workdays by
        // RepeatValue, "0" or "1", as getRepeatInfoString reads it back.
        int repeatmode = 0;
        if (repeatType == 1 || repeatType == 2)
            repeatmode = 1;
        else if (repeatType == 3)
            repeatmode = 2;
        else if (repeatType == 4 || repeatType == 5){
            repeatmode = 3;
        }
        rep.setRepeatMode(repeatmode);
        rep.setRepeatValue(weekinfo);
        rep.setRepeatSpace(0);
        // The rule begins at midnight of the affair's begin day. An empty end date becomes
        // 9999-01-01, the open-ended marker that fillControls recognises.
        rep.setBeginDate(DateHelper.buildDate(new SimpleDateFormat("yyyy-MM-dd 00:00:00").format((Date) affair.getBeginTime().clone())));
        if (TextUtils.isEmpty(endTime)){
            rep.setEndDate(DateHelper.buildDate("9999-01-01 00:00:00"));
        } else{
            rep.setEndDate(DateHelper.buildDate(endTime + " 00:00:00"));
        }
        // Weekly rules and monthly-on-a-date rules move the first occurrence to the next matching
        // day; monthly-on-nth-weekday rules (kind 5) are left as they are.
        if (repeatmode == 2){
            weekRepeat(rep, affair);
        } else if (repeatmode == 3 && repeatType == 4){ // 每月几号
            dayOfWeek(rep, affair);
        }
        return rep;
    }

    private void findControls(){
        // Looks up every view; it must run before fillControls or initControls, which write into
        // these views.
        txtType = (TextView) this.findViewById(R.id.txtUserName);

        lytSelectCalendar = (LinearLayout) this.findViewById(R.id.addEvent_tpl_calendar);// 日历的点击项
        calendarName = (TextView) this.findViewById(R.id.addEvent_txtCalendar);
        calendarTitle = (TextView) this.findViewById(R.id.addEvent_calendarRect);

        txtTitle = (EditText) this.findViewById(R.id.addEvent_txtTitle);
        txtSDate = (TextView) this.findViewById(R.id.addEvent_txtSdate);
        itemSDate = (LinearLayout) this.findViewById(R.id.addEvent_tpl_startDate);
        txtFDate = (TextView) this.findViewById(R.id.addEvent_txtFdate);
        // Captured before any validation can turn the end date red, so there is an original colour
        // to restore.
        txtfdatecolors = txtFDate.getTextColors();
        itemFDate = (LinearLayout) this.findViewById(R.id.addEvent_tpl_endDate);
        txtXM = (TextView) this.findViewById(R.id.addEvent_txtXm);
        itemXM = (LinearLayout) this.findViewById(R.id.addEvent_tpl_xm);
        txtMemo = (EditText) this.findViewById(R.id.addEvent_txtMemo);
        txtNotice = (TextView) this.findViewById(R.id.addEvent_txtNotice);
        chkNotice = (CheckBox) this.findViewById(R.id.addEvent_chkNotice);
        chkNotice.setOnCheckedChangeListener(remind_onCheck);
        itemNotice = (RelativeLayout) this.findViewById(R.id.addEvent_tpl_notice);
        btnSave = (NDButton) this.findViewById(R.id.addEvent_btnSave);
        btnCancel = (NDButton) this.findViewById(R.id.addEvent_btnCancel);
        scroller = (NDScollView) this.findViewById(R.id.addEvent_scroll);
        oftenFin = (NDHScrollList) this.findViewById(R.id.addEvent_oftenFin);

        place = (TextView) this.findViewById(R.id.addEvent_txtPlace);

        peopleAdded = (LinearLayout) this.findViewById(R.id.addEvent_tpl_peopleadded);
        peopleAdded.setVisibility(View.GONE);
        oftenPeo = (NDHScrollList) this.findViewById(R.id.todo_oftenPeo);
        oftenPeo.initList(R.drawable.erp_library_default_photo, R.style.erp_todo_oftenPeoItem, null);

        confOption = (LinearLayout) this.findViewById(R.id.addEvent_conf_option);
        chkConf = (CheckBox) this.findViewById(R.id.addEvent_chkConf);
        chkConf.setOnCheckedChangeListener(confOption_onCheck);
        confDetail = (LinearLayout) this.findViewById(R.id.addEvent_confDetail);
        confDetail.setVisibility(View.GONE);

        firstDecision = (EditText) this.findViewById(R.id.addEvent_txtDesicion);
        addDesicion = (LinearLayout) this.findViewById(R.id.addEvent_addDesicion);
        moreDesicion = (LinearLayout) this.findViewById(R.id.addEvent_addMoreDesicion);
        meetingPurpose = (EditText) this.findViewById(R.id.addEvent_txtTarget);
        // These two boxes belong to the fixed first agenda item in the activity layout; extra rows
        // reuse the same ids, but inside their own inflated views.
        needCheck = (CheckBox) this.findViewById(R.id.addEvent_needCheck);
        needDecide = (CheckBox) this.findViewById(R.id.addEvent_needDecide);
        meetingPurpose.addTextChangedListener(new EmojiFilterTextWatch(meetingPurpose));

        TextView txtNeedCheck = (TextView) this.findViewById(R.id.addEvent_txtneedCheck);
        TextView txtNeedDecide = (TextView) this.findViewById(R.id.addEvent_txtneedDecide);
        txtNeedCheck.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                if (needCheck.isChecked())
                    needCheck.setChecked(false);
                else
                    needCheck.setChecked(true);
            }
        });
        txtNeedDecide.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                if (needDecide.isChecked())
                    needDecide.setChecked(false);
                else
                    needDecide.setChecked(true);
            }
        });

        addPlace = (LinearLayout) this.findViewById(R.id.addEvent_tpl_place);
        addPeople = (LinearLayout) this.findViewById(R.id.addEvent_tpl_people);
        addPeople.setBackgroundResource(R.drawable.erp_tm_tpl_field_bottom);
        people = (TextView) this.findViewById(R.id.addEvent_txtPeople);
        repeatFrequency = (LinearLayout) this.findViewById(R.id.addEvent_tpl_repeatFrequency);
        txtRepeat = (TextView) this.findViewById(R.id.addEvent_txtRepeatFrequency);
        endTimeLyt = (LinearLayout) this.findViewById(R.id.addEvent_tpl_endTimeLyt);
        endLeft = (TextView) this.findViewById(R.id.addEvent_endTimeLeft);
        endRight = (TextView) this.findViewById(R.id.addEvent_endTimeRight);
        addNotice = (LinearLayout) this.findViewById(R.id.addEvent_addNotice);//添加提醒
        moreNotice = (LinearLayout)this.findViewById(R.id.addEvent_addMoreNotice);//多次提醒

        lyShareType = (LinearLayout) this.findViewById(R.id.addEvent_tpl_shareType);//公开性
        txtShareType = (TextView) this.findViewById(R.id.addEvent_txtShareType);

        btnSave.setIconResID(R.drawable.erp_tm_save_label);
        btnSave.setTextColor(getResources().getColor(R.color.text_color_light));
        btnSave.setGap(17);
        btnSave.setTextSize(15);
        btnSave.setText("保存");
        btnCancel.setIconResID(R.drawable.erp_library_cancel);
        btnCancel.setTextColor(getResources().getColor(R.color.text_color_light));
        btnCancel.setGap(17);
        btnCancel.setTextSize(15);
        btnCancel.setText("取消");
    }

    private void getAddPeople(int affairCode){
        // 对象
        String[] ids = BzAffair.getPeopleAdded(affairCode);
        names = ids[0];
        codes = ids[1];
        fillAddedPeople();
        NDLog.v("names", names);
    }

    private String[] getRepeatInfoString(EnAffairRepeat repeat){
        // Turns a stored mode and value into a repeat kind and a label. Mode 1 with "0" gives kind
        // 1, daily, and with "1" kind 2, workdays. Mode 2 with "1,3" gives kind 3 and "每周(周一,周三)".
        // Mode 3 with "15" gives kind 4 and "每月(15日)", and with "2,1" kind 5, the 2nd Monday. Any
        // other input returns the mode and value unchanged.
        String[] repeatInfo = {repeat.getRepeatMode()+"",repeat.getRepeatValue()};
        int item = Integer.parseInt(repeatInfo[0]);
        String firstac = repeatInfo[1];
        String sstr = "每周(";
        switch(item){
            case 1:
                if(firstac.equals("0")){
                    repeatInfo[0] = 1 + "";
                    repeatInfo[1] = "每天";
                } else if(firstac.equals("1")){
                    repeatInfo[0] = 2 + "";
                    repeatInfo[1] = "每个工作日(周一到周五)";
                }
                break;
            case 2:
                String[] datemp = firstac.split(",");
                for(String obj : datemp){
                    int inttemp = Integer.parseInt(obj);
                    sstr += WEEKSTR[inttemp] + ",";
                }
                // Removes the trailing comma left by the loop and closes the bracket.
                if(sstr.length() > 0){
                    sstr = sstr.substring(0, sstr.length() - 1) + ")";
                }
                repeatInfo[1] = sstr;
                repeatInfo[0] = 3 + "";
                break;
            case 3:
                if(!firstac.contains(",")){
                    repeatInfo[0] = 4 + "";
                    repeatInfo[1] = "每月(" + firstac + "日)";
                } else{
                    String[] co = firstac.split(",");
                    // For kind 5 the value holds the week ordinal first and the weekday number
                    // second.
                    int tmpc = Integer.parseInt(co[1]);
                    repeatInfo[0] = 5 + "";
                    repeatInfo[1] = "每月(每月的第" + co[0] + "个" + WEEKSTR[tmpc] + ")";
                }
                break;
        }
        return repeatInfo;
    }

    private void initControls(){
        // Create mode. The start comes from the "beginTime" extra, or else from now plus one hour.
        // The end comes from "endTime", or else from one more hour added to that same Date, so a
        // 14:20 launch shows 15:20 to 16:20.
        Date begin = new Date();
        Intent intent = this.getIntent();
        String time = intent.getStringExtra("beginTime");
        String endTime = intent.getStringExtra("endTime");
        viewDate = time;
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        if (title != null){
            txtTitle.setText(title);
        }
        if (content != null){
            txtMemo.setText(content);
        }

        if (time != null){
            begin = DateHelper.buildDate(time);
        } else{
            begin.setHours(begin.getHours() + 1);
        }
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        txtSDate.setText(fm.format(begin));
        if (endTime != null){
            Date nowdate = new Date();
            Date dateEndTime = DateHelper.buildDate(endTime);

            txtFDate.setText(fm.format(dateEndTime));
        } else{
            begin.setHours(begin.getHours() + 1);
            txtFDate.setText(fm.format(begin));
        }

        if (time != null && endTime != null){
            hourDiff = DateHelper.hourDiff(DateHelper.buildDate(time), DateHelper.buildDate(endTime));
        }

        txtShareType.setText(getResources().getStringArray(R.array.tm_shareType_name)[shareType]);

        if (!isNeedXm){
            itemXM.setVisibility(View.GONE);
        } else{
            txtXM.setText("请选择项目");
        }
        if (SysContext.isCloud){
            // 公有云中地址做隐藏处理
            addPlace.setVisibility(View.GONE);
        }

        // Callers can preselect people by passing the "currentName" and "currentCode" extras.
        if (intent.getStringExtra("currentCode") != null){ // 自动添加传入的人员为对象
            names = intent.getStringExtra("currentName");
            codes = intent.getStringExtra("currentCode");
            fillAddedPeople();
        }
        EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), "defaultRemindTime");
        //默认提醒时间显示
        String defaultRemindTimeStr = "10";
        if(enUserKeyPairConfig != null){
            defaultRemindTimeStr = enUserKeyPairConfig.getValue().trim();
        }
        // The default reminder setting is parsed as minutes, and the value "-1" starts the form
        // with reminders off.
        noticeValue = Integer.parseInt(defaultRemindTimeStr);
        String indexTextValue = NDApp.getXMLArrayTextByValue(String.valueOf(defaultRemindTimeStr), R.array.tm_addEvent_notice, R.array.tm_addEvent_notice_value);
        txtNotice.setText(indexTextValue);

        if("-1".equals(defaultRemindTimeStr)){
            chkNotice.setChecked(false);
        }

        /** 获取用户日历 **/
        NDApp.threadPool.execute(new Runnable(){

            @Override
            public void run(){
                // Runs on the pool thread; if no user config exists it is created and read again.
                // The result is shared with the UI Runnable through the userConfig field.
                userConfig = BzCalendar.getUserConfig();
                if (userConfig == null){
                    BzCalendar.setUserConfig();
                    userConfig = BzCalendar.getUserConfig();
                }

                runOnUiThread(new Runnable(){

                    @Override
                    public void run(){
                        try{
                            if (!(isXMSelected) && userConfig != null){
                                String xmInfo = userConfig.getDefaultXm();
                                if (!TextUtils.isEmpty(xmInfo)){
                                    // The default project is stored as name_code1_code2, so "Proj
                                    // A_P1_P2" gives XmCode "P1-P2" and the label "ProjA". A
                                    // project already chosen in SelectProject then takes
                                    // precedence over this default.
                                    String[] vals = xmInfo.split("_");
                                    if (vals.length >= 3){
                                        XmCode = vals[1] + "-" + vals[2];
                                        if (isNeedXm){// 公有云隐藏项目
                                            txtXM.setText(vals[0].replace(" ", ""));
                                        }
                                        if (!specialXMCode.equals("")){
                                            XmCode = specialXMCode;
                                            if (isNeedXm){// 公有云隐藏项目
                                                txtXM.setText(specialXMName);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Calendar code 0 with colour type 6 is the starting calendar until one is picked.
        this.changeColorByColorCode(0,6);// 默认日历
    }

    /**
     * Written on the pool thread in initControls and read in the Runnable posted to the UI thread.
     */
    private EnUserConfig userConfig;

    /**
     * 与控件绑定各种事件
     */
    private void initListener(){
        itemSDate.setOnClickListener(itemSDate_onClick);
        itemFDate.setOnClickListener(itemFDate_onClick);
        itemXM.setOnClickListener(itemXM_onClick);
        itemNotice.setOnClickListener(itemNotice_onClick);

        lyShareType.setOnClickListener(itemShare_onClick);
        btnSave.setOnClickListener(btnSave_onClick);
        btnCancel.setOnClickListener(btnCancel_onClick);
        scroller.setOnSizeChangedListener(scroller_onSizeChanged);
        // 结束时间用的滚屏控件
        oftenFin.initList(0, R.style.todo_oftenFinItem, oftenFin_onclick);
        List<String[]> finDatasource = new ArrayList<String[]>();
        String[] finText = getResources().getStringArray(R.array.tm_addEvent_finDate);
        int dataSize = finText.length;
        for (int i = 0; i < dataSize; i++){
            String dataValue = getResources().getStringArray(R.array.tm_addEvent_finDate_value)[i];
            finDatasource.add(new String[] {dataValue, finText[i]});
        }
        oftenFin.setDataSource(finDatasource);
        oftenFin.setHorizontalGap(6);
        // The third chip in the first row starts out highlighted and current, which requires at
        // least three entries in the array.
        LinearLayout thirdView = (LinearLayout) oftenFin.getChildAt(0);
        TextView theThird = (TextView) thirdView.getChildAt(2);
        theThird.setBackgroundResource(R.drawable.erp_tm_time_often_selected);
        oftenFin.current = theThird;
    }

    private void peopleCanBeNull(boolean temp){
        // A meeting always marks people as required; otherwise the flag decides.
        if (chkConf.isChecked()){
            people.setText("请选择对象(必选)");
        } else{
            if (temp){
                people.setText("请选择对象");
            } else{
                people.setText("请选择对象(必选)");
            }
        }
    }

    private void placeCanBeNull(boolean temp){
        // The hint changes only while no place is chosen. It reads required when people are
        // chosen, when the meeting option is on, or when the flag is false.
        if (placename.equals("")){
            if (!names.equals("") || chkConf.isChecked()){
                place.setText("请选择地点(必选)");
            } else{
                if (!temp){
                    place.setText("请选择地点(必选)");
                } else{
                    place.setText("请选择地点");
                }
            }
        }
    }

    private void weekRepeat(EnAffairRepeat rep, EnAffair affair){
        // weekinfo lists weekday numbers with 0 = Sunday, as Date.getDay returns. The days are
        // scanned in the order listed: the first one later this week becomes the start, and today
        // keeps today. If every listed day is already past, the first negative gap seen is pushed
        // a week on; for example, Thursday (4) with "1,3" gives gaps -3 and -2, so the date moves
        // +4 to next Monday.
        Date tomorrow = new Date();
        String[] datemp = weekinfo.split(",");
        boolean yesToday = true;
        int mindays = 0;
        for (String obj : datemp)
        {
            int otherDay = Integer.parseInt(obj);
            int daysdiff = otherDay - tomorrow.getDay();

            if (daysdiff > 0){
                // 本周剩余的天数
                tomorrow.setDate(tomorrow.getDate() + daysdiff);
                rep.setBeginDate(tomorrow);
                Date time = affair.getBeginTime();
                moveToDay(time, tomorrow);
                affair.setBeginTime(time);
                Date time2 = affair.getEndTime();
                moveToDay(time2, tomorrow);
                affair.setEndTime(time2);
                yesToday = false;
                break;
            } else if (daysdiff == 0){
                // 今天
                Date time = affair.getBeginTime();
                moveToDay(time, tomorrow);
                affair.setBeginTime(time);
                Date time2 = affair.getEndTime();
                moveToDay(time2, tomorrow);
                affair.setEndTime(time2);
                yesToday = false;
                break;
            } else{
                if (daysdiff < 0 && mindays == 0)
                    mindays = daysdiff;
            }
        }
        if (yesToday && mindays != 0){// 本周已无剩余日期，则以最小滞后时间点顺延到下周
            int now = tomorrow.getDate();
            tomorrow.setDate(now + mindays + 7);
            rep.setBeginDate(tomorrow);
            Date time = affair.getBeginTime();

            moveToDay(time, tomorrow);
            affair.setBeginTime(time);
            time = affair.getEndTime();
            moveToDay(time, tomorrow);
            affair.setEndTime(time);
        }
    }

    private static void moveToDay(Date time, Date day){
        // Setting the day to 1 first stops a month-end date from rolling over; without it, the
        // 31st moved into a 30-day month would spill into the following month. The time of day is
        // left unchanged.
        time.setDate(1);
        time.setYear(day.getYear());
        time.setMonth(day.getMonth());
        time.setDate(day.getDate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case 0:
                if (resultCode == RESULT_OK){
                    txtSDate.setText(data.getStringExtra("time"));

                    Date sDate = new Date(txtSDate.getText().toString().replace('-', '/') + ":00");
                    Date fDate = new Date(txtFDate.getText().toString().replace('-', '/') + ":00");
                    TextView txtTag = (TextView) oftenFin.current;
                    // When the new start is before the end, or the current chip has no "小时" after
                    // its first character, the code looks for a chip matching the duration of at
                    // most 8 hours. The chip text without "小时" is compared to
                    // String.valueOf(float), so 90 minutes compares as "1.5".
                    if (sDate.before(fDate) || txtTag.getText().toString().indexOf("小时") <= 0){
                        float theHour = (float) ((fDate.getTime() - sDate.getTime()) / (3600 * 1000.0));
                        if (theHour <= 8)
                        {
                            LinearLayout thirdView = (LinearLayout) oftenFin.getChildAt(0);
                            int size = thirdView.getChildCount();
                            for (int i = 0; i < size; i++){
                                TextView theThird = (TextView) thirdView.getChildAt(i);
                                if (theThird.getText().toString().replaceAll("小时", "").equals(String.valueOf(theHour))){
                                    theThird.setBackgroundResource(R.drawable.erp_tm_time_often_selected);

                                    if (oftenFin.current != null && oftenFin.current != theThird){
                                        oftenFin.current.setBackgroundColor(Color.WHITE);
                                    }
                                    oftenFin.current = theThird;
                                    break;
                                }
                            }
                        }
                    } else{
                        // Otherwise the end is moved to the new start plus the current chip's
                        // hours; "1.5小时" adds one hour and then 30 minutes.
                        double hour = Double.parseDouble(txtTag.getText().toString().replaceAll("小时", ""));
                        int baseHour = (int) hour;
                        double baseMinutes = hour - baseHour;
                        fDate = DateHelper.Add(sDate, Calendar.HOUR, baseHour);
                        if (baseMinutes != 0)
                            fDate = DateHelper.Add(fDate, Calendar.MINUTE, (int) (baseMinutes * 60));
                        txtFDate.setText(DateHelper.format("yyyy-MM-dd HH:mm", fDate));
                    }

                    // A start that is still not before the end turns the end date red and shows a
                    // toast; checkForm blocks the save later anyway.
                    if (!sDate.before(fDate)){
                        txtFDate.setTextColor(Color.RED);
                        ToastHelper.displayToastLong(AddEvent.this, "开始时间不能等于或迟于结束时间");
                    } else{
                        txtFDate.setTextColor(txtfdatecolors);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK){
                    txtFDate.setText(data.getStringExtra("time"));
                    Date sDate = new Date(txtSDate.getText().toString().replace('-', '/') + ":00");
                    Date fDate = new Date(txtFDate.getText().toString().replace('-', '/') + ":00");
                    if (!sDate.before(fDate)){
                        txtFDate.setTextColor(Color.RED);
                        ToastHelper.displayToastLong(AddEvent.this, "开始时间不能等于或迟于结束时间");
                    } else{
                        txtFDate.setTextColor(txtfdatecolors);
                    }
                }
                break;
            case 2:
                // The project is accepted only when the project row is in use, and it is also kept
                // as specialXMCode so the background default load cannot overwrite it.
                if (resultCode == RESULT_OK && isNeedXm){
                    XmCode = data.getStringExtra("XmCode");
                    txtXM.setText(data.getStringExtra("XmName"));
                    specialXMCode = XmCode;
                    specialXMName = txtXM.getText().toString();
                }
                break;
            case SELECT_CALENDAR:
                if (resultCode == RESULT_OK){
                    String calendarname = data.getStringExtra("calendarName");
                    int calendarcode = data.getIntExtra("calendarCode", 0);
                    calendarName.setText(calendarname);
                    this.calendarCode = calendarcode;
                    // The colour type falls back to 6, the same default that initControls uses.
                    this.changeColorByColorCode(calendarcode,data.getIntExtra("colorType", 6));
                }
                break;
            case SELECT_PLACE:
                if (resultCode == RESULT_OK){
                    placename = data.getStringExtra(PLACE);
                    place.setText(placename);
                } else if (resultCode == RESET_PLACE){
                    placename = "";
                    placeCanBeNull(true);
                }
                break;
            case SELECT_PEOPLE:
                if (resultCode == RESULT_OK){
                    if (SysContext.isCloud) {
                        // Ids and names are joined with commas in the same order, keeping the two
                        // lists parallel for setTitle.
                        ArrayList<OrgPeople> list = (ArrayList<OrgPeople>) data
                                .getSerializableExtra("result");

                        StringBuilder codesb = new StringBuilder();
                        StringBuilder namesb = new StringBuilder();
                        for (OrgPeople person : list) {
                            if (codesb.length() > 0) {
                                codesb.append(",");
                                namesb.append(",");
                            }
                            codesb.append(person.getPersonId());
                            namesb.append(person.getSPersonName());
                        }
                        names = namesb.toString();
                        codes = codesb.toString();

                        fillAddedPeople();
                    } else {
                        names = data.getStringExtra(NAME);
                        codes = data.getStringExtra(CODE);
                        fillAddedPeople();
                    }

                }
                break;
            case SELECT_REPEAT:
                if (resultCode == RESULT_OK){
                    String repeatinfo = data.getStringExtra("txtrepeat");
                    txtRepeat.setText(repeatinfo);
                    repeatType = data.getIntExtra("repeattype", 0);
                    weekinfo = data.getStringExtra("weekinfo");
                    endTimeStr = data.getStringExtra("endtime");
                    // With no end date, a repeat kind of 0 collapses the end row, while any other
                    // kind shows it as "never ends".
                    if (TextUtils.isEmpty(endTimeStr)){
                        if (repeatType == 0){
                            repeatFrequency.setBackgroundResource(R.drawable.erp_tm_tpl_field_full);
                            endTimeLyt.setVisibility(View.GONE);
                        } else{
                            repeatFrequency.setBackgroundResource(R.drawable.erp_tm_tpl_field_top);
                            endTimeLyt.setVisibility(View.VISIBLE);
                        }
                        endLeft.setText("结束：");
                        endRight.setText("从不结束");
                    } else{
                        repeatFrequency.setBackgroundResource(R.drawable.erp_tm_tpl_field_top);
                        endTimeLyt.setVisibility(View.VISIBLE);
                        endLeft.setText("在此之前结束：");
                        endRight.setText(endTimeStr);
                    }

                }
                break;
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState){
        // The inflater is needed by AddRemind and addMoreDecision, which fillControls may call, so
        // it is set before the views are filled.
        setContentView(R.layout.erp_tm_activity_addevent);
        layoutInflater = LayoutInflater.from(this);
        findControls();

        Intent intent = this.getIntent();
        String event = intent.getStringExtra("EnAffair");
        if (event != null){
            enAffair = (EnAffair) JSONHelper.deserialize(EnAffair.class, event);
            // Copied before fillControls and any later edits, because saving writes directly into
            // enAffair.
            oldAffair = enAffair.copy();
            viewDate = intent.getStringExtra("viewDate");
            viewDateIntent = DateHelper.buildDate(viewDate);
            isModel = enAffair.getIsRepeat();
            fillControls();// 加载需要传入的参数
            // In edit mode the repeat row is hidden, so the repeat rule loaded from storage stays
            // as it is.
            repeatFrequency.setVisibility(View.GONE);
        } else{
            initControls();
        }
        addControls();
        initListener();
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState){
        Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
        getWindow().setBackgroundDrawable(drawable);
    }

    @Override
    protected void onResume(){
        super.onResume();
        txtTitle.clearFocus();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    // 设置标题并填充已选人员
    void setTitle(List<String[]> obj){
        // The header reads activity or appointment, create or edit. The list gets one [id, name]
        // pair per name, by index, so codes must hold at least as many entries as names.
        if (names == null || names.equals("")){
            txtType.setText((enAffair == null ? "创建活动" : "修改活动"));
        } else{
            txtType.setText((enAffair == null ? "创建预约" : "修改预约"));
            // 获取ids
            String[] members = names.split(",");
            String[] ids = codes.split(",");
            for (int i = 0, size = members.length; i < size; i++){
                obj.add(new String[] {ids[i], members[i]});
            }
        }
    }
}

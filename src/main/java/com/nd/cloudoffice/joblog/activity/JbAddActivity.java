/*
 * Lets the user fill in and submit one work report built from a template passed in the intent, and
 * keeps a draft of it in a local key-value cache between visits. onCreate builds the fixed views
 * in initUI, then initData turns the template's items, or a cached draft's items, into rows whose
 * views are kept in textList in the same order as the items in edtList. saveLocal and the submit
 * handler both pair those two lists by index. A date row's period comes from setDate, first from
 * the device clock and again once mGetSeviceTime has fetched server time. Pickers for dates,
 * dropdown values, recipients and pictures return through onActivityResult, and submitting
 * validates the rows before WSaveReport sends the report off the UI thread and clears the draft on
 * success.
 */
package com.nd.cloudoffice.joblog.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.activity.CoChoiceDateActivity;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.PicAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.JbAttachEntity;
import com.nd.cloudoffice.joblog.entity.JbEntity;
import com.nd.cloudoffice.joblog.entity.RepCopy;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.entity.ResultData;
import com.nd.cloudoffice.joblog.entity.TempItemEntity;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;
import com.nd.cloudoffice.joblog.utils.DateUtils;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.joblog.utils.PictureUtil;
import com.nd.cloudoffice.joblog.utils.ProjectHelper;
import com.nd.android.cloudoffice.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.joblog.widget.JbWheelView;
import com.nd.cloudoffice.crm.widget.NestedGridView;
import com.nd.smartcan.accountclient.UCManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

public class JbAddActivity extends BaseSkinActivity implements View.OnClickListener
{
    /**
     * Camera photos are written to the root of external storage; the path is computed once, when
     * the class loads.
     */
    private static String sDestPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Request code for the camera intent started by photoGraph; onActivityResult handles it as 3.
     */
    private static final int REQUEST_CODE4CAPTURE = 3;
    /**
     * Intent extra key under which the caller passes the TemplateEntity; onCreate reads it.
     */
    public static final String JB_ENTIY = "JB_ENTIY";
    private TextView txv_actionbar_title;
    private LinearLayout mLinearLayout;
    private LinearLayout names;
    /**
     * Wheel dialog for picking a period; built on the first showDialog call and reused after that.
     */
    private Dialog dialog;
    /**
     * Text view of the date row, written by setDateText; with several date rows, the last one
     * added is the one held here.
     */
    private TextView txv_jb_date;
    private TemplateEntity templateEntity;
    private NestedGridView grid_select_pic;
    private PicAdapter picAdapter;
    /**
     * Start and end of the chosen period, set by setDateText and sent with the report for lType 1
     * to 3.
     */
    private String sDate = "";
    private String eDate = "";
    /**
     * Person id of each chosen recipient mapped to its avatar URL; used to skip a person who is
     * already chosen.
     */
    private Map<String, String> map = new HashMap<>();
    private List<String> dateList = new ArrayList<>();
    private List<TempItemEntity> edtList = new ArrayList<>();
    /**
     * One view per item row, in edtList order; saveLocal and the submit handler read both lists
     * with the same index.
     */
    private List<TextView> textList = new ArrayList<>();
    /**
     * fileUrl is the path the camera writes to; dateTime is the short period text setDateText last
     * produced and showed in the date row.
     */
    private String fileUrl, dateTime;
    private JbEntity jbEntity = new JbEntity();
    private List<RepCopy> repCopyList = new ArrayList<>();
    /**
     * Date row last tapped for CoChoiceDateActivity; request code 0 writes the picked time back
     * into it.
     */
    private TextView clickView;
    /**
     * Dropdown row last tapped; request code 4 writes the chosen value back into it.
     */
    private TextView clickDropView;
    private List<TextView> dateViewList = new ArrayList<>();
    private List<TextView> dropViewList = new ArrayList<>();
    /**
     * Time the periods are computed from: the device clock in addDateType, then server time once
     * mGetSeviceTime returns.
     */
    private Date seviceTime;
    private String dropSelectStr = "";
    /**
     * Static, so its contents outlive one screen; initData clears it. It holds original paths of
     * pictures already added, so the same file is not added twice.
     */
    public static Set<String> pathSet = new HashSet<>();
    /**
     * Attachments keyed by path, each value holding the name at index 0 and the path at index 1;
     * saveLocal and the submit handler turn each entry into a JbAttachEntity.
     */
    public static Map<String, String[]> imageUrls = new HashMap<>();
    /**
     * Period last chosen on the wheel; empty until the wheel reports a selection.
     */
    private String selectedStr = "";
    /**
     * The date row's value in the draft being reopened, as setDateText shows it; null or empty
     * when there is none. setDate keeps that period instead of the default one.
     */
    private String draftDate;
    /**
     * Plan text gathered from earlier reports by getPlan, cut to 500 characters before it is
     * shown.
     */
    private String planValue = "";
    public List<RepWorklog> rwList = new ArrayList<>();
    /**
     * Local cache for drafts and recipients; created in initData, so saveLocal can only run after
     * that.
     */
    IniReader iniReader;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Removes a picture from the grid when a REFRESH_IMAGE_LIST broadcast arrives; without a
     * position extra, index 0 is removed.
     */
    private BroadcastReceiver mUpdateInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int position = intent.getIntExtra("position", 0);
            picAdapter.deleteImage(position);
        }
    };

    /**
     * initUI must run before initData, because initData adds rows to names, pictures to picAdapter
     * and recipient chips to mLinearLayout, all of which initUI looks up. Server time is fetched
     * last, so its setDate call replaces the period that was set from the device clock while the
     * rows were built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudjoblog_add);
        if (getIntent() != null)
        {
            // The caller must pass a TemplateEntity under JB_ENTIY; the next lines, initUI and
            // setDate all read it without a null check.
            templateEntity = (TemplateEntity) getIntent().getSerializableExtra(JB_ENTIY);
            jbEntity.setCtmId(templateEntity.getCtmId());
            jbEntity.setSctmName(templateEntity.getSName());
        }
        initUI();
        initData();
        NDApp.threadPool.submit(mGetSeviceTime);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered here and unregistered in onDestroy, so picture deletions are heard for the
        // whole life of the activity.
        mLocalBroadcastManager.registerReceiver(mUpdateInfoReceiver, new IntentFilter(SysContext.REFRESH_IMAGE_LIST));
    }

    @Override
    protected void onDestroy()
    {
        mLocalBroadcastManager.unregisterReceiver(mUpdateInfoReceiver);
        super.onDestroy();
    }

    /**
     * Day format used by getPlan for the monthly range bounds.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A cached value equal to "0" is read as no draft; WSaveReport writes "0" after a successful
     * save. In that case the items come from the template's own sTemp JSON. Any other value is a
     * JbEntity written by saveLocal, whose content, recipients and attachments are restored. A
     * parsing failure is caught, keeping whatever rows were built before it.
     */
    private void initData()
    {
        if (templateEntity != null)
        {
            //●获取模板字段
            txv_actionbar_title.setText(templateEntity.getSName());
            // Picture state left by an earlier screen is dropped before setFile loads a draft's
            // attachments into it.
            imageUrls.clear();
            pathSet.clear();
            try
            {
                String sContent = "";
                iniReader = new IniReader();
                //从缓存中读取内容
                String tempContent = iniReader.getValue(this, templateEntity.getCtmId() + "");
                if ("0".equals(tempContent))
                {
                    sContent = JSON.parseObject(templateEntity.getSTemp()).getString("items");
                    // Recipients are kept under the template id plus "Copy", written by the submit
                    // handler, so a fresh report starts with the people the last one was shared
                    // with.
                    String tempList = iniReader.getValue(this, templateEntity.getCtmId() + "" + "Copy");
                    if (!"0".equals(tempList))
                    {
                        List<RepCopy> mList = JSON.parseObject(tempList, new TypeReference<List<RepCopy>>()
                        {
                        });
                        setPensonView(mList);
                    }
                }
                else
                {
                    // A draft stores the full JbEntity; its sContent is itself a JSON string with
                    // an items array, the shape saveLocal writes.
                    JbEntity entity = JSON.parseObject(tempContent, new TypeReference<JbEntity>()
                    {
                    });
                    sContent = JSON.parseObject(entity.getSContent()).getString("items");
                    setPensonView(entity.getCopyList());
                    setFile(entity.getAttachList());
                }
                edtList = JSON.parseObject(sContent, new TypeReference<List<TempItemEntity>>()
                {
                });
                // Type 1 builds a date row, 2 a numeric text row, 3 a plain text row and 4 a
                // dropdown row; items of any other type get no row.
                for (int i = 0; i < edtList.size(); i++)
                {
                    final TempItemEntity entity = edtList.get(i);
                    if (entity.getType() == 1)
                    {
                        addDateType(entity);
                    }
                    else if (entity.getType() == 2)
                    {
                        addTextType(entity);
                    }
                    else if (entity.getType() == 3)
                    {
                        addTextType(entity);
                    }
                    else if (entity.getType() == 4)
                    {
                        addDropType(entity);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a date row, prefilled with the draft's saved period text if there is one. That value
     * becomes draftDate, so setDate, here and again after server time arrives, keeps the draft's
     * period instead of the default. Tapping the row opens the wheel dialog for daily, weekly and
     * monthly templates, and CoChoiceDateActivity under request code 0 for any other type.
     */
    private void addDateType(final TempItemEntity entity)
    {
        View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_jbst_date, null);
        txv_jb_date = (TextView) v.findViewById(R.id.txv_jb_date);
        TextView title = (TextView) v.findViewById(R.id.txv_jb_title);
        title.setText(entity.getTitle());
        if (entity.getValue() != null && !"".equals(entity.getValue()))
        {
            txv_jb_date.setText(entity.getValue());
        }
        textList.add(txv_jb_date);
        //●设置日期
        seviceTime = new Date();
        draftDate = entity.getValue();
        setDate();
        names.addView(v);
        txv_jb_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (templateEntity.getLType() == 1 || templateEntity.getLType() == 2 || templateEntity.getLType() == 3)
                {
                    showDialog();
                }
                else
                {
                    clickView = (TextView) v;
                    Intent intent = new Intent(JbAddActivity.this, CoChoiceDateActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * Builds a dropdown row showing the placeholder prompt, or the draft's saved value when there
     * is one. Tapping it opens JbSelectActivity with the item and the row's current text under
     * request code 4.
     */
    private void addDropType(final TempItemEntity entity)
    {
        View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_jbst_date, null);
        final TextView drop = (TextView) v.findViewById(R.id.txv_jb_date);
        TextView title = (TextView) v.findViewById(R.id.txv_jb_title);
        title.setText(entity.getTitle());
        if (TextUtils.isEmpty(dropSelectStr))
        {
            drop.setText(getString(R.string.cloudLog_common_title_pselect));
        }
        if (entity.getValue() != null && !"".equals(entity.getValue()))
        {
            drop.setText(entity.getValue());
        }

        names.addView(v);
        textList.add(drop);

        drop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickDropView = (TextView) v;
                Intent intent = new Intent(JbAddActivity.this, JbSelectActivity.class);
                intent.putExtra("DROP_DOWN", entity);
                intent.putExtra("DROP_SELECT", clickDropView.getText());
                startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * Builds an editable row for a type 2 (numeric) or type 3 (text) item. The label gets a
     * required, numeric-and-required or numeric suffix from string resources. An item with code 2
     * and no saved value is prefilled from earlier reports by getPlan.
     */
    private void addTextType(final TempItemEntity entity)
    {
        View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_jbst_text, null);
        EditText editText = (EditText) v.findViewById(R.id.edt_jb);
        TextView filed = (TextView) v.findViewById(R.id.txv_field);
        String showTitle = entity.getTitle();
        if (entity.isMust())
        {
            showTitle = entity.getTitle() + "(" + getString(R.string.cloudLog_mmamager_requiretitle) + ")";
        }
        if (entity.getType() == 2)
        {
            // 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits.
            editText.setInputType(2);
            if (entity.isMust())
                showTitle = entity.getTitle() + "(" + getString(R.string.cloudLog_mmamager_numberrequiretitle) + ")";
            else
                showTitle = entity.getTitle() + "(" + getString(R.string.cloudLog_mmamager_attrNum) + ")";
        }
        filed.setText(showTitle);
        if (entity.getValue() != null && !"".equals(entity.getValue()))
        {
            editText.setText(entity.getValue());
        }
        else
        {
            if (entity.getCode() == 2)
            {
                // getPlan answers later on the UI thread, after the watcher below is attached, so
                // the filled-in plan also passes through afterTextChanged and lands in the item's
                // value and in the draft.
                getPlan(editText);
            }
        }
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Text containing emoji is neither stored nor saved, so the item keeps its last
                // emoji-free value.
                if(!ContainsEmojiEditText.containsEmoji(s.toString())){
                    entity.setValue(s.toString());
                    saveLocal();
                }
            }
        });

        textList.add(editText);
        names.addView(v);
    }

    /**
     * Looks up the header, picture grid, recipient list and row container and wires their clicks;
     * initData fills these views afterwards.
     */
    private void initUI()
    {
        txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
        txv_actionbar_title.setText(templateEntity.getSName());
        findView(R.id.btn_ationbar_back).setOnClickListener(this);
        grid_select_pic = (NestedGridView) findView(R.id.grid_select_pic);
        picAdapter = new PicAdapter(this);
        picAdapter.setItemHandler(new PicAdapter.ItemHandler()
        {
            @Override
            public void addPic()
            {
                // The add-picture cell asks for camera and storage permission first; photoGraph
                // runs only when the request reports granted.
                RxPermissions.getInstance(JbAddActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    photoGraph();
                                } else {
                                    Toast.makeText(JbAddActivity.this,"您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });
        grid_select_pic.setAdapter(picAdapter);
        mLinearLayout = (LinearLayout) findView(R.id.users);
        names = (LinearLayout) findViewById(R.id.names);
        findView(R.id.headPerson).setOnClickListener(this);
        findView(R.id.btn_comfirm).setOnClickListener(this);
    }

    /**
     * 拍照、相册dialog
     */
    private void photoDialog()
    {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getResources().getString(R.string.cloudLog_mmamager_photograph),
                        new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                photoGraph();
                            }
                        })
                .addSheetItem(getResources().getString(R.string.cloudLog_mmamager_album),
                        new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                Intent intent = new Intent(JbAddActivity.this, CoChoiceAlbumListActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        })
                .show();
    }

    /**
     * Rebuilds the selectable periods from seviceTime and shows one. For daily, weekly and monthly
     * templates ProjectHelper supplies the list and draftPeriod picks the entry; any other type
     * shows a single day in yyyy-MM-dd form, the draft's value if it has one. jbEntity's lType is
     * set to 4 for every type outside 1 to 3.
     */
    private void setDate()
    {
        //●1：日报；2：周报；3：月报；其它：按天
        if (templateEntity.getLType() == 1)
        {
            jbEntity.setlType(1);
            dateList = ProjectHelper.getDailyList(seviceTime);
            // A draft's period, if the generated list holds it, else the last entry, the default.
            setDateText(draftPeriod());
        }
        else if (templateEntity.getLType() == 2)
        {
            jbEntity.setlType(2);
            dateList = ProjectHelper.getWeeklyList(this, seviceTime);
            setDateText(draftPeriod());
        }
        else if (templateEntity.getLType() == 3)
        {
            jbEntity.setlType(3);
            dateList = ProjectHelper.getMonthlyList(seviceTime);
            setDateText(draftPeriod());
        }
        else
        {
            jbEntity.setlType(4);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            setDateText(TextUtils.isEmpty(draftDate) ? format.format(seviceTime) : draftDate);
        }
    }

    /**
     * The entry of dateList that setDateText shows as the draft's date, else the last entry.
     */
    private String draftPeriod()
    {
        // Each entry is run through setDateText so it can be compared in the short form the row
        // shows, which is also the form saveLocal stores. Trying entries leaves sDate, eDate,
        // dateTime and the row on the last one tried, and the caller's setDateText then resets
        // them to the returned entry. dateList must not be empty, since the fallback reads its
        // last index.
        for (String date : dateList)
        {
            setDateText(date);
            if (!TextUtils.isEmpty(draftDate) && draftDate.equals(dateTime))
            {
                return date;
            }
        }
        return dateList.get(dateList.size() - 1);
    }

    /**
     * Parses one period string according to lType into dateTime, the short text shown in the row,
     * and sDate and eDate, the range sent for lType 1 to 3. A parse failure is caught and leaves
     * the row text as it was.
     */
    private void setDateText(String date)
    {
        SimpleDateFormat formatToCh = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat formatTo = new SimpleDateFormat("MM-dd");
        SimpleDateFormat formatTo_Month = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat formatTo_Month2 = new SimpleDateFormat("yyyy-MM");
        try
        {
            if (templateEntity.getLType() == 2)
            {
                // Weekly: the string is split on the localized separator word and each trimmed
                // half is parsed as yyyy年MM月dd日; sDate and eDate keep that long form, while
                // dateTime becomes MM-dd, the separator, then MM-dd. A string without the
                // separator fails at temp[1] and is caught below.
                String[] temp = date.split(getString(R.string.cloudLog_cardPage_filter_title_to));
                Date sweekDate = formatToCh.parse(temp[0].trim());
                Date eweekDate = formatToCh.parse(temp[1].trim());
                sDate = formatToCh.format(sweekDate);
                eDate = formatToCh.format(eweekDate);
                dateTime = formatTo.format(sweekDate) + getString(R.string.cloudLog_cardPage_filter_title_to) + formatTo.format(eweekDate);
            }
            else if (templateEntity.getLType() == 3)
            {
                // Monthly: a yyyy年MM月 string gives dateTime in yyyy-MM form, with sDate and eDate
                // taken from DateUtils.
                Date Month = formatTo_Month.parse(date.trim());
                sDate = DateUtils.getMonthFirstDate(Month);
                eDate = DateUtils.getLastMonthFirstDate(Month);
                dateTime = formatTo_Month2.format(Month);
            }
            else if (templateEntity.getLType() == 1)
            {
                Date d = formatToCh.parse(date.trim());
                dateTime = formatTo.format(d);
                // A daily range starts and ends on the same MM-dd day, with no year.
                sDate = dateTime;
                eDate = dateTime;
            }
            else
            {
                dateTime = date;
            }
            // Reached only after the branch above succeeded; without any date row txv_jb_date is
            // null and the exception is caught like a parse error.
            txv_jb_date.setText(dateTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The wheel is built once from dateList, starts on the last entry, the same default setDate
     * shows, and is reused on later taps. Confirm applies selectedStr through setDateText and
     * saves the draft; with selectedStr still empty, confirm and cancel both only close the
     * dialog.
     */
    private void showDialog()
    {
        if (dialog != null)
        {
            dialog.show();
        }
        else
        {
            View view = LayoutInflater.from(this).inflate(R.layout.cloudjoblog_dlg_daily, null);
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            final JbWheelView wva = (JbWheelView) view.findViewById(R.id.wva);
            wva.setOffset(1);
            wva.setItems(dateList);
            wva.setSeletion(dateList.size() - 1);
            wva.setOnWheelViewListener(new com.nd.cloudoffice.joblog.widget.JbWheelView.OnWheelViewListener()
            {
                @Override
                public void onSelected(int selectedIndex, String item)
                {
                    // The wheel has an offset of 1, and the index it reports is read as one past
                    // the dateList position, hence the minus one.
                    selectedStr = dateList.get(selectedIndex - 1);
                }
            });
            view.findViewById(R.id.txv_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.txv_comfirm).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!TextUtils.isEmpty(selectedStr))
                    {
                        setDateText(selectedStr);
                        saveLocal();
                    }
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }


    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_ationbar_back)
        {
            onBackPressed();
        }
        else if (id == R.id.txv_jb_time)
        {
            showDialog();
        }
        else if (id == R.id.headPerson)
        {
            // Opens the organization picker in multiple-choice mode, asking for the listed person
            // columns; the result arrives under request code 2.
            Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
            intent.putExtra("state", "1");
            intent.putExtra("multiple_choice", true);
            intent.putExtra("org_people_columns",
                    new String[]{"SPersonName", "LUcPeocode", "PersonId",
                            "SFirstSpell", "LState", "LUserRight", "LDepCode"});
            startActivityForResult(intent, 2);
        }
        else if (id == R.id.btn_comfirm)
        {
            ProjectHelper.disableViewDoubleClick(v);
            List<TempItemEntity> list = new ArrayList<TempItemEntity>();
            // onlyTextItems：所有字段均为文本类型；isAllEmpty：所有文本字段均为空
            boolean onlyTextItems = true, isAllEmpty = true;
            // Stops at the first required row whose trimmed text is empty. Example: a template
            // with one date row and two empty text rows ends with onlyTextItems false and
            // isAllEmpty true.
            for (int i = 0; i < textList.size(); i++)
            {
                String realText = textList.get(i).getText().toString().trim();
                TempItemEntity te = edtList.get(i);
                if (te.getType() != 2 && te.getType() != 3)
                {
                    onlyTextItems = false;
                }
                else if (!TextUtils.isEmpty(realText))
                {
                    isAllEmpty = false;
                }
                if (te.isMust() && TextUtils.isEmpty(realText))
                {
                    displayToast(te.getTitle() + getString(R.string.cloudLog_mmamager_notnull));
                    return;
                }
                if (te.getType() == 4)
                {
                    // A dropdown row whose text equals the please-select string counts as
                    // unselected; a chosen value goes into both the item's text and its value.
                    if (getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(realText))
                    {
                        displayToast(getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect) + te.getTitle());
                        return;
                    }
                    te.setText(realText);
                }
                te.setValue(realText);
                list.add(te);
            }

            // At least one recipient is required.
            if (repCopyList == null || repCopyList.size() == 0)
            {
                displayToast(getString(R.string.cloudLog_chose_share_people_notnull));
                return;
            }
            JSONObject object = new JSONObject();
            object.put("items", list);
            String sContent = JSONHelper.Object2Json(object);
            jbEntity.setSContent(sContent);
            jbEntity.setLflag(1);
            List<JbAttachEntity> aList = new ArrayList<JbAttachEntity>();
            for (Map.Entry<String, String[]> entry : imageUrls.entrySet())
            {
                JbAttachEntity en = new JbAttachEntity();
                en.setSName(entry.getValue()[0]);
                en.setSPath(entry.getValue()[1]);
                aList.add(en);
            }
            // Daily, weekly and monthly reports need text in some type 2 or 3 row even when
            // pictures are attached: no text and no pictures gives the empty-report message,
            // pictures without text the write-content message. Other types apply the same two
            // checks only when every row is a text row. isAllEmpty stays true when the template
            // has no text row at all.
            if (templateEntity.getLType() == 1 || templateEntity.getLType() == 2 || templateEntity.getLType() == 3)
            {
                if (isAllEmpty && aList.size() == 0)
                {
                    displayToast(getString(R.string.cloudLog_cannot_submit_empty_daily));
                    return;
                }
                else if (isAllEmpty)
                {
                    displayToast(getString(R.string.cloudLog_must_write_daily_content));
                    return;
                }
            }
            else
            {
                if (onlyTextItems && isAllEmpty && aList.size() == 0)
                {
                    displayToast(getString(R.string.cloudLog_cannot_submit_empty_daily));
                    return;
                }
                else if (onlyTextItems && isAllEmpty)
                {
                    displayToast(getString(R.string.cloudLog_must_write_daily_content));
                    return;
                }
            }
            // Recipients are cached under the "Copy" key before sending; WSaveReport never resets
            // that key, so initData offers them again for the next report of this template.
            String temp = JSONHelper.Object2Json(repCopyList);
            iniReader.setValue(JbAddActivity.this, templateEntity.getCtmId() + "" + "Copy", temp);
            jbEntity.setAttachList(aList);
            NDApp.threadPool.submit(WSaveReport);
        }
    }

    /**
     * Fills in the current person and sends the report. Result code 1 is success: the draft key is
     * set to "0", which initData reads as no draft, and the activity finishes with RESULT_OK. Any
     * other code shows the returned message and a null result the save-failed text; in both cases
     * the activity and its draft stay.
     */
    private Runnable WSaveReport = new Runnable()
    {
        @Override
        public void run()
        {
            jbEntity.setPersonId(CloudPersonInfoBz.getPersonId());
            jbEntity.setPersonName(CloudPersonInfoBz.getPersonName());
            ResultData ret = null;
            // Only lType 1, 2 and 3 send the sDate/eDate range. Every other type uses the overload
            // without it.
            if (templateEntity.getLType() == 1 || templateEntity.getLType() == 2 || templateEntity.getLType() == 3)
            {
                ret = BzJobLog.WSaveReport(jbEntity, sDate, eDate);
            }
            else
            {
                ret = BzJobLog.WSaveReport(jbEntity);
            }
            if (ret != null)
            {
                if (1 == ret.getCode())
                {
                    iniReader.setValue(JbAddActivity.this, templateEntity.getCtmId() + "", "0");
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastHelper.displayToastShort(JbAddActivity.this, getString(R.string.cloudLog_common_alert_title_saveSuc));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
                else
                {
                    final String msg = ret.getMessage();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastHelper.displayToastShort(JbAddActivity.this, msg);
                        }
                    });
                }
            }
            else
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastHelper.displayToastShort(JbAddActivity.this, getString(R.string.cloudLog_common_alert_title_saveFail));
                    }
                });
            }
        }
    };

    /**
     * For weekly and monthly templates, fills a text row with the code-3 item values of the
     * previous period's reports. It runs while rows are built, so seviceTime is the value set by
     * an earlier date row, not yet server time. Other template types leave the row empty.
     */
    void getPlan(final EditText editText)
    {
        if (templateEntity.getLType() == 2 || templateEntity.getLType() == 3)
        {
            String Md = "";
            String Nd = "";
            if (templateEntity.getLType() == 2)
            {
                Date da = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(seviceTime);
                // Weekly: ProjectHelper gives the Monday and Sunday around the day six days back;
                // from a Wednesday, six days back is the previous week's Thursday.
                calendar.add(Calendar.DATE, -6);
                da = calendar.getTime();
                Md = ProjectHelper.getMondayOfWeek(da);
                Nd = ProjectHelper.getSundayOfWeek(da);
            }
            else
            {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(seviceTime);
                calendar.add(Calendar.MONTH, -1);
                // Going back one month before setting day 1 copes with month ends: from the 31st
                // the add clamps to the previous month's last day, and day 1 then gives that
                // month's first day.
                calendar.set(Calendar.DATE, 1);
                Md = format.format(calendar.getTime());

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(seviceTime);
                // Day 0 is one day before the 1st; Calendar is lenient by default, so this yields
                // the previous month's last day, e.g. 30 when that month has 30 days.
                calendar2.set(Calendar.DAY_OF_MONTH, 0);
                Nd = format.format(calendar2.getTime());

            }
            final String finalSDate = Md;
            final String finalEDate = Nd;
            NDApp.threadPool.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("mSDate", finalSDate);
                    paramsMap.put("mEDate", finalEDate);
                    paramsMap.put("lType", templateEntity.getLType());
                    // Runs on the thread pool; the result is stored in rwList and read on the UI
                    // thread below.
                    rwList = BzJobLog.wGetLastReport(paramsMap);
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            boolean flag = (rwList != null && rwList.size() > 0);
                            try
                            {
                                if (flag)
                                {
                                    for (RepWorklog mw : rwList)
                                    {
                                        String sContent = JSON.parseObject(mw.getSContent()).getString("items");
                                        List<TempItemEntity> mList = JSON.parseObject(sContent, new TypeReference<List<TempItemEntity>>()
                                        {
                                        });
                                        if (mList != null && mList.size() > 0)
                                        {
                                            for (TempItemEntity me : mList)
                                            {
                                                if (me.getCode() == 3)
                                                {
                                                    // planValue is a field and is appended to, joining
                                                    // values with no separator in report and item order.
                                                    planValue += me.getValue();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!"".equals(planValue))
                                {
                                    // Keeps at most the first 500 characters; only a non-empty
                                    // result replaces the row's text.
                                    if (planValue.length() > 500)
                                    {
                                        planValue = planValue.substring(0, 500);
                                    }
                                    editText.setText(planValue);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Handles results the user confirmed, by request code: 0 date picker, 1 album, 2 recipients, 3
     * camera, 4 dropdown, 5 a list of image URLs. Cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 0)
            {
                String time = data.getStringExtra("time_str");
                if (clickView instanceof TextView && null != clickView)
                    clickView.setText(time);
                saveLocal();
            }
            if (1 == requestCode)
            {//相册图片
                List<String> path = data.getStringArrayListExtra("result");
                int currentImgCount = picAdapter.getCount();
                if (path != null)
                {
                    List<String> url2 = path;
                    // Keeps the grid at nine pictures. Paths already added are dropped first; if
                    // the rest still overflow, a message is shown and only the free slots are
                    // filled from the front. Example: six pictures shown and five new ones gives
                    // 11 > 9, so the first three are kept.
                    if (path.size() + currentImgCount > 9)
                    {//加上已经添加的判断

                        for (String str : pathSet)
                        {
                            if (path.contains(str))
                            {
                                path.remove(str);
                            }
                        }
                        if (path.size() + currentImgCount > 9)
                        {
                            ToastHelper.displayToastLong(JbAddActivity.this, getString(R.string.cloudLog_add_picture_max_8));
                        }
                        url2 = new ArrayList<>();
                        for (int i = 0; i < 9 - currentImgCount && i < path.size(); i++)
                            url2.add(path.get(i));
                    }
                    List<String> listUrl = new ArrayList<>();
                    for (String str : url2)
                    {
                        if (!pathSet.contains(str))
                        {
                            File file = new File(str);
                            String path2 = file.getAbsolutePath();
                            String name = file.getName();
                            long length = file.length();//获取的是字节
                            // By integer division this means 103,424 bytes or more; such files are
                            // compressed by PictureUtil under SysContext.imgPath with a small_
                            // prefix and the grid shows that copy, while pathSet records the
                            // original path that later picks are compared with.
                            if (length / 1024 > 100)
                            {
                                name = "small_" + name;
                                String str2 = SysContext.imgPath + File.separator + name;
                                PictureUtil.imgCompress(name, file.getAbsolutePath());
                                listUrl.add(str2);
                            }
                            else
                            {
                                listUrl.add(str);
                            }
                            pathSet.add(str);
                        }
                    }
                    picAdapter.addData(listUrl);
                }
            }
            if (2 == requestCode)
            {
                @SuppressWarnings({"unchecked"})
                ArrayList<OrgPeople> persons = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                // Without a result extra, the selection is read from OrgTempCache instead.
                if (null == persons)
                {
                    persons = (ArrayList<OrgPeople>) OrgTempCache.getInstance().getPeoplesAndSet(null);
                }
                try
                {
                    for (OrgPeople people : persons)
                    {
                        final String petsonId = "" + people.getPersonId();
                        long userId = PeopleDao.getUcIdByPId(people.getComId(), people.getPersonId());
                        final String avatar = UCManager.getInstance().getAvatarWithUid(userId, null, 80);
                        // A person already in map with an avatar is skipped, so picking the same
                        // people again adds no second chip.
                        if (map.get(petsonId) == null || "".equals(map.get(petsonId)))
                        {
                            map.put(petsonId, avatar);
                            final RepCopy repCopy = new RepCopy();
                            repCopy.setPersonId(people.getPersonId());
                            repCopy.setSPersonName(people.getSPersonName());
                            repCopyList.add(repCopy);
                            final View vw = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_person, null);
                            ImageView head = (ImageView) vw.findViewById(R.id.head);
                            ImageView del = (ImageView) vw.findViewById(R.id.del);
                            LinearLayout personview = (LinearLayout) vw.findViewById(R.id.personview);
                            TextView pname = (TextView) vw.findViewById(R.id.person);
                            ProjectHelper.displayUserAvater(this, avatar, head);
                            pname.setText(people.getSPersonName());
                            del.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mLinearLayout.removeView(vw);
                                    repCopyList.remove(repCopy);
                                    // The key is removed and the loop breaks at once, so the
                                    // iterator is never advanced after the map changed.
                                    for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); )
                                    {
                                        Map.Entry<String, String> item = it.next();
                                        String key = item.getKey();
                                        if (key.equals(petsonId))
                                        {
                                            map.remove(petsonId);
                                            break;
                                        }
                                    }
                                    saveLocal();
                                }
                            });
                            mLinearLayout.addView(vw);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Saved even if building a chip threw partway; people added before that point are
                // kept.
                jbEntity.setCopyList(repCopyList);
                saveLocal();
            }
            if (3 == requestCode)
            {
                // fileUrl comes from photoGraph, or from saved state if the activity was recreated
                // while the camera was open; the photo gets the same 100 KB check as album
                // pictures.
                if (Helper.isNotEmpty(fileUrl))
                {
                    List<String> listUrl = new ArrayList<>();
                    File file = new File(fileUrl);
                    String name = file.getName();
                    long length = file.length();
                    if (length / 1024 > 100)
                    {
                        name = "small_" + name;
                        String str2 = SysContext.imgPath + File.separator + name;
                        PictureUtil.imgCompress(name, file.getAbsolutePath());
                        listUrl.add(str2);
                    }
                    else
                    {
                        listUrl.add(fileUrl);
                    }
                    pathSet.add(fileUrl);
                    picAdapter.addData(listUrl);
                    saveLocal();
                }
            }
            if (4 == requestCode)
            {
                String value = data.getStringExtra("value");
                if (clickDropView instanceof TextView && null != clickDropView)
                    clickDropView.setText(value);
                saveLocal();
            }
            if (5 == requestCode)
            {
                List<String> dataUrl = (List<String>) data.getSerializableExtra("imageUrls");
                picAdapter.addData(dataUrl);
            }
        }
    }

    /**
     * Writes the whole report as a draft under the template id. Each row's trimmed text is copied
     * into its item when not empty, so an empty row keeps the item's previous value; the items are
     * wrapped as an items array into sContent, and attachments from imageUrls plus the current
     * recipients are added. initData parses this JSON back when the screen reopens.
     */
    public void saveLocal()
    {
        List<TempItemEntity> list = new ArrayList<TempItemEntity>();
        for (int i = 0; i < edtList.size(); i++)
        {
            final TempItemEntity entity = edtList.get(i);
            String text = entity.getValue();
            TextView textView = textList.get(i);
            if (!TextUtils.isEmpty(textView.getText()))
            {
                String realText = textView.getText().toString().trim();
                entity.setValue(realText);
            }
            list.add(entity);
        }
        JSONObject object = new JSONObject();
        object.put("items", list);
        String sContent = JSONHelper.Object2Json(object);
        jbEntity.setSContent(sContent);
        jbEntity.setLflag(1);
        List<JbAttachEntity> aList = new ArrayList<JbAttachEntity>();
        for (Map.Entry<String, String[]> entry : imageUrls.entrySet())
        {
            JbAttachEntity en = new JbAttachEntity();
            en.setSName(entry.getValue()[0]);
            en.setSPath(entry.getValue()[1]);
            aList.add(en);
        }
        jbEntity.setAttachList(aList);
        jbEntity.setCopyList(repCopyList);
        String s = JSONHelper.Object2Json(jbEntity);
        iniReader.setValue(JbAddActivity.this, templateEntity.getCtmId() + "", s);
    }

    /**
     * Restores a draft's attachments: each goes into imageUrls keyed by path, onto the adapter's
     * hasUpList and into the grid. jbEntity gets a new empty attach list; saveLocal and the submit
     * handler rebuild it from imageUrls.
     */
    void setFile(List<JbAttachEntity> aList)
    {
        List<String> listUrl = new ArrayList<>();
        if (aList != null && aList.size() > 0)
        {
            List<JbAttachEntity> list = new ArrayList<JbAttachEntity>();
            for (JbAttachEntity entity : aList)
            {
                imageUrls.put(entity.getSPath(), new String[]{entity.getSName(), entity.getSPath()});
                listUrl.add(entity.getSPath());
                picAdapter.hasUpList.add(entity.getSPath());
            }
            picAdapter.addData(listUrl);
            jbEntity.setAttachList(list);
        }

    }

    /**
     * Restores recipients from a draft or the "Copy" key: each becomes an entry in repCopyList and
     * map plus a chip whose delete button removes all three and saves the draft.
     */
    void setPensonView(List<RepCopy> mList)
    {
        if (mList != null && mList.size() > 0)
        {
            for (final RepCopy o : mList)
            {
                final String petsonId = "" + o.getPersonId();
                long userId = PeopleDao.getUcIdByPId(o.getComId(), o.getPersonId());
                final String avatar = UCManager.getInstance().getAvatarWithUid(userId, null, 80);
                repCopyList.add(o);
                map.put(petsonId, avatar);
                final View vw = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_person, null);
                ImageView head = (ImageView) vw.findViewById(R.id.head);
                ImageView del = (ImageView) vw.findViewById(R.id.del);
                LinearLayout personview = (LinearLayout) vw.findViewById(R.id.personview);
                TextView pname = (TextView) vw.findViewById(R.id.person);
                ProjectHelper.displayUserAvater(this, avatar, head);
                pname.setText(o.getSPersonName());
                del.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mLinearLayout.removeView(vw);
                        repCopyList.remove(o);
                        for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); )
                        {
                            Map.Entry<String, String> item = it.next();
                            String key = item.getKey();
                            if (key.equals(petsonId))
                            {
                                map.remove(petsonId);
                                break;
                            }
                        }
                        saveLocal();
                    }
                });
                mLinearLayout.addView(vw);
            }
            jbEntity.setCopyList(repCopyList);
        }
    }

    /**
     * Asks the camera app to write the photo to a file under sDestPath named by the current time
     * in milliseconds plus .jpg. The path is kept in fileUrl because request code 3 reads the
     * photo from there.
     */
    void photoGraph()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        long time = System.currentTimeMillis();
        File file = new File(sDestPath, time + ".jpg");
        fileUrl = file.getAbsolutePath();
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE4CAPTURE);
    }

    /**
     * Fetches server time on the thread pool and re-runs setDate with it on the UI thread. If the
     * fetch throws, setDate still runs, with seviceTime left as addDateType set it.
     */
    private Runnable mGetSeviceTime = new Runnable()
    {

        @Override
        public void run()
        {
            try
            {
                seviceTime = BzJobLog.getSeviceTime();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setDate();
                    }
                });

            }
            catch (Exception e)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setDate();
                    }
                });
                e.printStackTrace();
            }
        }
    };

    /**
     * Restores the pending camera path, so a result under request code 3 can still find the photo
     * after the activity was recreated.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        fileUrl = savedInstanceState.getString("imgurl");
    }

    /**
     * Only the camera path is saved across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString("imgurl", fileUrl);
    }
}

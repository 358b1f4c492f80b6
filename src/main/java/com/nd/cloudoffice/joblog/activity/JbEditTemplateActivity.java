/*
 * Edits a template's name, description and field list, then saves it with BzJobLog on
 * NDApp.threadPool. initData fills the form from a TemplateEntity passed as the "Template" extra
 * and parses the "items" array of its STemp JSON into dataList; without that extra, a fresh
 * TemplateEntity is filled in and submitted. One dataList backs two views: lsv_field with
 * JbFieldAdapter, for editing fields, and a DragSortListView with DragListAdapter, for reordering
 * them. Drops, added fields and edit results refresh both adapters. The label on btn_comfirm picks
 * the step: the finish label checks field titles and switches to the reorder view, and any other
 * label builds the template JSON and submits it.
 */
package com.nd.cloudoffice.joblog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JbFieldAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.ResultData;
import com.nd.cloudoffice.joblog.entity.TempItemEntity;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.joblog.view.dragsortlistview.DragListAdapter;
import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JbEditTemplateActivity extends BaseSkinActivity implements View.OnClickListener {
    /**
     * 这里activity模板新增和编辑
     */
    private TextView txv_actionbar_title, txv_edit_limit;
    private DragListAdapter dragAdapter;
    private ListView lsv_field;
    private DragSortListView dragListView;
    private LinearLayout lin_edit_field, lin_add_field;
    private RelativeLayout rel_drag_head;
    private EditText edt_jb_template_title;
    private EditText edt_jb_template_desc;

    private Button btn_comfirm;
    private JbFieldAdapter fieldAdapter;
    /**
     * The one item list shared by both adapters, the drop listener, onActivityResult and the
     * submit step. initData may replace it with the parsed template items.
     */
    private List<TempItemEntity> dataList = new ArrayList<TempItemEntity>();
    /**
     * This is the entity that gets saved. It is replaced by the "Template" extra when one is
     * passed; otherwise this empty entity is filled in and submitted.
     */
    private TemplateEntity comTemplate = new TemplateEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudjoblog_edit_template);
        initUI();
        initData();
    }

    private void initUI() {
        txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
        txv_actionbar_title.setText(getString(R.string.cloudLog_mmamager_editModel));
        txv_edit_limit = (TextView) findView(R.id.txv_edit_limit);

        edt_jb_template_title = (EditText) findView(R.id.edt_jb_template_title);
        edt_jb_template_desc = (EditText) findView(R.id.edt_jb_template_desc);

        btn_comfirm = (Button) findView(R.id.btn_comfirm);
        btn_comfirm.setOnClickListener(this);

        rel_drag_head = (RelativeLayout) findView(R.id.rel_drag_head);

        findView(R.id.btn_ationbar_back).setOnClickListener(this);
        findView(R.id.btn_ationbar_action).setOnClickListener(this);

        lsv_field = (ListView) findView(R.id.lsv_field);
        // Footers are added before setAdapter, because ListView before Android 4.4 throws if
        // addFooterView is called after an adapter is set.
        addFooterView();
        fieldAdapter = new JbFieldAdapter(this, dataList);
        lsv_field.setAdapter(fieldAdapter);

        dragListView = (DragSortListView) findView(R.id.drag_list);
        addEditFooterView();
        dragAdapter = new DragListAdapter(this, dataList);
        dragListView.setAdapter(dragAdapter);
        dragListView.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // Removing the item shifts the later items down, and then it is inserted at index
                // to of the shortened list. For example, [A, B, C] with drop(0, 2) becomes [B, C]
                // and then [B, C, A]. Both adapters are refreshed so the edit view shows the same
                // order.
                TempItemEntity temp = dataList.get(from);
                dataList.remove(temp);
                dataList.add(to, temp);
                dragAdapter.updateListView(dataList);
                fieldAdapter.updateListView(dataList);
            }
        });

        edt_jb_template_desc.addTextChangedListener(new TextWatcher() {
            // Caps the description at 200 characters and shows the count as len/200. Truncating
            // calls setText, which fires this watcher again at length 200, so the counter ends at
            // "200/200" and no further cut happens.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = edt_jb_template_desc.getText();
                int len = editable.length();
                String countNum = len + "/" + "200";
                txv_edit_limit.setText(countNum);
                if (len > 200) {
                    // The cursor is read before setText moves it, then clamped to the new length.
                    // For example, a 210-character paste with the cursor at 205 leaves 200
                    // characters with the cursor at 200.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 200);
                    edt_jb_template_desc.setText(newStr);
                    editable = edt_jb_template_desc.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 为字段列表添加尾部视图
     */
    private void addFooterView() {
        // Passing false as isSelectable stops the footer row from acting as a list item, so only
        // the click listener on lin_add_field reacts.
        View footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_footer_add_field, null);
        lin_add_field = (LinearLayout) footerView.findViewById(R.id.lin_add_field);
        lin_add_field.setOnClickListener(this);
        lsv_field.addFooterView(footerView, null, false);
    }

    private void addEditFooterView() {
        View footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_footer_edit_field, null);
        lin_edit_field = (LinearLayout) footerView.findViewById(R.id.lin_edit_field);
        lin_edit_field.setOnClickListener(this);
        dragListView.addFooterView(footerView, null, false);
    }

    private void initData() {
        if (getIntent() != null) {
            TemplateEntity template = (TemplateEntity) getIntent().getSerializableExtra("Template");
            if (template != null) {
                comTemplate = template;
                edt_jb_template_title.setText(comTemplate.getSName());
                edt_jb_template_desc.setText(comTemplate.getSMemo());
                // STemp is a JSON object whose "items" array holds the fields. The submit branch
                // of onClick writes the same shape, so a saved template loads back here.
                JSONObject obj = JSON.parseObject(comTemplate.getSTemp());
                String dataArray = obj.getString("items");
                try {
                    // If parsing fails, the exception is only printed and dataList keeps the empty
                    // list it started with, so no fields are shown.
                    dataList = JSON.parseObject(dataArray, new TypeReference<List<TempItemEntity>>() {
                    });
                    dragAdapter.updateListView(dataList);
                    fieldAdapter.updateListView(dataList);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces only the field; neither adapter is refreshed. The drop listener and the submit step
     * use the new list from then on.
     */
    public void setDataList(List<TempItemEntity> dataList) {
        this.dataList = dataList;
    }

    /**
     * 保存模板到后台
     */
    private Runnable WSaveComTemplate = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread, so the save call does not block the UI, and each outcome is
            // posted back with runOnUiThread.
            ResultData resultData = BzJobLog.WSaveComTemplate(comTemplate);
            if (resultData != null) {
                // Result code 1 counts as success. Any other code shows the returned message, and
                // a null result shows the generic save-failure toast.
                if (1 == resultData.getCode()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 清空更新模板标记
                            IniReader ir = new IniReader();
                            ir.setValue(JbEditTemplateActivity.this, comTemplate.getCtmId() + "", "0");

                            ToastHelper.displayToastShort(JbEditTemplateActivity.this, getString(R.string.cloudLog_common_alert_title_saveSuc));
                            // Both local broadcasts are sent before finish, so any receiver
                            // registered for these two refresh actions learns that the template
                            // changed.
                            LocalBroadcastManager.getInstance(JbEditTemplateActivity.this).sendBroadcast(new Intent(SysContext.REFRESH_MANAGE_TEMP_LIST));
                            LocalBroadcastManager.getInstance(JbEditTemplateActivity.this).sendBroadcast(new Intent(SysContext.REFRESH_HOME_TEMP_LIST));
                            finish();
                        }
                    });
                } else {
                    final String msg = resultData.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(JbEditTemplateActivity.this, msg);
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(JbEditTemplateActivity.this, getString(R.string.cloudLog_common_alert_title_saveFail));
                    }
                });
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK is handled. Missing extras fall back to position
        // 0, type 3 and required true, so a reply without a position changes the first field.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", 0);
            int type = data.getIntExtra("type", 3);
            List opts = (List) data.getSerializableExtra("opts");
            boolean isMust = data.getBooleanExtra("isMust", true);
            TempItemEntity tempItemEntity = dataList.get(position);
            tempItemEntity.setType(type);
            tempItemEntity.setMust(isMust);
            tempItemEntity.setOpts(opts);
            dataList.set(position, tempItemEntity);
            dragAdapter.updateListView(dataList);
            fieldAdapter.updateListView(dataList);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_ationbar_back) {
            onBackPressed();
        } else if (viewId == R.id.btn_ationbar_action) {
            // The preview gets the trimmed title and the current list. The Serializable cast needs
            // the list object itself to implement Serializable.
            Intent i = new Intent(getApplicationContext(), JbPrewiewActivity.class);
            String str = edt_jb_template_title.getText().toString().trim();
            i.putExtra("title", str);
            i.putExtra("jsonList", (Serializable) dataList);
            startActivity(i);
        } else if (viewId == R.id.lin_add_field) {
            // A new field starts as type 3 with no title, and the finish step rejects it until it
            // is given a title.
            TempItemEntity itemEntity = new TempItemEntity();
            itemEntity.setType(3);
            dataList.add(itemEntity);
            dragAdapter.updateListView(dataList);
            fieldAdapter.updateListView(dataList);
        } else if (viewId == R.id.lin_edit_field) {
            // Switches to the edit view. Setting the finish label here is what makes the next
            // btn_comfirm click check titles instead of saving.
            lin_edit_field.setVisibility(View.GONE);
            lin_add_field.setVisibility(View.VISIBLE);
            lsv_field.setVisibility(View.VISIBLE);
            dragListView.setVisibility(View.GONE);
            rel_drag_head.setVisibility(View.GONE);
            dragAdapter.updateListView(dataList);
            fieldAdapter.updateListView(dataList);
            btn_comfirm.setText(getString(R.string.cloudLog_common_button_title_finish));
        } else if (viewId == R.id.btn_comfirm) {
            // The button label acts as the mode flag: text equal to the finish string means the
            // edit view is showing, and any other text means submit.
            if (getString(R.string.cloudLog_common_button_title_finish).equals(btn_comfirm.getText())) {
                // The first field with an empty title stops the switch with a prompt. With no
                // fields the loop passes, and the empty list is caught at submit.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.isEmpty(dataList.get(i).getTitle())) {
                        displayToast(getString(R.string.cloudLog_mmamager_placeholderAname));
                        return;
                    }
                }
                lin_edit_field.setVisibility(View.VISIBLE);
                lin_add_field.setVisibility(View.GONE);
                lsv_field.setVisibility(View.GONE);
                dragListView.setVisibility(View.VISIBLE);
                rel_drag_head.setVisibility(View.VISIBLE);
                btn_comfirm.setText(getString(R.string.cloudLog_common_button_title_submit));
            } else {
                // The name is trimmed and required; the description may be empty.
                String tplName = edt_jb_template_title.getText().toString().trim();

                if (TextUtils.isEmpty(tplName)) {
                    displayToast(getString(R.string.cloudLog_mmamager_alertModelName));
                    return;
                }

                String smemo = edt_jb_template_desc.getText().toString().trim();

                if (dataList == null || dataList.size() == 0) {
                    displayToast(getString(R.string.cloudLog_mmamager_alertNoAttr));
                    return;
                }

                TempItemEntity itemEntity;
                // Codes are renumbered 0 to n-1 in list order so the saved order follows the drag
                // order. For example, with [B, C, A], B gets 0, C gets 1 and A gets 2.
                for (int i = 0; i < dataList.size(); i++) {
                    itemEntity = dataList.get(i);
                    itemEntity.setCode(i);
                    dataList.set(i, itemEntity);
                }
                JSONObject temObj = new JSONObject();
                temObj.put("items", dataList);

                String stemp = JSONHelper.Object2Json(temObj);

                comTemplate.setSName(tplName);
                comTemplate.setSMemo(smemo);
                comTemplate.setSTemp(stemp);
                // The activity closes only after a successful reply; failures leave the form open
                // for another try.
                NDApp.threadPool.submit(WSaveComTemplate);
            }

        }
    }
}

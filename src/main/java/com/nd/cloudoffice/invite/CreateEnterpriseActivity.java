/*
 * Screen where a signed-in user types a company name and submits it to create an enterprise.
 * Tapping submit disables the button and hands mSaveCompany to NDApp.threadPool, which calls
 * BzInvite.mSaveCompany off the UI thread. When the result code is 1, it adopts a different
 * returned uc uid, fires an analytics event, then opens JoinCompletionActivity and closes. Every
 * outcome posts a toast and re-enables the button back on the UI thread. finish() is overridden as
 * a no-op, so the screen closes only through selfFinish().
 */
package com.nd.cloudoffice.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.Company;
import com.nd.cloudoffice.invite.entity.CompanyRes;
import com.nd.cloudoffice.invite.entity.UserRule;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建企业
 *
 */
public class CreateEnterpriseActivity extends UmengBaseSkinActivity implements View.OnClickListener {

    /**
     * Submit button: disabled while a save request is in flight and re-enabled by each result path
     * of mSaveCompany.
     */
    private Button mBtn;
    private EditText mEditText;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cloudinvite_createenterprise);
        mBtn = (Button) findViewById(R.id.submit);
        mEditText = (EditText) findViewById(R.id.name);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        mBtn.setOnClickListener(this);            
        // The watcher swaps the submit button's background depending on whether the field is
        // empty.
        mEditText.addTextChangedListener(new EditChangedListener());
    }
    
    //动态改变监听button样式
    class EditChangedListener implements TextWatcher {
        /**
         * Set in beforeTextChanged and read in afterTextChanged, so it relies on TextWatcher
         * calling beforeTextChanged first for each edit.
         */
        private CharSequence temp;
        private final int charMaxNum = 10;
        private int editStart;
        private int editEnd;

        public void afterTextChanged(Editable s) {
            
            // Empty text gets the cloudinvite_queding background and any other text gets
            // cloudinvite_agree.
            if (temp.length() == 0) {
                mBtn.setBackgroundResource(R.drawable.cloudinvite_queding);
                                    
            } else {
                mBtn.setBackgroundResource(R.drawable.cloudinvite_agree);
                
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * Runs on a pool thread, so every view change and navigation below is posted with
     * runOnUiThread.
     */
    Runnable mSaveCompany = new Runnable() {
        @Override
        public void run() {
            Company company = new Company();
            // The name is sent untrimmed; onClick trims only to test for emptiness.
            company.setSComName(mEditText.getText().toString());
            CompanyRes companyRes = BzInvite.mSaveCompany(company);
            if(companyRes != null) {
                // Default toast text for success, replaced by the server's message when the code
                // is not 1.
                String msg = getResources().getString(R.string.invite_save_success);
                if (1 == companyRes.getCode()) {  
                    //表示创建成功
                    try {
                        UserRule result = companyRes.getData();
                        // The stored uid is parsed as a long; a non-numeric value throws, the
                        // catch below swallows it, the analytics event is skipped, and the
                        // completion page still opens.
                        long sUC = Long.parseLong(CloudPersonInfoBz.getUcUid());
                        if (result.getUcUid() != sUC) {
                            // When the server returns another uid, the account client's current
                            // user and the stored uid are both updated before other components are
                            // told.
                            UCManager.getInstance().getCurrentUser().getUserInfo().setUid(result.getUcUid());
                            CloudPersonInfoBz.setUcUid("" + result.getUcUid());
                            MapScriptable event = new MapScriptable<String, Object>();
                            event.put("uid", result.getUcUid());
                            AppFactory.instance().triggerEvent(CreateEnterpriseActivity.this, "uc_set_current_user", event);
                        }
                        Map<String, Object> param = new HashMap<String, Object>();
                        param.put("date", Helper.date2String(new Date()));
                        MapScriptable event = new MapScriptable<String, Object>();
                        event.put("operate_name", "onEventValue");
                        event.put("operate_param", "Registered");
                        event.put("operate_param_map", param);
                        AppFactory.instance().triggerEvent(CreateEnterpriseActivity.this, "appfactory_data_analytics_event", event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Queued before the toast runnable below, so on success the completion page
                    // opens and the screen closes, then the success toast shows.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(getApplication(), JoinCompletionActivity.class);
                            intent.putExtra("title", getResources().getString(R.string.invite_create_enterprise));
                            intent.putExtra("content", getResources().getString(R.string.invite_create_enterprise_success));
                            startActivity(intent);
                            // -1 is the value of RESULT_OK.
                            setResult(-1);
                            selfFinish();
                        }
                    });
                } else {
                    //根据服务器端反馈的消息，显示错误提示
                    msg = companyRes.getErrorMessage();
                    // Falls back to getMessage when the server gave no error message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = companyRes.getMessage();
                    }
                }
                final String finalMsg = msg;
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastHelper.displayToastShort(CreateEnterpriseActivity.this, finalMsg);
                        mBtn.setEnabled(true);
                    }
                });
            }else {
                // A null response is treated as a failed request and gets the generic save-error
                // toast.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastHelper.displayToastShort(CreateEnterpriseActivity.this,
                                getResources().getString(R.string.invite_save_error));
                        mBtn.setEnabled(true);
                    }
                });
            }
        }
    };

    // 不响应默认的关闭，页面只通过selfFinish关闭
    @Override
    public void finish() {

    }

    /**
     * The only real close path, since finish() does nothing.
     */
    public void selfFinish() {
        super.finish();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Back also reports RESULT_OK, with an empty intent.
            setResult(RESULT_OK,new Intent());
            selfFinish();
        } else if (id == R.id.submit) {
            // Whitespace-only names are rejected here, e.g. "   " trims to "" and shows the
            // empty-name hint.
            if("".equals(mEditText.getText().toString().trim())){ 
                displayToast(getResources().getString(R.string.invite_hint_name_empty));
            }else {
                //提交企业信息
                mBtn.setEnabled(false);
                // Disabling first means a second tap cannot queue another save until a result
                // re-enables the button.
                NDApp.threadPool.submit(mSaveCompany);
            }
        } else if (id == R.id.btn_logout) {
            // Opens the logout page of the uc component, then closes this screen.
            AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/logout");
            selfFinish();
        }
    }

    /**
     * Centered short toast, used for the empty-name hint; server results use ToastHelper instead.
     */
    void displayToast(String hint) {
        Toast toast = Toast.makeText(getApplicationContext(), hint, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

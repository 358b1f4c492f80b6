/*
 * Screen for creating, editing or deleting one product category. The "type" intent extra picks the
 * mode: edit fills the fields from the passed category and shows delete, while both add modes
 * start empty. Every server call (number generation, save, update, delete) goes through
 * ProductAddBz on NDApp.threadPool, and each result is posted back with runOnUiThread. A
 * successful save, update or delete sends a local "updateList" broadcast and closes the screen.
 * parentTypeBean and the parent label are shared between the parent picker's result and the save
 * and update requests.
 */
package com.nd.cloudoffice.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.entity.ProBaseResp;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.cloudoffice.product.entity.ProTypeNoResp;
import com.nd.cloudoffice.product.utils.ProjectHelper;

import http.HTTPException;

import java.util.HashMap;

public class ProductTypeEditActivity extends FragmentActivity implements View.OnClickListener{
    private TextView tvTitle;
    private EditText etTypeName;
    private EditText etTypeNo;
    private EditText etTypeDesc;
    private TextView tvParentType;
    private TextView tvSave;
    private Button btnDelete;

    /**
     * Parent for the category being created or edited. In add-child mode it comes from the intent,
     * and it is replaced by whatever the picker returns. In edit mode it stays null until the
     * picker returns, and updateProType relies on that to fall back to the edited category's
     * existing parent.
     */
    private ProTypeBean parentTypeBean;
    /**
     * Category being edited, read from the intent only in TYPE_EDIT. It is null in the other
     * modes, so the delete branch and the picker's "typeBean" extra are skipped there.
     */
    private ProTypeBean typeBean;

    //0:添加分类    1:编辑分类   2:添加子分类
    private int type;
    /**
     * Values of the "type" intent extra; a missing extra means TYPE_ADD. TYPE_ADD_CHILD shares the
     * add title and the create path with TYPE_ADD and differs only in having a preselected parent.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ADD_CHILD = 2;
    /**
     * Request code for the parent picker, matched in onActivityResult.
     */
    public static final int Request_ProductType = 3;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type_edit);
        // initView must run first because initData writes into the views it looks up. The text
        // watchers are already attached by then, so filling an edited category's name and number
        // fires them and the screen opens with save enabled.
        initView();
        initData();
    }

    private void initData(){
        type = getIntent().getIntExtra("type",TYPE_ADD);
        // Delete is offered only when an existing category is being edited.
        btnDelete.setVisibility(type == TYPE_EDIT ? View.VISIBLE : View.GONE);
        tvTitle.setText(type == TYPE_EDIT ? "编辑分类" : "添加分类");
        if (type == TYPE_EDIT){
            typeBean = (ProTypeBean) getIntent().getSerializableExtra("typeBean");
            etTypeName.setText(ProjectHelper.getCommonText(typeBean.getSproTypeName()));
            etTypeName.setSelection(ProjectHelper.getCommonSeletion(typeBean.getSproTypeName()));
            etTypeNo.setText(ProjectHelper.getCommonText(typeBean.getSproTypeNo()));
            etTypeNo.setSelection(ProjectHelper.getCommonSeletion(typeBean.getSproTypeNo()));
            etTypeDesc.setText(ProjectHelper.getCommonText(typeBean.getSproTypeDes()));
            etTypeDesc.setSelection(ProjectHelper.getCommonSeletion(typeBean.getSproTypeDes()));
            // An empty parent name is shown as "无". That exact label also serves as the "no
            // parent" marker that saveProType and updateProType compare against.
            tvParentType.setText( Helper.isEmpty(typeBean.getSparentTypeName()) ? "无" : typeBean.getSparentTypeName());
        }else if(type == TYPE_ADD_CHILD){
            parentTypeBean = (ProTypeBean) getIntent().getSerializableExtra("typeBean");
            // Here the intent's category is the one receiving a child, so its name becomes the
            // parent label.
            tvParentType.setText(!Helper.isEmpty(parentTypeBean.getSproTypeName()) ? parentTypeBean.getSproTypeName() : "无");

        }
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        etTypeName = (EditText) findViewById(R.id.etTypeName);
        etTypeNo = (EditText) findViewById(R.id.etTypeNo);
        etTypeDesc = (EditText) findViewById(R.id.etTypeDesc);
        tvParentType = (TextView) findViewById(R.id.tvParentType);
        tvSave = (TextView) findViewById(R.id.tvSave);
        // Save stays disabled until the watcher sees a non-blank name and number. Its color is
        // only changed by the watcher, so the starting color comes from the layout.
        tvSave.setEnabled(false);

        findViewById(R.id.ivBack).setOnClickListener(this);
        tvParentType.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        etTypeName.addTextChangedListener(myTextWatcher);
        etTypeNo.addTextChangedListener(myTextWatcher);
        etTypeDesc.addTextChangedListener(myTextWatcher);
        // When the name field loses focus while holding non-blank text, a number is requested from
        // the server. This also happens in edit mode, and it overwrites whatever number was loaded
        // or typed.
        etTypeName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点
                if(!hasFocus && Helper.isNotEmpty(etTypeName.getText().toString().trim())){
                    //生成编号
                    createTypeNo();
                }
            }
        });
    }
    /**
     * One watcher is shared by all three fields, but only name and number decide the save state. A
     * change to the description just re-runs the same check.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String typeName =  etTypeName.getText().toString().trim();
            String typeNo =  etTypeNo.getText().toString().trim();
            // Both values are trimmed first. For example, name "A" with number "  " gives an empty
            // number, so save is disabled and grayed.
            if (Helper.isNotEmpty(typeName) && Helper.isNotEmpty(typeNo)){
                tvSave .setEnabled(true);
                tvSave .setTextColor(getResources().getColor(R.color.white));
            }else {
                tvSave .setEnabled(false);
                tvSave .setTextColor(getResources().getColor(R.color.gray));
            }
        }
    } ;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the parent unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == Request_ProductType){
            parentTypeBean = (ProTypeBean) data.getSerializableExtra("resultType");
            // A null result, or one with an empty name, shows "无". saveProType then omits the
            // parent id, and updateProType omits lparentTypeId.
            if(Helper.isNotEmpty(parentTypeBean) && Helper.isNotEmpty(parentTypeBean.getSproTypeName())){
                tvParentType.setText(parentTypeBean.getSproTypeName());
            }else {
                tvParentType.setText("无");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            onBackPressed();
        } else if (viewId == R.id.tvParentType) {
            //选择父级类型
            Intent intent = new Intent(ProductTypeEditActivity.this,ProductTypeActivity.class);
            // The picker is opened with "type" 1 and, when editing, the edited category itself.
            intent.putExtra("type",1);
            if(Helper.isNotEmpty(typeBean)){
                intent.putExtra("typeBean",typeBean);
            }
            startActivityForResult(intent,Request_ProductType);
        } else if (viewId == R.id.tvSave) {
            //保存新增或编辑的分类
            if(type == TYPE_EDIT){
                //修改
                updateProType();
            }else {
                //新增
                saveProType();
            }
        } else if (viewId == R.id.btnDelete) {
            // A category with no children is deleted straight away without confirmation; otherwise
            // a confirmation dialog is shown first.
            if(Helper.isNotEmpty(typeBean)) {
                if(typeBean.getChildCount() == 0){
                    //无子类
                    deleteProType(typeBean.getLproTypeId());
                }else {
                    // The prefix "确定要删除" is 5 characters, so the name starts at index 5. A
                    // 3-character name is colored over indices 5 to 8. SPAN_EXCLUSIVE_EXCLUSIVE
                    // keeps text inserted at either edge uncolored.
                    SpannableString spannableString = new SpannableString("确定要删除" + typeBean.getSproTypeName() + "分类?");
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), 5, 5 + typeBean.getSproTypeName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new AlertDialog(ProductTypeEditActivity.this)
                            .builder()
                            .setTitleSpannable(spannableString)
                            .setMsg("(同时会删除该分类下的所有子分类)")
                            .setMsgColor(getResources().getColor(R.color.gray))
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog message mentions subcategories, but the request
                                    // sends only this category's id, the same call as the
                                    // childless path.
                                    deleteProType(typeBean.getLproTypeId());
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                // Cancelling triggers no request.
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * 编号生成 Build Product Type No.
     */
    private void createTypeNo() {
        // The name is read when the pooled task runs, not at the moment focus was lost.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProTypeNoResp respBean = null;
                try {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("sproTypeName",etTypeName.getText().toString().trim());
                    respBean = ProductAddBz.createTypeNo(params);

                } catch (final HTTPException e) {
                    ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(ProductTypeEditActivity.this, e.getMessage());
                        }
                    });
                } finally {
                    // finally always posts to the UI thread. The response is copied into a final
                    // local so the inner Runnable can capture it.
                    final ProTypeNoResp finalResponse = respBean;
                    ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResponse != null) {
                                // Code 1 means success. Any other code toasts the server message,
                                // and the "" + turns a null message into the text "null".
                                if (finalResponse.getCode() == 1) {
                                    //成功
                                    if (Helper.isNotEmpty(finalResponse.getData())) {
                                        etTypeNo.setText(ProjectHelper.getCommonText(finalResponse.getData().getSproTypeNo()));
                                        etTypeNo.setSelection(ProjectHelper.getCommonSeletion(finalResponse.getData().getSproTypeNo()));
                                    }
                                } else {
                                    ToastHelper.displayToastShort(ProductTypeEditActivity.this, "" + finalResponse.getErrorMessage());
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 保存分类
     */
    private void saveProType(){
        // Name, number and description are captured on the UI thread before submitting, so edits
        // made while the request runs do not change it. The parent label, however, is read inside
        // the task.
        final String typeName   = etTypeName.getText().toString().trim();
        final String typeNo     = etTypeNo.getText().toString().trim();
        final String typeDesc   = etTypeDesc.getText().toString().trim();
        // Without a connection only a toast is shown and the screen stays open; no request is
        // made.
        if(!BaseHelper.hasInternet(this)){
            //无网络
            ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
        }else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ProBaseResp baseResp = null;
                    try {
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("sproTypeName",typeName);
                        params.put("sproTypeNo",typeNo);
                        // A blank description is left out of the parameters entirely rather than
                        // sent empty.
                        if(Helper.isNotEmpty(typeDesc)){
                            params.put("sproTypeDes",typeDesc);
                        }
                        // The parent id is sent only when the label is not "无" and a parent bean
                        // exists. A picked parent with an empty name shows "无", so its id is
                        // dropped.
                        if(!"无".equals(tvParentType.getText().toString()) && Helper.isNotEmpty(parentTypeBean)){
                            params.put("lparentTypeId",parentTypeBean.getLproTypeId());
                        }
                        // A failed save only toasts and keeps the screen open, so the user can
                        // retry with the same input.
                        baseResp = ProductAddBz.saveProType( params);
                    } catch (final HTTPException e) {
                        ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(ProductTypeEditActivity.this, e.getMessage());
                            }
                        });
                    } finally {
                        final ProBaseResp finalResponse = baseResp;
                        ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalResponse != null) {
                                    if (finalResponse.getCode() == 1) {
                                        //成功
                                        ToastHelper.displayToastShort(ProductTypeEditActivity.this, "保存成功");
                                        //发送广播
                                        LocalBroadcastManager.getInstance(ProductTypeEditActivity.this).sendBroadcast(new Intent("updateList"));
                                        // The broadcast goes out before finish. The list refresh
                                        // relies on a local receiver registered for "updateList".
                                        finish();
                                    } else {
                                        ToastHelper.displayToastShort(ProductTypeEditActivity.this, "" + finalResponse.getErrorMessage());
                                    }
                                }
                            }
                        });
                    }
                }
        });
        }
    }


    /**
     * 修改 分类
     */
    private void updateProType(){
        // This mirrors saveProType, but it also sends the edited category's id and resolves the
        // parent differently.
        final String typeName   = etTypeName.getText().toString().trim();
        final String typeNo     = etTypeNo.getText().toString().trim();
        final String typeDesc   = etTypeDesc.getText().toString().trim();
        if(!BaseHelper.hasInternet(this)){
            //无网络
            ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
        }else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ProBaseResp baseResp = null;
                    try {
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("sproTypeName",typeName);
                        params.put("sproTypeNo",typeNo);
                        // lproTypeId tells the server which existing category to change.
                        params.put("lproTypeId",typeBean.getLproTypeId());
                        if(Helper.isNotEmpty(typeDesc)){
                            params.put("sproTypeDes",typeDesc);
                        }
                        // When the label is not "无", a parent picked in the picker wins; otherwise
                        // the category's current parent id is resent. When the label is "无",
                        // lparentTypeId is omitted altogether.
                        if(!"无".equals(tvParentType.getText().toString())){
                            if (Helper.isNotEmpty(parentTypeBean)) {
                                params.put("lparentTypeId", parentTypeBean.getLproTypeId());
                            }else{
                                params.put("lparentTypeId",typeBean.getLparentTypeId());
                            }
                        }
                        // The failure paths match saveProType: HTTP errors toast their message,
                        // and a non-1 code toasts the server message.
                        baseResp = ProductAddBz.updateProType(params);
                    } catch (final HTTPException e) {
                        ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(ProductTypeEditActivity.this, e.getMessage());
                            }
                        });
                    } finally {
                        final ProBaseResp finalResponse = baseResp;
                        ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalResponse != null) {
                                    if (finalResponse.getCode() == 1) {
                                        //成功
                                        ToastHelper.displayToastShort(ProductTypeEditActivity.this, "修改成功");
                                        //发送广播
                                        LocalBroadcastManager.getInstance(ProductTypeEditActivity.this).sendBroadcast(new Intent("updateList"));
                                        // A successful update refreshes listeners and closes, the
                                        // same as a successful create.
                                        finish();
                                    } else {
                                        ToastHelper.displayToastShort(ProductTypeEditActivity.this, "" + finalResponse.getErrorMessage());
                                    }
                                }
                            }
                        });
                    }
            }
        });
        }
    }


    /**
     * 删除 分类
     */
    private void deleteProType(final long typeId){
        // Unlike save and update, delete does not check connectivity first, so an offline attempt
        // ends in the HTTPException toast.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProBaseResp baseResp = null;
                try {
                    // Only the id is sent, taken from typeBean by both callers.
                    baseResp = ProductAddBz.deleteProType(typeId);
                } catch (final HTTPException e) {
                    ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(ProductTypeEditActivity.this, e.getMessage());
                        }
                    });
                } finally {
                    // As in the other requests, a null response after an HTTP failure produces no
                    // second toast.
                    final ProBaseResp finalResponse = baseResp;
                    ProductTypeEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResponse != null) {
                                if (finalResponse.getCode() == 1) {
                                    //成功
                                    ToastHelper.displayToastShort(ProductTypeEditActivity.this, "删除成功");
                                    //发送广播
                                    LocalBroadcastManager.getInstance(ProductTypeEditActivity.this).sendBroadcast(new Intent("updateList"));
                                    // Closing after a delete returns to the caller, which was told
                                    // to refresh through the broadcast just sent.
                                    finish();
                                } else {
                                    ToastHelper.displayToastShort(ProductTypeEditActivity.this, "" + finalResponse.getErrorMessage());
                                }
                            }
                        }
                    });
                }
        }
    });
    }
}

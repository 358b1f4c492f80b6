/*
 * Shows a text box whose length is capped by the "count" fragment argument, which must be present
 * as an Integer, and keeps a label showing typed over allowed characters. onCreateView inflates
 * the layout, looks up both views and only then wires the filter and the watcher. getContent
 * therefore works only after the view has been created.
 */
package com.nd.erp.esop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.service.view.UmengBaseFragment;
import com.nd.erp.esop.view.R;

public class EditFragment extends UmengBaseFragment {
    private TextView  mTvCount;
    private EditText  mEtContent;
    private int       curCount;
    private int       maxTextCount;

    /**
     * 从控件到组件 初始化
     */
    private void findViews(View parent) {
        mEtContent = (EditText) parent.findViewById(R.id.et_content);
        mTvCount = (TextView)parent.findViewById(R.id.tv_count);
    }

    /**
     * 初始化组建
     */
    private void initComponent() {
        //初始化 原因最大允许的字数
        maxTextCount = (Integer)getArguments().get("count");
        //输入过滤器 限制最大允许的字数
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextCount)});
        //输入后显示输入字数
        mEtContent.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after each accepted edit; with a limit of 200, typing five
                // characters sets the label to "5/200". The label is not set before the first
                // edit.
                curCount = s.length();
                mTvCount.setText(curCount + "/" + maxTextCount);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * 获取输入框内容
     */
    public String getContent() {
        return mEtContent.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_form_edit, container, false);
        findViews(result);
        initComponent();
        return result;
    }
}

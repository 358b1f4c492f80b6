/*
 * Shows a single text field for editing one value and hands the text back to the activity that
 * started it. The caller sets the title, hint, starting text, input type, line count and an
 * optional validation regex through the KEY_ extras. onCreate looks up the views first and only
 * then wires them up. The left button cancels. The right button stays disabled until the user
 * edits the text; it then checks the text and returns it under "result", together with the
 * caller's own extras.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Pattern;

public class CoOrgEditTextActivity extends AbstractAppCompatActivity {

    /**
     * 标题
     */
    public static final String KEY_TITLE = "title";
    /**
     * 输入框初始内容
     */
    public static final String KEY_INPUT_VALUE = "inputValue";
    /**
     * 输入框提示
     */
    public static final String KEY_INPUT_HINT = "inputHint";
    /**
     * 输入框类型
     */
    public static final String KEY_INPUT_TYPE = "inputType";
    /**
     * 输入框行数
     */
    public static final String KEY_INPUT_LINE = "inputLine";
    /**
     * 输入框校验
     */
    public static final String KEY_INPUT_VALID = "inputValid";

    private TextView mTvTitle;
    private TextView mBtnLeft;
    private TextView mBtnRight;
    private EditText mEtInputBox;
    private ImageView mIvDelete;

    /**
     * Stays null when no KEY_INPUT_VALID extra is given, and then any non-blank text is accepted.
     */
    private Pattern mInputPattern;

    public CoOrgEditTextActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the co_org_activity_edit_text
     * layout.
     */
    void findComponent() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnLeft = (TextView) findViewById(R.id.btn_left);
        mBtnRight = (TextView) findViewById(R.id.btn_right);
        mEtInputBox = (EditText) findViewById(R.id.et_text);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
    }

    void initComponent() {
        final Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        String inputHint = intent.getStringExtra(KEY_INPUT_HINT);
        String inputValue = intent.getStringExtra(KEY_INPUT_VALUE);
        // Input type falls back to plain text and line count to 1 when the caller leaves them out.
        int inputType = intent.getIntExtra(KEY_INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
        int inputLine = intent.getIntExtra(KEY_INPUT_LINE, 1);
        String regex = intent.getStringExtra(KEY_INPUT_VALID);
        if (regex != null) {
            mInputPattern = Pattern.compile(regex);
        }
        mTvTitle.setText(title);
        mEtInputBox.setInputType(inputType);
        mEtInputBox.setHint(inputHint);
        mEtInputBox.setText(inputValue);

        // Only a count of exactly 1 (the default) makes the box single-line; any other value, such
        // as 3, fixes the height at that many lines.
        if (1 != inputLine) {
            mEtInputBox.setLines(inputLine);
        } else {
            mEtInputBox.setSingleLine(true);
        }

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Returns RESULT_CANCELED with no data, so the caller gets no "result" extra.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Starts disabled so the unedited starting value cannot be submitted; afterTextChanged
        // turns it on.
        mBtnRight.setEnabled(false);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                String result = mEtInputBox.getText().toString();

                // Text that is empty or only spaces is rejected. The hint is shown as the toast
                // message, and nothing is shown when there is no hint.
                if (TextUtils.isEmpty(result.trim())) {
                    if (!TextUtils.isEmpty(mEtInputBox.getHint())) {
                        GlobalToast.showToast(getApplication(), mEtInputBox.getHint().toString(),Toast.LENGTH_SHORT);
                    }
                } else if (mInputPattern != null && !mInputPattern.matcher(result).matches()) {
                    GlobalToast.showToast(getApplication(), R.string.co_org_hint_wrong_format, Toast.LENGTH_SHORT);
                } else {
                    // The launching intent is reused, so the caller receives its own extras back
                    // along with "result".
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Clearing the text triggers the watcher, which hides this icon and enables the
                // right button.
                mEtInputBox.setText(null);
            }
        });

        // Starts hidden even when a starting value was set. The watcher is added after setText, so
        // it only reacts to later edits.
        mIvDelete.setVisibility(View.INVISIBLE);
        mEtInputBox.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence)) {
                    mIvDelete.setVisibility(View.INVISIBLE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Any change enables submitting, including clearing the box. The blank check
                    // on click then rejects empty text.
                    mBtnRight.setEnabled(true);
            }
        });

        mBtnRight.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_edit_text);

        findComponent();
        initComponent();
    }
}

/*
 * A LinearLayout row inflated from a layout holding a label, a read-only TextView, an EditText, an
 * arrow button and a divider. It keeps its own copy of the value and the display text. In edit
 * mode a TextWatcher copies typed text into both. Otherwise a selector attached through
 * setSelector opens when the arrow is clicked. FormView chains setLabel, setValue, setViewValue,
 * setHint and setSelector in that order, because the hints built in setSelector depend on the
 * label and hint already being set.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.CommonSelector;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.FormSelectorIf;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.TextInput;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.TimeSelector;

public class FormFieldView extends LinearLayout {
    private TextView tvLabel;
    private TextView tvValue;
    private EditText etValue;
    private String mLabel;
    private Object mValue;
    private String mViewValue;
    private String mHint;
    FormSelectorIf mFormSelector;
    private Context mContext;
    Button rightArrow;
    /**
     * When true, the arrow's click handler ignores clicks; setDisableClick also hides the arrow.
     */
    boolean disableClick;
    private FormSelectorIf formSelectorListener;
    /**
     * Set only by setEditable. It guards the TextWatcher so that setText calls on a non-editable
     * row do not overwrite mValue with display text.
     */
    boolean enableEdit;
    View divider;

    public FormFieldView(Context context) {
        this(context, null);
    }

    public FormFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.contract_form_field, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_field_label);
        tvValue = (TextView) findViewById(R.id.tv_field_value_view);
        etValue = (EditText) findViewById(R.id.et_field_value_edit);
        rightArrow = (Button) findViewById(R.id.btn_right_arrow);
        divider = findViewById(R.id.v_divider);
        // getColor(int, Theme) needs API 23; older releases fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            setBackgroundColor(getResources().getColor(R.color.contract_bg_primary_white,getContext().getTheme()));
        } else{
            setBackgroundColor(getResources().getColor(R.color.contract_bg_primary_white));

        }
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher also fires on programmatic setText, so in edit mode setViewValue
                // replaces mValue with its text as a String; for example, setViewValue("5") leaves
                // mValue as "5", not 5.
                if (enableEdit) {
                    mValue = s.toString();
                    mViewValue = s.toString();
                }

            }
        });
    }

    /**
     * In edit mode this is the typed String; otherwise it is whatever setValue last stored.
     */
    public Object getValue() {
        return mValue;
    }

    public String getViewValue() {
        return mViewValue;
    }

    public FormFieldView setDisableClick() {
        rightArrow.setVisibility(GONE);
        disableClick = true;
        return this;
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    /**
     * Switches the row from the read-only TextView to the EditText; nothing in this class switches
     * it back.
     */
    public FormFieldView setEditable() {
        enableEdit = true;
        etValue.setHint(mHint == null ? getResources().getString(R.string.contract_field_common_input_hint, mLabel) : mHint);
        etValue.setVisibility(VISIBLE);
        tvValue.setVisibility(GONE);
        return this;
    }

    public FormFieldView setEnableClick() {
        rightArrow.setVisibility(VISIBLE);
        disableClick = false;
        return this;
    }

    /**
     * A null hint is ignored, so any earlier hint and the label-based defaults stay in place.
     */
    public FormFieldView setHint(String hint) {
        if (hint != null) {
            this.mHint = hint;
            etValue.setHint(mHint);
            tvValue.setHint(mHint);
        }
        return this;
    }

    public FormFieldView setLabel(String label) {
        mLabel = label;
        tvLabel.setText(label);
        return this;
    }

    /**
     * A null selector does nothing, which lets setValue call this while mFormSelector is still
     * null. TextInput is never stored in mFormSelector, so only the other selector kinds get the
     * arrow and are reapplied by setValue.
     */
    public FormFieldView setSelector(FormSelectorIf formSelector) {
        if (formSelector != null) {

            if (formSelector instanceof TextInput) {
                int inputType = ((TextInput) formSelector).getInputType();
                if (inputType != -1) {
                    etValue.setInputType(inputType);
                }
                // With no explicit hint, setEditable() builds its hint from mLabel, so setLabel() must run before this.
                setEditable();
            } else {

                if (formSelector instanceof TimeSelector) {
                    // Syncs the picker's current time and the display text with the string form of
                    // the value already set.
                    if (mValue != null) {
                        ((TimeSelector) formSelector).setCurrTime(String.valueOf(mValue));
                        setViewValue(String.valueOf(mValue));
                    }
                }
                if (formSelector instanceof CommonSelector) {
                    CommonSelector commonSelector = (CommonSelector) formSelector;
                    // Only Integer values are handled. When isOb() is false, the text from getText
                    // becomes the display value; otherwise the integer is handed to the selector
                    // itself.
                    if (mValue instanceof Integer) {
                        if (!commonSelector.isOb()) {
                            setViewValue(commonSelector.getText((Integer) mValue));
                        } else {
                            commonSelector.setValue((Integer) mValue);
                        }
                    }
                }

                mFormSelector = formSelector;
                mFormSelector.setFormFieldView(this);
                // The EditText is disabled because the value comes from the selector, not from
                // typing.
                etValue.setEnabled(false);
                etValue.setHint(mHint == null ? getResources().getString(R.string.contract_field_common_select_hint, mLabel) : mHint);
                tvValue.setHint(mHint == null ? getResources().getString(R.string.contract_field_common_select_hint, mLabel) : mHint);
                // Each time setValue reruns this method, a new listener replaces the old one.
                // disableClick is read at click time, so calling setDisableClick afterwards still
                // blocks opening.
                rightArrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!disableClick) {
                            mFormSelector.open();
                        }
                    }
                });
                rightArrow.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    /**
     * Display text is derived from the value only when none is set yet. For example, setValue(3)
     * on a fresh row shows "3", but after setViewValue("Three") a later setValue(4) leaves "Three"
     * shown. On a fresh row a null value becomes the text "null", which FormView then overwrites
     * through setViewValue.
     */
    public FormFieldView setValue(Object value) {

        this.mValue = value;
        if (mViewValue == null) {
            mViewValue = String.valueOf(mValue);
            tvValue.setText(mViewValue);
            etValue.setText(mViewValue);
        }
        // Reruns selector setup so time and option selectors pick up the new value.
        setSelector(mFormSelector);
        return this;
    }

    public void setViewColor(@ColorInt int color) {
        tvValue.setTextColor(color);
    }

    /**
     * Null is ignored, but an empty string does clear the text. In edit mode the watcher also
     * copies this text into mValue.
     */
    public FormFieldView setViewValue(String viewValue) {
        if (viewValue != null) {
            mViewValue = viewValue;
            tvValue.setText(viewValue);
            etValue.setText(viewValue);
        }
        return this;
    }

}

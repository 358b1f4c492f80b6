/*
 * Phone-number text field with a clear button, inflated into this LinearLayout. An input filter
 * chain strips spaces and caps length at 11 characters, the same as PHONE_LENTH. Callers read the
 * text with getMobilePhone, prefill it with setMobilePhone and toggle the clear button's
 * visibility, and tapping that button empties the field.
 */
package com.nd.cloudoffice.account.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nd.cloudoffice.account.R;

public class InputMobileView extends LinearLayout {
	public static final int PHONE_LENTH = 11;
	private EditText mEtMobile;
	private ImageButton mBtnClear;	
	private Context mContext = null;

	public InputMobileView(Context context) {
		super(context);
		this.mContext = context;
		initView();

	}

	public InputMobileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();

	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Only the clear button's id triggers clearing.
			if (v.getId() == R.id.btn_clear_mobile) {
				mEtMobile.setText("");
			}
		}
	};

	/**
	 * 获取手机号码
	 * 
	 * @return
	 */
	public String getMobilePhone() {
		// Returned untrimmed; the space filter already removes ordinary spaces as text is typed or
		// pasted.
		String mobilePhone = mEtMobile.getText().toString();
		return mobilePhone;
	}

	public void hideClearButton() {
		mBtnClear.setVisibility(View.INVISIBLE);
	}

	public void initView() {

		LayoutInflater.from(mContext).inflate(
				R.layout.co_account_view_input_mobile_old, this,true);

		mEtMobile = (EditText) findViewById(R.id.et_mobile);

		mBtnClear = (ImageButton) findViewById(R.id.btn_clear_mobile);
		mBtnClear.setOnClickListener(listener);
		
		// Filters run in array order: spaces are removed first, then LengthFilter caps the result
		// at 11 characters.
		mEtMobile.setFilters(new InputFilter[] {
				
                // Disallow white spaces
                new InputFilter() {
                   
                    public CharSequence filter(CharSequence source, int start,
                            int end, Spanned dest, int dstart, int dend) {
                        // Returning a non-null value replaces the inserted text, so pasting "123
                        // 456" inserts "123456".
                        return source.toString().replace(" ", "");
                    }
                },
                
    			new InputFilter.LengthFilter(11)
        });
	}

	public void setAccountHint(boolean isOpen) {
	}

	public void setHint(int hintTextRes) {
		// Non-positive resource ids are ignored and the current hint stays.
		if (hintTextRes > 0) {
			mEtMobile.setHint(hintTextRes);
		}
	}

	public void setMobilePhone(String phone) {

		// Null or empty text is ignored, leaving the current content as it is.
		if (!TextUtils.isEmpty(phone) && mEtMobile != null) {
			mEtMobile.setFocusable(true);
			mEtMobile.requestFocus();
			mEtMobile.setText(phone);
			// Moves the cursor after the last character so typing continues at the end.
			mEtMobile.setSelection(mEtMobile.getText().length());
		}

	}

	private IInputMobileViewListener mInputMobileViewListener;

	public void setNextSubmitListener(
			IInputMobileViewListener inputMobileViewListener) {
		mInputMobileViewListener = inputMobileViewListener;
	}
	
	public void setTextWatcher(TextWatcher watcher){
    	// Each call adds another watcher; passing the same one twice makes it fire twice per
    	// change.
    	mEtMobile.addTextChangedListener(watcher);
    }

	public void showClearButton() {
		mBtnClear.setVisibility(View.VISIBLE);
	}

	public interface IInputMobileViewListener {
		public void doExistAccountLogin();

		public void doNextSubmitAction(String phone);
	}

}

/*
 * Phone-number field paired with a send label and a 60-second resend countdown. Tapping the label
 * hides the soft keyboard and calls the resend listener, and the caller then calls resetTimer to
 * start the countdown. That swaps the label for countdown text and posts a runnable on a Handler
 * bound to the constructing thread's looper. Each tick the runnable shows the remaining seconds
 * until stopTimer brings the label back. The runnable, resetTimer and stopTimer share mSecondPast
 * and mIsRunning.
 */
package com.nd.cloudoffice.account.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.account.R;
import com.nd.cloudoffice.account.utils.ClearWatcher;

public class CoInputMobileView extends LinearLayout{

	private EditText mEtMobile;
	private TextView mTvCountDown;
	public static final int CODE_LENGTH = 6;
	private TextView mTvSend;
	private IDoResendCodeListener mDoResendListener;
	private Context mContext;
	
	/**
	 * Length of the countdown in seconds; the runnable stops once mSecondPast reaches it.
	 */
	private final int RESEND_SECOND = 60 ;
	
	
	private Handler handler = new Handler();
	
	/**
	 * 1000毫秒
	 */
	private final int MILLI_SECONDS_PER_SECOND = 1000 ;
	
	/**
	 * Seconds elapsed in the current countdown, advanced by the runnable and set back to 0 only by
	 * stopTimer.
	 */
	private int mSecondPast = 0;
	private boolean mIsRunning = false;
	
	public CoInputMobileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private View.OnClickListener reSendListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mContext != null){
				InputMethodManager inputManager =  (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the keyboard before the resend listener runs.
				inputManager.hideSoftInputFromWindow(mEtMobile.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);	
			}
			
			if(mDoResendListener != null){
				mDoResendListener.doResend();
			}
		}
	};
	
	public void clearPhone(){
		if(mEtMobile != null){
			mEtMobile.setText("");
		}
	}
		
	public void enableSendBtn(boolean enable){
		mTvSend.setEnabled(enable);
	}
	
	/**
	 * 获取输入的手机号
	 * @return
	 */
	public String getMobilePhone(){
		// Trimmed, so leading or trailing whitespace never reaches the caller.
		String mobilePhone = mEtMobile.getText().toString().trim() ;
		return mobilePhone;
	}
	
	public void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.co_account_view_input_mobile, this,true);
		
		mEtMobile = (EditText) findViewById(R.id.et_mobile_code);
		mTvCountDown = (TextView) findViewById(R.id.tvCountDown);
		// Pre-filled with the full 60 seconds so the text is ready before the countdown first
		// shows it.
		mTvCountDown.setText(String.format(mContext.getString(R.string.co_account_resend_msg_code), RESEND_SECOND));
		mTvSend = (TextView) findViewById(R.id.tvSendCode);
		mTvSend.setOnClickListener(reSendListener);	
				
		mEtMobile.addTextChangedListener(new ClearWatcher(mEtMobile, findViewById(R.id.btn_clear_mobile)));
	}
	
	public void resendCountDown(){
		mTvCountDown.setVisibility(View.VISIBLE);
		mTvSend.setVisibility(View.INVISIBLE);
		mTvCountDown.setText(String.format(mContext.getString(R.string.co_account_resend_msg_code), RESEND_SECOND));		
		// The first tick fires one second later; mSecondPast is not reset here, so this relies on
		// stopTimer having left it at 0.
		handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
	}
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Example: after the first tick mSecondPast is 1 and the text shows 59; on the
			// sixtieth tick it reaches 60 and stopTimer shows the send label again.
			mSecondPast += 1;
			if(mSecondPast < RESEND_SECOND){
				mTvCountDown.setText(String.format(mContext.getString(R.string.co_account_resend_msg_code),
						RESEND_SECOND - mSecondPast));
				handler.postDelayed(this, MILLI_SECONDS_PER_SECOND);
			}else{
				stopTimer();
			}
		}
	};
	
	public void resetTimer(){
		// Only a call made while no countdown runs starts one, so repeated calls cannot post a
		// second runnable chain and double the tick rate.
		if(!mIsRunning){
			mIsRunning = true;
			resendCountDown();
		}		
	}

	public void setResendListener(IDoResendCodeListener l){
		mDoResendListener = l;
	}
	
	public void setTextWatcher(TextWatcher watcher){
    	// Removing first keeps the same watcher from being registered twice if this is called
    	// again.
    	mEtMobile.removeTextChangedListener(watcher);
    	mEtMobile.addTextChangedListener(watcher);
    }
	
	public void stopTimer(){
		mTvSend.setVisibility(View.VISIBLE);
		mTvCountDown.setVisibility(View.INVISIBLE);
		// Cancels any pending tick so a stop before 60 seconds ends the chain at once.
		handler.removeCallbacks(runnable);
		mSecondPast = 0;
		mIsRunning = false;
	}
	
	public interface IDoResendCodeListener{
		public void doResend();
	}

}

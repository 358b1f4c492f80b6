/*
 * Verification-code field with a send label and the same 60-second resend countdown: a Handler
 * posts a runnable once a second until stopTimer shows the label again. The countdown can also be
 * paused and resumed. recordTimer stores the current wall-clock time and removes the pending tick.
 * resetTimerRemain later adds the elapsed whole seconds to mSecondPast and either stops or
 * continues ticking. Getters and setters for mSecondPast, mIsRunning and mCurTime let a caller
 * save and restore that state.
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

import java.util.Date;

public class InputMsgCodeView extends LinearLayout{

	private EditText mEtMsgCode;
	private TextView tvCountDown;
	public static final int CODE_LENGTH = 6;
	private TextView tvSend;
	private IDoFinshSubmitListener mDoFinishListener;
	private IDoResendCodeListener mDoResendListener;
	private Context mContext;
	
	private final int RESEND_SECOND = 60 ;
	
	
	private Handler handler = new Handler();
	
	/**
	 * 1000毫秒
	 */
	private final int MILLI_SECONDS_PER_SECOND = 1000 ;
	
	private int mSecondPast = 0;
	private boolean mIsRunning = false;
	/**
	 * Wall-clock milliseconds stored by recordTimer or setCurTime and read by resetTimerRemain to
	 * measure the pause.
	 */
	private long mCurTime = 0;
	
	
	public InputMsgCodeView(Context context, AttributeSet attrs) {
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
				inputManager.hideSoftInputFromWindow(mEtMsgCode.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);	
			}
			
			if(mDoResendListener != null){
				mDoResendListener.doResend();
			}
		}
	};
	
	public void clearMsgCode(){
		if(mEtMsgCode != null){
			mEtMsgCode.setText("");
		}
	}
		
	public void enableSendBtn(boolean enable){
		tvSend.setEnabled(enable);
	}
	
	public long getCurTime() {
		return mCurTime;
	}
	
	public boolean getIsRunning() {
		return mIsRunning;
	}
	
	/**
	 * 获取输入的验证码
	 * @return
	 */
	public String getMsgCode(){
		// Trimmed, so surrounding whitespace is not part of the returned code.
		String mobilePhone = mEtMsgCode.getText().toString().trim() ;
		return mobilePhone;
	}
	
	public int getSecondPast() {
		return mSecondPast;
	}
	
	public void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.co_account_view_input_msg_code, this,true);
		
		mEtMsgCode = (EditText) findViewById(R.id.et_mobile_code);
		tvCountDown = (TextView) findViewById(R.id.tvCountDown);
		tvSend = (TextView) findViewById(R.id.tvSendCode);
		tvSend.setOnClickListener(reSendListener);	
		
				
	}
	
	@Deprecated
	public void recordTimer(){
		// Records only while counting; mIsRunning stays true, so resetTimerRemain later resumes
		// the countdown instead of ignoring the call.
		if(mIsRunning) {
			mCurTime = new Date().getTime();
			handler.removeCallbacks(runnable);
		}
	}
	
	public void resendCountDown(){
		tvCountDown.setVisibility(View.VISIBLE);
		tvSend.setVisibility(View.INVISIBLE);
		tvCountDown.setText(String.format(mContext.getString(R.string.co_account_resend_msg_code), RESEND_SECOND));		
		// First tick one second later; mSecondPast is expected to be 0, as stopTimer leaves it.
		handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
	}
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Example: after the first tick the text shows 59; on the sixtieth tick mSecondPast is
			// 60 and stopTimer runs.
			mSecondPast += 1;
			if(mSecondPast < RESEND_SECOND){
				tvCountDown.setText(String.format(mContext.getString(R.string.co_account_resend_msg_code),
						RESEND_SECOND - mSecondPast));
				handler.postDelayed(this, MILLI_SECONDS_PER_SECOND);
			}else{
				stopTimer();
			}
		}
	};
	
	public void resetTimer(){
		// Guards against posting a second runnable chain while one is already counting.
		if(!mIsRunning){
			mIsRunning = true;
			resendCountDown();
		}		
	}

	public void resetTimerRemain() {
		if(!mIsRunning) return;
		// Whole seconds since mCurTime, truncated. Example: paused at mSecondPast 10 and resumed
		// 25.9 s later gives tm 25, mSecondPast 35, and 25 seconds shown.
		long tm = (new Date().getTime() - mCurTime)/1000;
		mSecondPast = mSecondPast + (int)tm;
		// Once 60 or more seconds have built up during the pause, the send label comes back at
		// once.
		if(mSecondPast >= RESEND_SECOND) {
			stopTimer();
		}else {
			tvCountDown.setText(String.format(mContext.getString(R.string.co_account_resend_msg_code),
					RESEND_SECOND - mSecondPast));
			// Expects recordTimer to have removed the pending tick, so only one chain runs after
			// resuming.
			handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
		}
	}
	public void setCurTime(long mCurTime) {
		this.mCurTime = mCurTime;
	}

	/**
	 * While this is true, resetTimer will not start a new countdown.
	 */
	public void setIsRunning(boolean mIsRunning) {
		this.mIsRunning = mIsRunning;
	}
	
	public void setNextSubmitListener(IDoFinshSubmitListener doFinishListener){
		mDoFinishListener = doFinishListener;		
	}
	public void setResendListener(IDoResendCodeListener l){
		mDoResendListener = l;
	}
	public void setSecondPast(int mSecondPast) {
		this.mSecondPast = mSecondPast;
	}
	
	public void setTextWatcher(TextWatcher watcher){
    	mEtMsgCode.addTextChangedListener(watcher);
    }
	
	public void stopTimer(){
		tvSend.setVisibility(View.VISIBLE);
		tvCountDown.setVisibility(View.INVISIBLE);
		// Cancels any pending tick and clears both counters, so the next resetTimer starts again
		// from 60.
		handler.removeCallbacks(runnable);
		mSecondPast = 0;
		mIsRunning = false;
	}
	
	public interface IDoFinshSubmitListener{
		public void doFinshSubmit(String verifyCode);
	}

	public interface IDoResendCodeListener{
		public void doResend();
	}

}

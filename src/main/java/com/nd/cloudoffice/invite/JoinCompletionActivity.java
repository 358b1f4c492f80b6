/*
 * Shows a title and body passed as the intent extras "title" and "content", then counts down four
 * seconds on screen and opens the main component page. finish is overridden to do nothing, so the
 * page closes only through selfFinish, which the timer's end, the back button and the completion
 * button each call.
 */
package com.nd.cloudoffice.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class JoinCompletionActivity extends UmengBaseSkinActivity implements View.OnClickListener {
	/**
	 * Started in onCreate; both buttons cancel it so that it does not open the main page after the
	 * user has left.
	 */
	private MyCount mc;
	private TextView tv;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudinvite_joincompletion);
		Button submit = (Button) findViewById(R.id.completion);
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		tv = (TextView) findViewById(R.id.tv);
		TextView tilte = (TextView)findViewById(R.id.title);
		TextView contents = (TextView)findViewById(R.id.content);
		tilte.setText(title);
		contents.setText(content);

		findViewById(R.id.back).setOnClickListener(this);
		submit.setOnClickListener(this);
		
		// 4000 ms in 1000 ms steps; onTick shows whole seconds left, e.g. 2500 ms remaining shows
		// 2.
		mc = new MyCount(4 * 1000, 1000);
		mc.start();
	}
	// Ignores finish requests; the page only closes through selfFinish().
	@Override
	public void finish(){
	}
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			AppFactory.instance().goPage(JoinCompletionActivity.this,
					"cmp://com.nd.smartcan.appfactory.demo.main_component/main");
			JoinCompletionActivity.this.selfFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv.setText(millisUntilFinished / 1000 + "");

		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.back == id) {
			// Returns RESULT_OK with an empty intent to the caller before closing.
			setResult(Activity.RESULT_OK, new Intent());
			selfFinish();
			// Without the cancel, the timer would still reach onFinish and open the main page.
			mc.cancel();
		}else if(R.id.completion ==id){
			AppFactory.instance().goPage(JoinCompletionActivity.this,"cmp://com.nd.smartcan.appfactory.demo.main_component/main");
			selfFinish();
			mc.cancel();
		}
	}

	public void selfFinish(){
		// Calls Activity.finish directly, bypassing the empty override above.
		super.finish();
	}
}

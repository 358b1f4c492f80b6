/*
 * A PIN entry page that collects digits from an on-screen keypad grid and reports the result
 * through PasswordViewManager. The keypad feeds PasswordInputHelper, which calls onInputFinish
 * when the grid is full. In Password mode the first complete entry succeeds at once. In Confirm
 * mode the first entry is stored and must be typed again, and a mismatch resets to the first step.
 * Back, the close button and a tap on the root view all go through backFunDeal.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.auth2.R;

@SuppressWarnings("FieldCanBeLocal")
public class SetPasswordActivity extends Activity implements PasswordInputHelper.OnPasswordInputFinishListener  {

	public static final String PAGE_TYPE = "PAGE_TYPE";
	public static final String PAGE_PASSWORD = "Password";
	public static final String PAGE_CONFIRM = "Confirm";

	private GridPasswordView mPassView = null;

	private TextView mPassTipTv = null;

	private GridView mPasswordInputPanel = null;

	private WalletInputPanelAdapter mInputPanelAdapter = null;

	private PasswordInputHelper passwordHelper = null;

	/**
	 * Read from the PAGE_TYPE extra; null or any value other than PAGE_CONFIRM is treated as
	 * single-entry mode.
	 */
	private String curPageType = null;

	private RelativeLayout rootView = null;

	private ImageButton mPassCloseBtn = null;

	/**
	 * Holds the first entry in Confirm mode; null means the user is still on the first step.
	 */
	private String mNewPassword = null;

	public SetPasswordActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);// 禁止截屏
			super.onCreate(savedInstanceState);

			this.setContentView(R.layout.auth2_set_password);
			curPageType = this.getIntent().getStringExtra(PAGE_TYPE);
			this.initView();
			this.initEvent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 初始化监听事件
	 */
	private void initEvent() {
		mPasswordInputPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Positions follow the adapter's keys: 0–8 are digits 1–9 (position + 1), 9 is the
				// blank key and does nothing, 10 is 0 and 11 is delete. For example, position 4
				// appends 5.
				if (position == 9) {}
				else if (position == 10) {
					passwordHelper.appendPassword(0);
				} else if (position == 11) {
					passwordHelper.deletePassword();
				} else {
					passwordHelper.appendPassword(position + 1);
				}
			}
		});
		rootView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				backFunDeal();
			}
		});
		mPassCloseBtn.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				backFunDeal();
			}
		});
	}

	@Override
	public void onInputFinish(String password) {
		// In Confirm mode, typing 123456 and then 123456 calls doPasswordSuccess("123456"). Typing
		// 123456 and then 654321 shows a toast and restarts from the first entry.
		if (TextUtils.equals(curPageType, PAGE_CONFIRM)) {
			if (mNewPassword == null) {
				mNewPassword = password;
				// Clearing empties the grid for the second entry. Its notifyPasswordChanged does
				// not call back here, because the buffer is empty.
				passwordHelper.clearPassword();
				mPassTipTv.setText(R.string.auth2_set_password_again);
			} else {
				if (!TextUtils.equals(mNewPassword, password)) {
					Toast.makeText(this, R.string.auth2_input_password_not_equal, Toast.LENGTH_SHORT).show();
					mNewPassword = null;
					mPassTipTv.setText(R.string.auth2_set_password);
					passwordHelper.clearPassword();
				} else {
					PasswordViewManager.getInstance().doPasswordSuccess(password);
					close();
				}
			}
		} else {
			PasswordViewManager.getInstance().doPasswordSuccess(password);
			close();
		}

	}

	/**
	 * In Confirm mode on the second step, back only returns to the first step; otherwise the
	 * manager's callback gets onCancel and the page closes.
	 */
	private void backFunDeal() {
		if (TextUtils.equals(curPageType, PAGE_CONFIRM)) {
			if (mNewPassword == null) {
				PasswordViewManager.getInstance().doPasswordCancle();
				close();
			} else {
				mNewPassword = null;
				passwordHelper.clearPassword();
				mPassTipTv.setText(R.string.auth2_set_password);
			}
		} else {
			PasswordViewManager.getInstance().doPasswordCancle();
			close();
		}
	}

	/**
	 * 根据当前页面的状态提示不同的文字内容
	 */
	private void initPassTipTx() {
		if (TextUtils.equals(curPageType, PAGE_CONFIRM)) {
			mPassTipTv.setText(R.string.auth2_set_password);
		} else {
			mPassTipTv.setText(R.string.auth2_input_password);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mPassView = (GridPasswordView) findViewById(R.id.module_wallet_gridpasswordview);
		passwordHelper = new PasswordInputHelper(mPassView, this);
		mPassTipTv = (TextView) findViewById(R.id.module_wallet_setpassword_tip_tv);
		mPasswordInputPanel = (GridView) findViewById(R.id.module_wallet_setpay_numgrid);
		rootView = (RelativeLayout) findViewById(R.id.module_wallet_setconfirm_pass_root_view);
		mInputPanelAdapter = new WalletInputPanelAdapter(this);
		mPasswordInputPanel.setAdapter(mInputPanelAdapter);
		mInputPanelAdapter.notifyDataSetChanged();
		mPassCloseBtn = (ImageButton) findViewById(R.id.module_wallet_password_left_close_imgbtn);

		// 强制获取焦点
		mPassView.forceInputViewGetFocus();
		initPassTipTx();
	}

	private void close() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it follows the same path as the close button instead of
		// finishing the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backFunDeal();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

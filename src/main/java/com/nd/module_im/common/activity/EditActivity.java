/*
 * Lets the user edit one piece of text and returns the trimmed result to the caller as the "data"
 * extra of the activity result. A caller starts it with start(), which passes a title, initial
 * text and a maximum length. loadIntentData reads those, plus optional hint, min_length and lines,
 * configures the EditText, and installs a watcher that keeps the character count current. The
 * confirm menu item returns the text only when the network is available. When a minimum length is
 * set, the watcher shows or hides that item as the text crosses it.
 */
package com.nd.module_im.common.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;

import nd.sdp.android.im.core.utils.NetworkUtils;

/**
 * 编辑活动
 *
 */
public class EditActivity extends BaseIMCompatActivity {
	
	/**
	 * The extra keys set here must match the ones read in loadIntentData; the edited text arrives
	 * in the fragment's onActivityResult under requestCode.
	 */
	public static void start(Fragment fragment, String title, String content, int maxLength, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), EditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("data", content);
		intent.putExtra("max_length", maxLength);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 标题
	 */
	String title;
	
	/**
	 * 初始内容
	 */
	String content;
	
	/**
	 * 提示文本
	 */
	String hint;
	/**
	 * 最小长度（设定大于0时，表示必须至少输入x个字）
	 */
	int minLength;
	
	/**
	 * 最大长度
	 */
	int maxLength;
	
	/**
	 * 编辑框行数
	 */
	int lines;
	
	private Toolbar toolbar;
	
	private MenuItem settingMenuItem; 

	private EditText editText;
	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_activity_edit);
		initViews();
		loadIntentData();
		initEmptyState();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.im_chat_menu_group_show_message, menu);
		settingMenuItem = menu.findItem(R.id.menu_setting);
		// With a minimum length, the confirm item starts hidden unless the text is already long
		// enough, and the text watcher shows it once enough characters are typed.
		if (minLength > 0 && editText.length() < minLength) {
			settingMenuItem.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// settingMenuItem is assigned in onCreateOptionsMenu, so this comparison relies on the
		// menu having been created before any item is selected.
		if (item.getItemId() == settingMenuItem.getItemId()) {
			// 检查网络状态
			boolean available = NetworkUtils.isNetworkAvailable(this);
			if (available) {
				// The returned text is trimmed, so leading and trailing spaces are dropped even
				// though the count view included them.
				setResult(Activity.RESULT_OK, new Intent().putExtra("data", editText.getText().toString().trim()));
				finish();
			} else {
				Toast.makeText(this, getString(R.string.im_chat_network_isnot_available), Toast.LENGTH_SHORT).show();
			}
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
		editText = (EditText) findViewById(R.id.edittext);
		countView = (TextView) findViewById(R.id.edit_count);
	}

	/**
	 * 加载传递的参数
	 */
	private void loadIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("data")) {
				content = bundle.getString("data");
			}
			if (bundle.containsKey("title")) {
				title = bundle.getString("title");
			}
			if (bundle.containsKey("hint")) {
				hint = bundle.getString("hint");
			}
			if (!TextUtils.isEmpty(title)) {
				toolbar.setTitle(title);
			}
			// Defaults apply when the caller omits a key: no minimum, at most 255 characters and
			// five lines; start() never sets min_length or lines, so its callers always get the
			// first and last of these.
			minLength = getIntent().getIntExtra("min_length", 0);
			maxLength = getIntent().getIntExtra("max_length", 255);
			lines = getIntent().getIntExtra("lines", 5);
			editText.setSelection(editText.length());
			editText.setMinLines(lines);
			editText.setMaxLines(lines);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			// The watcher is attached before setText, so presetting the initial content also runs
			// onTextChanged; for example, 12 characters of content make the count view show 12.
			editText.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					countView.setText("" + s.length());
					
					// settingMenuItem is still null if the text changes before the options menu is
					// built; onCreateOptionsMenu then applies the same length rule itself.
					if (minLength > 0 && settingMenuItem != null) {
						if (s.length() >= minLength) {
							settingMenuItem.setVisible(true);
						} else {
							settingMenuItem.setVisible(false);
						}
					}
				}

				public void afterTextChanged(Editable s) {

				}
			});
			// The hint is shown only when there is no initial content.
			if (!TextUtils.isEmpty(content)) {
				editText.setText(content);
			} else if (!TextUtils.isEmpty(hint)) {
				editText.setHint(hint);
			}
		}
	}

	/**
	 * 初始化空状态
	 */
	private void initEmptyState() {

	}
}

/*
 * Offers a search box for finding users in the current user's organization, plus a fixed list of
 * shortcuts to group search, group creation and official account search. Tapping search checks the
 * network and rejects an empty keyword or the user's own uid. It then runs SearchUserTask, unless
 * a search is already running. The task stores its hits in searchResults. taskListener shows a
 * loading dialog before the task runs; afterwards it removes the current user from the hits and
 * either shows a nothing-found toast or opens SearchUsersResultActivity with the list.
 * releaseResources stops a running search and releases the dialog when the screen finishes or is
 * destroyed.
 */
package com.nd.module_im.common.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.ImCurrentUser;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.NetworkToast;
import com.nd.module_im.genericTask.GenericTask;
import com.nd.module_im.genericTask.TaskListener;
import com.nd.module_im.genericTask.TaskListenerAdapter;
import com.nd.module_im.genericTask.TaskParams;
import com.nd.module_im.genericTask.TaskResult;
import com.nd.module_im.group.activity.CreateGroupActivity;
import com.nd.module_im.group.activity.SearchGroupsActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetworkUtils;

/**
 * 搜索用户界面
 * 
 */
public class SearchUserActivity extends BaseIMCompatActivity {

	/**
	 * The keyword is kept in a field so the result toasts can name the text that was searched.
	 */
	private String keyword;

	private EditText searchEdit;
	private Button searchButton;
	private Button clearButton;
	
	private ListView resultList;
	private SearchMenuAdapter menuAdapter;

	private LoadingDialog loadingDialog;
	private GenericTask searchTask;
	/** 用户搜索到的结果 */
	List<User> searchResults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_activity_search_user);
		initViews();
		initAdapter();
		bindListeners();
	}

	/**
	 * 初始化视图
	 */
	protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }
        
		searchEdit = (EditText) findViewById(R.id.etSearch);
		searchButton = (Button) findViewById(R.id.btn_search);
		clearButton = (Button) findViewById(R.id.btn_search_clear);
		resultList = (ListView) findViewById(R.id.lv_content_display);
	}

	/**
	 * 初始化适配器
	 */
	protected void initAdapter() {
		menuAdapter = new SearchMenuAdapter();

		resultList.setDividerHeight(0);
		resultList.setAdapter(menuAdapter);
	}

	/**
	 * 绑定事件监听器
	 */
	protected void bindListeners() {
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchButton.setOnClickListener(searchClickListener);
		clearButton.setOnClickListener(clearClickListener);

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long itemId) {
				// Positions follow the order of labels and iconIds in SearchMenuAdapter: 0 is
				// group search, 1 is new group, 2 is account search, so reordering one means
				// reordering the other.
				switch (position) {
				case 0:
					// 打开搜索群组
					Intent intent = new Intent(
							SearchUserActivity.this,
							SearchGroupsActivity.class);
					startActivity(intent);
					break;
				case 1:
					ArrayList<String> uriList = new ArrayList<String>();
					// The list passed to SelectMemberActivity.a starts with the current user's
					// uri.
					uriList.add(ImCurrentUser.getUri());
					SelectMemberActivity.a(SearchUserActivity.this, uriList, new CreateGroupActivity.CreateGroupAction());
					break;
				case 2:
					//搜索公众号
					Intent pspIntent = new Intent(SearchUserActivity.this, SearchPspActivity.class);
					startActivity(pspIntent);
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return true;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		releaseResources();
	}
	
	/**
	 * Releasing in finish() as well as onDestroy stops a running search as soon as the screen is
	 * closed, rather than waiting for destruction.
	 */
	@Override
	public void finish() {
		super.finish();
		releaseResources();
	}
	
	private void releaseResources() {
		if (loadingDialog != null) {
			loadingDialog.releaseLoading();
		}
		// Only a task still in the RUNNING state is cancelled; pending or finished tasks are left
		// alone.
		if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			searchTask.cancel(true);
		}
	}
	
	/**
	 * 监听打开当前窗口的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled: one with request code 10001 also closes this
		// screen, and any other is ignored.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case 10001:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/** 搜索适配器 */
	private class SearchMenuAdapter extends BaseAdapter {
		/**
		 * iconIds and labels are parallel arrays, and getCount uses labels.length, so both must
		 * keep the same length or getView reads past iconIds.
		 */
		private int[] iconIds = { R.drawable.chat_btn_search_group,
				R.drawable.chat_contact_main_list_group,R.drawable.chat_contact_main_list_psp};

		private String[] labels = {
				getString(R.string.im_chat_search_group),
				getString(R.string.im_chat_create_new_group),getString(R.string.im_psp_psp_search_psp_title) };

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return labels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// Rows are recycled through a MenuItemHolder stored as the view tag, so findViewById
			// runs only when a new row is inflated.
			MenuItemHolder holder = null;
			if (convertView == null) {
				holder = new MenuItemHolder();

				convertView = View.inflate(SearchUserActivity.this,
						R.layout.im_chat_add_friend_menu_item, null);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.iv_head_photo);
				holder.arrowIcon = (ImageView) convertView
						.findViewById(R.id.iv_Right_Ht);
				holder.labelView = (TextView) convertView
						.findViewById(R.id.tv_content);

				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder) convertView.getTag();
			}

			holder.labelView.setText(labels[position]);
			holder.headIcon.setImageResource(iconIds[position]);

			return convertView;
		}
	}

	/** 菜单项视图 */
	static class MenuItemHolder {
		ImageView headIcon;
		ImageView arrowIcon;
		TextView labelView;
	}

	/**
	 * 清除按钮的点击事件，实际上就是清除输入框里面的字符
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			searchEdit.setText("");
		}
	};

	/**
	 * 输入框文字变化监听器
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String filter = s.toString();
			// The clear button is visible only while the box holds text; clearClickListener
			// empties the box, which makes this watcher hide it again.
			if (filter != null && filter.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 搜索按钮的点击事件，就是根据输入框的关键字进行查询满足要求的用户
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// 检查网络状态
			boolean available = NetworkUtils.isNetworkAvailable(SearchUserActivity.this);
			if (!available) {
				NetworkToast.show(SearchUserActivity.this, R.string.im_chat_network_unavailable);
			} else {
				keyword = searchEdit.getText().toString();
				if (!TextUtils.isEmpty(keyword)) {
					// 不搜索自己
					try {
						// If reading the current user throws, the exception is printed and the
						// search goes ahead without the self check.
						long currentUserUri = (UCManager.getInstance().getCurrentUser().getUser().getUid());
						// Compares the keyword with the numeric uid as a string; for example, uid
						// 1001 blocks only the exact keyword "1001".
						if (String.valueOf(currentUserUri).equals(keyword)) {
							NetworkToast.show(SearchUserActivity.this, R.string.im_chat_friend_no_search_self);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A click while a search is still running is ignored, so only one
					// SearchUserTask runs at a time.
					if (searchTask == null
							|| searchTask.getStatus() != AsyncTask.Status.RUNNING) {
						searchTask = new SearchUserTask();
						searchTask.setListener(taskListener);

						TaskParams params = new TaskParams();
						searchTask.execute(params);
					}

				}
			}

		}
	};
	
	/**
	 * 搜索用户的回调
	 */
	private TaskListener taskListener = new TaskListenerAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// loadingDialog is created in onPreExecute, and hiding it first closes it whatever the
			// outcome.
			if (loadingDialog != null) {
				loadingDialog.hideLoading();
			}

			if (result != TaskResult.OK) {
				Toast.makeText(
						SearchUserActivity.this,
						getString(R.string.im_chat_search_result_nothing,
								keyword), Toast.LENGTH_SHORT).show();
			} else {
				// searchResults was written by the background task; a FAILED result leaves it
				// null, but that case is already handled by the branch above.
				if (searchResults != null) {
					List<User> list = searchResults;
					searchButton.setEnabled(true);
					// 排除自己
					for (User u : list) {
						// Only the first entry whose uid equals the current user's is removed, and
						// the loop breaks right after the removal, so the for-each iterator never
						// continues over the changed list.
						if (u.getUid() == ImCurrentUser.getUid()) {
							list.remove(u);
							break;
						}
					}

					if (list.isEmpty()) {
						Toast.makeText(
								SearchUserActivity.this,
								getString(R.string.im_chat_search_result_nothing,
										keyword), Toast.LENGTH_SHORT).show();
					} else {
						// The filtered list travels as a Serializable extra under the
						// SEARCH_CONTACTS key; the cast assumes the List returned by searchUsers
						// is serializable.
						Bundle b = new Bundle();
						b.putSerializable(
								"SEARCH_CONTACTS",
								(Serializable) list);
						Intent i = new Intent(
								SearchUserActivity.this,
								SearchUsersResultActivity.class);
						i.putExtras(b);
						startActivity(i);
					}
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			loadingDialog = new LoadingDialog(SearchUserActivity.this,
					getString(R.string.im_chat_searching_user));
			loadingDialog.showLoading(true);
		}
	};

	/**
	 * 人员搜索任务
	 */
	private class SearchUserTask extends GenericTask {

		@Override
		protected TaskResult doTask(TaskParams... params) {
			TaskResult result;
			try {
				// Searches within the organization reached through the current user's org node;
				// any exception along that chain returns FAILED and clears searchResults.
				User user = UCManager.getInstance().getCurrentUser().getUserInfo();
				OrgNode currentOrgNode = user.getOrgNode();// 调用用户的组织对象
				Organization currentOrg = currentOrgNode.getOrgnization();
				List<User> searchUsers = currentOrg.searchUsers(keyword,-1,0);
				searchResults = searchUsers;
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				searchResults = null;
				result = TaskResult.FAILED;
			}
			return result;
		}

	}
}

/*
 * An Android screen for choosing a subordinate, which hands the chosen person's name and code back
 * to the calling activity through setResult with RESULT_OK and then finishes. At startup the
 * layout is inflated and bound, listeners are attached, and the "often" list is loaded. One tab
 * shows that "often" list in a grid and the other shows a paged list of all subordinates. A search
 * popup queries the server for whichever tab searchType names. Network calls run on
 * NDApp.threadPool and post their results to the UI thread, and paging is coordinated through the
 * shared fields allPage, searchPage, isLoading_all, isLoading_search, isSearch and searchType.
 */
package com.nd.erp.todo.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.erp.android.utils.HeadImageLoader;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;
import com.nd.erp.todo.adapter.AllSubordinateAdapter;
import com.nd.erp.todo.adapter.OftenSubordinateAdapter;
import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.erp.todo.entity.EnSubordinate;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.JSONHelper;

/**
 * Both tabs, search, paging and the returned result share the mutable fields below. Pool threads
 * write them and UI callbacks read them.
 */
public class SelectSubordinate extends BaseActivity {
	// 返回
	private ImageView imgBack;
	// 用户头像图标
	private ImageView imgMyHead;
	// 用户名称
	private TextView txtMyName;
	// 搜索的搜索按钮
	private ImageView imgSearch;
	// 搜索显示的标题
	private TextView txtSearchTitle;
	// 常用下属
	private RadioButton rdoOften;
	// 全部下属
	private RadioButton rdoAll;
	// 常用下属GridView
	private GridView gvPersonOftenList;
	// 全部下属ListView
	private ListView lvPersonAllList;
	// 提交按钮
	Button confirmButton;
	// 取消按钮
	Button cancelButton;
	// 常用下属适配器
	OftenSubordinateAdapter oftenAdapter;
	// 全部下属适配器
	AllSubordinateAdapter allAdapter;
	// 常用下属数据对象
	List<EnSubordinate> oftenList;
	// 是否在加载全部下属中
	boolean isLoading_all = false;
	// 是否在加载搜索下属中
	boolean isLoading_search = false;
	// 当前显示的全部下属是第几页
	int allPage = 1;
	// 当前显示的全部搜索项是第几页
	int searchPage = 1;
	// 搜索的关键字
	String keyword;
	// 是否显示搜索结果
	boolean isSearch = false;
	// 搜索类型
	// 0:全部，1：常用
	private String searchType = "1";
	// 根视图
	private View rootView;
	// 搜索弹窗
	PopupWindow mPopupWindow;
	// 搜索视图内的搜索关键字输入框
	private EditText txtKeyword;

	public SelectSubordinate() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 初始化控件
	 */
	private void findControls() {
		// These lookups only succeed after setContentView, which is why onBaseCreate calls
		// findControls after it and before initControls.
		imgBack = (ImageView) findViewById(R.id.im_back);
		imgMyHead = (ImageView) findViewById(R.id.imgMyHead);
		txtMyName = (TextView) findViewById(R.id.txtMyName);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		txtSearchTitle = (TextView) findViewById(R.id.txtSearchTitle);
		rdoOften = (RadioButton) findViewById(R.id.rdoOften);
		rdoAll = (RadioButton) findViewById(R.id.rdoAll);
		gvPersonOftenList = (GridView) findViewById(R.id.gvPersonOftenList);
		lvPersonAllList = (ListView) findViewById(R.id.lvPersonAllList);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

	/**
	 * 获取全部下属列表
	 */
	private void getAllSubordinateList() {
		// The page number is read when the task runs, so callers set allPage and isLoading_all
		// before calling this.
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				String url = SysContext.getServerUrl("ToDoList",
						"getToDoList_AllSubordinates");
				HttpParams params = new HttpParams();
				params.add("userID", ErpUserConfig.getInstance().getUserCode());
				params.add("page", String.valueOf(allPage));
				try {
					List<EnSubordinate> list = CloudBizJSONRequest
							.sendForEntityList(url, params,
									EnSubordinate.class);
					// A null or empty page leaves isLoading_all true, so the scroll listener stops
					// asking for more pages until a click on the "all" tab resets the flag.
					if (list != null && list.size() > 0) {
						isLoading_all = false;
					}
					// If allAdapter is null, as after a tab click, this page becomes a new
					// adapter; otherwise it is appended to the current one.
					updateAllUI(list);
				} catch (Exception e) {
					e.printStackTrace();
					// Undoes the increment made by the scroll listener so the next scroll retries
					// the same page. For example, a failed page 3 sets allPage back to 2, and the
					// next scroll asks for 3 again. Page 1 is never lowered.
					if (allPage != 1) {
						allPage--;
					}
					isLoading_all = false;
				}
			}
		});
	}

	/**
	 * 获取常用下属列表(前20个)
	 */
	private void getOftenSubordinateList() {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				// The list cached under "OftenSubordinateList" is shown first, so the grid fills
				// before the server replies.
				String serialStr = BzUserKeyPairConfig
						.getUserKeyPairConfigForCurrentUser(
								"OftenSubordinateList", "");
				if (!TextUtils.isEmpty(serialStr)) {
					oftenList = JSONHelper.deserializeArray(
							EnSubordinate.class, serialStr);
					updateOftenUI();
				}

				String url = SysContext.getServerUrl("ToDoList",
						"getToDoList_UsuallySubordinates");
				HttpParams params = new HttpParams();
				params.add("userID", ErpUserConfig.getInstance().getUserCode());
				// Asks the server for at most 20 of the most frequent subordinates.
				params.add("top", String.valueOf(20));
				try {
					List<EnSubordinate> list = CloudBizJSONRequest.sendForEntityList(url,
							params, EnSubordinate.class);
					// An empty or null reply keeps both the cached list on screen and the stored
					// cache unchanged.
					if (list == null || list.size() == 0) {
						return;
					}
					oftenList = list;
					updateOftenUI();
					// The fresh list is stored after the grid is refreshed, and the next visit
					// shows it before its own request finishes.
					BzUserKeyPairConfig
							.setUserKeyPairConfigForCurrentUser(
									"OftenSubordinateList",
									JSONHelper.serialize(oftenList));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取搜索弹窗
	 */
	private void getSearchPopupWindow() {
		// Reuses the existing popup and clears the keyword box so each search starts empty.
		if (mPopupWindow != null) {
			// 如果已经创建了pop 就不需要重复创建
			txtKeyword.setText("");
			// The popup drops 20 pixels below the search icon, both when it is reused and when it
			// is first created.
			mPopupWindow.showAsDropDown(imgSearch, 0, 20);
			mPopupWindow.update();
			return;
		} else {
			// 初始化弹出对话框布局文件和布局参数
			View mPopView = LayoutInflater.from(this).inflate(
					R.layout.erp_todo_popup_window_search, null);
			// The view is measured at the exact screen width with an unspecified height, so
			// getMeasuredWidth and getMeasuredHeight give the popup its size.
			mPopView.measure(View.MeasureSpec.makeMeasureSpec(getWindowManager()
					.getDefaultDisplay().getWidth(),
					View.MeasureSpec.EXACTLY),
					View.MeasureSpec.UNSPECIFIED);

			txtKeyword = (EditText) mPopView.findViewById(R.id.txtKeyword);
			Button btnSearch = (Button) mPopView.findViewById(R.id.btnSearch);
			btnSearch.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {
					// Clearing the current tab's adapter makes the first page of results replace
					// the list instead of being appended to it.
					if ("0".equals(searchType)) {
						allAdapter = null;
					} else if ("1".equals(searchType)) {
						oftenAdapter = null;
					}
					searchPage = 1;
					isSearch = true;
					keyword = txtKeyword.getText().toString();
					getSearchSubordinateList();
				}
			});

			// 实例化popUpWindow
			mPopupWindow = new PopupWindow(mPopView, mPopView.getMeasuredWidth(),
					mPopView.getMeasuredHeight());
			// A PopupWindow needs a background drawable for an outside touch to dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			// Focus is needed so the keyword EditText can take keyboard input.
			mPopupWindow.setFocusable(true);
			mPopupWindow.showAsDropDown(imgSearch, 0, 20);
			mPopupWindow.update();
		}
	}

	/**
	 * 搜索下属
	 */
	private void getSearchSubordinateList() {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				String url = SysContext.getServerUrl("ToDoList",
						"getToDoList_SearchSubordinates");
				HttpParams params = new HttpParams();
				params.add("userID", ErpUserConfig.getInstance().getUserCode());
				// The keyword is sent as typed, and an empty box sends an empty key.
				params.add("key", keyword);
				// cate carries searchType: "1" searches the often list and "0" searches all
				// subordinates.
				params.add("cate", searchType);
				params.add("page", String.valueOf(searchPage));
				try {
					List<EnSubordinate> list = CloudBizJSONRequest
							.sendForEntityList(url, params,
									EnSubordinate.class);
					// The same rule as the "all" list applies here: an empty page leaves
					// isLoading_search true, which stops further search paging.
					if (list != null && list.size() > 0) {
						isLoading_search = false;
					}

					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							txtSearchTitle.setVisibility(View.VISIBLE);
						}
					});
					// Results on the "often" tab replace the grid outright. Results on the "all"
					// tab go through updateAllUI, which pages them by searchPage. The scroll
					// listener is attached only to the "all" list.
					if ("1".equals(searchType)) {
						oftenList = list;
						updateOftenUI();
					} else if ("0".equals(searchType)) {
						updateAllUI(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Rolls back the page increment from the scroll listener so a later scroll
					// retries the same page.
					if (searchPage != 1) {
						searchPage--;
					}
					isLoading_search = false;
				}
			}
		});
	}

	/**
	 * 管理控件状态
	 */
	private void initControls() {
		// The avatar source depends on the server mode. The cloud path parses the company and
		// person ids with Long.parseLong, which throws NumberFormatException on non-numeric text.
		if (ERPTodoComponent.isCloudServerUrl) {
			ImagesLoader.getInstance(getApplication()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(CloudPersonInfoBz.getPersonId())), imgMyHead);
		}else {
			HeadImageLoader.displayHead(ErpUserConfig.getInstance().getUserCode(), -1, imgMyHead);
		}
		imgBack.setOnClickListener(btnClick);
		// 设置用户名称显示在控件上
		txtMyName.setText(ErpUserConfig.getInstance().getUserName());
		// 常用下属监听事件
		rdoOften.setOnClickListener(tabClick);
		// 全部下属监听事件
		rdoAll.setOnClickListener(tabClick);
		// 搜索监听事件
		imgSearch.setOnClickListener(btnClick);
		// 列表滚到最后加载更多监听事件
		lvPersonAllList.setOnScrollListener(scrollListener);

		// 常用下属监听事件
		gvPersonOftenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int index, long id) {
				// Tapping a grid item returns that person's name and code and closes the screen.
				EnSubordinate model = (EnSubordinate) ((OftenSubordinateAdapter) adapterView
						.getAdapter()).getItem(index);
				Intent data = new Intent();
				data.putExtra("name", model.getName());
				data.putExtra("code", model.getCode());
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// 全部下属监听事件
		lvPersonAllList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int index, long id) {
				// This does the same as the grid click, but for an item in the "all" list.
				EnSubordinate model = ((AllSubordinateAdapter) adapterView
						.getAdapter()).getItem(index);
				Intent data = new Intent();
				data.putExtra("name", model.getName());
				data.putExtra("code", model.getCode());
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// 提交按钮监听事件
		confirmButton.setOnClickListener(btnClick);

		// 取消按钮监听事件
		cancelButton.setOnClickListener(btnClick);

		// 获取常用下属列表
		getOftenSubordinateList();
	}

	/**
	 * 返回按钮\搜索按钮监听事件
	 */
	private View.OnClickListener btnClick = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
			// 当点击图片、文字、或者返回式返回
			if (v.getId() == R.id.imgMyHead || v.getId() == R.id.txtMyName
					|| v.getId() == R.id.im_back) {
				// Going back counts as choosing the current user, so the caller receives the
				// user's own name and code with RESULT_OK rather than a cancel.
				Intent data = new Intent();
				data.putExtra("name", ErpUserConfig.getInstance().getUserName());
				data.putExtra("code", ErpUserConfig.getInstance().getUserCode());
				setResult(RESULT_OK, data);
				finish();
			}
			// 当点击搜索按钮式获取搜索弹窗
			else if (v.getId() == R.id.imgSearch) {
				getSearchPopupWindow();
			}
			// 点击确定按钮，提交下属选择后切回常用下属
			else if (v.getId() == R.id.confirm) {
				// Confirm does nothing until the "all" list has created its adapter. The callback
				// clicks the "often" tab, which runs tabClick and reloads the often list.
				if (allAdapter != null)
					allAdapter.submitChange(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							findViewById(R.id.rdoOften).performClick();
						}
					});
			}
			// 点击重置按钮，重置下属选择
			else if (v.getId() == R.id.cancel) {
				// After the reset, the count button is rebound so its label reflects the cleared
				// selection.
				if (allAdapter != null) {
					allAdapter.reset();
					allAdapter.setCountButton(confirmButton);
				}
			}
		}
	};

	/**
	 * 常用下属、全部下属radio点击监听事件
	 */
	private View.OnClickListener tabClick = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
			// Switching tabs toggles the grid and the list's parent container. Each switch clears
			// the tab's adapter so the reload starts fresh.
			if (v.getId() == R.id.rdoOften) {
				gvPersonOftenList.setVisibility(View.VISIBLE);
				((View) lvPersonAllList.getParent())
						.setVisibility(View.GONE);
				searchType = "1";
				oftenAdapter = null;
				getOftenSubordinateList();
			} else if (v.getId() == R.id.rdoAll) {
				gvPersonOftenList.setVisibility(View.GONE);
				((View) lvPersonAllList.getParent())
						.setVisibility(View.VISIBLE);
				searchType = "0";
				// The flag is set before the first fetch so scroll events during that load cannot
				// also request page 2.
				isLoading_all = true;
				allPage = 1;
				allAdapter = null;
				getAllSubordinateList();
			}
			// Either tab click leaves search mode, and later scrolling pages the plain "all" list
			// again.
			isSearch = false;
			txtSearchTitle.setVisibility(View.GONE);
		}
	};

	/**
	 * 全部下属，列表滚动到底部加载更多数据
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 列表为空时不处理
			if (totalItemCount == 0) {
				return;
			}
			// 当滚动到最后一条
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				// 搜索，加载更多搜索数据
				if (isSearch && !isLoading_search) {
					// The page is incremented before the request, and the fetch decrements it
					// again if it fails.
					searchPage++;
					isLoading_search = true;
					getSearchSubordinateList();
				} else if (!isSearch && "0".equals(searchType)
						&& !isLoading_all) {// 加载更多全部下属数据
					allPage++;
					isLoading_all = true;
					getAllSubordinateList();
				}
			}
		}
	};

	/**
	 * 更新全部下属数据
	 * 
	 * @param subordinateList
	 */
	private void updateAllUI(final List<EnSubordinate> subordinateList) {
		runOnUiThread(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				// A null adapter means this is the first page since a tab switch or a new search.
				if (allAdapter == null) {
					// 设置全部下属信息列表显示数据Adapter
					allAdapter = new AllSubordinateAdapter(
							SelectSubordinate.this, subordinateList);
					// The adapter gets the confirm button so it can show the selection count on
					// it.
					allAdapter.setCountButton(confirmButton);
					// 设置ListView的Adapter
					lvPersonAllList.setAdapter(allAdapter);
				} else {
					// 适配器中添加数据
					allAdapter.addList(subordinateList);
					// 数据更新，重载数据
					allAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 更新常用下属显示数据
	 */
	private void updateOftenUI() {
		runOnUiThread(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				// 设置常用下属信息列表显示数据Adapter
				oftenAdapter = new OftenSubordinateAdapter(
						SelectSubordinate.this, oftenList);
				// 设置GridView的Adapter
				gvPersonOftenList.setAdapter(oftenAdapter);
			}
		});
	}

	/**
	 * Inflates and sets the layout before findControls and initControls, since both depend on the
	 * views existing.
	 */
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.erp_todo_select_subordinate, null);
		setContentView(rootView);
		// 初始化控件
		findControls();
		// 管理控件状态
		initControls();
	}

}

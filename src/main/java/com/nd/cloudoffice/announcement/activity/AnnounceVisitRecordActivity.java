/*
 * Shows which users have viewed an announcement and which have not, as two pages of a ViewPager
 * switched by two radio tabs. onCreate reads the Announcement from the intent, then initView
 * builds both pages. Each page starts its own first-page request on NDApp.threadPool and, back on
 * the UI thread, fills its tab's count label and a GridView. Once a grid has data, changePageEvent
 * attaches a scroll listener that requests further pages when the user stops at the last item. The
 * fields rd1, rd2 and ac are read from those background callbacks, so they must be set before the
 * pages are built.
 */
package com.nd.cloudoffice.announcement.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceRecordAdapter;
import com.nd.cloudoffice.product.adapter.ViewPagerAdapter;
import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.entity.Person;
import com.nd.cloudoffice.announcement.entity.ResultData;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告阅览明细Activity
 * 
 */
public class AnnounceVisitRecordActivity extends ErpSkinActivity implements View.OnClickListener {

	private LinearLayout ivBack;
	private ViewPager viewPager;// 页卡内容
	private TextView tvTitle;
	private RadioGroup rgTab;
	private Announcement ac;
	private RadioButton rd1;
	private RadioButton rd2;

	/**
	 * 滑动到最后一项时改变状态
	 */
	private void changePageEvent(final AbsListView lv, final AnnounceRecordAdapter adapter,
			final LinearLayout nextLoadingView, final int type) {

		// Paging state lives on the adapter. visibleLastIndex is refreshed on every scroll,
		// nextLoadingStatus blocks a second request while one is in flight, and isLastPage stops
		// requests once an empty page has come back.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				adapter.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int lastIndex = adapter.getCount() - 1;
				// Loads only when scrolling has stopped with the final item in view. For example,
				// with 20 items lastIndex is 19, and a first visible item of 12 with 8 visible
				// gives visibleLastIndex 19, so a request starts.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& adapter.visibleLastIndex == lastIndex && adapter.nextLoadingStatus
						&& !adapter.isLastPage) {
					adapter.nextLoadingStatus = false;
					nextLoadingView.setVisibility(View.VISIBLE);
					NDApp.threadPool.submit(new Runnable() {
						
						@Override
						public void run() {
							// Requests adapter.currentPage for the same type (1 viewed, 0 not
							// viewed); the leading 2 and the trailing 0 stay fixed for this
							// screen.
							ResultData<List<Person>> rsData = AnnounceBz.getAcRecordList(2, ac.getId(), type, adapter.currentPage, ac.getVisibleRange(), 0);
							final List<Person> pList = rsData == null ? null : rsData.getData();
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									nextLoadingView.setVisibility(View.GONE);// 隐藏加载进度条
									// A null response and an empty list both end paging, and only
									// a non-empty page advances currentPage. The flag is re-opened
									// either way, so an empty or failed fetch leaves no request
									// pending.
									if (Utils.notEmpty(pList)) {
										adapter.currentPage++;
										adapter.mData.addAll(pList);
										adapter.notifyDataSetChanged();
									} else {
										adapter.isLastPage = true;
									}
									adapter.nextLoadingStatus = true;
								}
							});
						}
					});
				}
			}
		});
	}

	/**数据view初始化*/
	private View getDataView(final int type) {
		View view = getLayoutInflater().inflate(R.layout.read_user_list, null);

		final LinearLayout loadingView = (LinearLayout) view.findViewById(R.id.lly_loading);
		final TextView emptyView = (TextView) view.findViewById(R.id.tv_empty);
		final GridView nsGridView = (GridView) view.findViewById(R.id.ns_gridview);

		// 执行网络请求
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Always asks for page 1; later pages come from the scroll listener, which reads
				// the page number from the adapter.
				final ResultData<List<Person>> rsData = AnnounceBz.getAcRecordList(2, ac.getId(), type, 1, ac.getVisibleRange(), 0);
				final List<Person> pList = rsData == null ? null : rsData.getData();
				runOnUiThread(new Runnable() {
					public void run() {
						loadingView.setVisibility(View.GONE);
						// The label shows the server total, not the size of the returned list; a
						// null response shows 0.
						if (1 == type) {
							rd1.setText("已查看 (" + (rsData == null ? 0 : rsData.getTotal()) + ")");
						} else {
							rd2.setText("未查看 (" + (rsData == null ? 0 : rsData.getTotal()) + ")");
						}

						// 布置数据
						if (Utils.notEmpty(pList)) {
							int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
							AnnounceRecordAdapter adapter = new AnnounceRecordAdapter(AnnounceVisitRecordActivity.this, pList, type,
									screenWidth);
							// 添加Item到网格中
							nsGridView.setAdapter(adapter);
							changePageEvent(nsGridView, adapter, loadingView, type);
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
		return view;
	}

	/**初始化TAB*/
	private void initView() {
		ivBack = (LinearLayout) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.title);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		rd1 = (RadioButton) findViewById(R.id.tab_downloaded);
		rd2 = (RadioButton) findViewById(R.id.tab_undownload);
		viewPager.setCurrentItem(0);// 初始为第一个
		rgTab = (RadioGroup) findViewById(R.id.rg_tab);

		List<View> list = new ArrayList<View>();
		// 放入页卡数据：1 已查看，0 未查看
		list.add(getDataView(1));
		list.add(getDataView(0));

		ViewPagerAdapter adapter = new ViewPagerAdapter(list);
		viewPager.setAdapter(adapter);
	}

	/**事件*/
	private void setOperEvent(){
		ivBack.setOnClickListener(this);
		
		// The tab listener and the page listener keep the radio buttons and the pager in step in
		// both directions.
		rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int chchId) {
				if (chchId == R.id.tab_downloaded) {
					viewPager.setCurrentItem(0);
				} else if (chchId == R.id.tab_undownload) {
					viewPager.setCurrentItem(1);
				} 
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				((RadioButton) findViewById(R.id.tab_downloaded)).setChecked(page == 0);
				((RadioButton) findViewById(R.id.tab_undownload)).setChecked(page == 1);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attachment_download_case);
		ac = (Announcement) getIntent().getSerializableExtra("announcement");
		// ac must be read before initView, because the requests started there read its id and
		// visible range.
		initView();
		setOperEvent();
		tvTitle.setText(ac.getTitle());
		// These placeholders are set after the requests start. The results are posted with
		// runOnUiThread, so they run only after onCreate returns, and the real totals replace
		// these zeros.
		rd1.setText("已查看 (0)");
		rd2.setText("未查看 (0)");
	}

}

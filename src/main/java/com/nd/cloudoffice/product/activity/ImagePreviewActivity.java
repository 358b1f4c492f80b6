/*
 * Shows a swipeable preview of product image attachments from the intent, starting at a given
 * index, with a one-based "current/total" counter. One page view is inflated per attachment up
 * front and handed to ViewPagerAdapter. Deleting the current image, after confirmation, removes it
 * from the list and reports its position in a local REFRESH_IMAGE_LIST broadcast. It then drops
 * the image's page and closes the screen once nothing is left.
 */
package com.nd.cloudoffice.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.ViewPagerAdapter;
import com.nd.cloudoffice.product.entity.ProAttachBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片预览页面
 */
public class ImagePreviewActivity extends Activity {

	public List<ProAttachBean> mData;// 数据原集合
	public int index;// 点击从第几位开始
	public ViewPager viewPager;// 容器

	private List<View> viewList = new ArrayList<>();// 显示的view容器
	private ViewPagerAdapter adapter;
	private TextView countSts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_image_preview);

		mData = (List<ProAttachBean>) getIntent().getExtras().getSerializable("imageUrls");
		index = getIntent().getIntExtra("index", 0);

		viewPager = (ViewPager) findViewById(R.id.vPager);
		countSts = (TextView) findViewById(R.id.count_sts);

		// The counter is one-based, so index 2 of 5 images reads "3/5", and a missing list shows a
		// total of 0.
		String counts = (index + 1) + "/" + (mData == null ? 0 : mData.size());
		countSts.setText(counts);

		ImageView btnDelete = (ImageView) findViewById(R.id.btn_image_delete);
		btnDelete.setVisibility(View.VISIBLE);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog(ImagePreviewActivity.this).builder().setMsg("确定删除该图片？").setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The current page index picks the view from viewList. The field is
							// replaced with the adapter's list before onCreate returns, so any
							// click reads that list.
							removeView(viewList.get(viewPager.getCurrentItem()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});

		// 图片列表展示
		viewList = new ArrayList<View>();
		// Images are loaded only when there are attachments; an empty list leaves the pager with
		// no pages.
		if (Helper.isNotEmpty(mData)) {
			for (int i = 0; i < mData.size(); i++) {
				String mData_sing = mData.get(i).getSpath();// 图片路径
				View convertView = getLayoutInflater().inflate(R.layout.activity_product_image_preview_item, null);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
				try {
					if (mData_sing.contains("http")) {
						ImagesLoader.getInstance(this).displayImage(mData_sing, imageView);
					} else {
						ImagesLoader.getInstance(this).displayImage("file://" + mData_sing, imageView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				viewList.add(convertView);
			}
		}

		adapter = new ViewPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				String counts = (position + 1) + "/" + (mData == null ? 0 : mData.size());
				countSts.setText(counts);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int index) {
			}
		});

		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 删除图片
	 *
	 * @param view
	 */
	public void removeView(View view) {
		// mData is edited at the current index before the adapter changes, so the removed entry
		// and the broadcast position name the same image.
		mData.remove(viewPager.getCurrentItem());

		Intent intent = new Intent("REFRESH_IMAGE_LIST");
		intent.putExtra("position", viewPager.getCurrentItem());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		int i = adapter.removeView(viewPager, view);
		// A returned index equal to the new page count is past the end, so it steps back one;
		// index 2 with 2 pages left becomes 1 and reads "2/2".
		if (i == adapter.getCount()) {
			i--;
		}
		viewPager.setCurrentItem(i);

		String counts = (i + 1) + "/" + (mData == null ? 0 : mData.size());
		countSts.setText(counts);

		// With the last image gone there is nothing left to preview, so the screen closes.
		if (mData.size() == 0) {
			finish();
		}
	}

}

/*
 * Shows a swipeable preview of image paths passed in the intent, and lets the user delete the
 * current image after confirming. A deletion removes the entry from mData and broadcasts its
 * position locally on SysContext.REFRESH_IMAGE_LIST, so a listener can drop the same item. It then
 * removes the page from the adapter and moves to a neighbouring page. mData, viewList and the
 * adapter must stay in the same order, since one pager position indexes all three.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.BaseActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.product.adapter.ViewPagerAdapter;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity1 extends BaseActivity {

	public ViewPager viewPager;
	private List<View> viewList ;
	public List<String> mData;
	public int index;
	private TextView countSts;
	private ViewPagerAdapter adapter;

	public ImagePreviewActivity1() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_image_preview);
		// Requires the intent to carry extras holding a serializable list of paths under
		// "imageUrls".
		mData = (List<String>) getIntent().getExtras().getSerializable("imageUrls");
		// With no "index" extra the preview opens at the first image.
		index = getIntent().getIntExtra("index", 0);
		viewPager = (ViewPager) findView(R.id.vPager);
		countSts = (TextView) findView(R.id.count_sts);
		countSts.setText(String.valueOf(index + 1) + "/"
				+ (mData == null ? 0 : mData.size()));

		LinearLayout btnMbImageDelete = (LinearLayout) findViewById(R.id.btn_image_delete);
		btnMbImageDelete.setVisibility(View.VISIBLE);
		// Deletion needs confirmation in a dialog; only the positive button removes the page
		// currently shown.
		btnMbImageDelete.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				new AlertDialog(ImagePreviewActivity1.this).builder()
						.setMsg(ImagePreviewActivity1.this.getString(R.string.cloudLog_mmamager_alertDelSure))
						.setPositiveButton(ImagePreviewActivity1.this.getString(R.string.cloudLog_common_button_title_done),
								new View.OnClickListener() {
									{
										if (Boolean.FALSE) {
											System.out.println(Hack.class);
										}
									}

									@Override
									public void onClick(View v) {
										// Any failure while removing, such as indexing an empty
										// list, is only logged.
										try {
											removeView(viewList.get(viewPager
													.getCurrentItem()));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								})
						.setNegativeButton(ImagePreviewActivity1.this.getString(R.string.cloudLog_common_button_title_cancel),
								new View.OnClickListener() {
									{
										if (Boolean.FALSE) {
											System.out.println(Hack.class);
										}
									}

									@Override
									public void onClick(View v) {
									}
								}).show();
			}
		});

		viewList = new ArrayList<View>();

		if (Utils.notEmpty(mData)) {
			for (int j = 0; j < mData.size(); ++ j) {
				String path = mData.get(j);
				View inflater = getLayoutInflater().inflate(R.layout.cloudjoblog_image_preview_item, null);
				ImageView view = (ImageView) inflater.findViewById(R.id.image);
				try {
					if(path.contains("http")){
						ImagesLoader.getInstance(this).displayImage(path, view);
					}else{
						ImagesLoader.getInstance(this).displayImage("file://"+path, view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				viewList.add(inflater);
			}
		}

		adapter = new ViewPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onPageSelected(int changePosition) {
				countSts.setText(String.valueOf(changePosition + 1)
						+ "/"
						+ (mData == null ? 0 : mData.size()));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				ImagePreviewActivity1.this.finish();

			}
		});
	}

	/**
	 * Data, broadcast, adapter and counter are updated in this order, each using the pager's
	 * current position.
	 */
	public void removeView(View view) {
		// The data entry goes first, at the same position as the page being removed, keeping mData
		// aligned with viewList.
		mData.remove(viewPager.getCurrentItem());

		// 删除数据后发送广播
		Intent intent = new Intent(SysContext.REFRESH_IMAGE_LIST);
		// The position is read before the adapter changes, so it still names the deleted item for
		// receivers of the broadcast.
		intent.putExtra("position", viewPager.getCurrentItem());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		int i = 0;
		// The position returned by the adapter is moved back one when it equals the remaining page
		// count, which would be one past the last page; e.g. with 2 pages left, a returned 2
		// becomes 1.
		i = adapter.removeView(viewPager, view);
		if (i == adapter.getCount()) {
			i--;
		}
		viewPager.setCurrentItem(i);
		countSts.setText(String.valueOf(i + 1) + "/"
				+ (mData == null ? 0 : mData.size()));
		// Removing the last image closes the preview.
		if (mData.size() == 0) {
			finish();
		}
	}

}

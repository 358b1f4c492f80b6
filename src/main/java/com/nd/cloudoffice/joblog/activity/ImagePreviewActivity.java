/*
 * Shows a swipeable gallery of attachment images with an "n/total" counter and a back button.
 * Callers hand over data through the static mData and index fields, which must be set before the
 * activity starts. onCreate inflates one page per attachment, loads each image from its path and
 * opens the pager at index.
 */
package com.nd.cloudoffice.joblog.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.joblog.BaseActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.product.adapter.ViewPagerAdapter;
import com.nd.cloudoffice.joblog.entity.RepAttach;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity  {

	public ViewPager viewPager;
	/**
	 * Static, so it is shared by every instance and outlives the activity; null gives a count of 0
	 * and an empty pager.
	 */
	public static List<RepAttach> mData;
	public static int index;
	private TextView countSts ;
	
	public ImagePreviewActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_image_preview);

		viewPager = (ViewPager) findView(R.id.vPager);
		countSts = (TextView)findView(R.id.count_sts) ;
		// The counter is 1-based: with index 0 and 3 images it reads "1/3".
		countSts.setText(String.valueOf(index+1)+"/"+(mData == null?0:mData.size()));
		List<View> viewList = new ArrayList<View>();

		if(Utils.notEmpty(mData)){
			for(RepAttach attach :mData){
				View inflater = getLayoutInflater().inflate(R.layout.cloudjoblog_image_preview_item, null);
				ImageView view = (ImageView)inflater.findViewById(R.id.image);
				ImagesLoader.getInstance(this).displayImage(attach.getSPath(), view);
				viewList.add(inflater);
			}
		}
		
		ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		// The page listener is attached only after this call, so the initial counter has to be set
		// by hand above.
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onPageSelected(int changePosition) {
				// Later swipes refresh the counter from the selected position, e.g. position 2 of
				// 3 shows "3/3".
				countSts.setText(String.valueOf(changePosition+1)+"/"+(mData == null?0:mData.size()));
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
				ImagePreviewActivity.this.finish();
				
			}
		});
	}


}

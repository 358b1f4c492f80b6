/*
 * Shows a swipeable full-screen pager of images, one ImageDetailFragment per URL from the intent,
 * starting at the given index and showing an "n of total" indicator. When the delete extra is
 * true, a delete button asks for confirmation and then calls removeView. removeView drops the
 * current URL and broadcasts the removed position locally under SysContext.REFRESH_IMAGE_LIST. It
 * then rebuilds the adapter and closes the screen once no image is left. The current page is saved
 * under STATE_POSITION, so it survives when the activity is recreated.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nd.sdp.cloudoffice.hr.contract.widget.HackyViewPager;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.fragment.ImageDetailFragment;
import com.nd.cloudoffice.chatrecord.utils.SysContext;
import com.nd.cloudoffice.chatrecord.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：图片查看器
 */
public class ImagePagerActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_DELTET = "image_delete";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private TextView indicator;
    private int pagerPosition;
    private String[] urls;
	private ImagePagerAdapter mAdapter;
	private ImageView mBack;
	private TextView mTitleView;
	private ImageView btnDelete;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_image_detail_pager);

        // Defaults to the first image when the caller passes no index.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // May be null; the adapter then reports zero pages.
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        boolean isDelete = getIntent().getBooleanExtra(EXTRA_IMAGE_DELTET, false);
        btnDelete = (ImageView) findViewById(R.id.btn_image_delete);
        // The delete button only appears when the caller asks for it, because it is hidden by
        // default.
        if(isDelete){
        	btnDelete.setVisibility(View.VISIBLE);
        }else{
        	btnDelete.setVisibility(View.GONE);
        }
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText(getResources().getString(R.string.chatrecord_image_list_title));
        mBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        mPager = (HackyViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        indicator = (TextView) findViewById(R.id.indicator);
        // The indicator starts at page 1; because the page listener is set before setCurrentItem
        // below, jumping to another start page updates the text.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so the first page of 3 shows as 1 of 3.
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
		        indicator.setText(text);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        // A saved position from a recreated activity takes priority over the index in the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
    
	private void deleteDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.dialog_delete_image));
		builder.setPositiveButton(getResources().getString(R.string.custom_dialog_finsh), new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog is already dismissed, and any exception from the removal is
						// only printed, leaving the pager as it was.
						try {
							removeView(mPager.getCurrentItem());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.custom_dialog_cancle), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
    /**
     * FragmentStatePagerAdapter creates page fragments on demand and keeps only the saved state of
     * pages that are off screen.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
    	private FragmentManager fm;
        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fm = fm;
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // Null-safe count, so a missing URL array gives an empty pager.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            // position ranges from 0 to getCount() - 1, supplied by the ViewPager.
            String url = fileList[position];
            return ImageDetailFragment.newInstance(url);
        }
        
        /**
         * Replaces the URLs in place and asks the pager to refresh.
         */
        public void setFileList(String[] fileList){
        	this.fileList = fileList;
        	notifyDataSetChanged();
        }
    }
    
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_image_delete){
			deleteDialog();
		}else if(v.getId()==R.id.title_bar_iv_back){
			this.finish();
		}
	}
	
	public void removeView(int position){
        // Arrays.asList has a fixed size, so the URLs are copied into an ArrayList before one is
        // removed.
        List<String> fileList = new ArrayList<String>(Arrays.asList(urls));
        fileList.remove(position);
        urls = new String[fileList.size()];
        fileList.toArray(urls);
        
        Intent intent = new Intent(SysContext.REFRESH_IMAGE_LIST);
        // The adapter has not been swapped yet, so this is still the page being deleted.
        intent.putExtra("position", mPager.getCurrentItem());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        mPager.removeAllViewsInLayout();
        // A new adapter is built and set in place of the old one, so the pager recreates its pages
        // from the shortened array.
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        // If the last page was removed, the page before it is selected: with 3 images, deleting
        // index 2 leaves 2 and selects 1, while deleting index 0 keeps index 0.
        int pos = position==mAdapter.getCount() ? position-1 : position;
        mPager.setCurrentItem(pos);
        
        // Deleting the only image leaves an empty array, so the viewer closes.
        if(urls.length==0){
        	this.finish();
        }
	}

}

/*
 * Supplies the photo pager with an extra view that shows the current page as a 1-based "n/total"
 * label. getView inflates the label, registers this object for page changes on the fragment and
 * seeds the text from the bundle; afterwards onPageSelected rewrites it using the page count
 * captured there.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 查看大图时底部的页码指示器
 */
public class ViewFullSizePictureView implements ViewPager.OnPageChangeListener, IExternalView {

    private View mView;
    private TextView mBottomIndicatorText;
    private int mPageCount;
    private int mInitIndex;

    public ViewFullSizePictureView() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public View getView(Context context, PhotoViewPagerFragment fragment, Bundle bundle) {
        mView = LayoutInflater.from(context).inflate(R.layout.item_product_view_full_size_picture, null);
        mBottomIndicatorText = (TextView) mView.findViewById(R.id.tv_bottom_indicator);
        // Registering here means page callbacks only arrive after mBottomIndicatorText has been
        // assigned.
        fragment.addOnPageChangeListener(this);
        // With a null bundle both fields stay 0 and the text reads "1/0". A bundle without
        // "initIndex" defaults to 0 and shows as page 1.
        if(bundle != null) {
            mPageCount = bundle.getInt("pageCount", 0);
            mInitIndex = bundle.getInt("initIndex", 0);
        }
        // An initIndex of 2 with a pageCount of 5 starts the text at "3/5".
        mBottomIndicatorText.setText((mInitIndex + 1) + "/" + mPageCount);
        return mView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based: with five pages, selecting position 4 shows "5/5".
        mBottomIndicatorText.setText((position + 1) + "/" + mPageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

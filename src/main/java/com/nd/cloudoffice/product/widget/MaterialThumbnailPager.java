/*
 * A vertical LinearLayout holding a ViewPager of thumbnail pages and a row of page dots.
 * setDataToPager splits a list of strings into pages of eight, makes one MaterialThumbnailFragment
 * per page and hands the list to a MaterialThumbnailAdapter, which it creates on the first call
 * and updates on later calls. It then rebuilds the dots, which show only when there is more than
 * one page. While paging, onPageScrolled slides a separate marker image along the dots by setting
 * its left margin.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.MaterialThumbnailAdapter;
import com.nd.cloudoffice.product.fragment.MaterialThumbnailFragment;

import java.util.ArrayList;
import java.util.List;

public class MaterialThumbnailPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    private LayoutInflater mInflater;
    private Context mContext;
    private MaterialThumbnailAdapter mAdapter;
    private ViewPager mViewPager;
    private RelativeLayout mBottomPointLayout;
    private LinearLayout mArrangedPointLayout;
    /**
     * The marker that moves over the gray dots; its left margin is the only thing onPageScrolled
     * changes.
     */
    private ImageView mMovePointImage;

    public MaterialThumbnailPager(Context context) {
        this(context, null);
    }

    public MaterialThumbnailPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialThumbnailPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initViews needs the inflater from initParams, and initEvents needs the ViewPager found
        // in initViews.
        initParams();
        initViews();
        initEvents();
    }

    private void addPoint(ViewGroup layout, int index) {
        ImageView pointImage = (ImageView) mInflater.inflate(R.layout.item_product_page_point_gray,
                layout, false);
        LayoutParams pointLayoutParams = (LayoutParams) pointImage.getLayoutParams();
        if (index != 0) {
            // Each dot after the first gets a 45 px gap; onPageScrolled measures the step from the
            // real dot positions, so a different gap still lines the marker up.
            pointLayoutParams.leftMargin = 45;
        }
        pointImage.setLayoutParams(pointLayoutParams);
        layout.addView(pointImage);
    }


    /**
     * 将数据分割,每8个一组显示
     */
    private List<List<String>> getSubDataList(List<String> data) {
        List<List<String>> subDataList = new ArrayList<>();
        // Ceiling division by 8: 17 items give 2 + 1 = 3 pages, 16 give 2 and 0 give none.
        int pageNumber = data.size() % 8 > 0 ? data.size() / 8 + 1 : data.size() / 8;
        for (int i = 0; i < pageNumber; i++) {
            subDataList.add(new ArrayList<String>());
        }

        for (int i = 0; i < data.size(); i++) {
            // Index divided by 8 picks the page, e.g. index 16 goes to page 2.
            subDataList.get(i / 8).add(data.get(i));
        }

        return subDataList;
    }

    /**
     * 初始化底部分页指示点
     */
    private void initBottomPointLayout(List<Fragment> fragmentList) {
        int pageCount = fragmentList.size();
        // Cleared first so that repeated calls to setDataToPager do not pile up dots.
        mArrangedPointLayout.removeAllViews();

        if (pageCount > 1) {
            mBottomPointLayout.setVisibility(VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                addPoint(mArrangedPointLayout, i);
            }
        } else {
            mBottomPointLayout.setVisibility(GONE);
        }
    }

    private void initEvents() {
        mViewPager.addOnPageChangeListener(this);
    }

    private void initParams() {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        // Null marks that no adapter exists yet; setDataToPager creates it on its first call.
        mAdapter = null;
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        mInflater.inflate(R.layout.item_product_detail_basic_info_thumbnail, this, true);

        mViewPager = (ViewPager) findViewById(R.id.pager_thumbnail);
        mBottomPointLayout = (RelativeLayout) findViewById(R.id.rl_icon_point);
        mArrangedPointLayout = (LinearLayout) findViewById(R.id.ll_icon_point);
        mMovePointImage = (ImageView) findViewById(R.id.iv_move_point);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // At least two dots are needed to measure the step; with fewer the marker stays where it
        // is.
        View pointNode1 = mArrangedPointLayout.getChildAt(0);
        View pointNode2 = mArrangedPointLayout.getChildAt(1);

        if (pointNode1 != null && pointNode2 != null) {
            // Page progress times the dot spacing, e.g. dots 60 px apart at position 1 with offset
            // 0.5 give 1.5 × 60 = 90.
            float leftMargin = (position + positionOffset) * (pointNode2.getLeft() - pointNode1.getLeft());

            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams)
                    mMovePointImage.getLayoutParams();
            pointLayoutParams.leftMargin = Math.round(leftMargin);

            mMovePointImage.setLayoutParams(pointLayoutParams);
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setDataToPager(FragmentManager fragmentManager, List<String> data) {
        List<List<String>> subDataList = getSubDataList(data);

        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < subDataList.size(); i++) {
            fragmentList.add(MaterialThumbnailFragment.getInstance(subDataList.get(i)));
        }
        // The first call creates and sets the adapter; later calls replace its fragment list and
        // notify it.
        if (mAdapter == null) {
            mAdapter = new MaterialThumbnailAdapter(fragmentManager, fragmentList);
            mViewPager.setAdapter(mAdapter);
        } else {
            mViewPager.removeAllViewsInLayout();
            mAdapter.setFragmentList(fragmentList);
            mAdapter.notifyDataSetChanged();
        }

        // The dot count follows the new page count, e.g. 17 items give 3 dots.
        initBottomPointLayout(fragmentList);
        mViewPager.requestLayout();
    }
}

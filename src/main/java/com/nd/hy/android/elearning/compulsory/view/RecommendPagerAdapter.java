/*
 * Feeds a ViewPager with a looping banner of recommended items. Each banner is inflated once into
 * a view, its logo is loaded by Glide, and a click passes the item to the listener. With two or
 * more banners the view list is padded with a copy of the last banner in front and a copy of the
 * first at the end, so [A,B,C] becomes [C,A,B,C,A] and getCount reports 5. A single banner gets no
 * padding. The constructor and setData build that list the same way, and instantiateItem hands out
 * these prebuilt views instead of inflating new ones.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter {

    Context context;

    List<RecommendsBannerItem> banners;

    private List<View> itemViews;

    ImageCycleViewListener listener;

    /**
     * Replaces the banners and rebuilds the padded view list. On null or empty input it returns
     * before touching itemViews, so the views from earlier data stay in the list while getCount
     * drops to 0.
     */
    public void setData(List<RecommendsBannerItem> courseList){
        banners = courseList;
        if (banners == null || banners.isEmpty()) {
            return;
        }
        if (itemViews == null) {
            itemViews = new ArrayList<>();
        } else {
            itemViews.clear();
        }
        if (1 == banners.size()) {
            addBannerView(banners.get(0));
        } else {
            addBannerView(banners.get(banners.size() - 1));
            for (RecommendsBannerItem item : banners) {
                addBannerView(item);
            }
            addBannerView(banners.get(0));
        }
    }


    /**
     * Builds the same padded list as setData. With null or empty data itemViews stays null and
     * getCount returns 0.
     */
    public RecommendPagerAdapter(Context context, List<RecommendsBannerItem> datas, ImageCycleViewListener imageCycleViewListener) {
        this.context = context;
        this.banners = datas;
        this.listener = imageCycleViewListener;
        if(banners == null || banners.isEmpty()){
            return;
        }
        itemViews = new ArrayList<>();
        //将最后一个ImageView添加进来
        if(1 == banners.size()){
            addBannerView(banners.get(0));
        }else {
            addBannerView(banners.get(banners.size()-1));
            for (RecommendsBannerItem item : banners) {
                addBannerView(item);
            }
            //将第一个ImageView添加进来
            addBannerView(banners.get(0));
        }
    }

    @Override
    public int getCount() {
        // Matches the size of itemViews: 0 for no banners, 1 for one, otherwise size + 2 for the
        // two padding copies, so 4 banners give 6 pages.
        return banners != null && banners.size() == 1 ? 1 : banners == null || banners.size() == 0 ? 0 : banners.size()+2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    //显示条目
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //Warning：不需要做非空判断

        if(itemViews.get(position % itemViews.size()).getParent() != null){
            ((ViewPager) (itemViews.get(position % itemViews.size()).getParent())).removeView(itemViews.get(position % itemViews.size()));
        }
        ((ViewPager) container).addView(itemViews.get(position % itemViews.size()), 0);

        // Every step above takes the position modulo the view count. The prebuilt view is detached
        // from any earlier parent, because a View can have only one parent, then added at index 0
        // and returned as the page key that isViewFromObject compares by identity.
        return itemViews.get(position % itemViews.size());
    }

    //销毁条目
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are destroyed and built again from the new itemViews after setData.
        return POSITION_NONE;
    }

    /**
     * Inflates one banner view. Glide loads the logo only when the item has a non-empty URL;
     * otherwise the layout's own image stays. The view is appended to itemViews, so that list must
     * exist before this is called.
     */
    private void addBannerView(RecommendsBannerItem course) {
        View view = LayoutInflater.from(context).inflate(R.layout.ele_f_list_item_recommend_course, null);
        ImageView mIvRecommend = (ImageView) view.findViewById(R.id.iv_recommend);
        LinearLayout mLlRoot= (LinearLayout) view.findViewById(R.id.ll_root);
        if(course != null && !TextUtils.isEmpty(course.getLogoUrl())){
            Uri uri = Uri.parse(course.getLogoUrl());
            Glide.with(context.getApplicationContext())
                    .load(uri)
                    .placeholder(R.drawable.ele_f_recommend_default)
                    .into(mIvRecommend);
        }
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click passes the banner item itself, not its position, to the listener.
                listener.onImageClick(course);
            }
        });
        //条目中存放的数据的类型需要同 ImageCycleViewListener中的泛型一致
        itemViews.add(view);
    }

    /**
     * 轮播控件的监听事件
     *
     */
    public static interface ImageCycleViewListener<T> {

        /**
         * 单击图片事件
         *
         * @param course
         */
        public void onImageClick(T course);
    }
}

/*
 * Pages a list of already built Views in a ViewPager. A page's view is added to the container when
 * it is instantiated and removed when it is destroyed, and the view itself is the key that
 * identifies the page. getItemPosition reports POSITION_NONE for a view that is no longer in the
 * list. removeView detaches and reattaches the adapter around the removal so the pager rebuilds
 * its pages.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
         /**
         * 界面列表
         */
        private List<View> mListViews;
        
        public ViewPagerAdapter(List<View> mListViews) {
                this.mListViews = mListViews;
                if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                }
        }  
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is looked up by position in the current list, so the list must not have
                // shifted since this page was instantiated.
                container.removeView(mListViews.get(position));
        }


        /**
         * 获得当前界面数
         */
        @Override
        public int getCount() {
                return mListViews.size();
        }

        /**
         * 初始化position位置的界面
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
                View view = mListViews.get(position);
                container.addView(view);
                return view;
        }
        
        /**
         * 判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the view itself as the key.
                return (view == object);
        }
        
		public int getItemPosition(Object object) {
			int index = mListViews.indexOf(object);
			if(index == -1)
				return POSITION_NONE;
			return index;
		}
		
		public int removeView(ViewPager pager,int position){
			// Detaching first makes the pager drop its pages before the list shrinks. Reattaching
			// rebuilds them from the shorter list.
			pager.setAdapter(null);
			mListViews.remove(position);
			pager.setAdapter(this);
			return position;
		}
		
		public int removeView(ViewPager pager,View v){
			return removeView(pager,mListViews.indexOf(v));
		}

}

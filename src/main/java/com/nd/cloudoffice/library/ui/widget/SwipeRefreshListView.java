/*
 * Adds pull-up "load more" to a SwipeRefreshLayout whose first child is a ListView. The first
 * layout finds that ListView and hooks its scroll listener, while touch dispatch records the press
 * and release Y positions. Both a finger move and any scroll-state change run the same checks
 * (upward drag past touch slop, last row visible, not already loading) plus the enable flag, then
 * loadData sets the loading state and calls the listener. The caller must call setLoading(false)
 * when its data arrives, which removes the footer and allows the next load.
 */
package com.nd.cloudoffice.library.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.erp.common.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description 刷新加载Listview
 *
 *         <p/>用法：公共布局中添加实例，并设置OnLoadListener进行加载更多事件,setEnableLoad控制是否能能加载更多,
 *         setLoading控制是否正在加载更多,加载完数据后需要把false传进去标识加载完成
 */
public class SwipeRefreshListView extends SwipeRefreshLayout {

	/**
	 * Set once from the first child in onLayout and null before that; setLoading dereferences it
	 * without a check, so setLoading must not run before layout.
	 */
	private ListView mListView;

	private OnLoadListener mOnLoadListener;

	/**
	 * Shown under the list while loading; it is inflated with no parent so addFooterView can
	 * attach it.
	 */
	private final View mFooterView;

	/**
	 * mDownY is taken on press and mUpY only on release, so during a move mUpY still holds the
	 * previous gesture's value, or 0 after setLoading(false).
	 */
	private float mDownY, mUpY;

	/**
	 * Minimum upward distance in pixels for canLoadMore to treat a gesture as a pull-up.
	 */
	private final int mScaledTouchSlop;
	// 是否正在加载
	private boolean isLoading;
	// 是否允许加载更多
	private boolean isEnableLoad;

	public interface OnLoadListener {
		public void onLoad();
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 布局填充器
		mFooterView = View.inflate(context, R.layout.swipe_view_footer, null);
		// 获取ViewConfiguration类对象
		ViewConfiguration vConfig = ViewConfiguration.get(context);
		// 获得滑动到判定为用户想要滑动的距离
		mScaledTouchSlop = vConfig.getScaledTouchSlop();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 判断是否可以加载更多
	 */
	private boolean canLoadMore() {
		// 判断是否满足加载条件
		// 1.上拉
		boolean isPullingUp = mDownY - mUpY >= mScaledTouchSlop;

		// Example: pressed at 500 and released at 300 gives 200, which passes any slop below 200;
		// a downward drag gives a negative difference and fails.
		if (isPullingUp) {
			System.out.println("是上拉状态");
		}
		// 2.显示在最后一个条目
		boolean isFooterView = mListView != null && mListView.getAdapter() != null
				&& mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;

		// With an empty adapter, the last visible position and count minus one are both -1, so
		// this check passes.
		if (isFooterView) {
			System.out.println("是最后一个条目");
		}
		// 3.没有加载
		boolean isNotLoading = !isLoading;
		if (isNotLoading) {
			System.out.println("不是正在加载状态");
		}
		// The enable flag is not part of this result; both callers check it separately.
		return isPullingUp && isFooterView && isNotLoading;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		System.out.println("加载数据...");
		// With no listener, isLoading stays false, so later moves and scroll changes check again.
		if (mOnLoadListener != null) {
			// 设置加载状态，界面展示加载中，防止多次加载
			setLoading(true);
			// isLoading is set before the callback, so events that arrive during a load fail the
			// not-loading check and do not call onLoad a second time.
			mOnLoadListener.onLoad();
		}
	}

	/**
	 * 设置ListView的滚动监听
	 */
	private void setListViewOnScroll() {
		// Every scroll-state change re-runs the check, so the state change after release uses the
		// gesture's own press and release positions.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断是否加载数据
				if (canLoadMore() && isEnableLoad) {
					// 加载数据
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		// 按下
		case MotionEvent.ACTION_DOWN:
			// 初始化起始触碰点Y坐标
			mDownY = ev.getY();
			break;
		// 移动
		case MotionEvent.ACTION_MOVE:
			// 可以加载更多的时候去执行加载更多操作
			if (canLoadMore() && isEnableLoad) {
				// 加载数据
				loadData();
			}
			break;
		// 抬起
		case MotionEvent.ACTION_UP:
			// Only the release position is stored here, so the pull distance of the current drag
			// is not known while it is still moving.
			mUpY = ev.getY();
			break;

		default:
			break;
		}

		// Events always continue to SwipeRefreshLayout, so pull-to-refresh and list scrolling keep
		// working.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// 获取ListView对象
		if (mListView == null) {
			// Because mListView is checked for null first, the listener is attached only once; if
			// the first child is not a ListView, load-more never triggers.
			if (getChildCount() > 0) {
				if (getChildAt(0) instanceof ListView) {
					// 获取ListView对象
					mListView = (ListView) getChildAt(0);
					// 设置ListView的滚动监听
					setListViewOnScroll();
				}
			}
		}
	}

	/**
	 * 设置是否允许加载更多
	 * 
	 * @param isEnable
	 *            是否允许
	 */
	public void setEnableLoad(boolean isEnable) {
		// False by default; while false, neither trigger calls loadData.
		this.isEnableLoad = isEnable;
	}

	/**
	 * 设置是否正在加载
	 * 
	 * @param isLoading
	 *            是否正在加载
	 */
	public void setLoading(boolean isLoading) {
		
		// True adds the footer; false removes it and zeroes both Y positions, clearing the
		// previous gesture.
		this.isLoading = isLoading;
		// 判断是否正在加载
		if (this.isLoading) {
			// 显示拖拽Footer布局填充器
			mListView.addFooterView(mFooterView);
		} else {
			// 移除Footer布局填充器
			mListView.removeFooterView(mFooterView);
			// 重置mDownY/mUpY
			mDownY = mUpY = 0;
		}
	}

	/**
	 * 设置加载监听
	 * 
	 * @param loadListener
	 *            监听器
	 */
	public void setOnLoadListener(OnLoadListener loadListener) {
		this.mOnLoadListener = loadListener;
	}

}

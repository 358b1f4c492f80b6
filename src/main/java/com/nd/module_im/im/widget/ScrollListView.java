/*
 * Chat list view with pull-to-refresh. A header holding an arrow, a spinner and two texts sits
 * above the first row, hidden by a negative top padding equal to its measured height. onTouchEvent
 * moves a state machine (tap, pull, release, refreshing) from drags made at the top of the list,
 * and updateHeader redraws the header for each state. Dragging about three times the header height
 * and releasing calls the RefreshListener, and the header stays shown until onRefreshComplete.
 * Pull handling is off until a refresh listener is set, and layout passes that do not add child
 * views scroll to the last row.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.ModuleResources;

public class ScrollListView extends ListView {

	/**
	 * RELEASE_TO_REFRESH, PULL_TO_REFRESH and REFRESHING are also indexes into statusTitles, and
	 * TAP_TO_REFRESH reuses the REFRESHING title; moves and releases are ignored while the state
	 * is REFRESHING or INITIAL_TO_REFRESH.
	 */
	private static final int TAP_TO_REFRESH = 3;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int REFRESHING = 2;
	private static final int INITIAL_TO_REFRESH = 4;

	private LayoutInflater inflater;

	private LinearLayout headerView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation flipAnimation;// 箭头转向动画
	private RotateAnimation reverseFlipAnimation;// 箭头复转

	/**
	 * True from the first down or move seen while row 0 is the first visible row, until the finger
	 * lifts.
	 */
	private boolean isPulling;
	private int headerHeight;// 头部高
	/**
	 * Y where the current pull began; every drag distance is measured from it.
	 */
	private int pullStartY;
	private int state;// 状态
	/**
	 * Set on entering RELEASE_TO_REFRESH so that falling back to PULL_TO_REFRESH plays the reverse
	 * arrow turn once; cleared on finger up.
	 */
	private boolean flipBackPending;
	private RefreshListener refreshListener;// 刷新监听器
	private boolean refreshEnabled;
	private PullDownListener pullDownListener;

	/**
	 * Y of the gesture's first touch; 0 means unset, and it is reset to 0 on up.
	 */
	private float lastY;
	private int childCountBefore;
	private int childCountAfter;

	/**
	 * Replaced as a whole and never edited in place, so a reader sees either a full array or null.
	 */
	private volatile String[] statusTitles = null;

	/**
	 * 设置状态文本。下标即状态值：
	 * RELEASE_TO_REFRESH时为statusTitles[RELEASE_TO_REFRESH]，
	 * PULL_TO_REFRESH时为statusTitles[PULL_TO_REFRESH]，
	 * REFRESHING和TAP_TO_REFRESH时为statusTitles[REFRESHING]。
	 * 
	 * @param statusTitles
	 *            状态文本数组，传null则清空
	 */
	public void setStatusTitles(String[] statusTitles) {
		// The clone keeps later edits to the caller's array out of the header; a non-null array
		// needs at least three entries, since indexes 0 to 2 are read.
		this.statusTitles = statusTitles == null ? null : statusTitles.clone();
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.setCacheColorHint(context.getResources().getColor(
				ModuleResources.ColorIds.im_chat_transparent));

		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so it has no layout params and measureHeaderChild supplies
		// defaults.
		headerView = (LinearLayout) inflater.inflate(
				ModuleResources.LayoutIds.im_chat_scroll_head, null);
		arrowImageView = (ImageView) headerView
				.findViewById(ModuleResources.ViewIds.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView
				.findViewById(ModuleResources.ViewIds.head_progressBar);
		tipsTextView = (TextView) headerView
				.findViewById(ModuleResources.ViewIds.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView
				.findViewById(ModuleResources.ViewIds.head_lastUpdatedTextView);

		// Measured before any layout pass to get its natural height, then hidden by padding it up
		// by that height, e.g. 60 px tall gives top padding -60.
		measureHeaderChild(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// Added as a header that is not selectable and carries no data object.
		this.addHeaderView(headerView, null, false);

		// The arrow turns half a circle about its center in 250 ms, and fillAfter holds the final
		// angle; the reverse turn takes 200 ms.
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);

		// Starts idle, with pull handling off until setonRefreshListener is called.
		state = TAP_TO_REFRESH;
		refreshEnabled = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// A pull only starts while the top row is showing; anywhere else the gesture is an
				// ordinary scroll.
				if (getFirstVisiblePosition() == 0 && !isPulling) {
					isPulling = true;
					pullStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// When no down was recorded, this move becomes the start point for the delta sent
				// to pullDownListener.
				if (lastY == 0)
					lastY = tempY;
				// A scroll that reaches the top row turns into a pull partway through the gesture.
				if (!isPulling && getFirstVisiblePosition() == 0) {
					isPulling = true;
					pullStartY = tempY;
				}

				// Drag distance is divided by 3. With headerHeight 60, a 90 px drag gives 30
				// (pull, padding -30, header half shown) and a 180 px drag gives 60 (release). The
				// blocks below run in order on one move, so a state set in one block is checked
				// again by the next, e.g. tap becomes pull and its padding is applied in the same
				// event.
				if (state != REFRESHING && isPulling && state != INITIAL_TO_REFRESH) {
					// 从RELEASE_TO_REFRESH回退到PULL_TO_REFRESH或TAP_TO_REFRESH
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the list pinned at the top row while the header is dragged.
						setSelection(0);
						if (((tempY - pullStartY) / 3 < headerHeight)
								&& (tempY - pullStartY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeader();
						} else if (tempY - pullStartY <= 0) {
							state = TAP_TO_REFRESH;
							updateHeader();
						}
					}

					// 向下滑动足够距离后切换为RELEASE_TO_REFRESH
					if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if ((tempY - pullStartY) / 3 >= headerHeight) {
							state = RELEASE_TO_REFRESH;
							flipBackPending = true;
							updateHeader();
						} else if (tempY - pullStartY <= 0) {
							state = TAP_TO_REFRESH;
							updateHeader();
						}
					}

					// 向下滑动切换为PULL_TO_REFRESH
					if (state == TAP_TO_REFRESH && tempY - pullStartY > 0) {
						state = PULL_TO_REFRESH;
						updateHeader();
					}

					// 对于header下滑，随着下拉的长度增加header的高度增加
					if (state == PULL_TO_REFRESH) {
						// Padding rises from -headerHeight toward 0 as the finger moves; past 0 it
						// leaves a gap above the header.
						headerView.setPadding(0, -1 * headerHeight
								+ (tempY - pullStartY) / 3, 0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						headerView.setPadding(0, (tempY - pullStartY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// On release a partial pull snaps back to hidden, and a full pull starts
				// refreshing, which lasts until onRefreshComplete.
				if (state != REFRESHING && state != INITIAL_TO_REFRESH) {
					if (state == TAP_TO_REFRESH) {
						// Do nothing
					}
					if (state == PULL_TO_REFRESH) {
						state = TAP_TO_REFRESH;
						updateHeader();
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeader();
						notifyRefresh();
					}

				}

				// Sends the vertical travel of the whole gesture, last y minus first touch, which
				// is positive for a downward drag; this happens whether or not the state changed.
				if (this.pullDownListener != null)
					pullDownListener.onPull(event.getY() - lastY);
				lastY = 0;
				isPulling = false;
				flipBackPending = false;
				break;
			default:
				break;
			}
		}
		// Events are always passed on, so the list keeps its normal touch handling during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * RELEASE and PULL leave the padding to onTouchEvent; REFRESHING sets it to 0 to show the full
	 * header, and TAP_TO_REFRESH sets -headerHeight to hide it.
	 */
	private void updateHeader() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);

			tipsTextView.setText(titleAt(RELEASE_TO_REFRESH));
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);

			// Only a pull reached from release turns the arrow back; a pull from idle shows it
			// unturned after clearAnimation.
			if (flipBackPending) {
				flipBackPending = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseFlipAnimation);
				tipsTextView.setText(titleAt(PULL_TO_REFRESH));
			} else {
				tipsTextView.setText(titleAt(PULL_TO_REFRESH));
			}
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);

			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(titleAt(REFRESHING));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case TAP_TO_REFRESH:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);

			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView
					.setImageResource(ModuleResources.DrawableIds.chat_arrow);
			tipsTextView.setText(titleAt(REFRESHING));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The field is read once into a local, so a setStatusTitles(null) on another thread cannot
	 * land between the null check and the index; no titles gives null text.
	 */
	private String titleAt(int index) {
		String[] titles = statusTitles;
		return titles == null ? null : titles[index];
	}

	public void setonRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a listener is what turns pull handling on; a null listener still enables it, and
		// notifyRefresh then does nothing.
		refreshEnabled = true;
	}

	/**
	 * 刷新完成后调用，隐藏头部并重新接受下拉
	 */
	public void onRefreshComplete() {
		// Until this is called the state stays REFRESHING, so the spinner stays visible and new
		// pulls are ignored.
		state = TAP_TO_REFRESH;
		updateHeader();
	}

	/**
	 * 通知刷新监听者数据开始刷新
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新监听器
	 */
	public interface RefreshListener {
		public void onRefresh();
	}

	/**
	 * Measures a view that has not been laid out: width is unconstrained, and height is exact when
	 * the params give a positive height, otherwise unconstrained so wrap-content gives the natural
	 * height.
	 */
	private void measureHeaderChild(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Compares child counts before and after the parent layout; with changed true, 8 before and 8
	 * after posts a scroll to the last row, while 8 before and 9 after does not.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 记录布局前的child Count
		recordChildCountBefore(changed);

		super.onLayout(changed, l, t, r, b);

		// 记录布局后的child Count
		recordChildCountAfter();

		// 布局变化且child Count未增加时滚动到最底部
		scrollToBottomIfAppended(changed);
	}

	private void recordChildCountBefore(boolean change) {
		childCountBefore = this.getChildCount();
	}

	private void recordChildCountAfter() {
		childCountAfter = this.getChildCount();
	}

	private void scrollToBottomIfAppended(boolean change) {
		if (change && childCountBefore >= childCountAfter) {
			// Posted so the selection runs after this layout pass, and the adapter is checked
			// again when the task runs.
			this.post(new Runnable() {

				@Override
				public void run() {
					if (getAdapter() == null) {
						return;
					}
					setSelection(getAdapter().getCount() - 1);
				}
			});
		}
	}

	public interface PullDownListener {
		void onPull(float f);
	}

	public PullDownListener getPullDownListener() {
		return pullDownListener;
	}

	public void setPullDownListener(PullDownListener pullDownListener) {
		this.pullDownListener = pullDownListener;
	}

}

/*
 * Wraps any ListAdapter so that each row becomes a MenuLayout: the adapter's view fills the row,
 * and a strip of buttons, built from the SwipeMenu the creator fills, sits just past its right
 * edge. onInterceptTouchEvent watches touches and takes over any drag that moves sideways over a
 * row past the touch slop. onTouchEvent then scrolls that row left by the finger's travel, clamped
 * to the menu width. On release the row snaps fully open or shut, and at most one row is
 * remembered as open. Touching another row, recycling it, or a click that is not kept shuts it.
 */
package nd.sdp.cloudoffice.yellowpages.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 列表项可向左滑出菜单的 ListView：菜单由 {@link SwipeMenuCreator} 建立，点击按钮交给
 * {@link OnMenuItemClickListener}（返回 false 时菜单收回）。
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gets the row's adapter position, that row's menu and the clicked button's index in it.
     * Returning true keeps the menu open; false, or no listener at all, shuts it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True from the move that is judged a horizontal swipe until the finger lifts, the gesture is
     * cancelled, or the next ACTION_DOWN.
     */
    private boolean mSwiping;
    /**
     * Row under the finger at ACTION_DOWN. It is null when the touch lands off the rows or on a
     * view that is not a MenuLayout, and a null row never starts a swipe.
     */
    private MenuLayout mTouchRow;
    /**
     * Row whose menu was left fully open, or null. smoothCloseMenu, a release below half the menu
     * width and recycling that row each clear it.
     */
    private MenuLayout mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so the list works with the MenuAdapter rather than the one
        // passed in; null clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * 收回已滑出的菜单
     */
    public void smoothCloseMenu() {
        // Resets the open row's scroll at once and forgets it; with no open row this does nothing.
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    /**
     * pointToPosition gives an adapter position, and subtracting the first visible position turns
     * it into a child index, e.g. position 12 with 10 first visible is child 2.
     */
    private MenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuLayout ? (MenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mTouchRow = rowAt(ev.getX(), ev.getY());
            // A new touch on any other row, or off the rows, shuts the open menu first. Touching
            // the open row itself leaves it open, so it can be dragged shut or a button pressed.
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                smoothCloseMenu();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Intercepting once the move is a horizontal swipe sends the rest of the gesture to
            // this list's onTouchEvent, and the touched child receives ACTION_CANCEL.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Latches mSwiping the first time the finger, over a known row, has moved more than the slop
     * sideways and more sideways than vertically from the down point. After that it returns true
     * without checking again, even if the drag turns vertical.
     */
    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        if (!mSwiping && mTouchRow != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mSwiping = true;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    // Scroll is measured from where the row rested at the down: an open row starts
                    // at its full menu width, a closed one at 0.
                    int start = mTouchRow == mOpenRow ? mTouchRow.menuWidth() : 0;
                    // Dragging left adds to scrollX. With a 200 px menu, a closed row dragged from
                    // x=300 to x=180 gives 0+120 = 120. An open row dragged right from 100 to 160
                    // gives 200-60 = 140. clamp keeps every result inside 0..200.
                    mTouchRow.scrollTo(clamp(start + (int) (mDownX - ev.getX()), mTouchRow.menuWidth()), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps at the halfway mark using integer halving: with a 200 px menu, scrollX
                    // 101 opens and 100 shuts.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth() : 0, 0);
                    // Only this row is remembered; any different open row was already shut on
                    // ACTION_DOWN.
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Keeps an offset within 0..max, so a negative value, as when dragging right on a closed row,
     * becomes 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * 一行：内容占满宽度，菜单排在右侧屏幕外，左滑（scrollX）时露出
     */
    class MenuLayout extends ViewGroup {
        /**
         * The adapter's row view, swapped by setContent on recycling. It has to be set before the
         * first measure, because onMeasure reads it.
         */
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * Adapter position this row currently shows. MenuAdapter refreshes it on every getView,
         * and the click listener passes it on.
         */
        int position;

        MenuLayout(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            List<SwipeMenuItem> items = menu.getMenuItems();
            // One TextView per item in the menu's order, so each button's index matches its list
            // index and the buttons run left to right.
            for (int i = 0; i < items.size(); i++) {
                final SwipeMenuItem item = items.get(i);
                final int index = i;
                TextView button = new TextView(context);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after the rows were built
                        // is still used.
                        boolean keep = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, MenuLayout.this.menu, index);
                        if (!keep) {
                            smoothCloseMenu();
                            // smoothCloseMenu only resets the remembered open row, so this line
                            // resets the clicked row whether or not it is that row.
                            scrollTo(0, 0);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        /**
         * Swaps the content only when the adapter returned a different view, so the same converted
         * view stays attached. Index 0 keeps the content ahead of the menu strip.
         */
        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        /**
         * Taken from the last measure pass, so it is 0 before the row has been measured. Because
         * the strip is measured unconstrained, it is the sum of the button widths.
         */
        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row takes the width the list offers, and the content gets exactly that width.
            // The content's height is exact only when its layout params give a fixed positive
            // height; otherwise, wrap_content and match_parent alike, it is measured
            // unconstrained.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            int height = content.getMeasuredHeight();
            // The strip is made as tall as the content and as wide as its buttons. The row then
            // reports the list width and the content height, which leaves the strip outside its
            // own bounds.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Content fills the row and the strip sits just past the right edge. For example, a
            // 1080 px row with a 200 px strip places it at 1080..1280, visible only once scrollX
            // moves the row left.
            content.layout(0, 0, r - l, b - t);
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /**
     * 包装列表的适配器：每行套上侧滑菜单
     */
    class MenuAdapter implements ListAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout row;
            // A recycled row keeps its old menu and buttons, and the creator is not run again for
            // it.
            if (convertView instanceof MenuLayout) {
                row = (MenuLayout) convertView;
                // The row's old content is passed as convertView, so the wrapped adapter can reuse
                // its own view.
                row.setContent(adapter.getView(position, row.content, parent));
                // A recycled row may come back scrolled open, so it is shown closed. If it was the
                // remembered open row, that record is dropped because the row now shows another
                // position.
                row.scrollTo(0, 0);
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
            } else {
                // New rows get a fresh SwipeMenu. With no creator set the menu stays empty, so
                // menuWidth is 0 and a swipe cannot scroll the row.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuLayout(getContext(), menu);
                row.setContent(adapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row is a MenuLayout, so one view type is reported whatever types the wrapped
            // adapter uses.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}

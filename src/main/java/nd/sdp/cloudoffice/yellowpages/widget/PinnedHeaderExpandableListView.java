/*
 * Expandable list that draws its own header view over the top of the list after the children are
 * drawn, showing the group of the first visible row. The header is taken from the listener once
 * when the listener is set, and is measured and laid out with the list. Before each draw the
 * listener rebinds it for the current group. When the next group's row reaches the top, the header
 * is drawn shifted up so that row appears to push it out.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组标题吸顶的 ExpandableListView：首个可见分组的标题画在列表顶部，随后续分组上推
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    public interface OnHeaderUpdateListener {
        /**
         * @return 吸顶的标题视图（只创建一次）
         */
        View getPinnedHeader();

        /**
         * 按首个可见分组刷新标题内容
         */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // A null listener drops the header and its size, and dispatchDraw then draws nothing
        // extra.
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.getPinnedHeader();
        // A new layout pass lets onMeasure measure the new header.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn without a header or with no visible rows.
        if (mHeaderView == null || getChildCount() == 0) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // A negative group means the first visible row belongs to no group, so no header is drawn.
        int firstGroup = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (firstGroup < 0) {
            return;
        }
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstGroup);
        // Re-measured at the list's exact width and the height found in onMeasure, so content set
        // by the listener cannot change the height it is drawn at.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mHeaderView.layout(0, 0, getWidth(), mHeaderHeight);
        // 下一分组的标题顶上来时，吸顶标题随之上移
        int offset = 0;
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(firstGroup + 1));
        // Acts only when the next group's row is among the visible children; otherwise the header
        // stays at the top.
        if (nextGroupPos - firstVisiblePos >= 0 && nextGroupPos - firstVisiblePos < getChildCount()) {
            View next = getChildAt(nextGroupPos - firstVisiblePos);
            if (next.getTop() < mHeaderHeight) {
                // E.g. a header 60 high and a next row whose top is 40 give offset -20, drawing
                // the header from -20 to 40 so its bottom meets that row.
                offset = next.getTop() - mHeaderHeight;
            }
        }
        // Save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(0, offset);
        mHeaderView.draw(canvas);
        canvas.restore();
    }
}

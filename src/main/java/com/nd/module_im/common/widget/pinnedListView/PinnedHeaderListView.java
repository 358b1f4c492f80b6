/*
 * The header view is not a child of the list: onMeasure measures it, onLayout places it at the top
 * and asks for its state, and dispatchDraw paints it over the rows. An adapter implementing
 * PinnedHeaderAdapter decides, for the first visible position, whether the header is hidden,
 * pinned or pushed up, and fills its content. An onScroll listener calling configureHeaderView
 * keeps it following the scroll between layouts.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section header stays pinned at the top; the next section's header pushes
 * it up. The adapter tells which header to show and fills it.
 */
public class PinnedHeaderListView extends ListView {

    /** What the list needs from its adapter. */
    public interface PinnedHeaderAdapter {
        /**
         * Values of getPinnedHeaderState; configureHeaderView treats any value other than GONE or
         * VISIBLE as pushed up.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position);
    }

    private PinnedHeaderAdapter adapter;
    private View header;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        header = view;
        if (header != null) {
            // Fading edges get zero length so the rows under the pinned header are not faded.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        // An adapter without the interface leaves this null, and configureHeaderView then returns
        // at once, so the header is not shown.
        adapter = listAdapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) listAdapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            // The header is measured with the list's own specs, so it can take the list's full
            // width.
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
            headerWidth = header.getMeasuredWidth();
            headerHeight = header.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            header.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places and fills the pinned header for the first visible item. */
    public void configureHeaderView(int position) {
        if (header == null || adapter == null) {
            return;
        }
        int state = adapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                adapter.configurePinnedHeader(header, position);
                // The header is laid out again only when a push-up has moved it, so each scroll
                // does not cost a layout.
                if (header.getTop() != 0) {
                    header.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            default:
                View first = getChildAt(0);
                // Pushed up: once the first visible row's bottom is above the header's height, the
                // header's bottom follows it; example: header 48 px, row bottom at 30 gives top
                // 30-48=-18, so 18 px slide out above the list.
                int y = headerHeight;
                if (first != null && first.getBottom() < headerHeight) {
                    y = first.getBottom();
                }
                adapter.configurePinnedHeader(header, position);
                int top = y - headerHeight;
                if (header.getTop() != top) {
                    header.layout(0, top, headerWidth, headerHeight + top);
                }
                headerVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && header != null) {
            // Drawn after the rows so it covers them; getDrawingTime keeps it on the list's
            // drawing clock.
            drawChild(canvas, header, getDrawingTime());
        }
    }
}

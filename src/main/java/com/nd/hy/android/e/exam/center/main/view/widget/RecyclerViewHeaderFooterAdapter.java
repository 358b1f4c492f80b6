/*
 * Wraps an intermediary's rows in a RecyclerView adapter, with header views before them and footer
 * views after. Positions run headers first, then intermediary rows, then footers. getItemViewType
 * puts each fixed view's list index into its view type, and onCreateViewHolder reads that index
 * back to find the view. Headers and footers are kept in lists that callers add to. The layout
 * manager passed to the constructor is not kept. Only intermediary rows are bound; fixed views are
 * shown as they are.
 */
package com.nd.hy.android.e.exam.center.main.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with fixed header and footer views around the rows that an intermediary makes. The
 * intermediary's view types must stay below HEADER_TYPE.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A fixed view's type is HEADER_TYPE or FOOTER_TYPE plus its index, so onCreateViewHolder can
     * find the view from the type alone.
     */
    private static final int HEADER_TYPE = 10000;
    private static final int FOOTER_TYPE = 20000;
    private final IRecyclerViewIntermediary<RecyclerView.ViewHolder> intermediary;
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();

    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        Object getItem(int position);

        VH getViewHolder(ViewGroup parent, int viewType);

        int getItemViewType(int position);

        void populateViewHolder(VH holder, int position);
    }

    @SuppressWarnings("unchecked")
    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary<?> intermediary) {
        // The unchecked cast holds as long as the holders that getViewHolder returns are the ones
        // later passed back to populateViewHolder.
        this.intermediary = (IRecyclerViewIntermediary<RecyclerView.ViewHolder>) intermediary;
    }

    public void addHeader(View view) {
        headers.add(view);
    }

    public void addFooter(View view) {
        footers.add(view);
    }

    public void removeFooter(View view) {
        // Removing a footer shifts the later footers' indices, so their view types change with it.
        footers.remove(view);
    }

    public int getHeaderSize() {
        return headers.size();
    }

    public int getFooterSize() {
        return footers.size();
    }

    public int getIntermediaryCount() {
        return intermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        // The count spans all three ranges, so every index below it falls into headers, rows or
        // footers.
        return headers.size() + intermediary.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 3 rows, positions 0 and 1 give 10000 and 10001. Positions 2 to 4 ask
        // the intermediary about rows 0 to 2. Position 5 gives 20000 + 5 - 2 - 3 = 20000, the
        // first footer.
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        int rows = intermediary.getItemCount();
        if (position < headers.size() + rows) {
            return intermediary.getItemViewType(position - headers.size());
        }
        return FOOTER_TYPE + position - headers.size() - rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are checked first because they are also at least HEADER_TYPE.
        if (viewType >= FOOTER_TYPE) {
            return new FixedHolder(footers.get(viewType - FOOTER_TYPE));
        }
        if (viewType >= HEADER_TYPE) {
            return new FixedHolder(headers.get(viewType - HEADER_TYPE));
        }
        return intermediary.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int row = position - headers.size();
        // Fixed holders are skipped, and the range check keeps header and footer positions away
        // from populateViewHolder, which is always given a row index counted from 0.
        if (!(holder instanceof FixedHolder) && row >= 0 && row < intermediary.getItemCount()) {
            intermediary.populateViewHolder(holder, row);
        }
    }

    /** A header or footer, moved into a frame of its own each time a holder is made for it. */
    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            // Each holder gets a new FrameLayout as its itemView. A view can have only one parent,
            // so the view is first taken from any frame it is already in, for example when a
            // second holder is made for the same header.
            super(new android.widget.FrameLayout(view.getContext()));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) itemView).addView(view);
            // The frame fills the list's width and is as tall as its content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}

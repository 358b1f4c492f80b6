/*
 * Wraps an intermediary's rows in a RecyclerView adapter, with header views before them and footer
 * views after. Positions fall into three ranges: headers first, then intermediary rows, then
 * footers. Positions in the middle range are shifted down by the header count before they reach
 * the intermediary. Headers and footers each get a plain frame as their holder, and the stored
 * view is moved into that frame on every bind.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of header views, then the rows an intermediary makes, then footer views.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Makes and fills the rows between the headers and the footers. */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        Object getItem(int position);

        RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

        int getItemViewType(int position);

        void populateViewHolder(VH holder, int position);
    }

    /**
     * The lowest int values mark header and footer rows, so the intermediary's own view types must
     * not use these two values.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private final IRecyclerViewIntermediary intermediary;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager,
                                           IRecyclerViewIntermediary intermediary) {
        this.intermediary = intermediary;
    }

    public void addHeader(View header) {
        headers.add(header);
        // A new header shifts every later position, so the whole data set is refreshed.
        notifyDataSetChanged();
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getIntermediaryItemCount() {
        return intermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 intermediary rows and 1 footer give 8 positions: 0 to 1 are
        // headers, 2 to 6 are rows, and 7 is the footer.
        return headers.size() + intermediary.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER;
        }
        if (position >= headers.size() + intermediary.getItemCount()) {
            return TYPE_FOOTER;
        }
        // With 2 headers, adapter position 3 becomes intermediary position 1.
        return intermediary.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            // Matches the list width and wraps the height, so the frame takes the size of the view
            // placed in it.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return intermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // The footer index subtracts headers and rows: with 2 headers and 5 rows, position 7
            // is footer 0.
            View v = type == TYPE_HEADER ? headers.get(position)
                    : footers.get(position - headers.size() - intermediary.getItemCount());
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            // A view can have only one parent, and addView throws for a view that still has one. A
            // header or footer left in an earlier frame, for instance after recycling, is detached
            // first.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            frame.addView(v);
            return;
        }
        intermediary.populateViewHolder(holder, position - headers.size());
    }
}

package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for StickyGridHeaders: a grid whose items stand in groups, each group starting a new
 * row with its header. Item clicks report the item's position in the caller's adapter; header
 * clicks go to the header listener. Headers scroll with the items.
 */
public class StickyGridHeadersGridView extends GridView {

    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long headerId);
    }

    private OnHeaderClickListener mOnHeaderClickListener;
    private OnItemClickListener mOnItemClickListener;
    private Sections mSections;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        init();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSections == null) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(parent, view, position, id);
                    }
                    return;
                }
                int[] cell = mSections.cell(position);
                if (cell[0] == Sections.ITEM && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, cell[1], mSections.inner.getItemId(cell[1]));
                } else if (cell[0] == Sections.HEADER && mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(parent, view, mSections.headerId(cell[1]));
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mSections = adapter instanceof StickyGridHeadersSimpleAdapter || adapter instanceof StickyGridHeadersBaseAdapter
                ? new Sections(adapter) : null;
        super.setAdapter(mSections != null ? mSections : adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    /**
     * The flag is ignored here, so headers always scroll away with their items; the real widget
     * pins the current group's header at the top of the grid when it is true.
     */
    public void setAreHeadersSticky(boolean sticky) {
    }

    /** The caller's adapter laid out as grid cells: header, blanks to the row's end, items, blanks. */
    private final class Sections extends BaseAdapter {
        static final int ITEM = 0;
        static final int HEADER = 1;
        static final int BLANK = 2;

        final ListAdapter inner;
        /** Per cell: {kind, item position or header index}. */
        private final List<int[]> cells = new ArrayList<int[]>();
        /** Per header index: the first item position of its group. */
        private final List<Integer> firsts = new ArrayList<Integer>();

        Sections(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private void layout() {
            cells.clear();
            firsts.clear();
            int cols = Math.max(1, getNumColumns());
            int pos = 0;
            int headers = 0;
            while (pos < inner.getCount()) {
                int count;
                if (inner instanceof StickyGridHeadersBaseAdapter) {
                    StickyGridHeadersBaseAdapter base = (StickyGridHeadersBaseAdapter) inner;
                    if (headers >= base.getNumHeaders()) {
                        break;
                    }
                    count = base.getCountForHeader(headers);
                } else {
                    StickyGridHeadersSimpleAdapter simple = (StickyGridHeadersSimpleAdapter) inner;
                    long id = simple.getHeaderId(pos);
                    count = 1;
                    while (pos + count < inner.getCount() && simple.getHeaderId(pos + count) == id) {
                        count++;
                    }
                }
                firsts.add(pos);
                cells.add(new int[]{HEADER, headers});
                for (int i = 1; i < cols; i++) {
                    cells.add(new int[]{BLANK, -1});
                }
                for (int i = 0; i < count; i++) {
                    cells.add(new int[]{ITEM, pos + i});
                }
                for (int i = count % cols; i != 0 && i < cols; i++) {
                    cells.add(new int[]{BLANK, -1});
                }
                pos += count;
                headers++;
            }
        }

        int[] cell(int position) {
            return cells.get(position);
        }

        long headerId(int header) {
            return inner instanceof StickyGridHeadersSimpleAdapter
                    ? ((StickyGridHeadersSimpleAdapter) inner).getHeaderId(firsts.get(header)) : header;
        }

        @Override
        public int getCount() {
            layout();
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int[] c = cells.get(position);
            return c[0] == ITEM ? inner.getItem(c[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] c = cells.get(position);
            return c[0] == ITEM ? inner.getItemId(c[1]) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] c = cells.get(position);
            return c[0] == ITEM ? inner.getItemViewType(c[1]) : inner.getViewTypeCount() + c[0] - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] c = cells.get(position);
            if (c[0] == ITEM) {
                return inner.getView(c[1], convertView, parent);
            }
            if (c[0] == HEADER) {
                int first = firsts.get(c[1]);
                return inner instanceof StickyGridHeadersBaseAdapter
                        ? ((StickyGridHeadersBaseAdapter) inner).getHeaderView(c[1], convertView, parent)
                        : ((StickyGridHeadersSimpleAdapter) inner).getHeaderView(first, convertView, parent);
            }
            return convertView != null ? convertView : new View(parent.getContext());
        }
    }
}

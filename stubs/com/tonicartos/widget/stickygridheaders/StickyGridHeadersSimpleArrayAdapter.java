package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for StickyGridHeaders: a list of items shown as text, grouped under headers by the
 * first letter of their text.
 */
public class StickyGridHeadersSimpleArrayAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private final LayoutInflater inflater;
    private final List<T> items;
    private final int headerResId;
    private final int itemResId;

    public StickyGridHeadersSimpleArrayAdapter(Context context, List<T> items, int headerResId, int itemResId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.headerResId = headerResId;
        this.itemResId = itemResId;
    }

    @Override
    public long getHeaderId(int position) {
        String text = String.valueOf(getItem(position));
        // An empty text gives header id 0 here and an empty header text below; the real adapter
        // takes the first character with no such check, so an empty text fails there.
        return text.isEmpty() ? 0 : text.charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(headerResId, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder();
            holder.textView = textOf(v);
            v.setTag(holder);
        }
        String text = String.valueOf(getItem(position));
        textOf(v).setText(text.isEmpty() ? "" : text.substring(0, 1));
        return v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(itemResId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.textView = textOf(v);
            v.setTag(holder);
        }
        textOf(v).setText(String.valueOf(getItem(position)));
        return v;
    }

    /** The text view of a header, kept as the header view's tag. */
    protected class HeaderViewHolder {
        public TextView textView;
    }

    /** The text view of an item, kept as the item view's tag. */
    protected class ViewHolder {
        public TextView textView;
    }

    private static TextView textOf(View v) {
        return v instanceof TextView ? (TextView) v : (TextView) v.findViewById(android.R.id.text1);
    }
}

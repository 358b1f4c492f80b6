/*
 * Adapts a list of map search results (PoiItem) to rows showing each place's title above its
 * snippet. Callers replace the rows with setAddresses or empty them with clear, and register an
 * OnAddressSelListener that receives the tapped row's PoiItem.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places an address search found: name over address; a tap reports the place.
 */
public class CrmCusAddressAdapter extends BaseAdapter {

    public interface OnAddressSelListener {
        void onAddressSel(PoiItem poiItem);
    }

    private final Context context;
    private final List<PoiItem> addresses = new ArrayList<>();
    private OnAddressSelListener listener;

    public CrmCusAddressAdapter(Context context) {
        this.context = context;
    }

    public void setOnAddressSelListener(OnAddressSelListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show; null leaves it empty. Either way the view is told to redraw.
     */
    public void setAddresses(List<PoiItem> list) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        setAddresses(null);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_crm_address, null);
        }
        final PoiItem item = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.tv_Street)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_DetailAddress)).setText(item.getSnippet());
        // The listener is set again on every bind because rows are recycled; the new one captures
        // this position's item, so a reused row reports the place it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any listener is set do nothing.
                if (listener != null) {
                    listener.onAddressSel(item);
                }
            }
        });
        return convertView;
    }
}

// Stand-in for the com.sp.views list-item library (not served by Maven Central): a RecyclerView
// adapter whose rows are items picked by a type taken from each element.
package com.sp.views.adapter.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.item.impl.AbsAdapterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.ItemHolder> {
    private List<T> data;
    private final List<Object> types = new ArrayList<Object>();

    protected CommonRcvAdapter(List<T> data) {
        this.data = data;
    }

    public abstract Object getItemViewType(T t);

    @NonNull
    public abstract NoDataItem getItemView(Object type);

    public void updateData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(data.get(position));
        int i = types.indexOf(type);
        if (i < 0) {
            types.add(type);
            i = types.size() - 1;
        }
        return i;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoDataItem item = getItemView(types.get(viewType));
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.onBindViews(root);
        item.onSetViews();
        return new ItemHolder(root, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (holder.item instanceof AbsAdapterItem) {
            ((AbsAdapterItem<T>) holder.item).onUpdateViews(data.get(position), position);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final NoDataItem item;

        ItemHolder(View itemView, NoDataItem item) {
            super(itemView);
            this.item = item;
        }
    }
}

/*
 * Inflates one layout for every row and builds each holder by reflection from the given class's
 * View constructor, then has InjectionWrapperUtil fill the holder's view fields. At bind time the
 * same utility copies the row's data into the holder. Each registered callback then runs in the
 * order it was added, with the position and the whole list. updateData only swaps the list, so the
 * caller must still notify the adapter.
 */
package com.nd.cloudoffice.business.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout: each row's holder (a class with a (View) constructor) gets its views by
 * InjectView and their values from the row's data by InjectData; listeners may bind more.
 */
public class SimpleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnBindViewHolderCallback {
        void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<?> mData);
    }

    private List<?> mData;
    private final int mLayoutId;
    private final Class<? extends RecyclerView.ViewHolder> mHolderClass;
    private final List<OnBindViewHolderCallback> mListeners = new ArrayList<OnBindViewHolderCallback>();

    public SimpleRecyclerViewAdapter(List<?> data, int layoutId, Class<? extends RecyclerView.ViewHolder> holderClass) {
        mData = data;
        mLayoutId = layoutId;
        mHolderClass = holderClass;
    }

    public List<?> getData() {
        return mData;
    }

    public void updateData(List<?> data) {
        mData = data;
    }

    public void addBindViewHolderListener(OnBindViewHolderCallback listener) {
        mListeners.add(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        try {
            // getDeclaredConstructor together with setAccessible lets the holder's constructor be
            // non-public.
            java.lang.reflect.Constructor<? extends RecyclerView.ViewHolder> c = mHolderClass.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            RecyclerView.ViewHolder holder = c.newInstance(v);
            InjectionWrapperUtil.injectView(v, holder);
            return holder;
        } catch (Exception e) {
            // Any reflection failure, such as a holder with no (View) constructor or a non-static
            // inner class, becomes an unchecked exception, because onCreateViewHolder cannot throw
            // checked ones.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data injection runs before the callbacks, so a callback can overwrite values the
        // injection set.
        InjectionWrapperUtil.injectViewHolderText(holder, mData.get(position));
        for (OnBindViewHolderCallback l : mListeners) {
            l.onBindViewHolder(holder, position, mData);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mData == null ? 0 : mData.size();
    }
}

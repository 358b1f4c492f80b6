/*
 * Wraps another RecyclerView adapter and adds one footer holding a loading indicator, for lists
 * that fetch more items as the user scrolls. The wrapped adapter supplies the items. Callers
 * switch the footer's progress view on and off with showLoadingView and hideLoadingView, and it
 * starts hidden.
 */
package com.nd.module_im.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;

import me.henrytao.recyclerview.RecyclerViewAdapter;

/**
 * Endless load Adapter
 */
public class EndlessLoadingAdapter extends RecyclerViewAdapter {

    public EndlessLoadingAdapter(RecyclerView.Adapter baseAdapter) {
        // The counts ask for no header and one footer, which is why the header callbacks can
        // return null and do nothing.
        super(baseAdapter, 0, 1);
        setFooterViewState(R.id.llPb, 0 , View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_layout_loading_bottom, parent, false);
        // The footer root stays visible. Whether the spinner shows is set by the footer state for
        // R.id.llPb, not here.
        v.setVisibility(View.VISIBLE);
        return new EndlessFooterViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder hd, int index) {
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder hd, int index) {

    }

    public void showLoadingView() {
        setFooterViewState(R.id.llPb, 0 , View.VISIBLE);
    }

    public void hideLoadingView() {
        setFooterViewState(R.id.llPb, 0 , View.GONE);
    }

    private class  EndlessFooterViewHolder extends  RecyclerView.ViewHolder{

        public EndlessFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}

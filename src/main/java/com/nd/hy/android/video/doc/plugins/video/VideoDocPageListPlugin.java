/*
 * Lists the current document's pages in a ListView overlay, labelling each row with its one-based
 * page number and highlighting the reader's current page. Tapping a row jumps the reader to that
 * page and hides the overlay. Row positions are used directly as the page numbers passed to
 * gotoPageNumber and compared with getPageNumber.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;

public class VideoDocPageListPlugin extends VideoPlugin implements AdapterView.OnItemClickListener {
    private ListView mLvPage;
    private PageAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    private Document mDocument;

    public VideoDocPageListPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {

        mLayoutInflater = LayoutInflater.from(getContext());
        // The document reference is captured once here. Rows read pages from it while the row
        // count comes from the reader, so both must describe the same document.
        mDocument = VideoDocPlayer.get(getAppId()).getDocument();
        mLvPage = (ListView) getView().findViewById(R.id.lv_page);
        mAdapter = new PageAdapter();
        mLvPage.setAdapter(mAdapter);
        mLvPage.setOnItemClickListener(this);
        // Scrolls the list so the current page's row is at the top; this relies on the row index
        // and the page number matching.
        int pageNumber = VideoDocPlayer.get(getAppId()).getPageNumber();
        mLvPage.setSelection(pageNumber);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoDocPlayer.get(getAppId()).gotoPageNumber(position);
        hide();
    }

    class PageAdapter extends BaseAdapter {
        class PageViewHolder {
            private View itemView;
            private TextView pageText;

            public PageViewHolder() {
                itemView = mLayoutInflater.inflate(R.layout.item_page, null);
                pageText = (TextView) itemView.findViewById(R.id.tv_page);
            }

            public View getItemView() {
                return itemView;
            }

            /**
             * The label is position + 1 formatted into the plt_vd_page_at string, so row 0 reads
             * as page 1. The selected state is recomputed on every bind, because a recycled row
             * keeps its last state.
             */
            public View bind(Page data, int position) {
                String pageString = String.format(getContext().getResources().getString(R.string.plt_vd_page_at), position + 1);
                pageText.setText(pageString);
                if (VideoDocPlayer.get(getAppId()).getPageNumber() == position) {
                    pageText.setSelected(true);
                } else {
                    pageText.setSelected(false);
                }
                return getItemView();
            }
        }

        @Override
        public int getCount() {
            return VideoDocPlayer.get(getAppId()).getPageCount();
        }

        @Override
        public Object getItem(int i) {
            return mDocument.getPageList().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is the page's own number rather than its position.
            return mDocument.getPageList().get(i).getNumber();
        }

        /**
         * Recycled rows carry their holder as a tag. A new holder inflates item_page, and the tag
         * is set in both cases.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PageViewHolder holder;
            if (view != null) {
                holder = (PageViewHolder) view.getTag();
            } else {
                holder = new PageViewHolder();
            }
            holder.getItemView().setTag(holder);
            return holder.bind(mDocument.getPageList().get(i), i);
        }
    }
}

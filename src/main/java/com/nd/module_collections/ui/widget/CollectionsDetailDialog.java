/*
 * Menu dialog for a favourite's detail page whose items depend on the type fixed at construction.
 * For TYPE_URL it shows refresh, copy and open and hides delete; for any other type it hides those
 * three and shows delete. Forward keeps the visibility the layout gives it. Each tap goes to
 * onClick, which matches the view id to one method of the ItemClickLintener the page set.
 */
package com.nd.module_collections.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_collections.R;

/**
 * The "more" menu of a favourite's page: forward and delete for audio and video; refresh, copy
 * link, open in the browser and forward for a web page.
 */
public class CollectionsDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * Only TYPE_URL is tested, so TYPE_AUDIO, TYPE_VIDEO and any other value all give the delete
     * menu.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_URL = 3;

    public interface ItemClickLintener {
        void refresh();

        void forward();

        void delete();

        void copy();

        void open();
    }

    private final int type;
    private ItemClickLintener listener;

    /**
     * type is read once, in onCreate, when the dialog is first shown. The listener is read on
     * every click, so it can be set before or after showing.
     */
    public CollectionsDetailDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_dialog_detail);
        boolean url = type == TYPE_URL;
        findViewById(R.id.collections_dialog_refresh).setVisibility(url ? View.VISIBLE : View.GONE);
        findViewById(R.id.collections_dialog_copy).setVisibility(url ? View.VISIBLE : View.GONE);
        findViewById(R.id.collections_dialog_open).setVisibility(url ? View.VISIBLE : View.GONE);
        findViewById(R.id.collections_dialog_delete).setVisibility(url ? View.GONE : View.VISIBLE);
        // Hidden items get the handler too, but a GONE view cannot be tapped, so only the visible
        // items reach onClick.
        for (int id : new int[]{R.id.collections_dialog_refresh, R.id.collections_dialog_forward,
                R.id.collections_dialog_delete, R.id.collections_dialog_copy, R.id.collections_dialog_open}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnItemClickLintener(ItemClickLintener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Until setOnItemClickLintener is called, or after it is called with null, taps close
        // nothing and call nothing.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.collections_dialog_refresh) {
            listener.refresh();
        } else if (id == R.id.collections_dialog_forward) {
            listener.forward();
        } else if (id == R.id.collections_dialog_delete) {
            listener.delete();
        } else if (id == R.id.collections_dialog_copy) {
            listener.copy();
        } else if (id == R.id.collections_dialog_open) {
            listener.open();
        }
    }
}

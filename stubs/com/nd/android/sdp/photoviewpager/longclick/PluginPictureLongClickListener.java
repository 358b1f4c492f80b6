package com.nd.android.sdp.photoviewpager.longclick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.android.sdp.photoviewpager.longclick.pojo.LongClickItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the photo viewer long-press plug-in: a menu of the added choices. */
public class PluginPictureLongClickListener implements OnPictureLongClickListenerV2 {

    private final List<LongClickItem> items = new ArrayList<LongClickItem>();

    @Override
    public boolean onLongClick(View v, final String imgPath, final File imageFile) {
        final Context context = v.getContext();
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).getLabel(context);
        }
        new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                items.get(which).onClick(context, imgPath, imageFile);
            }
        }).show();
        return true;
    }

    public static class Builder {
        private final PluginPictureLongClickListener listener = new PluginPictureLongClickListener();

        public Builder addLongClickItem(LongClickItem item) {
            listener.items.add(item);
            return this;
        }

        public PluginPictureLongClickListener build() {
            return listener;
        }
    }
}

package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Stand-in for the photo viewer long-press plug-in: open the picture's address in a browser. */
public class ViewInBrowseClickItem extends LongClickItem {

    @Override
    public String getLabel(Context context) {
        return "在浏览器中打开";
    }

    @Override
    public void onClick(Context context, String url, File file) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

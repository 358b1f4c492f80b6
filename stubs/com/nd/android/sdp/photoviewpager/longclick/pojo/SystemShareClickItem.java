package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Stand-in for the photo viewer long-press plug-in: share the picture through the system. */
public class SystemShareClickItem extends LongClickItem {

    @Override
    public String getLabel(Context context) {
        return "分享";
    }

    @Override
    public void onClick(Context context, String url, File file) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(send, getLabel(context)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

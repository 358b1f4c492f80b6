package com.nd.cloudoffice.announcement.adapter;

import android.content.Context;

import com.nd.cloudoffice.announcement.entity.Person;

import java.util.List;

/**
 * The people who have (type 1) or have not (type 0) downloaded an attachment: the same grid of
 * names as the read records.
 */
public class AttachmentDownloadRecordAdapter extends AnnounceRecordAdapter {

    public AttachmentDownloadRecordAdapter(Context context, List<Person> data, int type, int screenWidth) {
        super(context, data, type, screenWidth);
    }
}

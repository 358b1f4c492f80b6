package com.nd.module_im.viewInterface.contact;

import android.content.Context;

/** An entry of the contact page (friends, groups, organisation, ...). */
public interface IContactDisplayItem {
    /** The key the order settings name it by ("1", "2", ...). */
    String getSortKey();

    /** Its other name in the order settings ("friend", "group", ...). */
    String getSortName();

    String getLabel(Context context);

    int getIcon();

    void onClick(Context context);
}

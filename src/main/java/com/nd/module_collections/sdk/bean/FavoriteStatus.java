package com.nd.module_collections.sdk.bean;

/** Whether a source is still a favourite: fav_id above zero when it is. */
public class FavoriteStatus {

    public String source_id;
    public long fav_id;

    public long getFav_id() {
        return fav_id;
    }
}

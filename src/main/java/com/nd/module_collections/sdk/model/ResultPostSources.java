package com.nd.module_collections.sdk.model;

import com.nd.module_collections.sdk.bean.FavoriteStatus;

import java.util.List;

/** The favourites server's answer to a status query: one entry for each source asked about. */
public class ResultPostSources {

    public List<FavoriteStatus> items;

    public List<FavoriteStatus> getList() {
        return items;
    }
}

package com.nd.hy.android.search.tag.service.api;

import com.nd.hy.android.search.tag.model.SearchTagCategory;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/** The tag server: the tag categories of a kind of content. */
public interface SearchTagApi {
    @GET("/search-tag/v1/tags/tree")
    Observable<List<SearchTagCategory>> getTagTree(@Query("custom_type") String customType);
}

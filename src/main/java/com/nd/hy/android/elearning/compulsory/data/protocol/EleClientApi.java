package com.nd.hy.android.elearning.compulsory.data.protocol;

import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;

import java.util.List;

import retrofit.http.GET;
import rx.Observable;

/** The e-learning service, for what the task home recommends. */
public interface EleClientApi {
    @GET("/v1/projects/-868686/recommends/task_banners")
    Observable<List<RecommendsBannerItem>> getRecommendsBanner();
}

package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.EleImImageResource;

import rx.Observable;

/** Services shared by the screens: an image put where IM messages can show it. */
public class EleCommonManager extends EleServiceManager implements ElearningDataLayer.CommonService {

    @Override
    public Observable<EleImImageResource> getImageResource(String imageUrl) {
        return onService(getClientApi().getImImageResource(imageUrl));
    }
}

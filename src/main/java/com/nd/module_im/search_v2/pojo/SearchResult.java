package com.nd.module_im.search_v2.pojo;

import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.search_v2.utils.MatchTypes;

/** A found person, group, public account or agent, and how it shows in a row. */
public interface SearchResult {
    /** The same thing found twice has the same key. */
    String getKey();

    MatchTypes getMatchTypes();

    void setAvatar(ImageView avatar);

    void setMainTitle(TextView mainTitle);

    void setSubTitle(TextView subTitle);
}

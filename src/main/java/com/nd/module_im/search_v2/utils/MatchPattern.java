/*
 * Scores each compared value against one keyword and keeps only a strictly heavier MatchTypes, so
 * ties keep the earlier value; compare returns this for chaining and match reads the best result.
 */
package com.nd.module_im.search_v2.utils;

import android.support.annotation.NonNull;

public class MatchPattern {
    @NonNull
    private String keyword;
    private MatchTypes bestType = MatchTypes.NO_MATCH;

    public MatchPattern(@NonNull String key) {
        keyword = key;
    }

    public MatchPattern compare(String value) {
        MatchTypes matchTypes = MatchTypes.getMatchTypes(keyword, value);
        if (matchTypes.getWeight() > bestType.getWeight()) {
            bestType = matchTypes;
        }
        return this;
    }

    public MatchTypes match() {
        return (bestType == null ? MatchTypes.NO_MATCH : bestType);
    }
}

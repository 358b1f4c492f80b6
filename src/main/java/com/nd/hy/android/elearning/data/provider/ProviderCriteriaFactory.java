/*
 * Builds the ProviderCriteria filters that pick cache rows by column values. Most methods start
 * from createUserCriteria and chain addEq, and the column names used must match those the model
 * classes declare.
 */
package com.nd.hy.android.elearning.data.provider;

import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/** The rows of the e-learning cache that belong to a user and an item. */
public final class ProviderCriteriaFactory {
    private ProviderCriteriaFactory() {
    }

    /**
     * This is a user_id equality match, the base that the other builders extend.
     */
    public static ProviderCriteria createUserCriteria(String userId) {
        return new ProviderCriteria("user_id", userId);
    }

    public static ProviderCriteria createPublicCourseCriteria(String userId, String itemId) {
        return createUserCriteria(userId).addEq("item_id", itemId);
    }

    /**
     * This is the same filter as createPublicCourseCriteria, but item_id is compared with an int
     * instead of a String.
     */
    public static ProviderCriteria createUserCourseCriteria(String userId, int itemId) {
        return createUserCriteria(userId).addEq("item_id", itemId);
    }

    public static ProviderCriteria createRatingListCriteria(String userId, String channel, String ratingTargetId, int scene) {
        // The column names mChannel, rateTargetId and scence are those declared by
        // EleTrainingRatingListFromCloud, which the caller sets before saving.
        return createUserCriteria(userId).addEq("mChannel", channel).addEq("rateTargetId", ratingTargetId)
                .addEq("scence", scene);
    }

    public static ProviderCriteria createTargetCourseCriteria(String targetId, String courseId) {
        // Unlike every other builder here, this one has no user_id match, so it picks rows of
        // every user with that targetId and courseId.
        return new ProviderCriteria("targetId", targetId).addEq("courseId", courseId);
    }
}

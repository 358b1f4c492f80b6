/*
 * Builds a rating summary for an intro screen from one of five source records. The summary holds
 * the item id as text, the average score, the rating count, the user's own evaluation and a
 * write-button flag. Each static factory copies the same four values and sets the flag to true
 * when the source has no own evaluation. The train, public-course and cloud-course factories then
 * check enroll status and may force the flag back to false, so that check must stay after the null
 * check. The job and project-course factories never look at enroll status.
 */
package com.nd.hy.android.elearning.view.rating;

import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleMyEvaluate;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;

public class IntroViewRatingData {

    private String itemId;
    private double avgScore;
    private int totalCount;
    private EleMyEvaluate myEvaluate;

    /**
     * Starts false, so when the source already has an own evaluation the write button stays hidden
     * unless a factory sets it.
     */
    private boolean needShowWriteButton = false;

    public IntroViewRatingData() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public EleMyEvaluate getMyEvaluate() {
        return myEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        this.myEvaluate = myEvaluate;
    }

    public boolean isNeedShowWriteButton() {
        return needShowWriteButton;
    }

    public void setNeedShowWriteButton(boolean needShowWriteButton) {
        this.needShowWriteButton = needShowWriteButton;
    }

    /**
     * The flag ends true only if there is no own evaluation and the enroll status is not -1, 0 or
     * 1. Example: no evaluation and status 2 gives true; no evaluation and status 0 is set true,
     * then reset to false.
     */
    public static IntroViewRatingData convertFromTrainInfo(TrainInfo trainInfo) {
        IntroViewRatingData ratingData = new IntroViewRatingData();
        ratingData.setItemId(String.valueOf(trainInfo.getItemId()));
        ratingData.setAvgScore(trainInfo.getEvaluateAvgScore());
        ratingData.setTotalCount(trainInfo.getEvaluateCount());
        ratingData.setMyEvaluate(trainInfo.getMyEvaluate());
        if (trainInfo.getMyEvaluate() == null) {
            ratingData.setNeedShowWriteButton(true);
        }
        // This override runs after the evaluation check, so for the listed statuses it always
        // wins.
        int enrollStatus = trainInfo.getEnrollStatus();
        if (enrollStatus == -1 || enrollStatus == 0 || enrollStatus == 1) {
            ratingData.setNeedShowWriteButton(false);
        }
        return ratingData;
    }

    /**
     * The flag depends only on whether an own evaluation exists. Enroll status plays no part for
     * jobs.
     */
    public static IntroViewRatingData convertFromJobInfo(ProjectJobInfo jobInfo) {
        IntroViewRatingData ratingData = new IntroViewRatingData();
        ratingData.setItemId(String.valueOf(jobInfo.getItemId()));
        ratingData.setAvgScore(jobInfo.getEvaluateAvgScore());
        ratingData.setTotalCount(jobInfo.getEvaluateCount());
        ratingData.setMyEvaluate(jobInfo.getMyEvaluate());
        if (jobInfo.getMyEvaluate() == null) {
            ratingData.setNeedShowWriteButton(true);
        }
        return ratingData;
    }

    /**
     * This is the same rule as for jobs: the flag is true exactly when getMyEvaluate() is null.
     */
    public static IntroViewRatingData convertFromCourseInfo(ProjectCourseInfo courseInfo) {
        IntroViewRatingData ratingData = new IntroViewRatingData();
        ratingData.setItemId(String.valueOf(courseInfo.getItemId()));
        ratingData.setAvgScore(courseInfo.getEvaluateAvgScore());
        ratingData.setTotalCount(courseInfo.getEvaluateCount());
        ratingData.setMyEvaluate(courseInfo.getMyEvaluate());
        if (courseInfo.getMyEvaluate() == null) {
            ratingData.setNeedShowWriteButton(true);
        }
        return ratingData;
    }

    /**
     * The flag is true only when there is no own evaluation and the enroll status equals
     * "success_enroll" exactly. A null status counts as not enrolled.
     */
    public static IntroViewRatingData convertFromPublicCourseInfo(ElePublicCourseInfo publicCourseInfo) {
        IntroViewRatingData ratingData = new IntroViewRatingData();
        ratingData.setItemId(String.valueOf(publicCourseInfo.getItemId()));
        ratingData.setAvgScore(publicCourseInfo.getEvaluateAvgScore());
        ratingData.setTotalCount(publicCourseInfo.getEvaluateCount());
        ratingData.setMyEvaluate(publicCourseInfo.getMyEvaluate());
        if (publicCourseInfo.getMyEvaluate() == null) {
            ratingData.setNeedShowWriteButton(true);
        }
        String mEnrollStatus = publicCourseInfo.getEnrollStatus();
        // Testing for null first keeps equals from being called on a null status. Any other text,
        // including a different case, hides the button.
        if (mEnrollStatus == null || !mEnrollStatus.equals("success_enroll")) {
            ratingData.setNeedShowWriteButton(false);
        }
        return ratingData;
    }

    /**
     * This uses the same two-step rule as the public-course factory. The flag is true only for a
     * missing own evaluation combined with status "success_enroll".
     */
    public static IntroViewRatingData convertFromCloudCourseInfo(EleCloudCourseInfo cloudCourseInfo) {
        IntroViewRatingData ratingData = new IntroViewRatingData();
        ratingData.setItemId(String.valueOf(cloudCourseInfo.getItemId()));
        ratingData.setAvgScore(cloudCourseInfo.getEvaluateAvgScore());
        ratingData.setTotalCount(cloudCourseInfo.getEvaluateCount());
        ratingData.setMyEvaluate(cloudCourseInfo.getMyEvaluate());
        if (cloudCourseInfo.getMyEvaluate() == null) {
            ratingData.setNeedShowWriteButton(true);
        }
        String mEnrollStatus = cloudCourseInfo.getEnrollStatus();
        if (mEnrollStatus == null || !mEnrollStatus.equals("success_enroll")) {
            ratingData.setNeedShowWriteButton(false);
        }
        return ratingData;
    }

}

/*
 * Fetches a unit's last and best exercise results from the old client API, both through onService.
 * Only the last result can be kept locally. When save is true and a result arrives, earlier rows
 * for the same user, course, unit and type are deleted with ActiveAndroid before the tagged result
 * is saved.
 */
package com.nd.hy.android.elearning.data.manager;

import com.activeandroid.query.Delete;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;

import rx.Observable;
import rx.functions.Action1;

/** A course unit's exercise: the user's last result (kept locally when asked) and best result. */
public class EleExerciseManager extends EleServiceManager implements ElearningDataLayer.ExerciseService {

    @Override
    public Observable<EleExerciseResult> getUserLastExerciseResult(String projectId, String trainId, final String courseId,
            final String unitId, final int type, final boolean save) {
        return onService(getOldClientApi().getUserLastExerciseResult(projectId, trainId, courseId, unitId, type)
                .doOnNext(new Action1<EleExerciseResult>() {
                    @Override
                    public void call(EleExerciseResult data) {
                        if (data != null && save) {
                            String userId = getUserId();
                            // The delete runs before the save so that a repeated fetch replaces
                            // the row for this user, course, unit and type rather than adding one
                            // beside it.
                            new Delete().from(EleExerciseResult.class)
                                    .where("userId = ? AND courseId = ? AND unitId = ? AND type = ?", userId, courseId, unitId, type)
                                    .execute();
                            // The keys come from the request's arguments, the same values the
                            // delete query above matched on.
                            data.setUserId(userId);
                            data.setCourseId(courseId);
                            data.setUnitId(unitId);
                            data.setType(type);
                            data.save();
                        }
                    }
                }));
    }

    @Override
    public Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId, String trainId, String courseId,
            String unitId, int type) {
        return onService(getOldClientApi().getUserBestExerciseResult(projectId, trainId, courseId, unitId, type));
    }
}

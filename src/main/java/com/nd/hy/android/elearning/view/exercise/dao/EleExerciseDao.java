/*
 * Reads and writes exercise data in the local ActiveAndroid database: papers, last results,
 * questions and per-question user answers. Papers, results and answers are keyed by the same four
 * columns (userId, courseId, unitId, type), built by SelectionUtil. Questions are looked up by
 * question id, course and user. The read methods take the user id from BaseEleDataManager. The
 * answer save and clear methods take it as a parameter. One shared instance is handed out by
 * getInstance.
 */
package com.nd.hy.android.elearning.view.exercise.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswer;

import java.util.ArrayList;
import java.util.List;

public class EleExerciseDao {

    private static EleExerciseDao instance;
    public static final String TAG = EleExerciseDao.class.getSimpleName();

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static EleExerciseDao getInstance() {
        if (instance == null) {
            instance = new EleExerciseDao();
        }

        return instance;
    }

    /**
     * Returns the first paper row for the current user, course, unit and type, or null when no row
     * matches.
     */
    public EleExercisePaper getExercisePaperFromDb(String targetId,
                                                   String courseId, String unitId, int type, int paperStatus) throws BizException {
        String userId = BaseEleDataManager.getUserId();

        String selection = SelectionUtil.getSelectionByColumns("userId", "courseId",
                "unitId", "type");
        // The argument order must follow the column order given to getSelectionByColumns: userId,
        // courseId, unitId, type.
        String[] selectionArgs = new String[]{String.valueOf(userId), courseId, unitId, String.valueOf(type)};

        EleExercisePaper data = new Select().from(EleExercisePaper.class)
                .where(selection, selectionArgs).executeSingle();
        return data;

    }

    /**
     * Same four-column lookup as the paper query, applied to the stored exercise result; null when
     * absent.
     */
    public EleExerciseResult getLastResultFromDb(String targetId,
                                                 String courseId, String unitId, int type) throws BizException {

        String selection = SelectionUtil.getSelectionByColumns("userId", "courseId",
                "unitId", "type");
        String userId = BaseEleDataManager.getUserId();
        String[] selectionArgs = new String[]{String.valueOf(userId), courseId, unitId, String.valueOf(type)};
        EleExerciseResult data = new Select().from(EleExerciseResult.class)
                .where(selection, selectionArgs).executeSingle();
        return data;
    }

    /**
     * 获取该题目的详细信息
     *
     * @return 没有返回null, 有返回相应的信息
     */
    public List<EleExerciseQuestion> getExerciseQuestionFromDb(String targetId,
                                                               String courseId, List<Integer> qids) {
        List<EleExerciseQuestion> info = null;

        if (qids != null && qids.size() > 0) {
            info = new ArrayList<>();
            String userId = BaseEleDataManager.getUserId();
            // Runs one query per id, so the result keeps the order of qids.
            for (Integer qid : qids) {
                EleExerciseQuestion question = new Select()
                        .from(EleExerciseQuestion.class)
                        .where("questionId = ? AND courseId = ? AND userId =?", qid, courseId, userId)
                        .executeSingle();

                if (question != null) {
                    info.add(question);
                }
            }

            // The result is all or nothing. For qids [3, 5, 7] where question 7 is not stored, two
            // rows are found, 3 != 2, and the method returns null instead of a partial list.
            if (qids.size() != info.size()) {
                info = null;
            }
        } else {
            info = null;
        }
        return info;
    }

    /**
     * Maps each UserAnswer of the paper to an EleEduUserAnswer tagged with course, unit and type.
     * The paper and its answer list must be non-null. The stored userId is parsed from
     * BaseEleDataManager with Long.valueOf, which throws NumberFormatException for a non-numeric
     * id.
     */
    public void savePaperResultToDB(String userId, String courseId, String unitId, int type, Paper paper) {
        List<EleEduUserAnswer> eduUserAnswers = new ArrayList<>();
        List<UserAnswer> paperUserAnswers = paper.getUserAnswers();
        for (UserAnswer userAnswer : paperUserAnswers) {
            EleEduUserAnswer eduUserAnswer = new EleEduUserAnswer();
            eduUserAnswer.setUserId(Long.valueOf(BaseEleDataManager.getUserId()));
            eduUserAnswer.setCourseId(courseId);
            eduUserAnswer.setUnitId(unitId);
            eduUserAnswer.setType(type);
            eduUserAnswer.setmQid(userAnswer.getQid());
            eduUserAnswer.setmType(userAnswer.getType());
            eduUserAnswer.setmRemark(userAnswer.isRemark());
            eduUserAnswer.setmCompletionAnswer(userAnswer.getCompletionAnswer());
            eduUserAnswer.setmAnswer(userAnswer.getAnswer());
            eduUserAnswer.setmResult(userAnswer.getResult());
            eduUserAnswers.add(eduUserAnswer);
        }

        Class c = EleEduUserAnswer.class;
        String selection = SelectionUtil.getSelectionByColumns("userId", "courseId",
                "unitId", "type");
        String[] selectionArgs = new String[]{userId, courseId, unitId, String.valueOf(type)};

        // Hands the converted list to ModelDao, limited to rows matching the same four-column key.
        new ModelDao(c, selection, selectionArgs).updateList(eduUserAnswers, 0);
    }

    /**
     * Deletes every stored answer row for this user, course, unit and type; other units and types
     * are left as they are.
     */
    public void clearPaperResultDB(String userId, String courseId, String unitId, int type) {
        String selection = SelectionUtil.getSelectionByColumns("userId", "courseId",
                "unitId", "type");
        String[] selectionArgs = new String[]{userId, courseId, unitId, String.valueOf(type)};
        new Delete().from(EleEduUserAnswer.class).where(selection, selectionArgs).execute();
    }

    /**
     * Looks up one question by id, course and current user, returning null when it is not stored.
     */
    public EleExerciseQuestion getExerciseQuestin(String targetId,
                                                  String courseId, int qid) throws BizException {

        String userId = BaseEleDataManager.getUserId();
        EleExerciseQuestion question = new Select().from(EleExerciseQuestion.class)
                .where("questionId = ? AND courseId = ? AND userId =?", qid, courseId, userId)
                .executeSingle();
        if (question == null) {

            question = null;
        }

        return question;
    }
}

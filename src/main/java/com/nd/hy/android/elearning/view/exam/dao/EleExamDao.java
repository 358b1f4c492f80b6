/*
 * Stores and reads exam papers and their answers through ActiveAndroid. Rows match on paperId and
 * user_id, and answers also on examId. Saves and deletes catch their own exceptions and report
 * failure through return values, while the two queries let exceptions propagate.
 */
package com.nd.hy.android.elearning.view.exam.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;

public class EleExamDao {

    private static EleExamDao instance;

    public static final String TAG = EleExamDao.class.getSimpleName();

    public static EleExamDao getInstance() {
        if (null == instance) {
            instance = new EleExamDao();
        }
        return instance;
    }

    /**
     * Returns the row id from save(), or -1 if saving threw.
     */
    public long saveExampaper(EleExamPrePaperInfo paper) {
        long result = -1;
        try {
            result = paper.save();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void saveExamAnswers(List<EleExamAnswer> list) {
        try {
            ModelDao<EleExamAnswer> examAnswerModelDao = new ModelDao<EleExamAnswer> (EleExamAnswer.class);
            examAnswerModelDao.updateList(list, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the delete runs, even if no row matched, and false only when it
     * throws.
     */
    public boolean deleteExamAnswers(String paperId, String userId, int pExamId) {

        boolean result = true;
        try {

            String sql = "paperId = ? and user_id = ? and examId = ? ";

            new Delete().from(EleExamAnswer.class)
                    .where(sql, paperId, userId, pExamId)
                    .execute();
        } catch (Exception e) {

            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a paper only when exactly one row matches. No match and several matches both give
     * null.
     */
    public EleExamPrePaperInfo queryExamPaper(String paperId, String userId) {
        List<EleExamPrePaperInfo> resultList;
        String sql = "paperId = ? and user_id = ? ";

        resultList = new Select()
                .from(EleExamPrePaperInfo.class)
                .where(sql, new String[]{paperId, userId})
                .execute();

        if (null != resultList && resultList.size() == 1) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns whatever the select produced for this paper, user and exam, possibly an empty list.
     */
    public List<EleExamAnswer> queryExamAnswers(String paperId, String userId, int p_examId) {

        List<EleExamAnswer> resultList = null;

        String sql = "paperId = ? and user_id = ? and examId = ? ";

        resultList = new Select().from(EleExamAnswer.class)
                .where(sql, paperId, userId, p_examId)
                .execute();

        if (null == resultList) {
            resultList = null;
        }

        return resultList;
    }

}

/*
 * Serves the Q&A module's course-list and question-list interfaces from the my-study client API
 * and turns each response into the module's own model. getQaList first maps the module's question
 * type to the request's type code with getQaType, and uses getTargetId so that the custom id is
 * never null. get() builds a new store on every call, and the store holds no state of its own.
 */
package com.nd.hy.android.elearning.mystudy.store;

import android.text.TextUtils;

import com.nd.hy.android.elearning.mystudy.module.EleMyQaCourseInfo;
import com.nd.hy.android.elearning.mystudy.module.EleMyQuestionListInfo;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.hy.android.sdp.qa.config.ICourseService;
import com.nd.hy.android.sdp.qa.config.IQaService;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;

public class EleMyQaStore extends BaseMyStudyStore implements ICourseService, IQaService {

    /**
     * Not a singleton. Each call returns a separate instance.
     */
    public static EleMyQaStore get() {
        return new EleMyQaStore();
    }

    @Override
    public QuestionList getQaList(String customId, int qaType, int pageIndex, int perPage) {

        // Page size goes before page index here. The question list comes from
        // EleMyStudyServiceManager.INSTANCE, while the course list uses the inherited
        // getClientApi().
        EleMyQuestionListInfo mQuestionListInfo = EleMyStudyServiceManager.INSTANCE.getClientApi().getMyQuestionList(perPage,
                pageIndex, getQaType(qaType), getTargetId(customId));

        QuestionList questionList = mQuestionListInfo.transToQuestionList();

        return questionList;
    }

    @Override
    public CourseList getCourseList(int pageIndex, int pageSize) {
        // Page size is passed before page index, the reverse of this method's parameter order.
        EleMyQaCourseInfo courseInfo = getClientApi().getCourseInfo(pageSize, pageIndex);

        return courseInfo.transCourseList();
    }

    /**
     * Maps 1 to 2, 2 to 1 and 4 to 3. Every other input, such as 0 or 3, gives 0. For example,
     * getQaType(4) returns 3.
     */
    public int getQaType(int type) {
        int typeResult = 0;
        switch (type) {
            case 1:
                typeResult = 2;
                break;
            case 2:
                typeResult = 1;
                break;
            case 4:
                typeResult = 3;
                break;
        }

        return typeResult;
    }

    /**
     * Null or empty ids become "", so the request gets an empty string rather than null.
     */
    public String getTargetId(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return "";
        }

        return targetId;
    }
}

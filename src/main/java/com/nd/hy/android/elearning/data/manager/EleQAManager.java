/*
 * Wraps the course Q&A endpoints of the old client API in onService. Both list calls share
 * cacheFirstPage, which stores page index 0 tagged with the user, scene, target, channel and
 * course id under the matching qaCriteria, so each list kind keeps its own cached first page. The
 * user's own list uses scene SCENE_MINE. Replies, posting, revising and deleting go straight to
 * the server and store nothing, so a cached list stays as it was until the next first-page fetch.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.functions.Action1;

/** The course Q&A: lists of questions, replies, asking, replying, revising and deleting. */
public class EleQAManager extends EleServiceManager implements ElearningDataLayer.QAService {
    /** The list kind of the user's own questions. */
    private static final int SCENE_MINE = 1;

    @Override
    public Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, String targetId, int courseId, int scene,
            int pageIndex, int pageSize, String targetType) {
        // The scene is not sent to the server; it only picks where the first page is cached, so
        // the same request made under two scenes fills two separate cache rows.
        return onService(getOldClientApi().fetchCourseQAList(projectId, targetId, courseId, pageIndex, pageSize, targetType)
                .doOnNext(cacheFirstPage(scene, targetId, targetType, courseId, pageIndex)));
    }

    @Override
    public Observable<EleQAListFromCloud> fetchMyQAList(String projectId, String targetId, int courseId, int pageIndex,
            int pageSize, String targetType) {
        return onService(getOldClientApi().fetchMyQAList(projectId, targetId, courseId, pageIndex, pageSize, targetType)
                .doOnNext(cacheFirstPage(SCENE_MINE, targetId, targetType, courseId, pageIndex)));
    }

    /**
     * Builds the caching action per call, capturing the request's keys so the stored row can be
     * found later by the same qaCriteria.
     */
    private Action1<EleQAListFromCloud> cacheFirstPage(final int scene, final String targetId, final String targetType,
            final int courseId, final int pageIndex) {
        return new Action1<EleQAListFromCloud>() {
            @Override
            public void call(EleQAListFromCloud data) {
                // Only pageIndex 0 is cached; pageIndex 1 or later reaches the caller uncached.
                if (data != null && pageIndex == 0) {
                    data.setUserId(getUserId());
                    data.setScene(scene);
                    data.setTargetId(targetId);
                    data.setChannel(targetType);
                    // The course id is stored as text, the same form passed to qaCriteria, so the
                    // write and later reads compare like with like.
                    data.setCourseId(String.valueOf(courseId));
                    new ModelDao<>(EleQAListFromCloud.class, EleLoaderFactory.qaCriteria(getUserId(), scene, targetId,
                            targetType, String.valueOf(courseId))).update(data);
                }
            }
        };
    }

    @Override
    public Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, int questionId, int pageIndex, int pageSize) {
        // Reply pages are not cached; each call goes to the server.
        return onService(getOldClientApi().fetchReplyCollection(projectId, questionId, pageIndex, pageSize));
    }

    @Override
    public Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId,
            int chapterId, String content, String targetType) {
        return onService(getOldClientApi().postQuestion(projectId, targetId, courseId, chapterId, content, targetType));
    }

    @Override
    public Observable<EleQAPostReplyFeedback> postReply(String projectId, int questionId, String content) {
        return onService(getOldClientApi().postReply(projectId, questionId, content));
    }

    @Override
    public Observable<EleQACommitFeedback> reviseQuestion(String projectId, int questionId, String content, boolean isReply) {
        return onService(getOldClientApi().reviseQuestion(projectId, questionId, content));
    }

    @Override
    public Observable<EleQACommitFeedback> reviseReply(String projectId, int replyId, String content, boolean isReply) {
        return onService(getOldClientApi().reviseReply(projectId, replyId, content));
    }

    @Override
    public Observable<EleQACommitFeedback> deleteQuestion(String projectId, int questionId, boolean isReply) {
        return onService(getOldClientApi().deleteQuestion(projectId, questionId));
    }

    @Override
    public Observable<EleQACommitFeedback> deleteReply(String projectId, int replyId, boolean isReply) {
        return onService(getOldClientApi().deleteReply(projectId, replyId));
    }
}

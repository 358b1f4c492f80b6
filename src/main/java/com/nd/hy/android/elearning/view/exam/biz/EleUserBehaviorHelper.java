/*
 * Records a user's actions while taking an exam paper and uploads them as one log. Callers pass a
 * Bundle that holds the paper under "BkeyPaper". The action methods map each action to an
 * operation type: 1 answer, 2 previous, 3 next, 4 answer card. recordOperation then stores an
 * answer snapshot, the operation and a timestamp in the shared EleExamLogger. doLogsUpload
 * serializes the stored entries to JSON and sends them. All state lives in one process-wide
 * instance, so initData must run at the start of each exam.
 */
package com.nd.hy.android.elearning.view.exam.biz;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamOptInfo;
import com.nd.hy.android.elearning.data.utils.EleExamLogger;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.elearning.view.exam.EleExamModuleService;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EleUserBehaviorHelper {

    /**
     * Last paper seen by an answer or swipe. doOpenAnswerCardAction records against it, and it is
     * null right after initData.
     */
    private Paper currentPaper;
    private EleExamLogger examLogger;
    private int currentIndex = -1;
    private int previousIndex = -1;
    /**
     * Index of the last answered question, or -1 when nothing has been answered since the last
     * reset. isPaperModified tests exactly this sentinel.
     */
    private int modifyIndex = -1;

    /**
     * The instance is created once, when the JVM first initializes InstanceHolder on the first
     * call.
     */
    public static EleUserBehaviorHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final EleUserBehaviorHelper instance = new EleUserBehaviorHelper();
    }

    private EleUserBehaviorHelper() {

    }

    /**
     * examLogger is only created here, so recordOperation needs this to have run. The new logger
     * also starts the next exam with no entries.
     */
    public void initData() {
        modifyIndex = -1;
        currentIndex = -1;
        previousIndex = -1;
        examLogger = new EleExamLogger();
        currentPaper = null;
    }

    /**
     * Only the paper's index is taken. A bundle without a paper leaves the current value
     * unchanged.
     */
    public void setCurrentModifyIndexByBundle(Bundle bundle) {
        Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
        if (null != paper) {
            modifyIndex = paper.getCurrentIndex();
        }
    }

    public void setCurrentModifyIndex(int modifyIndex) {
        this.modifyIndex = modifyIndex;
    }

    public int getModifyIndex() {
        return this.modifyIndex;
    }

    public void resetCurrentModifyIndex() {
        modifyIndex = -1;
    }

    public boolean isPaperModified() {

        return this.modifyIndex != -1;
    }

    public void doLogsUpload() {
        try {
            uploadExamLogs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags every entry the current logger holds with the module's target id, target type "train"
     * and log type "Android".
     */
    private void uploadExamLogs() {

        EleExamApiLog examApiLog = new EleExamApiLog();
        examApiLog.setContent(JsonUtils.toJson(examLogger.getExamLogs()));
        examApiLog.setTargetId(EleExamModuleImpl.getInstance().getParams().getTargetId());
        examApiLog.setTargetType("train");
        examApiLog.setLogType("Android");

        Observable<Boolean> uploadResult = EleExamModuleService.getInstance().uploadLogs(ElearningDataModule.PLATFORM.getProjectId(), examApiLog);

        // uploadLogs may return null, in which case nothing is subscribed.
        if (uploadResult != null) {
            uploadResult.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    onUploadResult(aBoolean);
                }

                private void onUploadResult(Boolean aBoolean) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onUploadError(throwable);
                }

                private void onUploadError(Throwable throwable) {
                }
            });

        }

    }


    /**
     * Records an answer as type 1 and marks the paper modified at the answered index. A missing
     * paper records nothing, and exceptions are printed rather than thrown.
     */
    public void doAnswerAction(Bundle bundle) {

        try {
            Paper paper = (Paper) bundle.getSerializable("BkeyPaper");

            if (null != paper) {
                currentPaper = paper;
                setCurrentModifyIndex(paper.getCurrentIndex());
                recordOperation(paper, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void doSwipeAction(Bundle bundle) {

        try {
            Paper paper = (Paper) bundle.getSerializable("BkeyPaper");

            if (null == paper) {
                return;
            }

            this.currentPaper = paper;
            // The shift must happen before the new index is read, so the comparison sees the last
            // two positions. Example: after initData, a swipe to index 0 tests 0 > -1 and records
            // type 3. Going back from 3 to 2 tests 2 > 3 and records type 2, as does a repeat of
            // the same index.
            previousIndex = currentIndex;
            currentIndex = paper.getCurrentIndex();

            if (currentIndex > previousIndex) {  // 下一题
                recordOperation(paper, 3);
            } else {  // 上一题
                recordOperation(paper, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * If no answer or swipe has happened since initData, currentPaper is null and the entry
     * carries no snapshot.
     */
    public void doOpenAnswerCardAction() {

        try {
            recordOperation(currentPaper, 4);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only type 1 carries options. Types 2 to 5 set the type with null options, and any other
     * value leaves the opt without a type. The snapshot is all user answers as converted by the
     * module service.
     */
    private void recordOperation(Paper paper, int optType) {

        EleExamOptInfo examOptInfo = new EleExamOptInfo();

        if (null != paper) {
            List<EleExamAnswer> answerList = EleExamModuleService.getInstance().convertUserAnswerToExamAnswer(paper);
            examOptInfo.setSnap(answerList);
        }

        EleExamOptInfo.EleUserOpt opt = new EleExamOptInfo.EleUserOpt();
        switch (optType) {
            case 1:
                opt.setType(optType);
                opt.setOption(buildOptions(paper));
                break;
            case 2:
                opt.setType(optType);
                opt.setOption(null);
                break;
            case 3:
                opt.setType(optType);
                opt.setOption(null);
                break;
            case 4:
                opt.setType(optType);
                opt.setOption(null);
                break;
            case 5:
                opt.setType(optType);
                opt.setOption(null);
                break;
            default:
                break;
        }

        examOptInfo.setOpt(opt);
        examOptInfo.setTime(currentTimeString());

        examLogger.saveOptLog(examOptInfo);
    }

    /**
     * For a plain question, takes the first user answer with the same qid. For a group question,
     * joins every answer whose qid, as a decimal string, contains the group's qid but differs from
     * it. Example: group qid 12 with answers "a" for 1201 and "b" for 1202 gives "a,b,", trailing
     * comma kept. With no match, ans stays empty.
     */
    private EleExamOptInfo.EleOptions buildOptions(Paper paper) {

        EleExamOptInfo.EleOptions options = new EleExamOptInfo.EleOptions();

        if (paper != null) {

            int currentIndex = paper.getCurrentIndex();
            Question question = paper.getQuestionByIndex(currentIndex);
            List<UserAnswer> answerList = paper.getmUserAnswers();

            String ans = "";
            if (!question.getType().isGroup()) {
                for (UserAnswer userAnswer : answerList) {
                    if (userAnswer.getQid() == question.getQid()) {
                        ans += userAnswer.getAnswer() + ",";
                        break;
                    }
                }
            } else {
                for (UserAnswer userAnswer : answerList) {
                    if (String.valueOf(userAnswer.getQid()).contains(String.valueOf(question.getQid()))
                            && userAnswer.getQid() != question.getQid()) {
                        ans += userAnswer.getAnswer() + ",";
                    }
                }
            }

            options.setAns(ans);
            options.setIndex(questionIndex(question));
            options.setQuestionId(question.getQid());
        }


        return options;
    }

    private String questionIndex(Question question) {

        String result = "";

        return result;
    }

    /**
     * Gives the time to the minute as twelve digits in the device's default time zone, so two
     * actions in the same minute share a timestamp.
     */
    private String currentTimeString() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timeStr = formatter.format(curDate);
        return timeStr;
    }

}

/*
 * Holds the settings for one measuring session as a serializable value object: exam identity,
 * paper, timing, note and result-page routing, and pass-through data. Instances are made through
 * the nested Builder. Callers chain setters on a Builder and then call build(), which creates a
 * fresh config and copies every Builder field into it. The config has getters but no setters, so
 * once built its fields are never reassigned. Objects such as the paper-part list are passed by
 * reference, so the config and the Builder point at the same instances.
 */
package com.nd.ele.android.measure.problem.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.QtiPaper;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the whole config can be written through Java serialization. That succeeds only
 * if each non-null field value is itself serializable.
 */
public class MeasureProblemConfig implements Serializable {
    private String mExamId;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    private String mNoteBizOtherData;
    private WrongQuestionBody.Source mSource;
    private String mSessionId;
    private String mPaperId;
    private List<Paper.PaperPart> mPaperParts;
    private MeasureResponseType mMeasureResponseType;
    private MeasureModuleType mMeasureModuleType;
    /**
     * This and mExamDurationSecond read 0 when their Builder setters are never called, because
     * build() copies the Builder's primitive defaults.
     */
    private long mUserFinishTime;
    private long mExamDurationSecond;
    private boolean mForbidUpload;
    private VideoProblemConfig mVideoProblemConfig;
    private String mCustomData;
    private String mResultPageBaseCmp;
    private Class<?> mMeasureResultActivityClass;
    private PaperType mPaperType;
    private QtiPaper mQtiPaper;
    private String mExamName;
    private boolean mIsNeedGetPrepareInfo;
    private UserExam mUserExam;
    /**
     * build() always overwrites this -1 with the Builder's mLocation. The Builder starts at the
     * same -1, so an unset location reads as -1 rather than 0.
     */
    private long mLocation = -1;

    public static class Builder {

        private String mExamId;
        private String mNoteBizCmp;
        private String mNoteBizParam;
        private String mNoteBizOtherData;
        private WrongQuestionBody.Source mSource;
        private String mSessionId;
        private String mPaperId;
        private List<Paper.PaperPart> mPaperParts;
        private MeasureResponseType mMeasureResponseType;
        /**
         * Only this field and mLocation have preset defaults in the Builder. A config built
         * without setMeasureModuleType therefore reports EXAM, even though the outer class's own
         * field has no initializer.
         */
        private MeasureModuleType mMeasureModuleType = MeasureModuleType.EXAM;
        private long mUserFinishTime;
        private long mExamDurationSecond;
        private boolean mForbidUpload;
        private VideoProblemConfig mVideoProblemConfig;
        private String mCustomData;
        private String mResultPageBaseCmp;
        private Class<?> mMeasureResultActivityClass;
        private PaperType mPaperType;
        private QtiPaper mQtiPaper;
        private String mExamName;
        private boolean mIsNeedGetPrepareInfo;
        private UserExam mUserExam;
        private long mLocation = -1;

        /**
         * Each call creates a new instance, so one Builder can produce several configs. Those
         * configs share whatever object references the Builder held at that moment, and later
         * setter calls do not reach configs already built.
         */
        public MeasureProblemConfig build() {
            MeasureProblemConfig measureProblemConfig = new MeasureProblemConfig();
            applyConfig(measureProblemConfig);
            return measureProblemConfig;
        }

        /**
         * Copies all 23 fields one by one. A field added to both classes must also be added here.
         * Otherwise built configs keep the outer field's initial value: null, 0, false, or -1 for
         * mLocation.
         */
        private void applyConfig(MeasureProblemConfig measureProblemConfig) {
            measureProblemConfig.mExamId = this.mExamId;
            measureProblemConfig.mSessionId = this.mSessionId;
            measureProblemConfig.mPaperId = this.mPaperId;
            // Assigns the list reference itself, so the config sees any later change made to that
            // list by the caller.
            measureProblemConfig.mPaperParts = this.mPaperParts;
            measureProblemConfig.mMeasureResponseType = this.mMeasureResponseType;
            measureProblemConfig.mMeasureModuleType = this.mMeasureModuleType;
            measureProblemConfig.mUserFinishTime = this.mUserFinishTime;
            measureProblemConfig.mExamDurationSecond = this.mExamDurationSecond;
            measureProblemConfig.mForbidUpload = this.mForbidUpload;
            measureProblemConfig.mVideoProblemConfig = this.mVideoProblemConfig;
            measureProblemConfig.mCustomData = this.mCustomData;
            measureProblemConfig.mResultPageBaseCmp = this.mResultPageBaseCmp;
            measureProblemConfig.mMeasureResultActivityClass = this.mMeasureResultActivityClass;
            measureProblemConfig.mPaperType = this.mPaperType;
            measureProblemConfig.mQtiPaper = this.mQtiPaper;
            measureProblemConfig.mIsNeedGetPrepareInfo = this.mIsNeedGetPrepareInfo;
            measureProblemConfig.mExamName = this.mExamName;
            measureProblemConfig.mUserExam = this.mUserExam;
            measureProblemConfig.mLocation = this.mLocation;
            measureProblemConfig.mNoteBizCmp = this.mNoteBizCmp;
            measureProblemConfig.mNoteBizParam = this.mNoteBizParam;
            measureProblemConfig.mNoteBizOtherData = this.mNoteBizOtherData;
            measureProblemConfig.mSource = this.mSource;
        }

        /**
         * Each setter returns this so calls can be chained before build(). None of them checks its
         * argument, so null or negative values go straight into the config.
         */
        public Builder setCustomData(String customData) {
            this.mCustomData = customData;
            return this;
        }

        public Builder setExamDurationSecond(long examDurationSecond) {
            this.mExamDurationSecond = examDurationSecond;
            return this;
        }

        public Builder setExamId(String examId) {
            this.mExamId = examId;
            return this;
        }

        public Builder setExamName(String examName) {
            this.mExamName = examName;
            return this;
        }

        public Builder setForbidUpload(boolean forbidUpload) {
            this.mForbidUpload = forbidUpload;
            return this;
        }

        public Builder setLocation(long location) {
            this.mLocation = location;
            return this;
        }

        public Builder setMeasureModuleType(MeasureModuleType measureModuleType) {
            this.mMeasureModuleType = measureModuleType;
            return this;
        }

        public Builder setMeasureResponseType(MeasureResponseType measureResponseType) {
            this.mMeasureResponseType = measureResponseType;
            return this;
        }

        public Builder setMeasureResultActivityClass(Class<?> measureResultActivityClass) {
            this.mMeasureResultActivityClass = measureResultActivityClass;
            return this;
        }

        /**
         * Stored as mIsNeedGetPrepareInfo and read back through isNeedGetPrepareInfo(); it stays
         * false unless set.
         */
        public Builder setNeedGetPrepareInfo(boolean needGetPrepareInfo) {
            this.mIsNeedGetPrepareInfo = needGetPrepareInfo;
            return this;
        }

        public Builder setNoteBizCmp(String noteBizCmp) {
            this.mNoteBizCmp = noteBizCmp;
            return this;
        }

        public Builder setNoteBizParam(String noteBizParam) {
            this.mNoteBizParam = noteBizParam;
            return this;
        }

        /**
         * Writes mNoteBizOtherData, which the config exposes through getNoteBizOtherData despite
         * the shorter setter name.
         */
        public Builder setNoteOtherData(String noteOtherData) {
            this.mNoteBizOtherData = noteOtherData;
            return this;
        }

        public Builder setPaperId(String paperId) {
            this.mPaperId = paperId;
            return this;
        }

        public Builder setPaperParts(List<Paper.PaperPart> paperParts) {
            this.mPaperParts = paperParts;
            return this;
        }

        public Builder setPaperType(PaperType paperType) {
            this.mPaperType = paperType;
            return this;
        }

        public Builder setQtiPaper(QtiPaper qtiPaper) {
            this.mQtiPaper = qtiPaper;
            return this;
        }

        public Builder setResultPageBaseCmp(String resultPageBaseCmp) {
            this.mResultPageBaseCmp = resultPageBaseCmp;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public Builder setSource(WrongQuestionBody.Source source) {
            this.mSource = source;
            return this;
        }

        public Builder setUserExam(UserExam userExam) {
            this.mUserExam = userExam;
            return this;
        }

        public Builder setUserFinishTime(long userFinishTime) {
            this.mUserFinishTime = userFinishTime;
            return this;
        }

        public Builder setVideoProblemConfig(VideoProblemConfig videoProblemConfig) {
            this.mVideoProblemConfig = videoProblemConfig;
            return this;
        }
    }


    public String getCustomData() {
        return mCustomData;
    }

    public long getExamDurationSecond() {
        return mExamDurationSecond;
    }

    public String getExamId() {
        return mExamId;
    }

    public String getExamName() {
        return mExamName;
    }

    public long getLocation() {
        return mLocation;
    }

    /**
     * Returns EXAM for configs built without setMeasureModuleType, and null only when null was set
     * explicitly.
     */
    public MeasureModuleType getMeasureModuleType() {
        return mMeasureModuleType;
    }

    public MeasureResponseType getMeasureResponseType() {
        return mMeasureResponseType;
    }

    public Class<?> getMeasureResultActivityClass() {
        return mMeasureResultActivityClass;
    }

    public String getNoteBizCmp() {
        return mNoteBizCmp;
    }

    public String getNoteBizOtherData() {
        return mNoteBizOtherData;
    }

    public String getNoteBizParam() {
        return mNoteBizParam;
    }

    public String getPaperId() {
        return mPaperId;
    }

    /**
     * Returns the same list reference given to the Builder, or null if none was set. Changing its
     * contents changes what every holder of that config sees.
     */
    public List<Paper.PaperPart> getPaperParts() {
        return mPaperParts;
    }

    public PaperType getPaperType() {
        return mPaperType;
    }

    public QtiPaper getQtiPaper() {
        return mQtiPaper;
    }

    public String getResultPageBaseCmp() {
        return mResultPageBaseCmp;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public WrongQuestionBody.Source getSource() {
        return mSource;
    }

    public UserExam getUserExam() {
        return mUserExam;
    }

    public long getUserFinishTime() {
        return mUserFinishTime;
    }

    public VideoProblemConfig getVideoProblemConfig() {
        return mVideoProblemConfig;
    }

    /**
     * False unless setForbidUpload(true) was called on the Builder before build().
     */
    public boolean isForbidUpload() {
        return mForbidUpload;
    }

    public boolean isNeedGetPrepareInfo() {
        return mIsNeedGetPrepareInfo;
    }

}

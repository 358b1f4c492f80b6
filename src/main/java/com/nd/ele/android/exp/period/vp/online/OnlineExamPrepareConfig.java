/*
 * Serializable config that holds only the online exam id; the nested Builder stores the id and
 * copies it into a new instance on build.
 */
package com.nd.ele.android.exp.period.vp.online;

import java.io.Serializable;

public class OnlineExamPrepareConfig implements Serializable {

    private String mOnlineExamId;

    public String getOnlineExamId() {
        return mOnlineExamId;
    }

    public static class Builder{
        private String mOnlineExamId;

        private void apply(OnlineExamPrepareConfig onlineExamPrepareConfig) {
            onlineExamPrepareConfig.mOnlineExamId = mOnlineExamId;

        }

        /**
         * An id that is never set stays null, and OnlineExamPrepareFragment passes it to its
         * presenter unchanged.
         */
        public OnlineExamPrepareConfig build() {
            OnlineExamPrepareConfig onlineExamPrepareConfig = new OnlineExamPrepareConfig();
            apply(onlineExamPrepareConfig);
            return onlineExamPrepareConfig;
        }

        public Builder setOnlineExamId(String onlineExamId) {
            mOnlineExamId = onlineExamId;
            return this;
        }
    }
}

/*
 * Holds everything the detail container fragment needs: the loaded wrong questions, the starting
 * index, the component name, the overall total and the wrong-question config. It is Serializable
 * so the fragment can keep it in its arguments. The fields have no setters, so values get in
 * through the nested Builder's build.
 */
package com.nd.ele.android.exp.wq.detail;

import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;

import java.io.Serializable;
import java.util.List;

/**
 * 配置信息
 */
public class WqDetailContainerConfig implements Serializable {

    private List<WrongQuestion> wrongQuestions;
    private int currentIndex;
    private String component;
    private int total;
    private WrongQuestionConfig wrongQuestionConfig;

    public String getComponent() {
        return component;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotal() {
        return total;
    }

    public WrongQuestionConfig getWrongQuestionConfig() {
        return wrongQuestionConfig;
    }

    public List<WrongQuestion> getWrongQuestions() {
        return wrongQuestions;
    }

    /**
     * Unset fields keep Java defaults, null references and 0 for index and total, so a builder
     * with nothing set yields page 0 and a total of 0.
     */
    public static class Builder {

        private List<WrongQuestion> wrongQuestions;
        private int currentIndex;
        private String component;
        private int total;
        private WrongQuestionConfig wrongQuestionConfig;

        public Builder setComponent(String component) {
            this.component = component;
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        public Builder setTotal(int total) {
            this.total = total;
            return this;
        }

        public Builder setWrongQuestionConfig(WrongQuestionConfig wrongQuestionConfig) {
            this.wrongQuestionConfig = wrongQuestionConfig;
            return this;
        }

        public Builder setWrongQuestions(List<WrongQuestion> wrongQuestions) {
            this.wrongQuestions = wrongQuestions;
            return this;
        }

        /**
         * The nested class writes the outer class's private fields directly. The list and config
         * are assigned by reference, so later changes to the caller's list show in the built
         * config.
         */
        private void applyConfig(WqDetailContainerConfig config) {
            config.wrongQuestions = this.wrongQuestions;
            config.currentIndex = this.currentIndex;
            config.total = this.total;
            config.component = this.component;
            config.wrongQuestionConfig = this.wrongQuestionConfig;
        }

        /**
         * Each call makes a new config, so one builder can produce several configs from the values
         * set so far.
         */
        public WqDetailContainerConfig build() {
            WqDetailContainerConfig config = new WqDetailContainerConfig();
            applyConfig(config);
            return config;
        }
    }
}

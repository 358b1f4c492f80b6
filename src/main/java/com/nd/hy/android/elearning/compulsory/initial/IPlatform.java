package com.nd.hy.android.elearning.compulsory.initial;

/** The servers of the compulsory-study (task) module in one environment. */
public interface IPlatform {
    /** The study-task service. */
    String getBaseUrl();

    /** The e-learning service (recommendations shown with the tasks). */
    String getEleBaseUrl();
}

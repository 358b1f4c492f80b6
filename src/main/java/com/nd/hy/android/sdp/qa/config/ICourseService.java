package com.nd.hy.android.sdp.qa.config;

/** A host's source of the courses a question can be asked about. */
public interface ICourseService {
}

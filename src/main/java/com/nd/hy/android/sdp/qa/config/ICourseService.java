package com.nd.hy.android.sdp.qa.config;

import com.nd.hy.android.sdp.qa.view.data.CourseList;

/** A host's source of the courses a question can be asked about. */
public interface ICourseService {
    CourseList getCourseList(int pageIndex, int pageSize);
}

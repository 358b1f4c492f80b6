/*
 * The exam centre's paged exam queries, returned as Observables.
 */
package com.nd.hy.android.e.exam.center.data.service;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;

import java.util.List;

import rx.Observable;

/** The exam centre's exams. Order 0 comprehensive, 1 newest, 2 hottest. */
public interface ExamService {
    /**
     * page, size, tag ids and order go to the server unchanged.
     */
    Observable<ExamList> getExamListByTagIds(int page, int size, List<String> tagIds, int orderBy);

    Observable<MyExamList> getMyExamList(int page, int size);
}

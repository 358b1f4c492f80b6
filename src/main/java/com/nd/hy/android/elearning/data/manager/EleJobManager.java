/*
 * Reads and changes the user's career plans through the client API, with onService putting each
 * call on the manager's scheduler and each answer on the main thread. The list call and the
 * set-position call both pass the current job to saveCurrentJob, which writes a user-scoped
 * CurrentJob or deletes it when the server reports none. The list's items are stored as a
 * user-scoped list, and each plan's details are stored under criteria keyed by user and plan id.
 * The search call caches nothing.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.functions.Action1;

/** Career plans: the project's list, a plan's details, and the user's position. */
public class EleJobManager extends EleServiceManager implements ElearningDataLayer.JobService {

    @Override
    public Observable<ProjectJobs> getProjectJobs(String projectId) {
        return onService(getClientApi().getProjectJobs(projectId).doOnNext(new Action1<ProjectJobs>() {
            @Override
            public void call(ProjectJobs data) {
                // Items are tagged with the user before storing so they match the user criteria
                // the DAO writes under.
                if (data != null && data.getJobs() != null) {
                    for (JobsItem item : data.getJobs()) {
                        item.setUserId(getUserId());
                    }
                    new ModelDao<>(JobsItem.class, ProviderCriteriaFactory.createUserCriteria(getUserId()))
                            .updateList(data.getJobs(), 0);
                }
                // The current job is saved even when the job list is null, so a response with no
                // jobs still updates or clears the stored position.
                if (data != null) {
                    saveCurrentJob(data.getCurrentJob());
                }
            }
        }));
    }

    private void saveCurrentJob(CurrentJob job) {
        ModelDao<CurrentJob> dao = new ModelDao<>(CurrentJob.class, ProviderCriteriaFactory.createUserCriteria(getUserId()));
        // A null job means the user has no position now, so the stored row is removed rather than
        // left stale.
        if (job == null) {
            dao.delete();
        } else {
            job.setUserId(getUserId());
            dao.update(job);
        }
    }

    /**
     * A plan's details, kept for the plan's loaders: the plan's pages and the career list's bar of
     * the user's own plan (which asks with cache false) read them back.
     */
    @Override
    public Observable<ProjectJobInfo> getProjectJob(String projectId, final String jobId, final boolean cache) {
        return onService(getClientApi().getProjectJob(projectId, jobId).doOnNext(new Action1<ProjectJobInfo>() {
            @Override
            public void call(ProjectJobInfo data) {
                if (data != null) {
                    data.setUserId(getUserId());
                    // The plan id is keyed through the public-course criteria, so each plan's
                    // details are stored apart for this user.
                    new ModelDao<>(ProjectJobInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(getUserId(), jobId))
                            .update(data);
                }
            }
        }));
    }

    /** Sets the plan as the user's position; the new position is kept for the list's loader. */
    @Override
    public Observable<ProjectJobMine> putProjectJobMine(String projectId, String jobId) {
        return onService(getClientApi().putProjectJobMine(projectId, jobId).doOnNext(new Action1<ProjectJobMine>() {
            @Override
            public void call(ProjectJobMine data) {
                if (data != null) {
                    saveCurrentJob(data.getCurrentJob());
                }
            }
        }));
    }

    @Override
    public Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit, String orderby,
            String title) {
        return onService(getClientApi().getJobSearchList(projectId, offset, limit, orderby, title));
    }
}

/*
 * Keeps one lazily created instance that owns an EleProjectManager. It forwards study-type
 * requests for a project id to that manager and returns its Observable unchanged.
 */
package com.nd.sdp.android.module.mutual.manager;

import com.nd.hy.android.elearning.data.manager.EleProjectManager;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;

import rx.Observable;

/**
 * 老的易学公开课Manager，主要请求老的Api
 */
public class OldElearningManager extends BaseManager {

    private EleProjectManager projectManager;

    private static OldElearningManager instance;

    private OldElearningManager(){
        projectManager = new EleProjectManager();
    }

    public static OldElearningManager getInstance(){
        if (instance == null){
            instance = new OldElearningManager();
        }
        return instance;
    }

    public Observable<ProjectStudyTypes> getStudyType(String pid){
        return projectManager.getProjectStudyTypes(pid);
    }

}

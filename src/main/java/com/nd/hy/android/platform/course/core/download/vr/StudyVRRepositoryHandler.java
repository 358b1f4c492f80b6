/*
 * Turns a VR repository entry into a download task. queryResource checks that the repository name
 * is the VR type and splits the uri into two ids. It then blocks on the study data manager to load
 * the VRResource and stores that resource in the repository's extra data. Finally it returns a
 * creator holding one download resource built from the resource's URLs. The data manager is
 * created on first use and reused after that.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.platform.course.core.download.base.AbsStudyRepositoryHandler;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.imapp.fix.Hack;

public class StudyVRRepositoryHandler extends AbsStudyRepositoryHandler {
    StudyDataManager mStudyDataManager;

    public StudyVRRepositoryHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private StudyDataManager getStudyDataManager() {
        if (mStudyDataManager == null) {
            mStudyDataManager = new StudyDataManager();
        }
        return mStudyDataManager;
    }

    public static final String REPO_NAME = ResourceType.VR.name();

    @Override
    protected AbsRepositoryHandler.ResourceCreator queryResource(ResourceRepository repository, long subActId) throws Exception {
        // A null name or any other name fails with the repository-error DownloadException.
        if (repository.getName() == null || !repository.getName().equals(REPO_NAME)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        // uri 由逗号分隔的两个 id 组成
        String[] resIds = repository.getUri().split(",");
        AbsRepositoryHandler.ResourceCreator creator = null;
        // The uri must contain a comma, or resIds[1] throws an out-of-bounds exception; for
        // example, "12,34" gives the ids "12" and "34". The call waits for the observable to
        // finish and takes its last value, or null if it emitted none.
        VRResource resource = (VRResource) getStudyDataManager().getVR(resIds[0], resIds[1]).toBlocking()
                .lastOrDefault(null);

        if (resource == null) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // Merges the loaded resource into the existing extra data under the key "repoExtraDataVR".
        repository.setExtraData(putExtraData(repository.getExtraData(), "repoExtraDataVR", resource));
        creator = parseVRResource(resource);
        return creator;
    }

    private AbsRepositoryHandler.ResourceCreator parseVRResource(VRResource resource) throws DownloadException {
        AbsRepositoryHandler.ResourceCreator creator = AbsRepositoryHandler.ResourceCreator.creator();
        // The string that detectUrlValidity returns for the resource's URLs becomes the only
        // download resource, tagged with the extra data "vr".
        String resLocalPath = detectUrlValidity(resource.getUrls(), "");
        creator.addResource(DownloadResource.Builder(resLocalPath).extraData("vr"));
        return creator;
    }

    public static final Parcelable.Creator<StudyVRRepositoryHandler> CREATOR = new Parcelable.Creator<StudyVRRepositoryHandler>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public StudyVRRepositoryHandler createFromParcel(Parcel source) {
            // The parcel must hold this handler written as a Serializable.
            return (StudyVRRepositoryHandler) source.readSerializable();
        }

        @Override
        public StudyVRRepositoryHandler[] newArray(int size) {
            return new StudyVRRepositoryHandler[size];
        }
    };
}

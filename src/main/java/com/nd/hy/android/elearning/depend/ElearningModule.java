/*
 * Dagger module that gives the e-learning component one data layer built from eight fresh
 * managers, plus a UserProvider that reads the signed-in user's id.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.UserProvider;
import com.nd.hy.android.elearning.data.manager.EleCommonManager;
import com.nd.hy.android.elearning.data.manager.EleCourseManager;
import com.nd.hy.android.elearning.data.manager.EleExamManager;
import com.nd.hy.android.elearning.data.manager.EleExerciseManager;
import com.nd.hy.android.elearning.data.manager.EleJobManager;
import com.nd.hy.android.elearning.data.manager.EleProjectManager;
import com.nd.hy.android.elearning.data.manager.EleQAManager;
import com.nd.hy.android.elearning.data.manager.EleTrainManager;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;

import javax.inject.Singleton;

import dagger.Provides;

/** Makes the e-learning data layer from its managers. */
@dagger.Module
public class ElearningModule {

    @Provides
    @Singleton
    public ElearningDataLayer provideDataLayer() {
        return new ElearningDataLayer(new EleProjectManager(), new EleCourseManager(), new EleTrainManager(),
                new EleJobManager(), new EleQAManager(), new EleExamManager(), new EleExerciseManager(),
                new EleCommonManager());
    }

    /** The signed-in user of the sign-in service. */
    public static class UserProviderImpl implements UserProvider {
        @Override
        public String getUserId() {
            // Gives "" rather than null when nobody is signed in, as UCManagerUtil.getUserId does.
            return UCManagerUtil.getUserId();
        }
    }
}

package com.nd.hy.android.elearning.mystudy;

import com.nd.hy.android.elearning.mystudy.store.EleMyQaStore;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;

/** The my-study component: it gives the Q&A library the user's questions and courses. */
public class EleMyStudyComponent extends ComponentBase {

    @Override
    public void onInit() {
        EleMyQaStore store = EleMyQaStore.get();
        EleQaConfig.getInstance().setQaService(store);
        EleQaConfig.getInstance().setCourseService(store);
    }
}

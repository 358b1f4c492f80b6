/*
 * Tracks the e-learning study module's setup state and carries it out. initBuild marks the state
 * as initializing and creates the singleton helper, whose onInitialize builds the dependency
 * components. init sets the user provider and the download filter directly, then runs the course
 * player, exam, error-log and logging setup in an asynchronous task that records success or
 * failure in initState. Either way a sticky event announces that setup has ended.
 */
package com.nd.hy.android.elearning;

import android.app.Application;
import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.depend.DaggerProElearningModule;
import com.nd.hy.android.elearning.depend.ElearningModule;
import com.nd.hy.android.elearning.log.EleLog;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;

public class ElearningStudy extends HermesAppHelper {

    /**
     * Eager singleton; initBuild and recycle act on this one helper.
     */
    private static final ElearningStudy instance = new ElearningStudy();

    /**
     * 初始化状态：
     *
     * 1/初始化中，2/初始化完成，3/初始化失败，需要重试。
     */
    public static int initState = 1;
    /**
     * 初始化中
     */
    public static final int INITSTATE_INITING = 1;
    /**
     * 初始化成功
     */
    public static final int INITSTATE_SUCCESS = 2;
    /**
     * 初始化失败
     */
    public static final int INITSTATE_FAIL = 3;

    /**
     * The state is set to initializing before anything else, so callers see that state until the
     * async task ends.
     */
    public static void initBuild(Context context) {
        initState = INITSTATE_INITING;
        instance.create(context);
    }

    private static void prepareContext(Context ctx) {
    }

    /**
     * 底层模块初始化
     */
    public static void init(final Context context) {

        CourseStudyModule.initBase(context, new UcClientConfig());
        BaseEleDataManager.setUserProvider(new ElearningModule.UserProviderImpl());
        // Filters downloads by the user id at init time; the login event sets the filter again for
        // the user who logs in.
        DownloadHelper.setTaskFilter(BaseEleDataManager.getUserId());

        prepareContext(context);

        // onSuccess sets SUCCESS and onException sets FAIL. onFinally posts the sticky event in
        // both cases, so listeners must read initState to know the outcome.
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                // 添加课程播发器
                CourseStudyModule.initMore(context);
                // 初始化在线考试模块HttpService
                CourseStudyModule.initExamModule(context, EleExamModuleImpl.getInstance());
                EleExamModuleImpl.getInstance().setContext(context);
                ErrorLog.getInstance().init(""+ElearningDataModule.PLATFORM.getClientId(),
                        ElearningDataModule.PLATFORM.getVideoErrorUploadUrl(),0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());
                // The cast requires the context to be an Application.
                EleLog.init((Application)context);
                return true;
            }

            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                initState = INITSTATE_SUCCESS;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                EventBus.postEventSticky("afterIndustryEduAppInit", new Object());
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                initState = INITSTATE_FAIL;
            }
        }.execute();
    }

    public static void recycle() {
        instance.destroy();
    }

    /**
     * 封装服务组件初始化过程
     */
    public static void onComponentInit() {

        // Builds the app-level and data-level Dagger components; onInitialize calls this during
        // setup.
        com.nd.hy.android.elearning.depend.ElearningComponent.Instance.init(DaggerProElearningModule.builder().build());
        ElearningDataComponent.Instance.init(DaggerProEleDataComponent.builder().build());
    }

    public static void savePlatform() {
    }

    public static void getSavePlatform() {
    }

    @Override
    protected void onInitialize(Context ctx) {
        super.onInitialize(ctx);

        onComponentInit();
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }
}

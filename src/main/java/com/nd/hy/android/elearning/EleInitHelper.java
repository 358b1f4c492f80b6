/*
 * Connects the e-learning module to a host component framework and routes host events and page
 * requests to the module's screens and services. onInitChannel picks a backend platform object
 * from the host environment and stores it in ElearningDataModule.PLATFORM. It then writes the
 * project id, client secret and client id into that object and sets up the compulsory-training
 * environment and configs. afterInitChannel starts the study module's setup, subscribes to login
 * and logout events, and initializes badges and compulsory modules. State is shared through the
 * singleton helper, the static test100 flag and PLATFORM, so setToTest100Env must run before
 * onInitChannel, and onInitChannel before afterInitChannel.
 */
package com.nd.hy.android.elearning;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.BadgetHelper;
import com.nd.hy.android.elearning.compulsory.CompulsoryComponent;
import com.nd.hy.android.elearning.compulsory.CompulsoryInitHelper;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.config.ElePlatform;
import com.nd.hy.android.elearning.data.config.ProjectAppIdPair;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.RSAUtil;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.common.EleBlankActivity;
import com.nd.hy.android.elearning.view.course.EleCourseSearchActivity;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.exam.EleExamParamLoadActivity;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.study.EleStudyMineActivity;
import com.nd.hy.android.elearning.view.study.EleStudyMineCompletedActivity;
import com.nd.hy.android.elearning.view.study.EleStudyMineLearningActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.util.AppContextUtils;

public class EleInitHelper {

    /**
     * Used as the log tag in resetPlatform2; it takes ElearningComponent's simple name, not this
     * class's.
     */
    private static final String tag = ElearningComponent.class.getSimpleName();
    /**
     * Created by the first getInstance call. The logout branch of dispatchChannelEvent reads it
     * directly, so an init call must have run before a logout event arrives.
     */
    private static EleInitHelper instance;
    /**
     * Supplies the environment, the component id and the properties holding the app ids. When it
     * is null, resetPlatform2 and the badge setup do nothing.
     */
    private ComponentBase component;
    /**
     * Static and false by default; configurePlatform reads it only for the TEST environment.
     */
    private static boolean test100Enabled;

    /**
     * Lazy singleton: the component from the first call is kept, and later calls return the same
     * helper and ignore their argument.
     */
    public static EleInitHelper getInstance(ComponentBase component) {
        if (instance == null) {
            instance = new EleInitHelper(component);
        }
        return instance;
    }

    private EleInitHelper(ComponentBase component) {
        this.component = component;
    }

    /**
     * The order matters. configurePlatform first swaps PLATFORM to the platform for this
     * environment, and resetPlatform2 then writes the ids into that object. In the reverse order
     * the ids would land on whichever platform was set before.
     */
    public static void onInitChannel(Context context, ComponentBase component) {

        EleInitHelper helper = getInstance(component);

        //配置平台
        ProtocolConstant.ENV_TYPE envType = component.getEnvironment();
        helper.configurePlatform(envType);
        //配置平台标识ID
        helper.resetPlatform2();

        //初始化运营环境
        helper.initCompulsoryEnv(envType);

        // Uses the same environment value that chose the platform above.
        ElearningConfigs.init(envType);
    }

    /**
     * The two registrations tie the host events uc_on_login_success and uc_on_logout to this
     * component's id, so they are delivered later to dispatchChannelEvent under those names.
     */
    public static void afterInitChannel(Context context, ComponentBase component) {

        EleInitHelper helper = getInstance(component);

        // initBuild resets initState to initializing and creates the study helper before init
        // starts the background setup, which later sets the state to success or failure.
        ElearningStudy.initBuild(AppContextUtils.getContext());
        ElearningStudy.init(AppContextUtils.getContext());

        AppFactory.instance().registerEvent(component.getContext(),
                "uc_on_login_success", component.getId(), "uc_on_login_success");

        AppFactory.instance().registerEvent(component.getContext(),
                "uc_on_logout", component.getId(), "uc_on_logout");

        //注册运营的组件
        helper.initCompulsoryModules();
    }

    /**
     * Releases the study helper and then kills the current process, so nothing runs after this
     * call and all in-memory state is lost.
     */
    public static void onDestroyChannel() {
        ElearningStudy.recycle();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Event names are compared without regard to case. On login the action depends on initState:
     * on success it posts the login event and re-initializes error logging for the new user, and
     * on failure it retries init. While still initializing it does nothing, because the running
     * task initializes error logging itself. Every event, matched or not, is then passed on to
     * BadgetHelper.
     */
    public static void dispatchChannelEvent(Context context, String componentName, MapScriptable param) {
        if ("uc_on_login_success".equalsIgnoreCase(componentName)) {
            // The user's downloads are theirs: queued under their id, as the download page lists them.
            DownloadHelper.setTaskFilter(BaseEleDataManager.getUserId());
            switch (ElearningStudy.initState) {
                case ElearningStudy.INITSTATE_SUCCESS:
                    // Sticky, so subscribers that register after login still receive it.
                    EventBus.postEventSticky("aucUserLoginSuccess", new Object());
                    // The integer client id is turned into a string by concatenating it with an
                    // empty string.
                    ErrorLog.getInstance().init("" + ElearningDataModule.PLATFORM.getClientId(),
                            ElearningDataModule.PLATFORM.getVideoErrorUploadUrl(),
                            0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());

                    break;

                case ElearningStudy.INITSTATE_FAIL:
                    // Starts another background task. init does not reset the state to
                    // initializing, so initState stays FAIL until that task succeeds.
                    ElearningStudy.init(AppContextUtils.getContext());
                    break;

                default:

                    break;
            }
        } else if ("uc_on_logout".equalsIgnoreCase(componentName)) {
            // Only a logout that reports success resets anything. The value is compared through
            // toString, so both a Boolean true and the string "true" match.
            if (param != null && TextUtils.equals(param.get("success").toString(), "true")) {
                // Rereads the ids from the component properties and writes them back onto
                // PLATFORM, ready for the next login.
                instance.resetPlatform2();
                ElearningStudy.savePlatform();
                ElearningConfigs.logout();
            }
        }
        BadgetHelper.INSTANCE.receiveEvent(context, componentName, param);

    }

    /**
     * userId and projectId are read before the channel is checked: the user id from
     * BaseEleDataManager, the project id from the current PLATFORM. A null or unknown channel
     * returns null. The career-plan fragment takes only a boolean flag instead of the ids.
     */
    public static Fragment getChannelFragment(String channel) {
        String userId = BaseEleDataManager.getUserId();
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        if (null == channel) {
            return null;
        } else if (channel.equals("eorecommend")) {
            return EleRecommendFragment.newInstance(userId, projectId);
        } else if (channel.equals("eotraincert")) {
            return TrainSearchFragment.newInstance(userId, projectId);
        } else if (channel.equals("eoopencourses")) {
            return EleCourseSearchFragment.newInstance(userId, projectId);
        } else if (channel.equals("ecloudclass")) {
            return EleCloudCourseSearchFragment.newInstance(userId, projectId);
        } else if (channel.equals("eocareerplan")) {
            return EleJobListFragment.newInstance(true);
        }
        return null;
    }

    /**
     * Takes effect only through the next configurePlatform call, that is, if it is called before
     * onInitChannel. With the flag set, TEST maps to TEST100.
     */
    public static void setToTest100Env(boolean isTest100) {
        test100Enabled = isTest100;
    }

    /**
     * Several environments share a platform. TEST without the flag, pressure test and integration
     * all map to TEST, while formal, formal B, unknown and any unlisted value map to RELEASE. For
     * example, TEST with test100Enabled set gives TEST100.
     */
    private void configurePlatform(ProtocolConstant.ENV_TYPE envType) {
        switch (envType) {
            case DEV:
                ElearningDataModule.PLATFORM = ElePlatform.DEV;
                break;
            case TEST:
                if (test100Enabled) {
                    ElearningDataModule.PLATFORM = ElePlatform.TEST100;
                } else {
                    ElearningDataModule.PLATFORM = ElePlatform.TEST;
                }
                break;
            case PRESSUER_TEST:
                //使用测试环境
                ElearningDataModule.PLATFORM = ElePlatform.TEST;
                break;
            case INTEGRATION:
                ElearningDataModule.PLATFORM = ElePlatform.TEST;
                break;
            case FORMAL:
                ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                break;
            case FORMAL_B:
                ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                break;
            case UNKNOWN:
                ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                break;
            case PRE_FORMAL:
                ElearningDataModule.PLATFORM = ElePlatform.PRE_FORMAL;
                break;
            case AWS:
                ElearningDataModule.PLATFORM = ElePlatform.AWS;
                break;
            case PARTY_HOME:
                ElearningDataModule.PLATFORM = ElePlatform.DYEJIA;
                break;
            default:
                ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                break;
        }
    }

    /**
     * Both branches do the same steps with different property keys: "pre_appid" and
     * "pre_appclient" for PRE_FORMAL, "appid" and "appclient" otherwise. The decrypted property is
     * split by ProjectAppIdPair into a project id and an app id. PLATFORM then receives the
     * project id, the client secret taken as is from its property, and the app id parsed as the
     * client id. The project id is also passed to the compulsory Config as a number.
     */
    private void resetPlatform2() {

        if (component != null) {

            ProtocolConstant.ENV_TYPE envType =
                    component.getEnvironment();

            if (envType == ProtocolConstant.ENV_TYPE.PRE_FORMAL) {

                String projectId;
                String appId;
                try {
                    String appIdKey = component.getProperty("pre_appid", "");
                    String preAppId = RSAUtil.decrypt(appIdKey);
                    ProjectAppIdPair idPair = new ProjectAppIdPair(preAppId);
                    projectId = idPair.getProjectId();
                    appId = idPair.getAppId();
                } catch (Exception e) {
                    e.printStackTrace();
                    projectId = "";
                    appId = "";
                }
                ElearningDataModule.PLATFORM.setProjectId(projectId);

                ElearningDataModule.PLATFORM.setClientSecret(
                        component.getProperty("pre_appclient", ""));

                // Stays 0 when appId is not a number, for example when it is empty after the
                // fallback above, so the client id becomes 0.
                int platform2 = 0;
                try {
                    platform2 = Integer.parseInt(appId);
                } catch (Exception e) {
                    Logger.e(e, tag, "resetPlatform()", "Exception occurs while parse appId.");
                }
                ElearningDataModule.PLATFORM.setClientId(platform2);

                // A non-numeric project id leaves Config unchanged and logs nothing.
                try {
                    Config.setProjectId(Integer.parseInt(projectId));
                } catch (Exception e) {
                }
            } else {
                // Same steps as the PRE_FORMAL branch, using the "appid" and "appclient"
                // properties.
                String projectId;
                String appId;
                try {
                    String appIdKey = component.getProperty("appid", "");
                    String preAppId = RSAUtil.decrypt(appIdKey);
                    ProjectAppIdPair idPair = new ProjectAppIdPair(preAppId);
                    projectId = idPair.getProjectId();
                    appId = idPair.getAppId();
                } catch (Exception e) {
                    e.printStackTrace();
                    projectId = "";
                    appId = "";
                }

                ElearningDataModule.PLATFORM.setProjectId(projectId);

                ElearningDataModule.PLATFORM.setClientSecret(
                        component.getProperty("appclient", ""));

                int platform2 = 0;
                try {
                    platform2 = Integer.parseInt(appId);
                } catch (Exception e) {
                    Logger.e(e, tag, "resetPlatform()", "Exception occurs while parse appId.");
                }
                ElearningDataModule.PLATFORM.setClientId(platform2);

                try {
                    Config.setProjectId(Integer.parseInt(projectId));
                } catch (Exception e) {
                }

            }
        }
    }

    private void initCompulsoryEnv(ProtocolConstant.ENV_TYPE envType) {
        CompulsoryInitHelper.initCompulsoryEnv(envType);
    }

    /**
     * The badge setup needs the component id, so it is skipped when there is no component. The
     * compulsory modules are then built and initialized in the same order as ElearningStudy:
     * initBuild first, then init.
     */
    private void initCompulsoryModules() {
        //徽标
        if (component != null) {
            BadgetHelper.INSTANCE.init(true, component.getId());
        }
        CompulsoryInitHelper.initBuild(AppContextUtils.getContext());
        CompulsoryInitHelper.init(AppContextUtils.getContext());
    }

    public static BadgetStatus queryBadgetChange(String key) {
        return null;
    }

    /**
     * Both methods pass straight to the BadgetHelper singleton; unregistering needs the same key
     * and listener that were registered.
     */
    public static void registerBadgetChange(String key, IBadgetChangeListener badgetListener) {
        BadgetHelper.INSTANCE.registerBadgetChange(key, badgetListener);
    }

    public static void unRegisterBadgetChange(String key, IBadgetChangeListener badgetListener) {
        BadgetHelper.INSTANCE.unRegisterBadgetChange(key, badgetListener);
    }

    /**
     * Maps the page name to a screen. Names not matched here go to CompulsoryComponent, and
     * "messages" is left without any action. Any exception thrown while building or starting a
     * screen is caught at the end and only printed, so the request ends without navigating.
     */
    public static void goPageProcess(Context context, PageUri pageUri) {
        try {
            if (pageUri.getPageName().equals("main")) {
                // 首页
                Intent intent = new Intent(context, EleStudyActivity.class);
                intent.putExtra("KEY_ISSHOWBACK", true);
                context.startActivity(intent);
            } else if (pageUri.getPageName().equals("forcestudy")) {
                // 强制培训
                Intent intent = new Intent(context, EleCompHomepageActivity.class);
                intent.putExtra("KEY_ISSHOWBACK", true);
                context.startActivity(intent);
            } else if (pageUri.getPageName().equals("courseInfo")) {
                // 课程
                String targetType = pageUri.getParamHaveURLDecoder("targetType");
                // A missing targetType becomes an empty string, so none of the codes below match
                // and the request falls to the generic course branch.
                if (targetType == null) {
                    targetType = "";
                }
                // The targetType codes are "2" for a training, "3" for a career plan and "6" for a
                // cloud course. Any other value opens the generic course screen.
                if ("2".equals(targetType)) {
                    //自定义课程
                    Intent intent = new Intent(context, EleTrainIntroActivity.class);

                    // 培训Id
                    String trainId = pageUri.getParamHaveURLDecoder("targetId");
                    // 培训名称
                    String tragetName = pageUri.getParamHaveURLDecoder("targetName");

                    intent.putExtra("train_id", trainId);
                    intent.putExtra("train_name", tragetName);
                    intent.putExtra("study_type", "train");
                    context.startActivity(intent);
                } else if ("3".equals(targetType)) {
                    //职业规划
                    Intent intent = new Intent(context, EleJobIntroActivity.class);

                    // 职业Id
                    String jobId = pageUri.getParamHaveURLDecoder("targetId");
                    // 职业名称
                    String jobName = pageUri.getParamHaveURLDecoder("targetName");

                    intent.putExtra("job_id", jobId);
                    intent.putExtra("job_name", jobName);

                    intent.putExtra("study_type", "job");
                    context.startActivity(intent);
                } else if (String.valueOf(6).contentEquals(targetType)) {
                    //云课程
                    Intent intent = new Intent(context, EleBlankActivity.class);

                    // 课程Id
                    String courseId = pageUri.getParamHaveURLDecoder("targetId");
                    // 课程名称
                    String courseTitle = pageUri.getParamHaveURLDecoder("targetName");
                    // 课程Logo
                    String courseLogo = pageUri.getParamHaveURLDecoder("targetLogo");

                    intent.putExtra("study_type", "cloudcourse");
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("course_name", courseTitle);
                    intent.putExtra("course_logo", courseLogo);

                    context.startActivity(intent);
                } else {
                    // Handles empty and unknown target types, passing study_type "other" with the
                    // same course extras.
                    Intent intent = new Intent(context, EleBlankActivity.class);

                    // 课程Id
                    String courseId = pageUri.getParamHaveURLDecoder("targetId");
                    // 课程名称
                    String courseTitle = pageUri.getParamHaveURLDecoder("targetName");
                    // 课程Logo
                    String courseLogo = pageUri.getParamHaveURLDecoder("targetLogo");

                    intent.putExtra("study_type", "other");
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("course_name", courseTitle);
                    intent.putExtra("course_logo", courseLogo);

                    context.startActivity(intent);
                }
            } else if (pageUri.getPageName().equals("trainInfo")) {
                // 自定义课程
                Intent intent = new Intent(context, EleTrainIntroActivity.class);

                // 培训Id
                String trainId = pageUri.getParamHaveURLDecoder("targetId");
                // 培训名称
                String targetName = pageUri.getParamHaveURLDecoder("targetName");

                intent.putExtra("study_type", "train");
                intent.putExtra("train_id", trainId);
                intent.putExtra("train_name", targetName);

                context.startActivity(intent);

            } else if (pageUri.getPageName().equals("jobInfo")) {
                // 职业规划
                Intent intent = new Intent(context, EleJobIntroActivity.class);

                // 职业Id
                String jobId = pageUri.getParamHaveURLDecoder("targetId");
                // 职业名称
                String jobName = pageUri.getParamHaveURLDecoder("targetName");

                intent.putExtra("study_type", "job");
                intent.putExtra("job_id", jobId);
                intent.putExtra("job_name", jobName);

                context.startActivity(intent);

            } else if (pageUri.getPageName().equals("recommend")) {
                // 推荐页
                Intent intent = new Intent(context, EleRecommendActivity.class);
                intent.putExtra("study_type", "recommend");
                context.startActivity(intent);
            } else if (pageUri.getPageName().equals("myStudy")) {
                // 我的学习
                EleStudyMineActivity.startActivity(
                        EleStudyMineActivity.class,
                        context,
                        BaseEleDataManager.getUserId(),
                        ElearningDataModule.PLATFORM.getProjectId()
                );
            } else if (pageUri.getPageName().equals("publicCourse")) {
                // 公开课
                Intent intent = new Intent(context, EleCourseSearchActivity.class);
                intent.putExtra("study_type", "other");
                intent.putExtra("KEY_ISSHOWBACK", true);
                context.startActivity(intent);
            } else if (pageUri.getPageName().equals("activity")) {
                //在线考试
                String targetId = pageUri.getParamHaveURLDecoder("targetId");
                EleExamParamLoadActivity.startActivity(context, targetId);
            } else if (pageUri.getPageName().equals("download")) {
                //本地缓存
                EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class,
                        context, BaseEleDataManager.getUserId());
            } else if (pageUri.getPageName().equals("questionAnswer")) {
                //在线答疑
                Intent intent = new Intent(context, EleQAActivity.class);
                context.startActivity(intent);
            } else if (pageUri.getPageName().equals("globalSearch")) {
                //搜索页
                Navigation.toKeywordSearch(context, BaseEleDataManager.getUserId(),
                        ElearningDataModule.PLATFORM.getProjectId(), 0);
            } else if (pageUri.getPageName().equals("messages")) {
                //消息列表
                //不做处理
            } else if (pageUri.getPageName().equals("continueLearn")) {
                //继续学习
                String targetType = pageUri.getParamHaveURLDecoder("targetType");
                String targetId = pageUri.getParamHaveURLDecoder("targetId");
                String courseId = pageUri.getParamHaveURLDecoder("courseId");
                String courseName = pageUri.getParamHaveURLDecoder("courseName");

                // Every continued course is marked as required, and its title and id come from the
                // URI parameters.
                PlatformCourseInfo info = new PlatformCourseInfo();
                info.setTitle(courseName);
                info.setRequired(true);
                info.setCourseId(courseId);

                // Uses the same codes as courseInfo. Any other type is treated as a public course:
                // it passes a fixed "2" and does not use targetId.
                if ("2".equals(targetType)) {
                    //自定义课程
                    EleCourseStudyLauncher.goFromMyStudy(context, ElearningDataModule.PLATFORM.getProjectId(),
                            targetId, info, 0, "train");
                } else if ("3".equals(targetType)) {
                    //职业规划
                    EleCourseStudyLauncher.goFromMyStudy(context, ElearningDataModule.PLATFORM.getProjectId(),
                            targetId, info, 0, "job");
                } else {
                    //公开课
                    EleCourseStudyLauncher.goFromPublicCourse(context, ElearningDataModule.PLATFORM.getProjectId(),
                            "2", info, 0);
                }

            } else if (pageUri.getPageName().equals("webUrlView")) {
                // web
                String url = pageUri.getParamHaveURLDecoder("url");

                // An empty url does nothing. A url starting with "cmp" goes to the host's page
                // router, and any other url opens in the web view.
                if (!url.isEmpty()) {
                    if (url.startsWith("cmp")) {
                        AppFactory.instance().goPage(context, url);
                    }
                    else {
                        Intent it = new Intent(context, EleWebViewActivity.class);
                        it.putExtra("url", url);
                        context.startActivity(it);
                    }
                }
            } else if (pageUri.getPageName().equals("myStudyTab")) {
                // 我的学习列表
                String title = pageUri.getParamHaveURLDecoder("title");
                String tabType = pageUri.getParamHaveURLDecoder("tabType");

                // A tabType other than "learning" or "finished" opens nothing.
                if (tabType.equals("learning")) {
                    EleStudyMineLearningActivity.launch(context,
                            BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId(), title, true);
                } else if (tabType.equals("finished")) {
                    EleStudyMineCompletedActivity.launch(context,
                            BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(),
                            title, true);
                }
            } else {
                // Page names not handled above are passed on to the compulsory-training component.
                CompulsoryComponent.goPageProcess(context, pageUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

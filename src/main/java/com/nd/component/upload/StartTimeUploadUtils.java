/*
 * Collects recorded app start-up timing sessions from the local event table, filters and sorts
 * them, and posts a start-up report to a configured report service. getValidData treats each key
 * of the stored data map as one session, keeps the sessions that checkData finds complete and
 * cleans the rest, and returns them oldest first; getUnUploadData can then narrow that list by
 * time. The static uploadHost is set through initUploadHost from the main component's service
 * config or through setHost, and every upload call shares it, so it must be set before
 * upload(String) builds its URL. The upload methods return the current time on success and 0
 * otherwise.
 */
package com.nd.component.upload;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartTimeUploadUtils {

    private static final String TAG = StartTimeUploadUtils.class.getName();

    /** main组件Id */
    private static final String MAIN_COMPONENT = "com.nd.smartcan.appfactory.main_component";
    /** 应用启动数据上报接口地址 */
    private static final String UPLOAD_PATH = "/v0.1/report/cost?userId=%d";
    /** 应用启动时间上报服务地址 */
    private static final String REPORT_SERVICE_HOST = "report_service_host";
    /** 应用启动数据上报服务终地址 */
    private static String uploadHost = null;

    /** 总时间 */
    public static final String ALL = "all";
    /** 总时间描述 */
    public static final String ALL_DESC = "总时间";
    /** 框架初始化耗时 */
    public static final String MAF_APP = "Android_APFinit";
    /** 框架初始化耗时描述 */
    public static final String MAF_APP_DESC = "框架初始化耗时";
    /** 以下是UC启动耗时 */
    public static final String UC = "Android_uc";
    public static final String UC_DESC = "UC启动时间";
    /** 以下是框架界面创建耗时 */
    public static final String CONTAINER_ACTIVITY = "Android_maincominit";
    public static final String CONTAINER_ACTIVITY_DESC = "框架界面创建耗时";
    /** 以下是首界面创建耗时 */
    public static final String FIRST_TAB_ACTIVITY = "Android_firsttabinit";
    public static final String FIRST_TAB_ACTIVITY_DESC = "首界面创建耗时";
    /** 以下是首界面渲染耗时 */
    public static final String RENDER = "Android_render";
    public static final String RENDER_DESC = "渲染耗时";
    /** 以下是检测签名耗时 */
    public static final String CERTIFICATE = "Android_certificate";
    public static final String CERTIFICATE_DESC = "检修签名时间";
    /** 以下是系统合并包耗时 */
    public static final String ATTACH = "Android_attach";
    public static final String ATTACH_DESC = "系统合并包时间";
    /** 以下是各组建login耗时 */
    public static final String ALL_LOGIN = "Android_alllogin";
    public static final String ALL_LOGIN_DESC = "各组建login耗时";
    /** 以下是Provider初始化耗时 */
    public static final String PROVIDER = "Android_provider";
    public static final String PROVIDER_DESC = "provider初始化时间";
    /** 以下是动态换肤等待时间 */
    public static final String SKIN_WAIT = "Android_skinwait";
    public static final String SKIN_WAIT_DESC = "动态换肤等待时间";
    /** 以下是动态换肤时间 */
    public static final String SKIN = "Android_skin";
    public static final String SKIN_DESC = "动态换肤时间";
    /** 以下是阻塞UI的事件耗时 */
    public static final String UI_EVENT = "Android_blockuievent";
    public static final String UI_EVENT_DESC = "阻塞UI的事件耗时";
    /** 以下是虚拟机页面调度耗时 */
    public static final String VM = "Android_vm";
    public static final String VM_DESC = "虚拟机页面调度耗时";
    /** 以下是uc组件goPage耗时 */
    public static final String UC_TO_MAIN = "Android_uctomain";
    public static final String UC_TO_MAIN_DESC = "UC组件到main组件goPage";
    /** 以下是引导界面处理耗时 */
    public static final String SPLASH = "Android_splash";
    public static final String SPLASH_DESC = "引导界面处理";
    /** 验证数据有效性 */
    public static boolean checkData(String ua){
        boolean isComplete = true;
        boolean isFound = false;
        boolean isprovider_endFound = false;
        ApfEventBeanOrmDao apfEventBeanOrmDao = new ApfEventBeanOrmDao();
        List<ApfEventBean> listSavedContent = PerformanceUtils.getAllDataByUa(apfEventBeanOrmDao, ua, "appFactoryPerformance");
        for (ApfEventBean obj :listSavedContent
               ) {
            if(isFound){
                apfEventBeanOrmDao.executeRaw("delete from ApfDataCollectionTable where saveId =  "+obj.getSaveId());
            }
           if("app_life_timeend_provider".equals(obj.getEventName())){
               isprovider_endFound = true;
           }
            if ("startApp".equals(obj.getEventName())) {
                isFound = true;
            }
        }
        if(!isprovider_endFound || !isFound){
            isComplete = false;
        }
        return isComplete;
    }


    /**
     * 获取值大于指定时间的
     * */
    public static List<MainBean> getUnUploadData(List<MainBean> listMainBean, long time) {
        // Returns null, not an empty list, when the input is null or empty; otherwise keeps beans
        // whose timeMills is strictly greater than time, e.g. with time 1000 a bean at 1000 is
        // dropped and one at 1001 is kept.
        List<MainBean> list = null;

        if ((listMainBean != null) && (listMainBean.size() != 0)) {
            list = new ArrayList();
            for( MainBean bean : listMainBean){

                if(bean.getTimeMills() > time){
                    list.add(bean);

                }
            }
        }

        return list;
    }



    /**
     * 获取应用框架启动数据上传Url的Host部分
     * */
    public static String getUploadHost() {
        // Null until setHost accepts a non-empty host.
        return uploadHost;
    }

    /**
     *
     * 获取有效性数据列表
     * */
    public static List<MainBean> getValidData() {
        // Returns null when PerformanceUtils has no data map; each key of that map names one
        // session and its value is stored as the bean's uploadTime.
        List<MainBean> list = new ArrayList();
        ApfEventBeanOrmDao apfEventBeanOrmDao = new ApfEventBeanOrmDao();
        HashMap<String, String> result = PerformanceUtils.getListPerData(apfEventBeanOrmDao);
        if (result == null) {
            return null;
        }
        List<String> keyList = new ArrayList(result.keySet());
        for (String key :keyList) {
            // Keys carry the prefix appfactory_per@@ before a millisecond time, so
            // appfactory_per@@1500 yields 1500; a key that does not parse leaves curTime at 0 and
            // only logs a warning.
            String temKey = key.replace("appfactory_per@@", "");
            long curTime = 0;
            try {
                curTime = Long.valueOf(temKey);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "time change long exception " + e.getMessage());
            }
            // checkData gets the full key, not the stripped time; incomplete sessions are cleaned
            // through cleanInCompleteData instead of being returned.
            if(checkData(key)){
                list.add(new MainBean(key, curTime, result.get(key)));
            }else{
                PerformanceUtils.cleanInCompleteData(apfEventBeanOrmDao, key);
            }
        }
        // Sorts ascending by timeMills, so the oldest session comes first; equal times compare as
        // 0 and keep their relative order because Collections.sort is stable.
        Collections.sort(list, new Comparator<MainBean>() {
            @Override
            public int compare(MainBean o1, MainBean o2) {
                return o1.getTimeMills() > o2.getTimeMills()
                        ? 1
                        : (o1.getTimeMills() < o2.getTimeMills() ? -1 : 0);
            }
        });

        return list;
    }

    /**
     * 初始化应用启动数据上传Host部分
     * */
    public static boolean initUploadHost() {

        // Returns false when the config manager, the main component's service bean or its
        // report_service_host property is missing or empty; otherwise returns the result of
        // setHost.
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        if (configManager != null) {

            IConfigBean serviceBean = configManager.getServiceBean(MAIN_COMPONENT);

            if (serviceBean != null) {

                String tempHost = serviceBean.getProperty(REPORT_SERVICE_HOST, null);

                if (!ProtocolUtils.isEmpty(tempHost)) {

                    Logger.i(TAG, "由应用框架根据当前服务环境设置应用启动数据上报地址 host = " + tempHost);

                    return setHost(tempHost);
                }
            }
        }
        return false;
    }

    /**
     * 设置应用启动数据上报Host部分地址
     * */
    public static boolean setHost(String host) {
        Logger.i(TAG, "设置应用启动数据上报上传地址，host = " + host);
        // An empty host is rejected and leaves any earlier uploadHost in place.
        if (ProtocolUtils.isEmpty(host)) {
            Logger.w(TAG, "设置失败，host为空");

            return false;
        }

        uploadHost = host;

        return true;
    }

    /**
     * 上传应用启动数据, 上传成功后；返回当前时间点，否则返回0
     * */
    public static long upload(StartTimeJsonBean bean) {

        // Stays 0 unless the post succeeds, so 0 signals a null bean, a skipped report or a failed
        // upload.
        long newCurTime = 0;

        if (bean == null) {
            Logger.w(TAG, "传入的StartTimeJsonBean为空!");
            return newCurTime;

        }

        // Costs above 20000 ms are not sent: a cost of 25000 returns 0, while exactly 20000 is
        // still uploaded.
        long TotalTimeCost = bean.getTotalTimeCost().getCost();
        if(TotalTimeCost > 20 * 1000){
            Logger.w(TAG, "应用启动时间超过20s, 可能是初次登录, 无需将超长时间上报到服务器! cost = " + TotalTimeCost);
        }else{
            // The bean's toString text becomes the request body sent by upload(String).
            if(upload(bean.toString())){
                newCurTime =  System.currentTimeMillis();
                Logger.i(TAG, "上传成功, 当前时间为: " + newCurTime);
            }else{
                Logger.w(TAG, "应用启动数据上报失败!");
            }

        }

        return newCurTime;
    }

    /**
     * 上传应用启动数据, 上传成功后；返回当前时间点，否则返回0
     * */
    @Deprecated
    public static long upload(List<StartTimeJsonBean> beanList) {
        long newCurTime = 0;

        if ((beanList == null) || (beanList.size() == 0)) {
            return newCurTime;
        }
        // Each bean is uploaded in turn, but only the last call's result is returned, so an
        // earlier success followed by a skipped or failed bean yields 0.
        for( StartTimeJsonBean bean : beanList){

            newCurTime = upload(bean);
        }
        return newCurTime;
    }


    /**
     * 上传数据, 上传成功后返回true，否则返回false
     * */
    public static boolean upload(String content) {

        // Null or whitespace-only content is not sent.
        if(content == null || content.trim().length() == 0){

            return false;
        }

        Map<String, Object> headMap = new HashMap();

        String finalUrl;

        boolean isOk = true;

        headMap.put("_maf_no_authorization", true);


        // uploadHost is concatenated as it stands, so setHost or initUploadHost has to have
        // succeeded first; the user id from AppFactory fills the %d query parameter.
        finalUrl = uploadHost + String.format(UPLOAD_PATH, AppFactory.instance().getUid());

        Logger.i(TAG, "应用启动数据上报url: " + finalUrl);

        ClientResource clientResource = new ClientResource(finalUrl);
        clientResource.setOptions(headMap);
        clientResource.setParamsType(ParamsType.JSON);
        clientResource.addField(content);

        // Only a ResourceException marks failure; the response text is logged but not inspected.
        try {

            String result = clientResource.post();

            Logger.i(TAG, "应用启动数据上报成功! result = " + result);

        } catch (ResourceException e) {

            Logger.e(TAG, "应用启动数据上报失败.");

            Logger.w(TAG, "ResourceException, e = " + e.getMessage());
            isOk = false;
        }

        return isOk;
    }

    /**
     * Holds one session's key, its start time in milliseconds and the stored upload value, and
     * formats them for display.
     */
    public static class MainBean {
        private String id;
        private long timeMills = 0;
        private String uploadTime;
        /**
         * Used by toString to show timeMills as a date and time in the default time zone.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public MainBean() {

        }
        public MainBean(String id, long timeMills) {
            this(id,timeMills,null);
        }

        public MainBean(String id, long timeMills,String uploadTime) {
            this.id = id;
            this.timeMills = timeMills;
            this.uploadTime = uploadTime;
        }

        public String getId() {
            return this.id;
        }

        public long getTimeMills() {
            return this.timeMills;
        }

        public String getUploadTime(){
            return uploadTime;
        }

        public String toString() {
            final long temp = getTimeMills();
            // A missing, empty or "0" uploadTime is shown as not uploaded (未上传); any other value
            // is shown as uploaded (已上传), matching the 0 that the upload methods return on
            // failure.
            if(TextUtils.isEmpty(uploadTime) || uploadTime.equals("0")){
                return simpleDateFormat.format(temp) + "----未上传";
            }else{
                return simpleDateFormat.format(temp) + "----已上传";
            }

        }
    }
}

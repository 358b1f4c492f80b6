/*
 * Component entry for the statistics module: afterInit sets up the app configuration, goPage opens
 * the statistics home for the dataAnalysis page, getPage maps only the test page to an Activity,
 * and login and logout events reset the shared request clients.
 */
package nd.sdp.cloudoffice.hr.stat;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Locale;

import nd.sdp.cloudoffice.hr.stat.base.AppConfig;
import nd.sdp.cloudoffice.hr.stat.base.BizClient;
import nd.sdp.cloudoffice.hr.stat.service.CoService;
import nd.sdp.cloudoffice.hr.stat.view.HrStatActivity;
import nd.sdp.cloudoffice.hr.stat.view.TestActivity;

/**
 * 人事数据分析组件（hr-stat）：页面 dataAnalysis 打开统计首页，test 为测试页
 */
public class TheComponent extends ComponentBase {
    final static String PAGE_DATA_ANALYSIS = "dataAnalysis";
    final static String PAGE_TEST = "test";

    @Override
    public void onInit() {
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // 请求前须设好服务器地址与语言
        AppConfig.init(getEnvironment(), Locale.getDefault().getLanguage());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the test page is returned as a wrapper; dataAnalysis is opened through goPage
        // instead, and any other name yields null.
        if (PAGE_TEST.equals(pageUri.getPageName())) {
            return new PageWrapper(TestActivity.class.getName());
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (PAGE_DATA_ANALYSIS.equals(pageUri.getPageName())) {
            HrStatActivity.start(context);
        }
    }

    @Override
    public void loginEvent(MapScriptable args) {
        super.loginEvent(args);
        // 换了账号：按新的令牌、公司与人员重建请求
        BizClient.invalid();
        CoService.init(getEnvironment());
    }

    @Override
    public void logOutEvent(MapScriptable args) {
        super.logOutEvent(args);
        // Logout invalidates both clients without setting them up again; the next login rebuilds
        // CoService.
        BizClient.invalid();
        CoService.invalid();
    }
}

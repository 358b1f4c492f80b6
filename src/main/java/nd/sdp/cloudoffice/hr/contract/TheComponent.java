/*
 * Plugs the contract module into the host component framework by mapping page names to screens and
 * tying the shared network and sync state to the user's session. afterInit sets up locale, server
 * configuration and helper libraries once. loginEvent and logOutEvent then clear the cached API
 * client, so each session builds requests from the current credentials, and start or stop the sync
 * service to match.
 */
package nd.sdp.cloudoffice.hr.contract;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.cloud.org.SyncService;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Locale;

import nd.sdp.cloudoffice.hr.contract.base.AppConfig;
import nd.sdp.cloudoffice.hr.contract.base.BizClient;
import nd.sdp.cloudoffice.hr.contract.service.CoService;
import nd.sdp.cloudoffice.hr.contract.service.DictService;
import nd.sdp.cloudoffice.hr.contract.view.ContractActivity;
import nd.sdp.cloudoffice.hr.contract.view.TestActivity;
import nd.sdp.common.leaf.core.util.StoreUtil;

@Keep
public class TheComponent extends ComponentBase {
    /**
     * Page names are compared case-sensitively with PageUri.getPageName() in getPage and goPage.
     */
    final static String PAGE_LIST = "list";
    final static String PAGE_DETAIL = "detail";
    final static String PAGE_TEST = "test";

    public TheComponent() {
        super();
    }

    @Override
    public void onInit() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the test page resolves to a wrapper, named by its activity class name; every other
        // page name yields null.
        if (PAGE_TEST.equals(pageUri.getPageName())) {
            return new PageWrapper(TestActivity.class.getName());
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Only the list page navigates, by starting the contract screen directly; other names do
        // nothing.
        if (PAGE_LIST.equals(pageUri.getPageName())) {
            ContractActivity.start(context);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void logOutEvent(MapScriptable args) {
        super.logOutEvent(args);
        // Dropping the cached client here means no later request reuses the logged-out user's
        // token or headers.
        BizClient.invalid();
        CoService.invalid();
        this.getContext().stopService(new Intent(this.getContext(), SyncService.class));
    }

    @Override
    public void loginEvent(MapScriptable args) {
        super.loginEvent(args);
        // The client is cleared before CoService is set up again, so the next BizClient.getApi
        // call rebuilds it with the new user's token and ids.
        BizClient.invalid();
        CoService.init(getEnvironment());
        this.getContext().startService(new Intent(this.getContext(), SyncService.class));
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The application resources are forced to the default locale before AppConfig stores that
        // locale's language, which BizClient later sends as the lang parameter.
        Resources resources = this.getContext().getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = Locale.getDefault();
        resources.updateConfiguration(configuration, dm);
        AppConfig.init(this.getEnvironment(), Locale.getDefault().getLanguage());
        StoreUtil.init(getContext().getApplicationContext());
        ImageLoaderIniter.INSTANCE.init();
        DictService.init();
    }
}

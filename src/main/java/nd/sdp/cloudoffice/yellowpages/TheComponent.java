/*
 * A yellow-pages component that the app factory calls to resolve and open pages, to set up shared
 * state after init, and to take events from other components. Page names from a PageUri pick an
 * activity: "list" opens the list screen, and "detail" opens the detail screen with URL-decoded
 * parameters. afterInit applies the default locale, sets up AppConfig and StoreUtil, and registers
 * for the location event that receiveEvent later turns into an EventBus post. Login and logout
 * reset BizClient.
 */
package nd.sdp.cloudoffice.yellowpages;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Locale;

import nd.sdp.cloudoffice.yellowpages.base.AppConfig;
import nd.sdp.cloudoffice.yellowpages.base.BizClient;
import nd.sdp.cloudoffice.yellowpages.model.Address;
import nd.sdp.cloudoffice.yellowpages.model.LocateInfo;
import nd.sdp.cloudoffice.yellowpages.view.YellowPageActivity;
import nd.sdp.cloudoffice.yellowpages.view.YellowPageDetailActivity;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.util.StoreUtil;

/**
 * 黄页的原子组件的类
 */
@Keep
public class TheComponent extends ComponentBase {

    /**
     * These names are compared against pageUri.getPageName() in the routing methods below.
     */
    static final String PAGE_LIST = "list";

    static final String PAGE_TEST = "test";

    static final String PAGE_DETAIL = "detail";

    public TheComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only "list" is given an activity class; any other name, "detail" included, returns null.
        PageWrapper pageWrapper = null;

        if (PAGE_LIST.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(YellowPageActivity.class.getName());
        }

        return pageWrapper;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (PAGE_LIST.equals(pageUri.getPageName())) {
            YellowPageActivity.start(context);
        }  else if (PAGE_DETAIL.equals(pageUri.getPageName())) {
            // Both parameters are URL-decoded before use; "state" is passed only on this path, not
            // in goPageForResult.
            YellowPageDetailActivity.start(context, pageUri.getParamHaveURLDecoder("yellowPagesId"),
                pageUri.getParamHaveURLDecoder("state"));
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBack) {
        if (PAGE_DETAIL.equals(pageUri.getPageName())) {
            // Both the activity context and the request code come from the callback, so the result
            // goes back to the page that asked for it.
            YellowPageDetailActivity.startForResult(callBack.getActivityContext(),
                pageUri.getParamHaveURLDecoder("yellowPagesId"), callBack.getRequestCode());
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // apply the default locale to the application resources
        Resources resources = getContext().getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        config.locale = Locale.getDefault();
        // Setting config.locale changes only the shared Configuration object; updateConfiguration
        // applies it to the application resources, with the current display metrics passed
        // through.
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // 初始化AppConfig
        AppConfig.init(getEnvironment(), Locale.getDefault().getLanguage());
        StoreUtil.init(getContext().getApplicationContext());
        // Subscribes this component to "lbs_update_location_event" under the handler name
        // "updateLocation", which is the case that receiveEvent switches on.
        AppFactory.instance()
            .registerEvent(getContext().getApplicationContext(), "lbs_update_location_event", getId(),
                "updateLocation", true);
    }

    @Override
    public void onDestroy() {

    }

    /**
     *  event handler called by other component
     */
    @Override
    protected MapScriptable receiveEvent(Context page, String event, MapScriptable args) {
        switch (event) {
            case "updateLocation":
                if (args != null) {
                    boolean success = (boolean) args.get("result");
                    String addressJSON = (String) args.get("address");
                    // Only successful updates are forwarded; when "result" is false, nothing is
                    // posted.
                    if (success) {
                        // The "address" string is parsed as JSON into an Address, then wrapped in
                        // a LocateInfo marked true and posted on "lbs_location".
                        Address address = new Gson().fromJson(addressJSON, Address.class);
                        EventBus.post("lbs_location",
                            new LocateInfo(true, address));
                    }
                }
                break;
            default:
                break;
        }

        // Every event, handled above or not, still goes to the base implementation, and its return
        // value is what the caller gets.
        return super.receiveEvent(page, event, args);
    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        super.loginEvent(mapScriptable);
        // On login the client is invalidated and then rebuilt; logOutEvent only invalidates it.
        BizClient.invalid();
        BizClient.init();
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        BizClient.invalid();
    }
}

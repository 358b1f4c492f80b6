/*
 * Connects the organisation module to the app-factory component host. It maps page names to
 * activities and starts them, answers host events, and reacts to init, login and logout. Its
 * identity getters delegate to the CurrentPeopleInfo singleton, which reads ids from
 * CloudPersonInfoBz. On login it starts an organisation query and asks CloudPersonInfoBz to reload
 * user info with this component as the listener. The resulting onUidAndOidGetted callback puts the
 * user and organisation ids into HTTP default headers and the shared stores, then loads public
 * dictionary data in the background.
 */
package com.nd.cloud.org;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.activity.CoChoiceDateActivity;
import com.nd.cloud.base.activity.CoChoiceDateTimeActivity;
import com.nd.cloud.base.activity.CoChoiceTimeActivity;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.activity.CoOrgCompanyInfoActivity;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.activity.CoOrgHomeActivity;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.activity.CoOrgPeopleInfoActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.runnable.QueryOrg;
import com.nd.cloud.org.runnable.QueryPublicData;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

public class CoOrgComponent extends ComponentBase implements CloudPersonInfoBz.OnUserExternalInfoGetListener {
    private static final String EVENT_IM_CLICK_PORTRAIT = "go_org_personal_info";
    private static final String EVENT_RESOLVE_INDUSTRY_SCALE = "resolveIndustryAndScale";
    private static final String EVENT_UPDATE_ORGANIZATION = "updateOrganization";

    private static final String KEY_INDUSTRY_ID = "IndustryId";
    private static final String KEY_INDUSTRY_NAME = "IndustryName";
    private static final String KEY_SCALE_ID = "ScaleId";
    private static final String KEY_SCALE_NAME = "ScaleName";

    /**
     * Holds the most recently constructed component; getInstance returns null until the host has
     * created one.
     */
    private static CoOrgComponent sInstance;

    public CoOrgComponent() {
        sInstance = this;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Splits a comma-separated argument list: "a,b" gives {"a","b"}, "a" gives {"a"}, and null
     * gives null. String.split drops trailing empty parts, so "a," yields {"a"}.
     */
    private String[] getArgsArray(String param) {
        if (param == null) {
            return null;
        }
        int posEnd = param.indexOf(',');
        if (posEnd != -1) {
            return param.split(",");
        }
        return new String[]{param};
    }

    public static final CoOrgComponent getInstance() {
        return sInstance;
    }

    /**
     * Returns null both when the map is null and when the key is absent, so callers cannot tell
     * the two cases apart.
     */
    private String getParam(Map<String, String> params, String key) {
        return params != null && params.containsKey(key) ? params.get(key) : null;
    }

    /**
     * Handles the portrait-click event. The "uid" entry must be a Long because it is unboxed here,
     * so a null or another type throws. The id is mapped to a people id within the current company
     * through PeopleDao, and the profile screen opens with that id as a string. The map is
     * returned unchanged.
     */
    private MapScriptable showPeopleInfo(Context context, MapScriptable param) {
        long companyId = CurrentPeopleInfo.getInstance(getContext()).getCompanyId();
        long uid = (Long) param.get("uid");
        long peopleId = PeopleDao.getPIdByUcId(companyId, uid);
        Intent it = new Intent(getContext(), CoOrgPeopleInfoActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("org_people_id", String.valueOf(peopleId));
        context.startActivity(it);
        return param;
    }

    /**
     * Queues the shared SyncOrg task on a background thread and returns the event map at once
     * without waiting for the sync.
     */
    private MapScriptable updateOrganization(MapScriptable param) {
        ThreadUtil.runBackground(SyncOrg.getInstance());
        return param;
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Binds both event names to this component's id so the host routes them to receiveEvent.
        AppFactory.instance().registerEvent(getContext(), EVENT_RESOLVE_INDUSTRY_SCALE, getId(),
                "resolveIndustryAndScale", true);
        AppFactory.instance().registerEvent(getContext(), EVENT_UPDATE_ORGANIZATION, getId(), "updateOrganization", true);
    }

    public long getCompanyId() {
        return CurrentPeopleInfo.getInstance(getContext()).getCompanyId();
    }

    public long getOrganizationId() {
        return CurrentPeopleInfo.getInstance(getContext()).getOrganizationId();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri param) {
        String pageName = param.getPageName();
        PageWrapper wrapper = null;
        if ("entrance".equals(pageName)) {
            wrapper = new PageWrapper(CoOrgHomeActivity.class.getName());
        } else if ("choiceDepartment".equals(pageName)) {
            wrapper = new PageWrapper(CoOrgDepartmentChoiceActivity.class.getName());
        } else if ("choiceTime".equals(pageName)) {
            wrapper = new PageWrapper(CoChoiceTimeActivity.class.getName());
        } else if ("choiceDate".equals(pageName)) {
            wrapper = new PageWrapper(CoChoiceDateActivity.class.getName());
        } else if ("choiceDateTime".equals(pageName)) {
            wrapper = new PageWrapper(CoChoiceDateTimeActivity.class.getName());
        }
        return wrapper;
    }

    public long getPersonId() {
        return CurrentPeopleInfo.getInstance(getContext()).getPersonId();
    }

    public long getUcId() {
        return CurrentPeopleInfo.getInstance(getContext()).getUcId();
    }

    @Override
    public void goPage(Context context, PageUri param) {
        // Pages resolved by getPage are started by class name; the remaining names below are built
        // by hand because they need extra intent data.
        PageWrapper page = getPage(context, param);
        if (page != null) {
            Intent intent = null;
            String className = page.getClassName();
            try {
                intent = new Intent(context, Class.forName(className));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the presence of the key matters: any value, even "false", turns multiple
                // choice on, and an absent key writes an explicit false.
                String multiChoice = getParam(param.getParam(), "multiple_choice");
                if (multiChoice != null) {
                    intent.putExtra("multiple_choice", true);
                } else {
                    intent.putExtra("multiple_choice", false);
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if ("displayPeopleById".equals(param.getPageName())) {
            Intent it = new Intent(getContext(), CoOrgPeopleInfoActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The editable flag is sent only when a non-empty value is given, so otherwise the
            // profile screen keeps its own default. "TRUE" gives true, and any other text such as
            // "no" gives false.
            boolean isEditble = true;
            String peopleId = getParam(param.getParam(), "org_people_id");
            String valueString = getParam(param.getParam(), "org_people_editAble");
            if (!TextUtils.isEmpty(valueString)) {
                isEditble = "true".equalsIgnoreCase(valueString);
                it.putExtra("org_people_editAble", isEditble);
            }
            it.putExtra("org_people_id", peopleId);
            context.startActivity(it);
        } else if ("choicePeople".equals(param.getPageName())) {
            Intent it = new Intent(getContext(), CoOrgPeopleChoiceActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; when
            // started from an Activity, the new screen stays in the caller's task.
            if (!(context instanceof Activity)) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            it.putExtra("state", getParam(param.getParam(), "state"));
            // Columns the chooser loads for each person.
            it.putExtra("org_people_columns", new String[] { "SPersonName",
                    "LUcPeocode", "PersonId", "SFirstSpell", "LState" });
            context.startActivity(it);
        } else if ("displayCompanyById".equals(param.getPageName()) || "enterprisePage".equals(param.getPageName())) {
            Intent it = new Intent(getContext(), CoOrgCompanyInfoActivity.class);
            if (!(context instanceof Activity)) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            it.putExtra("org_company_id",
                    getParam(param.getParam(), "org_company_id"));
            context.startActivity(it);
        }
    }

    @Override
    public void goPageForResult(PageUri param, ICallBackListener listener) {
        // Routes pages as goPage does, but results return to the listener's activity under its
        // request code. Unlike goPage, no new-task flag is set and multiple_choice is added only
        // when the key is present. Unknown page names start nothing.
        PageWrapper page = getPage(listener.getActivityContext(), param);
        if (page != null) {
            Intent intent = null;
            String className = page.getClassName();
            try {
                intent = new Intent(listener.getActivityContext(), Class.forName(className));
                if (param.getParam() != null && param.getParam().containsKey("multiple_choice")) {
                    intent.putExtra("multiple_choice", true);
                }
                listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if ("choicePeople".equals(param.getPageName())) {
            Intent it = new Intent(getContext(), CoOrgPeopleChoiceActivity.class);
            if (param.getParam() != null && param.getParam().containsKey("multiple_choice")) {
                it.putExtra("multiple_choice", true);
            }
            it.putExtra("state", getParam(param.getParam(), "state"));
            // The result-returning chooser also loads user rights and department code, and it
            // forwards the include and exclude id lists as given, or null if they are absent.
            it.putExtra("org_people_columns", new String[] { "SPersonName",
                    "LUcPeocode", "PersonId", "SFirstSpell", "LState",
                    "LUserRight", "LDepCode" });
            String includeOrgPeoples = getParam(param.getParam(), "include_org_people_id");
            it.putExtra("include_org_people_id", includeOrgPeoples);
            String excludeOrgPeoples = getParam(param.getParam(), "exclude_org_people_id");
            it.putExtra("exclude_org_people_id", excludeOrgPeoples);
            listener.getActivityContext().startActivityForResult(it, listener.getRequestCode());
        }
    }

    public boolean isAdmin() {
        return CurrentPeopleInfo.getInstance(getContext()).isAdmin();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // Resets the HTTP client's default headers, which onUidAndOidGetted filled with the user
        // and organisation ids, and cancels the next scheduled organisation sync.
        JsonHttpClient.getInstance().setDefaultHeader(null);
        SyncOrg.getInstance().cancelNextSync();
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        // Reloading user info with this component as the listener leads to onUidAndOidGetted,
        // which sets up the request headers and ids.
        new QueryOrg(getContext(), true).execute();
        CloudPersonInfoBz.reInitUserInfo(getContext(), this, true);

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onInit() {
        // The environment decides the API host; every environment other than FORMAL uses the test
        // host.
        if (getEnvironment() == ProtocolConstant.ENV_TYPE.FORMAL) {
            GlobalVariables.setDomainHost("https://work.corp.example");
        } else {
            GlobalVariables.setDomainHost("http://test.corp.example");
        }

        // Registers cache rules for organisation and company responses on the shared HTTP client.
        JsonHttpClient.getInstance().addCacheRule(new OrgCacheRule());
        JsonHttpClient.getInstance().addCacheRule(new CompanyCacheRule());
    }

    @Override
    public void onUidAndOidGetted(boolean success) {
        // 初始化公共字典数据
        if (success) {
            // A non-numeric user id makes Long.parseLong throw out of this callback.
            if (!TextUtils.isEmpty(CloudPersonInfoBz.getUcUid())) {
                JsonHttpClient.getInstance().addDefaultHeader("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                long uid = Long.parseLong(CloudPersonInfoBz.getUcUid());
                CurrentPeopleInfo.getInstance(getContext()).setUcId(uid);
                // GlobalVariables gets the user id first, and an organisation id below overwrites
                // it. For example, uid "42" with oid "null" leaves 42 as the org id.
                GlobalVariables.setOrgId(uid);
            }
            // The organisation id may arrive as the literal text "null", which is treated like an
            // empty value.
            if (!TextUtils.isEmpty(CloudPersonInfoBz.getUcOid())
                    && !"null".equalsIgnoreCase(CloudPersonInfoBz.getUcOid())) {
                JsonHttpClient.getInstance().addDefaultHeader("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                long companyOrganizationId = Long.parseLong(CloudPersonInfoBz.getUcOid());
                CurrentPeopleInfo.getInstance(getContext()).setOrganizationId(companyOrganizationId);
                GlobalVariables.setOrgId(companyOrganizationId);
            }

            // Public dictionary data is loaded only after a successful id fetch, and off the
            // calling thread.
            ThreadUtil.runBackground(new QueryPublicData(getContext()));
        }
    }

    @Override
    public void onUserExternalInfoGetted(boolean success) {
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable param) {
        // Dispatches the three handled event names; any other name goes to the base component.
        if (EVENT_RESOLVE_INDUSTRY_SCALE.equals(eventName)) {
            return resolveIndustryAndScale(param);
        }
        if (EVENT_UPDATE_ORGANIZATION.equals(eventName)) {
            return updateOrganization(param);
        }
        if (EVENT_IM_CLICK_PORTRAIT.equals(eventName)) {
            return showPeopleInfo(context, param);
        }
        return super.receiveEvent(context, eventName, param);
    }

    /**
     * Reads the industry and scale ids, looks up their display names in PublicDataStore and writes
     * them back into the same map under IndustryName and ScaleName. Values pass through
     * String.valueOf, so Integer 3 and the string "3" both parse to 3. A missing key becomes
     * "null", and Integer.parseInt then throws NumberFormatException.
     */
    public MapScriptable resolveIndustryAndScale(MapScriptable param) {
        String industryId = String.valueOf(param.get(KEY_INDUSTRY_ID));
        String scaleId = String.valueOf(param.get(KEY_SCALE_ID));
        String industryName = PublicDataStore.getInstance().getIndustryName(Integer.parseInt(industryId));
        String scaleName = PublicDataStore.getInstance().getScaleName(Integer.parseInt(scaleId));

        param.put(KEY_INDUSTRY_NAME, industryName);
        param.put(KEY_SCALE_NAME, scaleName);

        return param;
    }
}

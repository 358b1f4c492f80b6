/*
 * A singleton keeps components, events and page settings; start fills the page map first because
 * each component's ConfigBean properties are merged from the pages naming its namespace.name, then
 * creates components, runs onInit on all before afterInit on any, and logs a failing component's
 * RuntimeException so the rest still start. Repeating start with the same application context does
 * nothing. Events are unique componentId/method pairs; a trigger calls a declared method of that
 * name with at most two parameters, else dispatchEvent. goPage defers to a component's own goPage
 * only when overridden; otherwise page parameters override address parameters in the Intent.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.DataCenter;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import stubserver.StubServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host framework that loads the project's components. start() reads the
 * generated G_app_components list, creates each native-android component that the build holds,
 * attaches context, environment and the page properties of G_zhCN_pages_pages, and calls onInit
 * and afterInit. cmp://namespace.name/page?k=v addresses reach that component's goPage, getPage or
 * goPageForResult; events reach the methods that components registered by name; login and logout
 * reach every component's hooks. The environment comes from the system property smartcan.env
 * (default TEST). start() also starts the server stand-in that answers the program's calls.
 */
public class AppFactory {

    private static final String TAG = "AppFactory";
    private static final AppFactory sInstance = new AppFactory();

    private final Map<String, ComponentBase> mComponents = new LinkedHashMap<String, ComponentBase>();
    private final Map<String, List<String[]>> mEvents = new LinkedHashMap<String, List<String[]>>();
    private final Map<String, Map<String, Object>> mPages = new LinkedHashMap<String, Map<String, Object>>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private Context mContext;
    private Handler mUiHandler;
    private boolean mInited;
    private ProtocolConstant.ENV_TYPE mEnvironment = ProtocolConstant.ENV_TYPE.TEST;

    public static AppFactory instance() {
        return sInstance;
    }

    /** Sets the host going: every listed component that the build holds is created and started. */
    @SuppressWarnings("unchecked")
    public synchronized void start(Context context) {
        if (mInited && mContext == context.getApplicationContext()) {
            return;
        }
        long bootTime = System.currentTimeMillis();
        StubServer.start();
        mComponents.clear();
        mEvents.clear();
        mPages.clear();
        mContext = context.getApplicationContext();
        mUiHandler = new Handler(Looper.getMainLooper());
        mEnvironment = ProtocolConstant.ENV_TYPE.valueOf(
                System.getProperty("smartcan.env", "TEST").toUpperCase(Locale.US));
        Map<String, Object> pages = ((IJsonMapCreator) newInstance(
                "com.nd.smartcan.appfactory.generate.G_zhCN_pages_pages")).createMap();
        for (Map.Entry<String, Object> e : pages.entrySet()) {
            mPages.put(e.getKey(), (Map<String, Object>) e.getValue());
        }
        IJsonListCreator creator = (IJsonListCreator) newInstance("com.nd.smartcan.appfactory.generate.G_app_components");
        for (Object o : creator.createList()) {
            Map<String, Object> entry = (Map<String, Object>) o;
            Map<String, Object> cmp = (Map<String, Object>) entry.get("component");
            Map<String, Object> android = (Map<String, Object>) entry.get("native-android");
            String id = cmp.get("namespace") + "." + cmp.get("name");
            String cls = android == null ? null : (String) android.get("class");
            if (cls == null || cls.isEmpty()) {
                continue;
            }
            Object component = newInstance(cls);
            if (!(component instanceof ComponentBase)) {
                Log.i(TAG, "component " + id + " (" + cls + ") is not in this build");
                continue;
            }
            ComponentBase base = (ComponentBase) component;
            base.attachHost(mContext, id, mEnvironment, new ConfigBean(id, componentProperties(id)));
            mComponents.put(id, base);
        }
        for (ComponentBase c : new ArrayList<ComponentBase>(mComponents.values())) {
            try {
                c.onInit();
            } catch (RuntimeException e) {
                Log.e(TAG, "onInit of " + c.getId() + " failed", e);
            }
        }
        for (ComponentBase c : new ArrayList<ComponentBase>(mComponents.values())) {
            try {
                c.afterInit();
                c.afterInitByAsyn();
            } catch (RuntimeException e) {
                Log.e(TAG, "afterInit of " + c.getId() + " failed", e);
            }
        }
        mInited = true;
        recordStartUp(bootTime);
    }

    /** Adds and starts a component that the configuration does not list (the test stands in for one the build lacks). */
    public synchronized void addComponent(String id, ComponentBase component) {
        component.attachHost(mContext, id, mEnvironment, new ConfigBean(id, componentProperties(id)));
        mComponents.put(id, component);
        component.onInit();
        component.afterInit();
    }

    /** The page settings of G_zhCN_pages_pages for one address, or null. */
    public Map<String, Object> getPageConfig(String pageUrl) {
        return mPages.get(pageUrl);
    }

    /** The properties that the configuration gives the component. */
    public Map<String, Object> getComponentProperties(String id) {
        return componentProperties(id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> componentProperties(String id) {
        Map<String, Object> props = new LinkedHashMap<String, Object>();
        for (Map<String, Object> page : mPages.values()) {
            Map<String, Object> cmp = (Map<String, Object>) page.get("component");
            Object p = page.get("properties");
            if (cmp != null && id.equals(cmp.get("namespace") + "." + cmp.get("name")) && p instanceof Map) {
                props.putAll((Map<String, Object>) p);
            }
        }
        return props;
    }

    private static Object newInstance(String cls) {
        try {
            return Class.forName(cls).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls, e);
        }
    }

    public boolean isInited() {
        return mInited;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public Handler getUiHandler() {
        return mUiHandler;
    }

    /** Records this start-up for the developer tools: its start, the framework's share, its end. */
    private static void recordStartUp(long bootTime) {
        try {
            ApfEventBeanOrmDao dao = new ApfEventBeanOrmDao();
            String ua = PerformanceUtils.UA_PREFIX + bootTime;
            long cost = System.currentTimeMillis() - bootTime;
            PerformanceUtils.saveEvent(dao, ua, PerformanceUtils.BOOT, 0);
            PerformanceUtils.saveEvent(dao, ua, "Android_APFinit", cost);
            PerformanceUtils.saveEvent(dao, ua, "all", cost);
            PerformanceUtils.saveEvent(dao, ua, PerformanceUtils.BOOT_END, 0);
        } catch (RuntimeException e) {
            Log.w(TAG, "start-up not recorded", e);
        }
    }

    /** The app's folder on external storage. */
    public String getAppRootSdCardDir(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /** The signed-in user's id, 0 when no one is signed in. */
    public long getUid() {
        return com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId();
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public String getAppLanguageType() {
        return Locale.getDefault().toString();
    }

    /** The host's environment values by key ("env", "launcher": the first page); null when unknown. */
    public String getEnvironment(String key) {
        if ("launcher".equals(key)) {
            return "cmp://com.nd.sdp.uc_component/login";
        }
        return "env".equals(key) ? mEnvironment.name().toLowerCase(Locale.US) : null;
    }

    public IConfigManager getConfigManager() {
        return mConfigManager;
    }

    public ComponentBase getComponent(String id) {
        return mComponents.get(id);
    }

    public boolean componentExist(String id) {
        return mComponents.containsKey(id);
    }

    public List<ComponentBase> getComponents() {
        return new ArrayList<ComponentBase>(mComponents.values());
    }

    // ---- pages ----

    public void goPage(Context context, String pageUrl) {
        goPage(context, new PageUri(pageUrl));
    }

    public void goPage(Context context, PageUri pageUri) {
        ComponentBase component = componentOf(pageUri);
        if (component == null) {
            return;
        }
        if (overrides(component, "goPage", Context.class, PageUri.class)) {
            component.goPage(context, pageUri);
            return;
        }
        PageWrapper page = component.getPage(context, pageUri);
        if (page == null) {
            Log.w(TAG, "no page for " + pageUri);
            return;
        }
        Intent intent = intentOf(context, page, pageUri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PageWrapper getPage(Context context, String pageUrl) {
        return getPage(context, new PageUri(pageUrl));
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        ComponentBase component = componentOf(pageUri);
        return component == null ? null : component.getPage(context, pageUri);
    }

    public void goPageForResult(String pageUrl, ICallBackListener listener) {
        goPageForResult(new PageUri(pageUrl), listener);
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        ComponentBase component = componentOf(pageUri);
        if (component == null) {
            return;
        }
        if (overrides(component, "goPageForResult", PageUri.class, ICallBackListener.class)) {
            component.goPageForResult(pageUri, listener);
            return;
        }
        Activity activity = listener.getActivityContext();
        PageWrapper page = component.getPage(activity, pageUri);
        if (page != null) {
            activity.startActivityForResult(intentOf(activity, page, pageUri), listener.getRequestCode());
        }
    }

    private static Intent intentOf(Context context, PageWrapper page, PageUri pageUri) {
        Intent intent = new Intent();
        intent.setClassName(context, page.getClassName());
        for (Map.Entry<String, String> e : pageUri.getParam().entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : page.getParam().entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        return intent;
    }

    private ComponentBase componentOf(PageUri pageUri) {
        if (!"cmp".equals(pageUri.getProtocol())) {
            Log.w(TAG, "not a component page, nothing opened: " + pageUri);
            return null;
        }
        ComponentBase component = mComponents.get(pageUri.getPluginId());
        if (component == null && "com.nd.smartcan.appfactory.demo.main_component".equals(pageUri.getPluginId())) {
            // the main component's address as the invite pages name it
            component = mComponents.get("com.nd.smartcan.appfactory.main_component");
        }
        if (component == null) {
            Log.w(TAG, "component " + pageUri.getPluginId() + " is not in this build, nothing opened: " + pageUri);
        }
        return component;
    }

    private static boolean overrides(Object o, String name, Class<?>... types) {
        try {
            return o.getClass().getMethod(name, types).getDeclaringClass() != ComponentBase.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    // ---- events ----

    public void registerEvent(Context context, String event, String componentId, String method) {
        registerEvent(context, event, componentId, method, false);
    }

    public void registerEvent(Context context, String event, String componentId, String method, boolean sync) {
        List<String[]> list = mEvents.get(event);
        if (list == null) {
            list = new ArrayList<String[]>();
            mEvents.put(event, list);
        }
        for (String[] r : list) {
            if (r[0].equals(componentId) && r[1].equals(method)) {
                return;
            }
        }
        list.add(new String[]{componentId, method});
    }

    public void triggerEvent(Context context, String event, MapScriptable param) {
        triggerEventSync(context, event, param);
    }

    /** Calls every method registered for the event; the non-null answers come back. */
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
        List<MapScriptable> results = new ArrayList<MapScriptable>();
        List<String[]> list = mEvents.get(event);
        if (list == null) {
            Log.w(TAG, "no component listens to event " + event + " " + param);
            return new MapScriptable[0];
        }
        for (String[] r : new ArrayList<String[]>(list)) {
            ComponentBase component = mComponents.get(r[0]);
            if (component == null) {
                continue;
            }
            MapScriptable result = invoke(component, r[1], context, event, param);
            if (result != null) {
                results.add(result);
            }
        }
        return results.toArray(new MapScriptable[0]);
    }

    private static MapScriptable invoke(ComponentBase component, String method, Context context, String event, MapScriptable param) {
        for (Class<?> c = component.getClass(); c != ComponentBase.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(method) || types.length > 2) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    Object r;
                    if (types.length == 2) {
                        r = m.invoke(component, context, param);
                    } else if (types.length == 1 && types[0] == MapScriptable.class) {
                        r = m.invoke(component, param);
                    } else if (types.length == 1) {
                        r = m.invoke(component, context);
                    } else {
                        r = m.invoke(component);
                    }
                    return r instanceof MapScriptable ? (MapScriptable) r : null;
                } catch (Exception e) {
                    Log.e(TAG, "event " + event + " failed in " + component.getId(), e);
                    return null;
                }
            }
        }
        return component.dispatchEvent(new SmcContext(context, event), method, param);
    }

    // ---- login ----

    /** What the host does after a login: every component's login hooks. */
    public void notifyLogin() {
        MapScriptable param = new MapScriptable();
        for (ComponentBase c : getComponents()) {
            try {
                c.loginEvent(param);
                c.loginInEvent(param);
                c.onUidAndOidGetted(true);
                c.onUserExternalInfoGetted(true);
            } catch (RuntimeException e) {
                Log.e(TAG, "login hook of " + c.getId() + " failed", e);
            }
        }
    }

    /** What the host does after a logout: every component's logout hooks. */
    public void notifyLogout() {
        MapScriptable param = new MapScriptable();
        for (ComponentBase c : getComponents()) {
            try {
                c.logOutEvent(param);
                c.loginOutEvent(param);
            } catch (RuntimeException e) {
                Log.e(TAG, "logout hook of " + c.getId() + " failed", e);
            }
        }
    }

    // ---- data center and activity life cycle ----

    private final DataCenter mDataCenter = new DataCenter();
    private final List<IActivityLifeCycle> mLifeCycleObservers = new ArrayList<IActivityLifeCycle>();
    private boolean mLifeCycleHooked;

    public DataCenter getDataCenter() {
        return mDataCenter;
    }

    /** The observer is told of every activity's life cycle from now on. */
    public synchronized void registerLifeCycleObserver(IActivityLifeCycle observer, boolean sync) {
        if (!mLifeCycleObservers.contains(observer)) {
            mLifeCycleObservers.add(observer);
        }
        if (!mLifeCycleHooked && mContext instanceof Application) {
            mLifeCycleHooked = true;
            ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                    for (IActivityLifeCycle o : lifeCycleObservers()) {
                        o.onCreated(a);
                    }
                }

                @Override
                public void onActivityStarted(Activity a) {
                    for (IActivityLifeCycle o : lifeCycleObservers()) {
                        o.onStarted(a);
                    }
                }

                @Override
                public void onActivityResumed(Activity a) {
                    for (IActivityLifeCycle o : lifeCycleObservers()) {
                        o.onResumed(a);
                    }
                }

                @Override
                public void onActivityPaused(Activity a) {
                    for (IActivityLifeCycle o : lifeCycleObservers()) {
                        o.onPaused(a);
                    }
                }

                @Override
                public void onActivityStopped(Activity a) {
                    for (IActivityLifeCycle o : lifeCycleObservers()) {
                        o.onStopped(a);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    for (IActivityLifeCycle o : lifeCycleObservers()) {
                        o.onDestroyed(a);
                    }
                }
            });
        }
    }

    public synchronized void unRegisterLifeCycleObserver(IActivityLifeCycle observer) {
        mLifeCycleObservers.remove(observer);
    }

    private synchronized List<IActivityLifeCycle> lifeCycleObservers() {
        return new ArrayList<IActivityLifeCycle>(mLifeCycleObservers);
    }

    // ---- configuration ----

    private final IConfigManager mConfigManager = new IConfigManager() {
        @Override
        public ProtocolConstant.ENV_TYPE getEnvironment() {
            return mEnvironment;
        }

        @Override
        public IConfigBean getServiceBean(String id) {
            return getComponentConfigBean(id);
        }

        @Override
        public IConfigBean getComponentConfigBean(String id) {
            ComponentBase c = mComponents.get(id);
            return c != null ? c.getComponentConfigBean() : new ConfigBean(id, componentProperties(id));
        }
    };

    private static final class ConfigBean implements IConfigBean {
        private final String mId;
        private final Map<String, Object> mProps;

        ConfigBean(String id, Map<String, Object> props) {
            mId = id;
            mProps = props;
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getProperty(String key, String defaultValue) {
            Object v = mProps.get(key);
            return v == null || "".equals(v) ? defaultValue : String.valueOf(v);
        }

        @Override
        public boolean getPropertyBool(String key, boolean defaultValue) {
            String v = getProperty(key, null);
            return v == null ? defaultValue : Boolean.parseBoolean(v);
        }

        @Override
        public int getPropertyInt(String key, int defaultValue) {
            try {
                return Integer.parseInt(getProperty(key, String.valueOf(defaultValue)));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The number of entries of a property that holds a list of groups. */
        @Override
        public int getGroupItemCount(String group) {
            Object v = mProps.get(group);
            return v instanceof List ? ((List<?>) v).size() : 0;
        }

        /** One value of the index-th group of a property that holds a list of groups. */
        @Override
        public String getProperty(String group, int index, String key) {
            Object v = mProps.get(group);
            if (v instanceof List && index >= 0 && index < ((List<?>) v).size()) {
                Object item = ((List<?>) v).get(index);
                if (item instanceof Map) {
                    Object value = ((Map<?, ?>) item).get(key);
                    return value == null ? null : String.valueOf(value);
                }
            }
            return null;
        }
    }
}

/*
 * Base activity for the module's screens. It wires up dependencies by reflection and routes clicks
 * to controller methods. onCreate fills the first InjectTargetAutoNew field from
 * InjectionWrapperUtil, registers with EventBus and restores account headers in onInit, creates
 * and initializes the view object from the first InjectTargetView field, then calls
 * onInitComplete. Clicks are matched against InjectView fields declared in the view object and in
 * attached fragments, and the named controller method is invoked with a per-view wait between
 * repeats. onDestroy releases the view, unregisters from EventBus and notifies destroy listeners.
 */
package com.nd.cloudoffice.business.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.event.SystemEvent;
import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;
import com.nd.cloudoffice.business.utils.MUtil;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseController extends FragmentActivity implements View.OnClickListener {
    /**
     * Reset to the current time in milliseconds on every onResume.
     */
    protected long startTime;
    /**
     * Called with a null result in onDestroy; entries are never removed.
     */
    List<Callback> destroyListeners = new ArrayList<>();
    private BaseView mView;
    /**
     * Last dispatch time in milliseconds, keyed by the clicked view's hashCode; created on first
     * use.
     */
    private Map<Integer, Long> viewClickTime;

    protected void onInit() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        resume();
    }

    /**
     * Sets up the account headers and the module context when they are missing, on every
     * controller's start, so that a screen opened directly (not from the home) sends them too.
     */
    public void resume() {
            
            // Runs when the headers are null or lack the user id.
            if(MEApplication.getUcHeader()==null||(MEApplication.getUcHeader()!=null&&MEApplication.getUcHeader().get("Nd-UcUid")==null)){
                try {
                    // If there is no current user object, the resulting exception is printed and
                    // the headers stay unset, but init below still runs.
                    User user = UCManager.getInstance().getCurrentUser().getUserInfo();
                    if (user != null) {
                        Organization org = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
                        Map<String, String> map = new HashMap<String, String>();
                        // The organization id is an empty string when the user has no
                        // organization.
                        map.put("Nd-CompanyOrgId", org == null?"":String.valueOf(org.getOrgId()));
                        map.put("Nd-UcUid", String.valueOf(user.getUid()));
                        
                        MEApplication.setUcHeader(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // MEApplication.init runs again on each controller start for as long as the
                // headers stay incomplete.
                if(AppFactory.instance().getApplicationContext()!=null){
                    MEApplication.init(AppFactory.instance().getApplicationContext());
                }
        }
    }

    protected void onInitComplete() {

    }

    protected void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            mView.onDestrory();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Each non-null listener receives null as its result.
        for (int i = 0; i < destroyListeners.size(); i++) {
            if (destroyListeners.get(i) != null) {
                destroyListeners.get(i).onResult(null);
            }
        }
    }

    public void addDestroyListener(Callback<Object> callback) {
        if (callback != null) {
            destroyListeners.add(callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getDeclaredFields sees only the fields of the concrete subclass, not inherited ones.
        Class<?> cla = this.getClass();
        Field[] fields = cla.getDeclaredFields();
        for (Field field : fields) {
            if (!field.isAnnotationPresent(InjectTargetAutoNew.class)) {
                continue;
            }
            field.setAccessible(true);
            try {
                // 初始化注解的成员
                field.set(this, InjectionWrapperUtil.getService(field.getType()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Only the first annotated field is injected; the order in which getDeclaredFields
            // returns fields is not specified.
            break;
        }
        // onInit runs before the view is created, and onInitComplete only after initView has
        // finished.
        onInit();
        mView = onCreateView();
        if (mView != null) {
            mView.initView(this);
        }

        onInitComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns null when the subclass declares no InjectTargetView field; the field is then left
     * untouched.
     */
    public BaseView onCreateView() {
        BaseView view = null;
        Class<?> cla = this.getClass();
        Field[] fields = cla.getDeclaredFields();
        for (Field field : fields) {
            if (!field.isAnnotationPresent(InjectTargetView.class)) {
                continue;
            }
            field.setAccessible(true);
            Class<?> viewCls = field.getType();
            Object inst = null;
            try {
                // newInstance needs an accessible no-arg constructor. If it fails, the field is
                // set to null and null is returned.
                inst = viewCls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (inst != null) {
                // Throws ClassCastException if the annotated field's type is not a BaseView.
                view = (BaseView) inst;
            }
            try {
                field.set(this, inst);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }

        return view;
    }

    /**
     * 根据事件的不同动作,
     *
     * @param object
     */
    public void onEvent(Object object) {
        // A system-exit event finishes this screen; a token-expired event is ignored here.
        if (object instanceof SystemEvent) {
            if (SystemEvent.ACTION_SYSTEM_EXIT == ((SystemEvent) object).getAction()) {
                this.finish();
                return;
            } else if (SystemEvent.ACTION_SYSTEM_TOKEN_EXPIRED == ((SystemEvent) object).getAction()) {
                return;
            }
        }
        if (!MUtil.isTopActivity(this)) {
            return;
        }
    }

    /**
     * Default action hooks: the first reports the action as not handled, the second does nothing.
     */
    public boolean exceute(String action) {
        return false;
    }

    public void exceute(String action, Object param, Callback callback) {

    }

    /**
     * 单个结果数剧
     */
    public static class ActivityResultHolder {
        /**
         * Copies of the arguments onActivityResult received, passed to each result callback.
         */
        public int resultCode = 0;
        public int requestCode;
        public Intent data;

        ActivityResultHolder(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private List<Callback> activityResultCallbacks = new ArrayList<>();

    /**
     * Every registered callback gets its own holder for every result, whatever its request code;
     * callbacks are never removed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultCallbacks == null || activityResultCallbacks.size() == 0) {
            return;
        }
        for (int i = 0; i < activityResultCallbacks.size(); i++) {
            activityResultCallbacks.get(i).onResult(new ActivityResultHolder(requestCode, resultCode, data));
        }
    }

    /**
     * The callback must be non-null, because onActivityResult calls each entry without a check.
     */
    public void addOnActivityResultCallback(Callback<ActivityResultHolder> callback) {
        activityResultCallbacks.add(callback);
    }

    //=======================跳转=============【帮助方法】===========================

    public void forward(Class<? extends Activity> controller) {
        Intent intent = new Intent();
        forward(controller, intent);
    }

    /**
     * A null intent falls back to the one-argument form, which supplies a fresh Intent.
     */
    public void forward(Class<? extends Activity> controller, Intent intent) {
        if (intent == null) {
            forward(controller);
        } else {
            intent.setClass(this, controller);
            startActivity(intent);
        }
    }

    /**
     * The intent must be non-null here, since setClass is called on it directly.
     */
    public void forward(Class<? extends Activity> controller, Intent intent, int requestCode) {
        intent.setClass(this, controller);
        startActivityForResult(intent, requestCode);
    }

    //=========【辅助方法】====================================

    public BaseView getView() {
        return mView;
    }

    @Override
    public void onClick(View view) {
        // Needs a non-null view object, because its class supplies the first set of annotated
        // fields.
        Class<?> clazz = getView().getClass();

        Field[] fields = clazz.getDeclaredFields();
        invoke(fields, view);

        // Fields declared by each attached fragment are scanned too, so clicks on fragment views
        // route to this controller's methods.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fields = fragments.get(i).getClass().getDeclaredFields();
                invoke(fields, view);
            }
        }

    }

    /**
     * Finds the first annotated field whose resolved view is the clicked view, then calls the
     * named public method on this controller.
     */
    private void invoke(Field[] fields, View source) {

        for (Field field : fields) {
            if (!field.isAnnotationPresent(InjectView.class)) {
                continue;
            }
            InjectView ano = field.getAnnotation(InjectView.class);
            View view = null;
            // A non-zero id wins. Otherwise value names a public static int field in idClass,
            // whose value is read by reflection and used as the id.
            if (ano.id() != 0) {
                // findViewById on the clicked view returns the view itself when the id matches, so
                // the identity check below can succeed.
                view = source.findViewById(ano.id());
            } else {
                String idPath = ano.value().trim();
                if (idPath == null || "".equals(idPath)) {
                    continue;
                }
                Class idCls = ano.idClass();
                try {
                    Field idField = idCls.getField(idPath);
                    int viewId = idField.getInt(idCls);
                    view = source.findViewById(viewId);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Skips fields that resolve to a different view, or that name no click method.
            if (source != view || ano.clickEvent() == null || "".equals(ano.clickEvent().trim())) {
                continue;
            }

            Class<?> controllerCls = this.getClass();
            Method method = null;
            try {
                // getMethod finds only public methods, inherited ones included. The no-argument
                // form is tried first.
                method = controllerCls.getMethod(ano.clickEvent());
            } catch (NoSuchMethodException e) {
            }
            if (method != null) {
                try {
                    if (viewClickTime == null) {
                        viewClickTime = new LinkedHashMap<>();
                    }
                    // Repeat guard: with clickAgainWaitTime 500 and a last dispatch at t=1000, a
                    // click at 1300 (300 < 500) is dropped, and one at 1600 is dispatched and
                    // recorded.
                    if (viewClickTime.get(source.hashCode()) != null) {
                        if (System.currentTimeMillis() - viewClickTime.get(source.hashCode()).longValue() < ano
                                .clickAgainWaitTime()) {
                            return;
                        }
                    }
                    // The time is recorded before the call, so a handler that throws still starts
                    // the wait.
                    viewClickTime.put(source.hashCode(), System.currentTimeMillis());
                    method.invoke(this);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Once the no-argument method has been handled, the View overload is never tried.
                break;
            }
            try {
                // Fallback: a public method that takes the clicked View.
                method = controllerCls.getMethod(ano.clickEvent(), View.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (method != null) {
                try {
                    if (viewClickTime == null) {
                        viewClickTime = new LinkedHashMap<>();
                    }
                    if (viewClickTime.get(source.hashCode()) != null) {
                        if (System.currentTimeMillis() - viewClickTime.get(source.hashCode()).longValue() < ano
                                .clickAgainWaitTime()) {
                            return;
                        }
                    }
                    viewClickTime.put(source.hashCode(), System.currentTimeMillis());
                    method.invoke(this, source);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // The scan ends at the first field that matches the clicked view, whether or not a
            // method was found.
            break;
        }
    }

    /**
     * back and close both end in finish, so subclasses can override either one.
     */
    public void back() {
        close();
    }

    public void close() {
        this.finish();
    }

    /**
     * 延迟运算
     *
     * @param action
     * @param delayMillis
     */
    public void runOnUiThread(final Runnable action, long delayMillis) {
        // Each call creates its own Timer. The task runs on the timer thread and posts the action
        // to the UI thread, and a negative delay is clamped to 0.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(action);
            }
        }, delayMillis > 0 ? delayMillis : 0);
    }

}

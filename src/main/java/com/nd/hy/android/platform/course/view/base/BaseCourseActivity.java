/*
 * Base activity for course screens. It receives the course data layer by injection when the app
 * component exists, inflates the subclass's layout and binds views with ButterKnife. On every
 * resume and pause it sends paired lifecycle and page analytics events through AppFactory.
 * Subclasses supply only getLayoutId.
 */
package com.nd.hy.android.platform.course.view.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import javax.inject.Inject;

public abstract  class BaseCourseActivity extends BaseEleCompatActivity {

    @Inject
    CourseDataLayer mDataLayer;
    public CourseDataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * Injection happens in the constructor and only when the component is set. Without it,
     * mDataLayer stays null and getDataLayer returns null.
     */
    public BaseCourseActivity() {
        if (AppComponent.Instance.get() != null) {
            AppComponent.Instance.get().inject(this);
        }
    }


    /**
     * get layout id
     *
     * @return the res of layout
     */
    protected abstract int getLayoutId();

    @Override
    protected void onBaseCreate(Bundle saveInstanceState) {
        // The layout must be set before ButterKnife.inject, or the views it binds don't exist yet.
        setContentView(getLayoutId());
        ButterKnife.inject(this);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * Gets extra data.
     *
     * @param saveState the save state
     * @return the extra data
     */
    protected Bundle getExData(Bundle saveState) {
        // Prefers restored state once there is one, and falls back to the launching intent's
        // extras on first creation.
        if (saveState == null) {
            return getIntent().getExtras();
        }
        return saveState;
    }



    /**
     * find view from id
     *
     * @param viewId view id
     * @param <T>    class type
     * @return view
     */
    @SuppressWarnings("unchecked")
    protected  <T> T findViewFromId(int viewId) {
        return (T) findViewById(viewId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends Fragment> T findFragmentById(int viewId) {
        return (T) getSupportFragmentManager().findFragmentById(viewId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's accept-language to the resources after every configuration change.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends onResume and then onPageStart; onPause mirrors this with onPause and
        // onPageEnd, both using the same page name.
        onAnalyticsEvent("onResume", null);
        //埋点
        onAnalyticsEvent("onPageStart", getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAnalyticsEvent("onPause", null);
        //埋点
        onAnalyticsEvent("onPageEnd", getPageName());
    }

    /**
     * The name is the runtime subclass's simple name, so each concrete activity reports under its
     * own class name.
     */
    protected final String getPageName() {
        return getClass().getSimpleName();
    }

    protected final void onAnalyticsEvent(@NonNull String operateName, @Nullable String operateParam) {
        // Events are dropped when AppFactory is not initialized. A null or empty parameter leaves
        // operate_param out of the table, so both cases look the same.
        if (AppFactory.instance().isInited()) {
            MapScriptable table = new MapScriptable();
            table.put("operate_name", operateName);
            if (!TextUtils.isEmpty(operateParam)) {
                table.put("operate_param", operateParam);
            }
            AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "appfactory_data_analytics_event", table);
        }
    }

}

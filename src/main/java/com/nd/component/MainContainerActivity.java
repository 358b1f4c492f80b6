/*
 * Builds a tab bar from the page configuration and swaps each tab's page into one content frame.
 * onCreate reads the tab items through loadTabs, adds one tab view per item and selects the first.
 * selectTab resolves the tab's page URI through AppFactory and looks at the page class. A fragment
 * goes into a frame whose id is index + 1, and an activity runs through the LocalActivityManager,
 * which adds its window view. Anything else shows a text saying the tab is unavailable. The
 * lifecycle overrides pass this activity's create, resume, pause and destroy on to the activity
 * manager.
 */
package com.nd.component;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.generate.G_zhCN_pages_pages;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main container: shows the tabs that the page configuration gives for the "pageid" extra
 * (items with text and page). Each tab's content is the page that its component's getPage names:
 * a fragment, or an activity run inside the tab; a tab whose component is not in the build says
 * so.
 */
public class MainContainerActivity extends AppCompatActivity {

    private static final String TAG = "MainContainerActivity";

    /**
     * mTabs and mTabViews share indexes: entry i is tab i's configuration item and its view.
     */
    private final List<Map<String, Object>> mTabs = new ArrayList<Map<String, Object>>();
    private final List<TextView> mTabViews = new ArrayList<TextView>();
    private LocalActivityManager mActivityManager;
    private FrameLayout mContent;
    /**
     * -1 means no tab is shown yet, so the first selectTab(0) is not skipped as a repeat.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tab fragments are made again by selectTab, each in a frame that it adds
        super.onCreate(null);
        setContentView(R.layout.maincomponent_container_activity);
        // With true, the manager keeps only one embedded activity resumed at a time.
        mActivityManager = new LocalActivityManager(this, true);
        // The manager gets the real saved state even though the activity's own super call was
        // given null.
        mActivityManager.dispatchCreate(savedInstanceState);
        mContent = (FrameLayout) findViewById(R.id.maincomponent_container_content);
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.maincomponent_container_tabs);
        String pageId = getIntent().getStringExtra(MainComponent.PARAM_PAGE_ID);
        // Without a pageid extra, the page with the id "tab" is used.
        loadTabs(pageId == null ? "tab" : pageId);
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.maincomponent_container_tab, tabBar, false);
            tab.setText(String.valueOf(mTabs.get(i).get("text")));
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(tab);
            mTabViews.add(tab);
        }
        // With no items, no tab is selected and the content frame stays empty.
        if (!mTabs.isEmpty()) {
            selectTab(0);
        }
        // the components waiting for the host's tab page (the content service) hear it open
        AppFactory.instance().triggerEvent(this, "event_send_open_tab_activity", new MapScriptable());
    }

    @SuppressWarnings("unchecked")
    private void loadTabs(String pageId) {
        // Looks the page up by id in the generated page map; an id that is missing or not a map
        // leaves mTabs empty.
        Object page = new G_zhCN_pages_pages().createMap().get(pageId);
        if (!(page instanceof Map)) {
            return;
        }
        Object props = ((Map<String, Object>) page).get("properties");
        Object items = props instanceof Map ? ((Map<String, Object>) props).get("items") : null;
        // Only a properties.items list yields tabs, and each item map must give the "text" and
        // "page" that onCreate and selectTab read.
        if (items instanceof List) {
            for (Object item : (List<Object>) items) {
                mTabs.add((Map<String, Object>) item);
            }
        }
    }

    /** Shows one tab's page, made the first time the tab is chosen. */
    public void selectTab(int index) {
        // Choosing the tab already shown does nothing, so repeated taps do not rebuild it.
        if (index == mCurrent) {
            return;
        }
        mCurrent = index;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == index);
        }
        // Only the current tab's view stays in mContent; the other tabs' fragments and activities
        // stay with their managers.
        mContent.removeAllViews();
        String tag = "tab" + index;
        String url = String.valueOf(mTabs.get(index).get("page"));
        // A URI that the factory cannot resolve gives null, and the tab falls through to the
        // unavailable text.
        PageWrapper page = AppFactory.instance().getPage(this, new PageUri(url));
        Class<?> cls = null;
        try {
            cls = page == null ? null : Class.forName(page.getClassName());
        } catch (ClassNotFoundException e) {
            // Reached only with a non-null page, so the logged name is the class that could not be
            // loaded; cls stays null.
            Log.w(TAG, "page class missing: " + page.getClassName());
        }
        if (cls != null && Fragment.class.isAssignableFrom(cls)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getView() != null) {
                // the tab's page as it was left, in its own frame
                mContent.addView((View) fragment.getView().getParent());
                return;
            }
            // A fragment found by its tag but without a view is reused rather than made again, and
            // is attached below.
            if (fragment == null) {
                fragment = Fragment.instantiate(this, cls.getName());
            }
            // The frame must be in mContent before the transaction, because replace finds its
            // container by the id index + 1: tab 0 uses id 1 and tab 2 uses id 3. commitNow runs
            // the transaction at once.
            mContent.addView(newFrame(index));
            getSupportFragmentManager().beginTransaction().replace(index + 1, fragment, tag).commitNowAllowingStateLoss();
        } else if (cls != null && Activity.class.isAssignableFrom(cls)) {
            Intent intent = new Intent(this, cls);
            // The activity gets only the URI's own parameters as extras.
            for (Map.Entry<String, String> e : new PageUri(url).getParam().entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            View view = mActivityManager.startActivity(tag, intent).getDecorView();
            // A view can have only one parent, so the activity's window view is detached from any
            // earlier parent before it is added here.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContent.addView(view);
        } else {
            TextView unavailable = new TextView(this);
            // The tab's configured text is filled into the string resource, so the message names
            // the tab.
            unavailable.setText(getString(R.string.maincomponent_tab_unavailable, mTabs.get(index).get("text")));
            mContent.addView(unavailable);
        }
    }

    private View newFrame(int index) {
        FrameLayout frame = new FrameLayout(this);
        // The id is what FragmentManager uses to find this frame as the container of tab index.
        frame.setId(index + 1);
        return frame;
    }

    /** The activity that the current tab runs, if it runs one. */
    public Activity getCurrentTabActivity() {
        // Only activity tabs are registered with the manager under "tab" plus the index, so a
        // fragment tab or no tab gives null.
        return mCurrent < 0 ? null : mActivityManager.getActivity("tab" + mCurrent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The embedded activities resume after the container has resumed.
        mActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        // The embedded activities pause before the container does, and isFinishing tells the
        // manager whether the container is going away.
        mActivityManager.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The embedded activities are destroyed before the container, with isFinishing passed
        // along as for pause.
        mActivityManager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}

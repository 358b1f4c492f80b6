/*
 * Builds a course's study page from the launch extras: the course, a configuration, a study
 * policy, an optional record policy and the tab list. The launch methods pack these into an
 * Intent. After creation the fields are defaulted, the tabs are unpacked and the pager and tab
 * strip are wired. The plugin expander is started before any platform data is requested, because
 * both the page listener and the data callbacks forward into it. When the policy has a data
 * provider, the loaded course and catalogue update the expander and the catalogue fragments, and
 * both subscriptions are cancelled in onDestroy.
 */
package com.nd.hy.android.platform.course.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.IUserRecordPolicy;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.common.StudyTabItem$$Parcelable;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A course's study page: its title and cover, a tab for each study tab item, and the study
 * plugins. The study policy gives the catalogue rows and, when it has a data provider, the course
 * and catalogue; a record policy, when given, hears what the learner studies.
 */
public class CourseStudyActivity extends BaseCourseActivity {
    private static final String KEY_COURSE = "course";
    private static final String KEY_CONFIGURATION = "configuration";
    private static final String KEY_POLICY = "policy";
    private static final String KEY_TABS = "tabs";
    private static final String KEY_RECORD_POLICY = "record_policy";

    @Restore(KEY_COURSE)
    PlatformCourseInfo mCourseInfo;
    @Restore(KEY_CONFIGURATION)
    CourseStudyConfiguration mConfiguration;
    @Restore(KEY_POLICY)
    ICourseStudyPolicy mStudyPolicy;
    @Restore(KEY_RECORD_POLICY)
    IUserRecordPolicy mRecordPolicy;

    /**
     * Tabs unpacked from the launch Intent. The pager adapter, the page listener and
     * getCurrentTabItem all index into this same list.
     */
    private final List<StudyTabItem> mTabs = new ArrayList<StudyTabItem>();
    private ViewPager mViewPager;
    private CourseStudyExpander mExpander;
    /**
     * Kept so that onDestroy can cancel loads that are still running.
     */
    private Subscription mCourseSubscription;
    private Subscription mCatalogSubscription;

    public static void launch(Context context, PlatformCourseInfo courseInfo, CourseStudyConfiguration configuration,
                              ICourseStudyPolicy studyPolicy, ArrayList<StudyTabItem> tabs) {
        // Delegates with a null record policy, so getRecordPolicy returns null for pages launched
        // this way.
        launch(context, courseInfo, configuration, studyPolicy, null, tabs);
    }

    /** With a record policy, which hears what the learner studies in the course player. */
    public static void launch(Context context, PlatformCourseInfo courseInfo, CourseStudyConfiguration configuration,
                              ICourseStudyPolicy studyPolicy, IUserRecordPolicy recordPolicy, ArrayList<StudyTabItem> tabs) {
        Intent intent = new Intent(context, CourseStudyActivity.class);
        intent.putExtra(KEY_COURSE, courseInfo);
        intent.putExtra(KEY_CONFIGURATION, configuration);
        intent.putExtra(KEY_POLICY, studyPolicy);
        intent.putExtra(KEY_RECORD_POLICY, recordPolicy);
        // StudyTabItem is a Parceler @Parcel class, so each tab is wrapped in its generated
        // Parcelable to travel in the Intent. afterCreate unwraps them in the same order.
        ArrayList<StudyTabItem$$Parcelable> parcels = new ArrayList<StudyTabItem$$Parcelable>();
        for (StudyTabItem tab : tabs) {
            parcels.add(new StudyTabItem$$Parcelable(tab));
        }
        intent.putParcelableArrayListExtra(KEY_TABS, parcels);
        // Flags are added only when a configuration exists and asks for some; zero means no extra
        // flags.
        if (configuration != null && configuration.getIntentFlags() != 0) {
            intent.addFlags(configuration.getIntentFlags());
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_activity_course_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Defaults keep a page launched without a policy or configuration usable: the simple
        // policy, and a configuration built with the builder's defaults.
        if (mStudyPolicy == null) {
            mStudyPolicy = new SimpleCourseStudyPolicy();
        }
        if (mConfiguration == null) {
            mConfiguration = new CourseStudyConfiguration.Builder().build();
        }
        // The policy gets the fragment manager before the pager and the data loads below can call
        // into it.
        mStudyPolicy.setFragmentManager(getSupportFragmentManager());
        ArrayList<StudyTabItem$$Parcelable> parcels = getIntent().getParcelableArrayListExtra(KEY_TABS);
        // A missing extra leaves the list empty, and getCurrentTabItem then answers null.
        if (parcels != null) {
            for (StudyTabItem$$Parcelable p : parcels) {
                mTabs.add(p.getParcel());
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_course_study);
        setSupportActionBar(toolbar);
        // mCourseInfo must be present here; its title and image are read without a check.
        toolbar.setTitle(mCourseInfo.getTitle());
        mViewPager = (ViewPager) findViewById(R.id.vp_course_study);
        mViewPager.setOffscreenPageLimit(mConfiguration.getOffscreenPageLimit());
        mViewPager.setAdapter(new StudyTabPagerAdapter(this, getSupportFragmentManager(), mTabs));
        ((TabLayout) findViewById(R.id.tl_course_study)).setupWithViewPager(mViewPager);
        // The default index is used only when it names an existing tab. For example, a default of
        // 2 with two tabs (indices 0 and 1) leaves the pager on its first page.
        if (mConfiguration.getDefaultTabIndex() < mTabs.size()) {
            mViewPager.setCurrentItem(mConfiguration.getDefaultTabIndex());
        }
        // Added after the default selection, so that selection does not reach the listener.
        // mExpander is assigned just below and is read only when the learner later changes page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mExpander.onStudyTabChanged(mTabs.get(position));
            }
        });
        // Started before loadPlatformData, whose callbacks all call into the expander.
        mExpander = CourseStudyExpander.start(this, mConfiguration, R.id.fl_course_study_plugins, mCourseInfo);
        mExpander.setCover(mCourseInfo.getImageUrl());
        loadPlatformData();
    }

    private void loadPlatformData() {
        BasePlatformDataProvider provider = mStudyPolicy.getPlatformDataProvider();
        // With no provider, the page keeps the course it was launched with and loads nothing.
        if (provider == null) {
            return;
        }
        // The course and the catalogue are requested separately, so their callbacks may arrive in
        // either order.
        mCourseSubscription = provider.loadCourse(mCourseInfo).subscribe(new Action1<PlatformCourseInfo>() {
            @Override
            public void call(PlatformCourseInfo course) {
                // The loaded course replaces the launch one, so getCourseInfo reports it from now
                // on.
                mCourseInfo = course;
                mExpander.onCourseUpdate(course);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // The Throwable is wrapped in a new Exception, with the Throwable as its cause,
                // before it reaches the expander.
                mExpander.onCourseError(new Exception(e));
            }
        });
        mCatalogSubscription = provider.loadCatalog(mCourseInfo).subscribe(new Action1<PlatformCatalog>() {
            @Override
            public void call(PlatformCatalog catalog) {
                mExpander.onCatalogUpdate(catalog);
                // Every StudyContentFragment that the fragment manager holds gets the new
                // catalogue. A tab created later asks getPlatformCatalog when it starts instead.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof StudyContentFragment) {
                        ((StudyContentFragment) f).setCatalog(catalog);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                mExpander.onCatalogError(new Exception(e));
            }
        });
    }

    public PlatformCourseInfo getCourseInfo() {
        return mCourseInfo;
    }

    /** The catalogue the study policy's data provider loaded, or null until it has. */
    public PlatformCatalog getPlatformCatalog() {
        // Asks the expander, so the answer is also null before afterCreate has started one.
        return mExpander == null ? null : mExpander.getPlatformCatalog();
    }

    public ICourseStudyPolicy getStudyPolicy() {
        return mStudyPolicy;
    }

    /** The policy that records what the learner studies, or null when the page was given none. */
    public IUserRecordPolicy getRecordPolicy() {
        return mRecordPolicy;
    }

    public CourseStudyConfiguration getConfiguration() {
        return mConfiguration;
    }

    public StudyTabItem getCurrentTabItem() {
        // Reads the pager's current page as an index into mTabs.
        return mTabs.isEmpty() ? null : mTabs.get(mViewPager.getCurrentItem());
    }

    /** Whether the page is on a tab (not closing). */
    public boolean isStudyState() {
        // Depends only on whether the activity is finishing, not on which tab is shown.
        return !isFinishing();
    }

    @Override
    public void onBackPressed() {
        // The expander gets the back press first; true means it used the press and the page stays
        // open.
        if (mExpander != null && mExpander.onStudyBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover a page that never subscribed, for example one whose policy has no
        // provider.
        if (mCourseSubscription != null) {
            mCourseSubscription.unsubscribe();
        }
        if (mCatalogSubscription != null) {
            mCatalogSubscription.unsubscribe();
        }
        // The expander is stopped before the superclass tears the activity down.
        if (mExpander != null) {
            mExpander.stop();
        }
        super.onDestroy();
    }
}

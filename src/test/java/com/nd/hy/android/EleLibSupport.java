/*
 * Sets up the e-learning libraries under Robolectric for tests and gives them view-tree helpers.
 * startDownloads starts the host app factory, binds the download service to one created service
 * instance and clears the download manager's static instance field. startCourse runs
 * startDownloads first and then initialises the course module on RESOURCE_SERVER. waitUntil polls
 * a condition while running the main looper, and find, texts and withText all walk views in the
 * order collect gives.
 */
package com.nd.hy.android;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

/** The e-learning libraries' test set-up: the host, the download service binding and the course libraries. */
public final class EleLibSupport {
    /**
     * Base URL that startCourse's client config gives the course module.
     */
    public static final String RESOURCE_SERVER = "http://res.ele.example";

    private EleLibSupport() {
    }

    /** Starts the host and a fresh download engine bound to its service. */
    public static void startDownloads() throws Exception {
        AppFactory.instance().start(Driver.app());
        // Built and registered before any binding, so bindService calls for this component get
        // this instance's binder.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(Driver.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Driver.app(), DownloadService.class), service.onBind(null));
        // Clears DownloadManager's private static field named instance by reflection, so a manager
        // kept from an earlier test is dropped; DownloadManagerTest calls DownloadManager.init
        // after this.
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The course libraries as the e-learning start sets them up, on the resource server stand-in. */
    public static void startCourse() throws Exception {
        startDownloads();
        CourseStudyModule.initBase(Driver.app(), new IClientConfig() {
            @Override
            public String getBaseUrl() {
                return RESOURCE_SERVER;
            }

            @Override
            public ObjectMapper onCreateObjectMapper() {
                return null;
            }

            @Override
            public RequestInterceptor onCreateRequestInterceptor() {
                return null;
            }

            @Override
            public Client onCreateClient() {
                return null;
            }
        });
        CourseStudyModule.initMore(Driver.app());
        DownloadHelper.setTaskFilter("learner-1");
        Driver.idle();
    }

    /** Waits for the condition, running the main looper's tasks as the clock moves on. */
    public static void waitUntil(java.util.concurrent.Callable<Boolean> condition) {
        // The deadline is wall-clock, 30000 ms from now; each round sleeps 20 ms and moves the
        // looper's clock by 50 ms, so fast conditions get at most about 1500 rounds.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts under a view, in order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : find(v, TextView.class)) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    public static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<T>();
        collect(v, type, out);
        return out;
    }

    /**
     * Pre-order depth-first walk: a matching view is added before its children, and children go in
     * index order, so a header TextView placed above a list comes before the list's rows. A
     * ViewGroup that matches the type is both added and descended into.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The text view under v showing exactly this text, or null. */
    public static TextView withText(View v, String text) {
        // Returns the first match in collect's order; contentEquals compares characters, so a
        // styled CharSequence with the same text matches too. text must not be null.
        for (TextView t : find(v, TextView.class)) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }
}

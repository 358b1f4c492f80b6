/*
 * A developer-tools screen whose seven text views each open a tool: a log-level picker, a WebView
 * core picker, a component version list, and screens for performance data, light app update logs,
 * WebView logs and a network monitor page. All clicks go through onClick, which dispatches by view
 * id. The component list is read on a worker thread through
 * DevToolActivityHelper.getComponentFromCI and handed back to comVHandler as a WHAT_COMVHANDLER
 * message, which shows it in a dialog. initView must run after setContentView in onCreate, and
 * onDestroy removes pending messages and clears the handler so a late result is dropped.
 */
package com.nd.component.devtool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.component.R;
import com.nd.component.ShowPerformListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import org.apache.log4j.Level;

public class DevToolActivity extends Activity implements View.OnClickListener {

    private final static String TAG = DevToolActivity.class.getSimpleName();
    /**
     * Message code that ties the worker's result to comVHandler; onDestroy uses the same code to
     * remove a result that has not yet been delivered.
     */
    private final static int WHAT_COMVHANDLER = 1000;
    private TextView mTVChangeLogLevel, mTVPerformance, mTVShowComponentVersion, mTVLightUpdateProcess, mTVWebViewCore, mTVNetMonitor;
    private TextView TVShowWebviewLog;
    /**
     * Labels for the log-level dialog; their order must match levels_level in changeLogLevel,
     * because the selected index picks from both arrays.
     */
    private final static String LOG_ALL = "ALL", LOG_DEBUG = "DEBUG",
            LOG_INFO = "INFO", LOG_WARN = "WARN",
            LOG_ERROR = "ERROR", LOG_FATAL = "FATAL",
            LOG_TRACE = "TRACE", LOG_OFF = "OFF";

    /**
     * Component URI opened through AppFactory.goPage by showNetMonitorPage.
     */
    private final static String NET_MONITOR_URL = "cmp://com.nd.sdp.component.nd-net-monitor-component/report_forms";

    /**
     * Labels for the core picker; in changeWebViewCore index 0 clears WebViewConst.isUseX5 and
     * index 1 sets it.
     */
    private final static String WEBKIT_CORE = "webkit core", X5_CORE = "x5 core";


    /**
     * Receives the component list posted by showComponentsVersion's worker thread; created during
     * field initialisation, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    Handler comVHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the user has left is dropped instead of opening a dialog
            // on a finishing activity.
            if (isFinishing()) {
                Logger.e(TAG, "DevToolActivity is finished");
                return;
            }
            if (msg.what == WHAT_COMVHANDLER) {
                List<String> components = null;
                // Message.obj is untyped; the instanceof check keeps a non-list value from causing
                // a ClassCastException, though the element type is not checked.
                if (msg.obj instanceof List) {
                    components = (List<String>) msg.obj;
                }
                // getComponentFromCI returns null when there is no application context and an
                // empty list when the asset is missing or has no compile lines; both cases only
                // log.
                if (components != null && !components.isEmpty()) {
                    Logger.i(TAG, components.size() + "");
                    new MaterialDialog.Builder(DevToolActivity.this)
                            .title(getString(R.string.maincomponent_devtool_component_version))
                            .items(components)
                            .show();
                } else {
                    Logger.e(TAG, "the list from ci_dependency is null");
                }
            }
        }
    };


    /**
     * Offers eight levels; picking index 3, "WARN", passes Level.WARN to setLogConfig, which
     * reconfigures log4j, then toasts the title string followed by " WARN".
     */
    private void changeLogLevel() {
        final String[] levels = {LOG_ALL, LOG_DEBUG, LOG_INFO, LOG_WARN, LOG_ERROR, LOG_FATAL, LOG_TRACE, LOG_OFF};
        final Level[] levels_level = {Level.ALL, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR, Level.FATAL, Level.TRACE, Level.OFF};

        new MaterialDialog.Builder(this)
                .title(getString(R.string.maincomponent_devtool_loglevel))
                .items(levels)
                .itemsCallback(new MaterialDialog.ListCallback() {

                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
                        // The same index selects from levels_level here and from levels in the
                        // toast below.
                        DevToolActivityHelper.setLogConfig(levels_level[which]);

                        Toast.makeText(
                                DevToolActivity.this,
                                getString(R.string.maincomponent_devtool_loglevel)
                                        + " " + levels[which], Toast.LENGTH_SHORT)
                                .show();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Changes only the static field WebViewConst.isUseX5, which is shared by the whole process;
     * nothing here stores the choice anywhere else.
     */
    private void changeWebViewCore() {
        final String[] Cores = {WEBKIT_CORE, X5_CORE};
        new MaterialDialog.Builder(this)
                .title(getString(R.string.maincomponent_devtool_webview_core_select))
                .items(Cores)
                .itemsCallback(new MaterialDialog.ListCallback() {

                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
                        // Only indexes 0 and 1 exist; any other value would just dismiss the
                        // dialog without changing the flag.
                        if (which == 0) {
                            WebViewConst.isUseX5 = false;
                            Toast.makeText(
                                    DevToolActivity.this,
                                    getString(R.string.maincomponent_devtool_webview_core_changed)
                                            + " " + Cores[which], Toast.LENGTH_SHORT)
                                    .show();
                        } else if (which == 1) {
                            WebViewConst.isUseX5 = true;
                            Toast.makeText(
                                    DevToolActivity.this,
                                    getString(R.string.maincomponent_devtool_webview_core_changed)
                                            + " " + Cores[which], Toast.LENGTH_SHORT)
                                    .show();
                        }
                        dialog.dismiss();
                    }
                }).show();


    }

    /**
     * Each id must exist in maincomponent_activity_devtools, or findViewById returns null and
     * setOnClickListener throws; the activity itself is the single listener for all seven views.
     */
    private void initView() {
        mTVChangeLogLevel = (TextView) findViewById(R.id.btn_devtool_changeLogLevel);
        mTVPerformance = (TextView) findViewById(R.id.btn_devtool_perform);
        mTVLightUpdateProcess = (TextView) findViewById(R.id.btn_devtool_showLightUpdateProcess);
        mTVShowComponentVersion = (TextView) findViewById(R.id.btn_devtool_showComponentVersion);
        mTVWebViewCore = (TextView) findViewById(R.id.btn_devtool_webview_core);
        mTVNetMonitor = (TextView) findViewById(R.id.btn_devtool_net_monitor);
        TVShowWebviewLog = (TextView) findViewById(R.id.btn_devtool_showWebviewLog);
        mTVChangeLogLevel.setOnClickListener(this);
        mTVPerformance.setOnClickListener(this);
        mTVLightUpdateProcess.setOnClickListener(this);
        mTVShowComponentVersion.setOnClickListener(this);
        mTVWebViewCore.setOnClickListener(this);
        mTVNetMonitor.setOnClickListener(this);
        TVShowWebviewLog.setOnClickListener(this);
    }

    /**
     * Reading the asset happens off the main thread; each click starts a new thread, so repeated
     * taps run several reads and can show several dialogs.
     */
    private void showComponentsVersion() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                List<String> components = DevToolActivityHelper.getComponentFromCI();
                Message message = new Message();
                message.obj = components;
                message.what = WHAT_COMVHANDLER;
                // Copied into a local so the null check and sendMessage use the same reference,
                // even if onDestroy clears the field in between.
                Handler handler = comVHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }, "DevToolActivity").start();
    }

    /**
     * Opens the list of light app update logs kept under LIGHTAPP_LOG_DIR_NAME.
     */
    private void showLightAppUpdateProcess() {
        startActivity(new Intent(this, LightAppUpdateLogActivity.class));
    }

    private void showNetMonitorPage() {
        AppFactory.instance().goPage(this, NET_MONITOR_URL);
    }

    private void showPerformance() {
        startActivity(new Intent(this, ShowPerformListActivity.class));
    }

    private void showWebViewLog() {
        startActivity(new Intent(this, WebviewLogActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincomponent_activity_devtools);
        initView();
    }

    /**
     * removeMessages drops a result still queued; setting the field to null makes a worker that
     * finishes later skip sendMessage through its null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTVChangeLogLevel = null;
        mTVLightUpdateProcess = null;
        mTVPerformance = null;
        mTVShowComponentVersion = null;
        mTVWebViewCore = null;
        mTVNetMonitor = null;
        if (comVHandler != null) {
            comVHandler.removeMessages(WHAT_COMVHANDLER);
        }
        comVHandler = null;
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the seven views are ignored.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.btn_devtool_changeLogLevel) {
                changeLogLevel();
            } else if (id == R.id.btn_devtool_perform) {
                showPerformance();
            } else if (id == R.id.btn_devtool_showComponentVersion) {
                showComponentsVersion();
            } else if (id == R.id.btn_devtool_showLightUpdateProcess) {
                showLightAppUpdateProcess();
            } else if (id == R.id.btn_devtool_webview_core) {
                changeWebViewCore();
            } else if (id == R.id.btn_devtool_net_monitor) {
                showNetMonitorPage();
            } else if (id == R.id.btn_devtool_showWebviewLog) {
                showWebViewLog();
            }
        }

    }

}

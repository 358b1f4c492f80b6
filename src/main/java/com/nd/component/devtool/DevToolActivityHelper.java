/*
 * Static helpers behind the developer tools: parsing the component list from a bundled CI
 * dependency asset, locating and reading log files under the app's external files directory,
 * reconfiguring log4j, and posting a file as an IM message through an AppFactory event. The log
 * helpers chain together: getLogDir builds smartcan/<dirName> under external files, getLogFile
 * lists that directory or resolves one entry in it, and getLogContent reads that entry as UTF-8.
 * Caught IO and JSON failures are logged and returned as null, an empty list or false instead of
 * being thrown.
 */
package com.nd.component.devtool;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevToolActivityHelper {

    private final static String TAG = DevToolActivityHelper.class
            .getSimpleName();
    private final static String SMARTCAN_DIR_NAME = "smartcan";
    private final static String CI_DEPENDENCY_PATH = "ci/dependency.txt";
    /**
     * String.matches must match the whole line, so the leading and trailing .* accept "compile"
     * anywhere in the line.
     */
    private final static String MATCH_COMPILE = ".*compile.*";
    /**
     * Packaging suffix stripped from the extracted dependency coordinate.
     */
    private final static String MATCH_AAR = "@aar";
    /**
     * Relative to the smartcan external files directory; public so the log screens can pass it to
     * getLogFile and getLogContent.
     */
    public final static String LIGHTAPP_LOG_DIR_NAME = "logs/lightapp";
    /**
     * Event name and parameter keys used by sendFile2IM when it triggers the IM event.
     */
    private static final String IM_SEND_MESSAGE = "event_ims_message_post";
    private static final String KEY_IM_SEND_MSG_URI = "URI";
    private static final String KEY_IM_SEND_MSG_TYPE = "type";
    private static final String KEY_IM_SEND_MSG_CONTENT = "message";
    private final static String UTF_8 = "utf-8";
    public final static String WEBVIEW_LOG_DIR_NAME = "logs/webviewLog";


    public static List<String> getComponentFromCI() {
        List<String> componts = null;
        Context context = AppFactory.instance().getApplicationContext();
        if (context == null) {
            Logger.e(TAG, "appfactory context is null");
            return componts;
        }
        componts = new ArrayList<String>();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open(CI_DEPENDENCY_PATH);
            inputStreamReader = new InputStreamReader(inputStream, UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);

            String lineString = null;
            // Every line is logged before filtering, including those that do not mention compile.
            while ((lineString = bufferedReader.readLine()) != null) {
                Logger.i(TAG, lineString);
                if (lineString.matches(MATCH_COMPILE)) {
                    String componentName = lineString;
                    // Single quotes are checked first; the name is the text between the first and
                    // second quote. Double quotes work the same way, and an unquoted line is kept
                    // whole after trimming.
                    if (componentName.contains("'")) {
                        componentName = componentName.split("'")[1];
                    } else if (componentName.contains("\"")) {
                        componentName = componentName.split("\"")[1];
                    } else {
                        componentName = componentName.trim();
                    }
                    if (componentName.contains(MATCH_AAR)) {
                        componentName = componentName.replace(MATCH_AAR,
                                "");
                    }
                    // A line that reduces to nothing is skipped so the version dialog shows no
                    // blank rows.
                    if (TextUtils.isEmpty(componentName)) {
                        continue;
                    }
                    componts.add(componentName);
                    Logger.i(TAG, "compoent " + componentName);
                }
            }

        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "编码错误 " + e.getMessage());
        } catch (IOException e) {
            Logger.e(TAG, "IO错误 " + e.getMessage());
        } finally {
            // Closed from the outermost wrapper inwards, each in its own try, so a failure closing
            // one does not leave the others open.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        Logger.i(TAG, "CI_dependency component count " + componts.size());
        return componts;
    }

    /**
     * 获取轻应用更新日志文件
     *
     * @param dirName LIGHTAPP_LOG_DIR_NAME,WEBVIEW_LOG_DIR_NAME
     */

    public static List<String> getLogFile(String dirName) {
        // Null when dirName is empty or the directory is missing. Names are sorted ascending and
        // then reversed, so they end up in descending string order; for example log1, log3, log2
        // become log3, log2, log1.
        List<String> fileName = null;
        if (!TextUtils.isEmpty(dirName)) {
            File file = getLogDir(dirName);
            if (file != null && file.exists() && file.isDirectory()) {
                fileName = new ArrayList<String>();
                File[] files = file.listFiles();

                for (File file2 : files) {
                    fileName.add(file2.getName());
                }
                Collections.sort(fileName);
                Collections.reverse(fileName);
            } else {
                Logger.e(TAG, "读取日志目录出错");
            }
        }
        return fileName;
    }

    /**
     * 获取轻应用更新详细的日志文件
     *
     * @param path    日志文件名
     */
    public static File getLogFile(String dirName, String path) {
        // Checks only the directory; the returned File may not exist, which getLogContent checks
        // before reading.
        File file = null;
        if (!TextUtils.isEmpty(dirName)) {

            if (TextUtils.isEmpty(path)) {
                Logger.e(TAG, "filename is null or empty");
            } else {
                File dir = getLogDir(dirName);
                if (dir != null && dir.exists() && dir.isDirectory()) {
                    file = new File(dir, path);
                } else {
                    Logger.e(TAG, "读取日志目录出错");
                }
            }
        }
        return file;
    }

    /**
     * 获取轻应用更新主页面日志文件夹
     */
    public static File getLogDir(String dirName) {
        File file = null;
        if (!TextUtils.isEmpty(dirName)) {
            Context context = AppFactory.instance().getApplicationContext();

            if (context == null) {
                Logger.e(TAG, "context is null");
            } else {
                // The path is <external files>/smartcan/<dirName>; whether it exists is left to
                // the callers, which check it.
                File externalFilesDir = context.getExternalFilesDir(SMARTCAN_DIR_NAME);
                file = new File(externalFilesDir + File.separator
                        + dirName);
            }
        }
        return file;
    }

    /**
     * 获取日志文件类容
     *
     * @param dirName  LIGHTAPP_LOG_DIR_NAME,WEBVIEW_LOG_DIR_NAME
     * @param fileName 日志文件名字
     */
    public static String getLogContent(String dirName, String fileName) {
        // Null when the file is missing, is not a regular file, or cannot be read; otherwise the
        // whole file is read into memory as UTF-8.
        String content = null;
        File file = getLogFile(dirName, fileName);
        if (file != null && file.exists() && file.isFile()) {
            try {
                content = FileUtils.readFileToString(file, UTF_8);
            } catch (IOException e) {
                Logger.e(TAG, "读取日志文件出错" + e.getMessage());
            }
        } else {
            Logger.e(TAG, "读取日志文件出错， 文件不存在");
        }
        return content;
    }

    /**
     * Sets the root level and turns on both file and logcat appenders, then calls configure() last
     * so the settings take effect together; it runs again on every selection.
     */
    public static void setLogConfig(Level level) {
        ConfigureLog4J.getInstance().setRootLevel(level);
        ConfigureLog4J.getInstance().setUseFileAppender(true);
        ConfigureLog4J.getInstance().setUseLogCatAppender(true);
        ConfigureLog4J.getInstance().configure();
    }

    /**
     * 将文件发送给自己
     */
    public static boolean sendFile2IM(File file) {
        // Directories and paths that do not exist are rejected before any JSON is built.
        if (file == null || !file.isFile()) {
            Logger.e(TAG, "sendFile2IM()    file  is null or not file");
            return false;
        }

        // Builds a one-element array holding
        // {"content":{"file":{"local_path":...},"name":...,"size":...},"content_type":"FILE"}.
        JSONArray messageArray = new JSONArray();
        JSONObject msgJson = new JSONObject();
        try {
            JSONObject msgFileJson = new JSONObject();
            msgFileJson.put("local_path", file.getPath());

            JSONObject msgContentJson = new JSONObject();
            msgContentJson.put("file", msgFileJson);
            msgContentJson.put("name", file.getName());
            msgContentJson.put("size", file.length());
            msgJson.put("content", msgContentJson);
            msgJson.put("content_type", "FILE");

            messageArray.put(msgJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        MapScriptable<String, Object> mParams = new MapScriptable<String, Object>();
        // The URI is the current user's id, which makes the message go to the user's own
        // conversation, as the method's doc comment states.
        mParams.put(KEY_IM_SEND_MSG_URI,
                String.valueOf(UCManager.getInstance().getCurrentUserId()));
        mParams.put(KEY_IM_SEND_MSG_TYPE, 1);
        mParams.put(KEY_IM_SEND_MSG_CONTENT, messageArray.toString());
        AppFactory
                .instance()
                .triggerEvent(
                        AppFactory
                                .instance()
                                .getApplicationContext(),
                        IM_SEND_MESSAGE, mParams);
        // True only means the event was triggered, not that the message was delivered.
        return true;
    }

}

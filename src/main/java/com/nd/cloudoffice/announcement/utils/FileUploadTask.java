/*
 * Uploads one image chosen on the add-announcement screen and records where it went. execute hands
 * the work to the shared thread pool, which posts straight back to the UI thread to create and
 * start a GxUpServiceTask for the file. When that task reports the uploaded path, the adapter row
 * at position is marked done. The file's name and remote path are then stored in
 * AnnounceAddActivity's shared map, and its pending count drops by one. hashMapToJson is a
 * separate helper that builds a flat JSON object of strings.
 */
package com.nd.cloudoffice.announcement.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.erp.service.app.NDApp;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.cloudoffice.announcement.activity.AnnounceAddActivity;
import com.nd.cloudoffice.announcement.adapter.AnnounceImageAdapter;

import java.util.Map;

public class FileUploadTask {
    private AnnounceImageAdapter adapter;
    private int position;
    private Context mContext;
    private String filePath;
    private String fileName;
    String path = Environment.getExternalStorageDirectory().getAbsolutePath();

    public FileUploadTask(Context mContext, String filePath, String fileName, AnnounceImageAdapter adapter,
                          int position) {
        this.mContext = mContext;
        this.filePath = filePath;
        this.fileName = fileName;
        this.adapter = adapter;
        this.position = position;
    }

    public static String hashMapToJson(Map<String, String> map) {
        // An empty map gives an empty string, not "{}". Each entry adds "key":"value", and the
        // trailing comma is cut before the closing brace. So {a=1, b=2} becomes {"a":"1","b":"2"},
        // in the map's iteration order.
        String string = "";
        if (map.size() > 0) {
            string = "{";
            for (Map.Entry<String, String> pair : map.entrySet()) {
                string += "\"" + escapeJson(pair.getKey()) + "\":";
                string += "\"" + escapeJson(pair.getValue()) + "\",";
            }
            string = string.substring(0, string.lastIndexOf(",")) + "}";
        }
        return string;
    }

    // 转义反斜杠、双引号和换行，保证生成的JSON合法
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again; a"b becomes a\"b. A null key or value returns null, which the
        // concatenation writes as the text null inside quotes.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    public void execute() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ((AnnounceAddActivity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new GxUpServiceTask(mContext, SysContext.uid, filePath,
                                    fileName, true, new GxUpServiceTask.MyIDataProcessListener() {

                                @Override
                                public void onNotifyProgress(String key, String urlTag, boolean isPause,
                                                             long transPosition, long fileLength) {
                                }

                                @Override
                                public void onNotifyPostFail(String key, String urlTag, boolean isPause, Exception ex) {
                                    Log.d("UploadDebug", String.valueOf(ex.getMessage()));
                                }

                                @Override
                                public void onNotifyPostExecute(String key, String urlTag, boolean isPause, Object obj) {
                                    Log.d("DentryId", obj.toString());
                                }

                                @Override
                                public void onNotifyBeginExecute(String key, String urlTag, boolean isPause) {
                                    Log.d("UploadDebug", key);
                                }

                                @Override
                                public void onUpFilePathGetted(String path, String formId) {
                                    // The two separate try blocks let the map update run even if
                                    // marking the adapter row fails.
                                    try {
                                        adapter.progressList.set(position, true);
                                        adapter.notifyDataSetChanged();
                                    }catch (Exception e){

                                    }
                                    try {
                                        // This check skips images the user removed from the
                                        // adapter before the upload finished. Here path is the
                                        // callback's remote path, not the field of the same name.
                                        if (adapter.mData.contains(filePath)) {
                                            AnnounceAddActivity.imageUrls.put(filePath, new String[]{fileName, path});
                                            AnnounceAddActivity.pathCount--;
                                        }
                                    }catch (Exception e){

                                    }
                                    Log.d("UploadDebug", path);
                                }
                            }).startUpLoadFile(EnvConfig.getCurEnvType());
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}

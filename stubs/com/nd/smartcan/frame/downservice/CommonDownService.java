package com.nd.smartcan.frame.downservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.smartcan.frame.downservice.CommonDownServiceConstant.DOWNLOAD_STATUS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host framework's download service: downloads an address to a file on a thread
 * of its own. Each state change is broadcast with the task id as action, the status in
 * "broadcast_download_status" and the byte counts in "broadcast_long_progress" and
 * "broadcast_long_total". A pause or stop order ends the running download.
 */
public class CommonDownService extends Service {
    private static final Map<String, DOWNLOAD_STATUS> ORDERS = new ConcurrentHashMap<String, DOWNLOAD_STATUS>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String taskId = intent.getStringExtra("key_down_order_task_id");
        String order = intent.getStringExtra("key_down_order_code");
        if ("value_order_code_status_pause".equals(order)) {
            ORDERS.put(taskId, DOWNLOAD_STATUS.MANUAL_PAUSE);
        } else if ("value_order_code_status_stop".equals(order)) {
            ORDERS.put(taskId, DOWNLOAD_STATUS.STOP);
        } else if ("value_order_code_status_create".equals(order)) {
            ORDERS.remove(taskId);
            final String url = intent.getStringExtra("key_remote_down_url");
            final String path = intent.getStringExtra("key_remote_down_file_path");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(taskId, url, path);
                }
            }, "download-" + taskId).start();
        }
        return START_NOT_STICKY;
    }

    private void download(String taskId, String url, String path) {
        HttpURLConnection conn;
        InputStream in;
        long total;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() >= 400) {
                report(taskId, DOWNLOAD_STATUS.BEGIN_FAIL, 0, 0);
                return;
            }
            in = conn.getInputStream();
            total = conn.getContentLengthLong();
        } catch (IOException e) {
            report(taskId, DOWNLOAD_STATUS.BEGIN_FAIL, 0, 0);
            return;
        }
        report(taskId, DOWNLOAD_STATUS.BEGIN, 0, total);
        File file = new File(path);
        long done = 0;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                DOWNLOAD_STATUS order = ORDERS.remove(taskId);
                if (order != null) {
                    out.close();
                    in.close();
                    report(taskId, order, done, total);
                    return;
                }
                out.write(buf, 0, n);
                done += n;
                report(taskId, DOWNLOAD_STATUS.DOWNLOADING, done, total);
            }
            out.close();
            in.close();
            report(taskId, DOWNLOAD_STATUS.FINISH, done, total);
        } catch (IOException e) {
            report(taskId, DOWNLOAD_STATUS.FAIL, done, total);
        } finally {
            conn.disconnect();
        }
    }

    private void report(String taskId, DOWNLOAD_STATUS status, long progress, long total) {
        Intent i = new Intent(taskId);
        i.putExtra("broadcast_download_status", status);
        i.putExtra("broadcast_long_progress", progress);
        i.putExtra("broadcast_long_total", total);
        sendBroadcast(i);
    }
}

/*
 * Downloads one attachment into SysContext.filePath on a background thread and drives its progress
 * bar and buttons from the UI side. execute prepares the views and starts the thread. DownFile
 * streams the response to disk and reports through sendMsg, whose numbered messages the handler
 * turns into view changes: 0 sets the bar's maximum to the content length, 1 shows bytes received,
 * 2 switches to the preview button and 3 shows a failure toast. The handler runs on the thread
 * that built the task, so the task has to be constructed on the UI thread.
 */
package com.nd.cloudoffice.announcement.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloudoffice.announcement.activity.AnnounceDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 *
 * @description  文件下载的任务，其中对下载的连接进行了控制和封装
 */
public class FileDownloadTask {

	private ProgressBar progressBar;
	private TextView download;
	private TextView look;
	private Context mContext;
	private URLConnection connection;
	private InputStream inputStream;
	private OutputStream outputStream;
	private String downloadUrl;
	private String fileName;
	private int taskId;

	private int fileLength;
	private String path = Environment.getExternalStorageDirectory().getAbsolutePath();
	private int downedFileLength = 0;
	private boolean isPause = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(Thread.currentThread().isInterrupted()) {
				return;
			}
			switch (msg.what) {
			case 0:
				progressBar.setMax(fileLength);
				Log.i("文件长度----------->", progressBar.getMax() + "");

				break;
			case 1:
				progressBar.setProgress(downedFileLength);
				int i = downedFileLength * 100 / fileLength;
				break;
			case 2:
				// Besides this task's own buttons, the announcement screen's text view stored
				// under taskId is relabelled and given the same preview action. The file then
				// shows as downloaded in that list too.
				Toast.makeText(mContext.getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
				progressBar.setVisibility(View.INVISIBLE);
				download.setVisibility(View.GONE);
				look.setVisibility(View.VISIBLE);
				AnnounceUtils.previewFile(look, mContext, fileName);
				//解决重复下载显示的问题
				TextView textView = AnnounceDetailActivity.tvFiles.get(taskId);
				if (textView != null) {
					textView.setText("查看");
					AnnounceUtils.previewFile(textView, mContext, fileName);
				}
				break;
			case 3:
				Toast.makeText(mContext.getApplicationContext(), "下载失败，文件地址不存在", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * @param progressBar
	 * @param download
	 * @param look
	 * @param mContext
	 * @param downloadUrl
	 * 			需要下载的文件地址
	 * @param fileName
	 * 			文件名称，不建议将地址解析加入本类中
	 */
    public FileDownloadTask(ProgressBar progressBar, TextView download, TextView look, Context mContext,
                            String downloadUrl, String fileName, int taskId) {
        this.progressBar = progressBar;
        this.download = download;
        this.look = look;
        this.mContext = mContext;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.taskId = taskId;
    }

	/**
	 * 下载文件，并通过handler通知UI线程更新进度
	 */
    private void DownFile(String strurl) {
        // The response is copied in 1 KB chunks until read returns -1, and each chunk adds to
        // downedFileLength and posts a progress message. Any exception, including a failure to
        // open or write, posts message 3 instead of 2. Both streams are closed in finally.
        try {
            boolean isFinish = false;
            URL url = new URL(strurl);
            connection = url.openConnection();
            if(connection.getReadTimeout() == 5) {
                Log.i("---------->", "当前网络有问题");
            }
            inputStream = connection.getInputStream();

            File dir = new File(SysContext.filePath);
            // mkdir creates only the last directory level.
            if(!dir.exists()) {
				dir.mkdir();
			}
			String fullPath = SysContext.filePath + File.separator + fileName;
            File file2 = new File(fullPath);
            // Rejects names that resolve outside the download folder, such as "../x". The
            // IOException falls into the catch and reports failure before any file is opened.
            if(!isInsideDir(new File(SysContext.filePath + File.separator), file2)) {
				throw new IOException("Invalid file name: " + fileName);
			}
            if(!file2.exists()) {
				try {
					file2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			outputStream = new FileOutputStream(file2);

			byte[] buf = new byte[1024];
			fileLength = connection.getContentLength();
			sendMsg(0);
			int len = 0;
			while(!isPause) {
				if((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
					downedFileLength += len;
					sendMsg(1);
				} else {
					isFinish = true;
				}
				if(isFinish) {
					break;
				}
			}

			sendMsg(2);
        } catch (Exception e) {
			sendMsg(3);
			e.printStackTrace();
        } finally {
			try {
				if(outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    private static boolean isInsideDir(File base, File file) throws IOException {
        // Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
        // stops a base of "/data/files" from accepting "/data/files2/a" just because the text
        // starts the same way.
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    public void execute() {
    	// Runs on the UI thread. The bar is reset and shown, the download button hidden and the
    	// byte counter zeroed before the worker starts, so a repeated call counts from zero.
    	progressBar.setMax(100);
    	progressBar.setVisibility(View.VISIBLE);
    	download.setVisibility(View.GONE);
		downedFileLength = 0;
    	new Thread() {
    		public void run() {
	    		try {
					DownFile(downloadUrl);
				} catch (Exception e) {
				}
			}
    	}.start();
    }
}

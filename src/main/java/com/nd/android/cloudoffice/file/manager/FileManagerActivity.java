/*
 * Lets the user browse folders on external storage. On confirm it collects every file under the
 * current folder whose name ends in aac, amr or m4a, and returns them as the activity result.
 * Folder listings load in AsyncTasks through FileUtil.getFileListByPath into LocalFileAdapter. A
 * path stack records each folder entered, so the return button can go back up until it reaches the
 * storage root. The confirm scan runs on a plain thread, then sends message 1 to the handler,
 * which dismisses the dialog, returns fileList and finishes.
 */
package com.nd.android.cloudoffice.file.manager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.R;
import com.nd.android.cloudoffice.file.manager.adapter.LocalFileAdapter;
import com.nd.android.cloudoffice.file.manager.utils.FileUtil;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileManagerActivity extends ErpSkinActivity implements View.OnClickListener{
private LinearLayout layout_2;
/**
 * Every task started through putAsyncTask is added here; nothing ever removes one.
 */
protected List<AsyncTask<Void, Void, Boolean>> myAsyncTasks =
		new ArrayList<AsyncTask<Void, Void, Boolean>>();
private ListView mListView;
private ImageView mBack;
private TextView mConfirm;
private File mRoot;
/**
 * Recreated on each confirm, filled by readFile on the worker thread, then read by the handler
 * once the scan has finished.
 */
List<File> fileList;
private ImageButton mReturnBtn;
private List<File> mList;
private TextView mTitleView;
private LocalFileAdapter adapter;
/**
 * Static, so paths pushed by an earlier instance stay, and a new instance pushes on top of them.
 */
private static Stack<String> pathStack;
private ProgressDialog mProgressDialog;
/**
 * Built with no Looper argument, so it uses the constructing thread's looper; handleMessage
 * therefore runs on the main thread, where it can dismiss the dialog and finish.
 */
private Handler handler = new Handler() {
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			mProgressDialog.dismiss();
			Intent intent = new Intent();
			intent.putExtra("fileList", (Serializable)fileList);
			setResult(RESULT_OK,intent);
			finish();
			break;
		default:
			break;
		}
	}

};
Runnable postDelay = new Runnable() {
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void run() {
		// The whole recursive scan finishes before message 1 is sent, so the handler always
		// receives a complete list.
		readFile();
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
};

public FileManagerActivity() {
	if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_erp_com_local_file);
	// Only mounted storage is browsed; otherwise the activity returns before initView, so mRoot is
	// never used while null.
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		mRoot = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		
	}else{
		finish();
		return;
	}
	initView();
}

private void initView(){
	layout_2 = (LinearLayout) findViewById(R.id.local_File_lin);
	mListView = (ListView) findViewById(R.id.local_File_drawer);
	mConfirm = (TextView) findViewById(R.id.title_bar_publish);
	mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
	mConfirm.setOnClickListener(this);
	mBack.setOnClickListener(this);
	// mList is still null here; real data arrives through setFiles once the first listing task
	// completes.
	adapter = new LocalFileAdapter(FileManagerActivity.this, mList);
	mListView.setAdapter(adapter);
	mListView.setOnItemClickListener(new DrawerItemClickListener());
	registerForContextMenu(mListView);
	mReturnBtn = (ImageButton) findViewById(R.id.local_File_return_btn);
	mReturnBtn.setOnClickListener(this);
	mTitleView = (TextView) findViewById(R.id.local_File_title);
	// The root is listed and pushed first, so the return button has a path to stop at.
	searchData(mRoot.getAbsolutePath());
	addPath(mRoot.getAbsolutePath());
	}
private class DrawerItemClickListener implements ListView.OnItemClickListener {
	  private DrawerItemClickListener() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	  }

	  @Override 
	  public void onItemClick(AdapterView<?> parent, View view, int position,  
	      long id) { 
		adapter.setSelectedPosition(position);
		selectItem(position);
	  } 
}

private void readFile() {
	// Scans from the top of the stack, which is the folder on screen when confirm was pressed.
	readFile(new File(  
	        getLastPath()).listFiles());

}

private void readFile(File[] files) {
	// listFiles returns null for unreadable paths, and the null check makes such a folder
	// contribute nothing.
	for (int i = 0; files != null && i < files.length; i++) {
		String name = files[i].getName();
		// Only the name's ending is checked, so a file named "xaac" with no dot also matches.
		if (files[i].isFile()
				&& (name.endsWith("aac")|| name.endsWith("amr") || name.endsWith("m4a"))) {
			fileList.add(files[i]);
		} else if (files[i].isDirectory()) {
			// Every subfolder is searched, with no depth limit.
			readFile(new File(files[i].getAbsolutePath()).listFiles());
		}
	}
}
private void selectItem(int position) {  
    String path = adapter.getFiles().get(position).getAbsolutePath();
    String name = adapter.getFiles().get(position).getName();
    // Tapping a file does nothing; only a folder is listed and pushed.
    if(adapter.getFiles().get(position).isDirectory()){  
        //给ListView装配图标名称与文件路径  
        searchData(path);         
        //记录路径，便于返回时查询  
        addPath(path);  
    }else if(adapter.getFiles().get(position).isFile()){  
    }  
  } 
  
  public void addPath(String path){  
       if(pathStack==null){  
    	   pathStack = new Stack<String>();  
       }  
       pathStack.add(path);                            
  }  
  
  public String getLastPath(){  
       // Stack.lastElement throws NoSuchElementException if the stack is empty; initView pushes
       // before any click can arrive.
       return pathStack.lastElement();                 
  }  
  
  @Override
	public void onClick(View v) {
	  if (v.getId() == R.id.local_File_return_btn) {
			// At the root the return button does nothing; elsewhere it pops the current folder and
			// lists its parent.
			if (!getLastPath().equals(mRoot.getAbsolutePath())) {
				removeLastPath();
				searchData(getLastPath());
			}
		} else if (v.getId() == R.id.title_bar_publish) {
			// Confirming at the root closes without setting a result, so the whole storage is
			// never scanned.
			if (getLastPath().equals(mRoot.getAbsolutePath())) {
				finish();
			} else {
				fileList = new ArrayList<File>();
				mProgressDialog = ProgressDialog.show(this, null, getResources()
						.getString(R.string.erp_com_file_manager_is_scaning));
				new Thread(postDelay).start();
			}
		} else if (v.getId() == R.id.title_bar_iv_back) {
			finish();
		}    
  }
  
  public void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		// execute returns the task itself, which is what gets kept in the list.
		myAsyncTasks.add(asyncTask.execute());
  }

  public void removeLastPath(){  
      pathStack.pop();                
  }  
  
  public void searchData(String path) {
		searchViewData(path);
		mTitleView.setText(path);
	}

	public void searchViewData(final String path) {

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {

					// mList is written on the background thread and read on the main thread in
					// onPostExecute.
					mList = FileUtil.getFileListByPath(path);
				} catch (final Exception e) {
					return false;
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {

					adapter.setFiles(mList);

					// 设置listview、gridview的item选中背景色
					adapter.setSelectedPosition(-1);
					adapter.notifyDataSetChanged();

				} else {
					// Any exception from the listing keeps the previous files and shows a "query
					// failed" toast.
					Toast.makeText(FileManagerActivity.this, "查询失败",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

}

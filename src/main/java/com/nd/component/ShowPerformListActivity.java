/*
 * Lists recorded start-time performance entries and lets the user clear them, upload them or save
 * them as JSON files. The list is reloaded on an executor thread each time the screen resumes, and
 * the refill is posted back to the UI thread. Each of the three buttons starts its own AsyncTask.
 * The background step does the database, network or file work and returns a status code, and
 * onPostExecute turns that code into a toast. Tapping a row opens ShowPerformActivity for that
 * entry's id.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.devtool.DevToolActivityHelper;
import com.nd.component.upload.StartTimeJsonBean;
import com.nd.component.upload.StartTimeJsonBeanGenerator;
import com.nd.component.upload.StartTimeUploadUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ShowPerformListActivity extends CommonBaseCompatActivity implements View.OnClickListener
{
    private static final String TAG = "ShowPerformListActivity";
    /**
     * Component id that must exist before the generated file is offered to IM.
     */
    private static final String ID_IM_COM = "com.nd.social.im";

    /**
     * Backing list of listAdapter: it is changed only on the UI thread, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<StartTimeUploadUtils.MainBean> mMainBeans = new ArrayList<>();
    private ArrayAdapter listAdapter;
    /**
     * Each button is disabled while its task runs and re-enabled in onPostExecute, so a second tap
     * cannot start a duplicate task.
     */
    private Button clearButton;
    private Button patchUpload;
    private Button patchGenerateJsonFile;

    //上传后返回结果的状态码
    private final int UPLOAD_SUCCESS = 0;               //数据均已上传, 操作成功
    /**
     * The upload codes share the values 0 to 2 with the generate codes below. This works only
     * because each set is read by its own switch in its own task.
     */
    private final int UPLOAD_LIST_NULL = 1;             //没有待上传的数据
    private final int UPLOAD_FAIL = 2;                  //全部上传失败, 请下次再试
    private final int UPLOAD_SUCCESS_PARTIALLY = 3;     //部分数据上传成功
    private final int UPLOAD_HOST_FAIL = 4;             //初始化服务器地址失败

    //保存到本地文件后返回结果的状态码
    private final int GENERATE_SUCCESS = 0;             //生成文件成功,查看完整路径
    private final int NO_RECORD = 1;                    //没有数据,无法生成
    private final int GENERATE_FAIL = 2;                //写文件失败,见log

    /**
     * Set by generateJsonFiles on the background thread and read afterwards in onPostExecute for
     * the success toast.
     */
    private String rootPath;                            //文件输出的路径
    /**
     * Reassigned on each loop pass, so after a successful run it holds the last file written, and
     * only that file is sent to IM.
     */
    private File jsonFile;                              //输出的json源文件

    /**
     * Reloads the data on the executor thread. Refilling the list and the adapter notification are
     * posted to the UI thread, because views and the adapter's list may be touched only there. A
     * null or empty result leaves the list empty.
     */
    Runnable performListOnResumeRunnable = new Runnable(){

        @Override
        public void run() {
            // Fetched off the UI thread. Only the final list swap is posted to the UI thread.
            final List<StartTimeUploadUtils.MainBean> validDatas = StartTimeUploadUtils.getValidData();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Clearing first means repeated resumes or refreshes replace the rows instead
                    // of duplicating them.
                    mMainBeans.clear();
                    if (validDatas != null && validDatas.size() != 0) {
                        mMainBeans.addAll(validDatas);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.maincomponent_showperform_activity);
        StatusBarUtils.setDefaultWindowStatusBarColor(this);
        DataCollection.stopAllMethodTracing();
        final ListView listView = (ListView) findViewById(R.id.myListView);
        // The adapter wraps mMainBeans directly, so each row shows a MainBean's toString in text1.
        // Editing the list without notifying the adapter leaves the view stale.
        listAdapter = new ArrayAdapter(this, R.layout.maincomponent_showperform_item, android.R.id.text1, mMainBeans);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the current size because the list can be cleared
                // or refilled between drawing and the click.
                if (position >= 0 && position < mMainBeans.size()){
                    StartTimeUploadUtils.MainBean mainBean = mMainBeans.get(position);

                    // Entries with an empty id are not opened. The id travels under the extra key
                    // "appfactory_per@@", and the receiving screen must read it with that same
                    // key.
                    if (mainBean != null && !mainBean.getId().isEmpty()) {
                        Intent intent = new Intent(ShowPerformListActivity.this, ShowPerformActivity.class);
                        intent.putExtra("appfactory_per@@", mainBean.getId());
                        startActivity(intent);
                    }
                }
            }
        });
        
        clearButton = (Button)findViewById(R.id.clearBenchMarks);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);
        
        patchUpload = (Button)findViewById(R.id.uploadToServer);
        patchUpload.setVisibility(View.VISIBLE);
        patchUpload.setOnClickListener(this);

        patchGenerateJsonFile = (Button)findViewById(R.id.generateJsonFiles);
        patchGenerateJsonFile.setVisibility(View.VISIBLE);
        patchGenerateJsonFile.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the detail screen, so the list reflects
        // uploads or clears made elsewhere.
        AppFactory.instance().getExecutor().execute(performListOnResumeRunnable);
    }

    /**
     * Button 的点击事件
     * @param v 点击的 view
     */
    @Override
    public void onClick(View v) {
        // All three branches follow one pattern: disable the button, do the work in
        // doInBackground, then report and re-enable in onPostExecute.
        if (v.getId() == R.id.clearBenchMarks) {
            new AsyncTask<String, Integer, Boolean>() {

                @Override
                protected void onPreExecute() {
                    clearButton.setEnabled(false);
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    // The database clear runs off the UI thread, and its boolean decides which
                    // toast appears.
                    return PerformanceUtils.cleanAllData(new ApfEventBeanOrmDao());
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The displayed list is emptied only when the clear succeeded. On failure the
                    // rows stay as they were.
                    if (result) {
                        mMainBeans.clear();
                        listAdapter.notifyDataSetChanged();

                        Toast.makeText(
                                ShowPerformListActivity.this,
                                ShowPerformListActivity.this.getString(R.string.maincomponent_start_time_clear_success),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    else {
                        Toast.makeText(
                                ShowPerformListActivity.this,
                                ShowPerformListActivity.this.getString(R.string.maincomponent_start_time_clear_fail),
                                Toast.LENGTH_SHORT)
                                .show();
                    }

                    clearButton.setEnabled(true);
                }

            }.execute();
        }
        else if (v.getId() == R.id.uploadToServer) {
            new AsyncTask<String, Integer, Integer>() {

                @Override
                protected void onPreExecute() {
                    patchUpload.setEnabled(false);
                }

                @Override
                protected Integer doInBackground(String... params) {
                    // Runs uploadToServer on the AsyncTask thread, which keeps the network calls
                    // off the UI thread.
                    return uploadToServer();
                }

                @Override
                protected void onPostExecute(Integer result) {
                    Activity activity = ShowPerformListActivity.this;
                    // Maps each code from uploadToServer to a toast. Any other value shows nothing
                    // but still re-enables the button.
                    switch (result) {
                        case UPLOAD_SUCCESS:
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.maincomponent_start_time_upload_success),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case UPLOAD_LIST_NULL:
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.maincomponent_start_time_upload_already),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case UPLOAD_FAIL:
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.maincomponent_start_time_upload_fail),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case UPLOAD_SUCCESS_PARTIALLY:
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.maincomponent_start_time_upload_success_partially),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case UPLOAD_HOST_FAIL:
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.maincomponent_start_time_init_upload_host_fail),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        default:
                            break;
                    }

                    patchUpload.setEnabled(true);
                }
            }.execute();
        }
        else if (v.getId() == R.id.generateJsonFiles) {
            new AsyncTask<String, Integer, Integer>() {

                @Override
                protected void onPreExecute() {
                    patchGenerateJsonFile.setEnabled(false);
                }

                @Override
                protected Integer doInBackground(String... params) {
                    return generateJsonFiles();
                }

                @Override
                protected void onPostExecute(Integer result) {
                    Activity activity = ShowPerformListActivity.this;
                    switch (result) {
                        // The toast appends rootPath so the user can find the output folder.
                        case GENERATE_SUCCESS:
                            Toast.makeText(
                                    activity,
                                    getString(R.string.maincomponent_start_time_generate_success) + rootPath,
                                    Toast.LENGTH_LONG)
                                    .show();
                            //启动时间发送到 IM 的"给自己发文件"
                            if (AppFactory.instance().componentExist(ID_IM_COM)) {
                                // Sends only jsonFile, the last file written, even when several
                                // boot records were saved.
                                boolean ifSend2IMSuccess = DevToolActivityHelper.sendFile2IM(jsonFile);
                                Logger.i(TAG, "send the generated json file to IM " + (ifSend2IMSuccess ? "success" : "fail"));
                                Toast.makeText(
                                        ShowPerformListActivity.this,
                                        ifSend2IMSuccess ? R.string.maincomponent_start_time_patch_sendself_success : R.string.maincomponent_start_time_patch_sendself_fail,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                            break;
                        case NO_RECORD:
                            Toast.makeText(
                                    activity,
                                    getString(R.string.maincomponent_start_time_generate_fail_no_record),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case GENERATE_FAIL:
                            Toast.makeText(
                                    activity,
                                    getString(R.string.maincomponent_start_time_generate_fail),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        default:
                            break;
                    }
                    patchGenerateJsonFile.setEnabled(true);
                }
            }.execute();
        }
    }

    private int uploadToServer() {
        int uploadCount = 0;//上传成功的数量
        // The host is initialised first. If that fails, the method returns UPLOAD_HOST_FAIL
        // without touching the database.
        if (StartTimeUploadUtils.initUploadHost()) {
            ApfEventBeanOrmDao apfEventBeanOrmDao = new ApfEventBeanOrmDao();
            // Entries come back grouped by ua, and each one is turned into a single JSON bean and
            // uploaded.
            List<ApfEventBean> unUploadList = PerformanceUtils.getUnUploadListGroupByUa(apfEventBeanOrmDao);
            if (unUploadList != null && !unUploadList.isEmpty()) {
                for (ApfEventBean apfEventBean : unUploadList) {
                    long startTimeTag = StartTimeUploadUtils.upload(StartTimeJsonBeanGenerator.generateJsonBean(apfEventBeanOrmDao, apfEventBean));
                    // A positive tag counts as success. The tag and the entry's ua are then passed
                    // to setUploadTimeByUa, and the success is counted.
                    if (startTimeTag > 0) {
                        PerformanceUtils.setUploadTimeByUa(apfEventBeanOrmDao, startTimeTag, apfEventBean.getUa());
                        Logger.i(TAG, "成功上传数据到服务器!");
                        uploadCount ++;
                    }
                    else {
                        Logger.i(TAG, "上传数据到服务器失败!");
                    }
                }

                //成功上传的数量
                if (uploadCount == 0) {
                    return UPLOAD_FAIL;
                }
                else if (uploadCount > 0 && uploadCount < unUploadList.size()) {
                    // Called from the AsyncTask thread. The runnable re-queries on the executor
                    // and posts the list update to the UI thread itself.
                    AppFactory.instance().getExecutor().execute(performListOnResumeRunnable);
                    return UPLOAD_SUCCESS_PARTIALLY;
                }
                else {
                    AppFactory.instance().getExecutor().execute(performListOnResumeRunnable);
                    return UPLOAD_SUCCESS;
                }
            }
            else {
                return UPLOAD_LIST_NULL;
            }
        }
        else {
            Logger.e(TAG, "初始化 uploadHost 失败!!");
            return UPLOAD_HOST_FAIL;
       }
    }

    /**
     * Writes one JSON file per boot record into the app's SD-card root and returns a GENERATE_*
     * code.
     */
    private int generateJsonFiles() {

        //查无数据则不允许生成文件

        if (mMainBeans == null || mMainBeans.size() == 0) {
            return NO_RECORD;
        }

        ApfEventBeanOrmDao apfEventBeanOrmDao = new ApfEventBeanOrmDao();
        List<ApfEventBean> bootApfEventBeans = PerformanceUtils.getBootList(apfEventBeanOrmDao);

        //查无数据则不允许生成文件
        if (bootApfEventBeans == null || bootApfEventBeans.size() == 0) {
            return NO_RECORD;
        }

        // The directory is looked up only once records are known to exist, and it is kept for the
        // success toast.
        rootPath = AppFactory.instance().getAppRootSdCardDir(this);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ApfEventBean data : bootApfEventBeans) {
            StartTimeJsonBean jsonBean = StartTimeJsonBeanGenerator.generateJsonBean(apfEventBeanOrmDao, data);

            // The pattern "yyyy-MM-dd HH:mm:ss" plus ".json" becomes yyyy_MM_dd_HH_mm_ss.json
            // after replaceBlank, because a colon in the name would be awkward on many file
            // systems. Two records with the same second map to the same name.
            String fileName = replaceBlank(format.format(jsonBean.getTimeTag()) + ".json");
            jsonFile = new File(rootPath + File.separator + fileName);
            // An existing file with that name is renamed to the current milliseconds, with no
            // extension, so it is kept rather than overwritten.
            if (jsonFile.exists()) {
                jsonFile.renameTo(new File(rootPath + File.separator + System.currentTimeMillis()));
            }

            // A raw collection holding the bean's toString as its only line.
            Collection collection = new ArrayList();
            collection.add(jsonBean.toString());
            try {
                // With append set to false the file is replaced. An IOException stops the loop at
                // once, and files already written for earlier records stay on disk.
                FileUtils.writeLines(jsonFile, collection, false);
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
                return GENERATE_FAIL;
            }
        }
        return GENERATE_SUCCESS;
    }

    /**
     * 把空格、冒号和横线替换为下划线
     * @param src 原字符串
     */
    public String replaceBlank(String src) {
        // A null input yields an empty string instead of throwing.
        String result = "";
        if (src != null) {
            result = src.replace(" ", "_").replace(":", "_").replace("-", "_");
        }
        return result;
    }
}

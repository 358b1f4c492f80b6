/*
 * Lets the user record a sign-in. The screen shows the time and address from a SignData passed in
 * the intent, and can add a camera photo and a linked customer. On save the record is sent to the
 * server or stored in a local table. The photo path goes from photoGraph into fileUrl and
 * mPhotoStoreFile; onActivityResult then compresses it into mDataSource. saveDign uses mDataSource
 * to decide between uploading the photo first (getSessions, whose callback queues saveSign) and
 * sending the record directly. The AutoMode and LaterMode settings, a task id and the Wi-Fi state
 * decide whether a record is sent now or kept by insertTable for later. Background work runs on
 * NDApp.threadPool, and each outcome is posted back with runOnUiThread.
 */
package com.nd.cloudoffice.sign;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.joblog.utils.PictureUtil;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.domain.SignDataEx;
import com.nd.cloudoffice.sign.entity.Customer;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.sign.entity.SignData;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import rx.functions.Action1;

/**
 * 签到
 */
public class SignActivity extends ErpSkinActivity implements OnClickListener
{
    /**
     * Request code for the camera intent. onActivityResult compares it with 2, which is the
     * customer picker, and with REQUEST_RECOGNIZE.
     */
    private static final int REQUEST_CODE4CAPTURE = 1;
    /**
     * Handed to the face recognition page through ICallBackListener.getRequestCode. A RESULT_OK
     * with this code continues the save.
     */
    private static final int REQUEST_RECOGNIZE = 3;

    /**
     * Static, so it outlives a single activity instance. It first names the raw camera target and
     * then the compressed copy that getSessions uploads; the del button deletes whatever file it
     * names.
     */
    private static File mPhotoStoreFile;
    /**
     * Directory for raw captures, computed once when the class loads. photoGraph creates it when
     * it is missing.
     */
    private static String sDestPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/signImg/";
    private Button save;
    private ImageView user, del;
    private TextView time, addr, memo;
    private SignData signData;
    /**
     * Absolute path of the latest camera target. It is set before the camera starts, kept across
     * recreation and cleared by exit.
     */
    private String fileUrl;
    private ProgressBar mPb;
    /**
     * Path of the photo to send: the compressed copy, or the raw capture when compression failed.
     * Null means no photo, so saveDign skips the upload. insertTable also stores this path as
     * SFilePaths.
     */
    private String mDataSource;
    private GxUpServiceTask gxUpServiceTask;
    private View loading;
    private SignDataEx signDataEx = null;
    /**
     * Used only to show the hour and minute of the sign time parsed in onCreate.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    IniReader iniReader;
    private View photoview;
    private TextView customerView;
    private View crm_view, view_customer;

    /**
     * Face recognition flag from the launching intent. Saving goes through the recognition page
     * only when it is the string 1 and SysContext.facerecognition is also set.
     */
    private String mBFaceRecSet;

    /**
     * 上传照片后保存签到信息
     */
    private void getSessions()
    {
        //线程池
        NDApp.threadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the pool thread. Without a file, the loading view is hidden and the save
                // button is re-enabled so the user can retry.
                if (mPhotoStoreFile == null)
                {
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            loading.setVisibility(View.GONE);
                            save.setEnabled(true);
                            ToastHelper.displayToastShort(SignActivity.this, getString(R.string.Main_SignIn_ImgErr));
                        }
                    });
                    return;
                }
                // Uploads the photo under the current user's id with the file's own name. Nothing
                // is sent to the sign service until the upload reports a stored path.
                gxUpServiceTask = new GxUpServiceTask(SignActivity.this, BzSign.getUserId(), mPhotoStoreFile.getAbsolutePath(), mPhotoStoreFile.getName(),
                        true, new GxUpServiceTask.MyIDataProcessListener()
                {

                    @Override
                    public void onUpFilePathGetted(String upFilePath, String upFileName)
                    {
                        // The server-side path replaces any file path in the record, and only then
                        // is saveSign queued. This ordering makes the record refer to an uploaded
                        // photo.
                        signData.setSFilePaths(upFilePath);
                        NDApp.threadPool.submit(saveSign);
                    }

                    @Override
                    public void onNotifyPostExecute(String taskId, String taskName, boolean flag, Object result)
                    {
                    }

                    @Override
                    public void onNotifyProgress(String taskId, String taskName, boolean flag, long currentSize, long totalSize)
                    {
                        // Percentage of bytes sent. For example, 512 of 2048 gives 512*100/2048 =
                        // 25. The product is computed in long before the cast.
                        int progress = (int) (currentSize * 100 / totalSize);
                        mPb.setProgress(progress);
                    }

                    @Override
                    public void onNotifyPostFail(String taskId, String taskName, boolean flag, final Exception ex)
                    {
                        runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                ToastHelper.displayToastShort(SignActivity.this, ex.getMessage());
                                loading.setVisibility(View.GONE);
                                save.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onNotifyBeginExecute(String taskId, String taskName, boolean flag)
                    {
                    }
                });
                // Starts the upload against the environment that SignComponent.onInit stored in
                // EnvConfig.
                gxUpServiceTask.startUpLoadFile(EnvConfig.getCurEnvType());
            }
        });
    }

    /**
     * Reads AutoMode from the ini store. Only the exact string 0 turns it off, so a missing value,
     * any other text or a read error all count as automatic mode.
     */
    private boolean isAuto()
    {
        try
        {
            iniReader = new IniReader();
            String athuoMode = iniReader.getValue(this, "AutoMode");
            if ("0".equals(athuoMode))
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same rule as isAuto, applied to LaterMode: only 0 disables deferred sending. SignComponent's
     * logout handler resets both values to 0.
     */
    private boolean isLater()
    {
        try
        {
            iniReader = new IniReader();
            String laterMode = iniReader.getValue(this, "LaterMode");
            if ("0".equals(laterMode))
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检测是否wifi连接
     *
     * @return
     */
    public static boolean isWifiConnected(Context context)
    {
        // Looks only at the Wi-Fi network. A mobile data connection returns false, which makes
        // saveDign store the record locally in automatic mode.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    /**
     * 对图片进行压缩
     * @param path
     */
    public void ImgCompress(String path)
    {
        File sedFile = new File(path);
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try
        {
            // getSmallBitmap decodes a reduced bitmap. The copy goes into the album directory as
            // small_ plus the original name; for example, 123.jpg becomes small_123.jpg.
            bitmap = PictureUtil.getSmallBitmap(path);
            if (bitmap == null)
            {
                // Not decodable: the raw capture stays the photo.
                mDataSource = path;
                return;
            }
            mDataSource = PictureUtil.getAlbumDir() + "small_" + sedFile.getName();
            File fo = new File(mDataSource);
            fos = new FileOutputStream(fo);
        }
        catch (Exception e)
        {
            // Any failure before writing falls back to the raw capture as the photo to send.
            e.printStackTrace();
            mDataSource = path;
            return;
        }
        // Writes the copy at JPEG quality 40. mDataSource already names this file before the bytes
        // are written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
        try
        {
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    void exit()
    {
        // Asks for confirmation before leaving. The positive button clears fileUrl and finishes
        // without calling setResult, so the caller never receives RESULT_OK from this path.
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.sign_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.message)).setText(getString(R.string.Common_alert_SignInCancel));
        dialog.show();
        dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                fileUrl = "";
                finish();

            }
        });
        dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Local store that insertTable writes deferred records into.
        signDataEx = new SignDataEx(this);
        mPb = (ProgressBar) findViewById(R.id.pb_process);
        user = (ImageView) findViewById(R.id.user);
        photoview = findViewById(R.id.photoview);
        memo = (TextView) findViewById(R.id.memo);
        time = (TextView) findViewById(R.id.time);
        addr = (TextView) findViewById(R.id.addr);
        del = (ImageView) findViewById(R.id.del);
        view_customer = findViewById(R.id.view_customer);

        loading = findViewById(R.id.sign_loading);
        Intent intent = getIntent();
        // The intent must carry signData, because the lines below and every later save step read
        // or fill it without a null check.
        signData = (SignData) intent.getSerializableExtra("signData");
        mBFaceRecSet = intent.getStringExtra("BFaceRecSet");
        if (!TextUtils.isEmpty(signData.getSTime()))
        {
            // STime arrives as yyyy-MM-dd HH:mm:ss and is shown as HH:mm; for example, 10:05:30
            // shows as 10:05. An unparsable time leaves the view's text unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                time.setText(format.format(sdf.parse(signData.getSTime())));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        addr.setText(signData.getSAddress());
        del.setOnClickListener(this);
        save = (Button) findViewById(R.id.save);
        findViewById(R.id.photograph).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        customerView = (TextView) findViewById(R.id.customer);
        crm_view = findViewById(R.id.customer_view);
        customerView.setOnClickListener(this);
        save.setOnClickListener(this);
        //地点来自关联客户，不在显示关联客户
        if (signData.getAddressId() != 0)
        {
            view_customer.setVisibility(View.GONE);
        }
        //客户管理是否显示
        if (!SysContext.customershow)
        {
            crm_view.setVisibility(View.GONE);
        }

    }

    /**
     * 本地数据插入，不能立即上传的签到数据
     */
    void insertTable()
    {
        try
        {
            // Runs on the pool thread through savelocahost. The row keeps RecordId 0 and isUp 0,
            // and stores the local photo path rather than a server path.
            ContentValues values = new ContentValues();
            values.put("PersonId", SysContext.personId);
            values.put("CustomerId", signData.getCustomerId());
            values.put("SCustName", signData.getSCustName());
            values.put("AddressId", signData.getAddressId());
            values.put("RecordId", "0");
            values.put("DSign", signData.getDSign());
            // Coordinates are stored as text by appending an empty string.
            values.put("Lat", signData.getLat() + "");
            values.put("Lng", signData.getLng() + "");
            values.put("SAddress", signData.getSAddress());
            values.put("SFilePaths", mDataSource);
            values.put("SMemo", signData.getSMemo());
            values.put("STime", signData.getSTime());
            values.put("SMid", signData.getSMid());
            values.put("isUp", "0");
            signDataEx.Add(values);
            // A successful local insert also returns RESULT_OK, exactly like an online save.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    loading.setVisibility(View.GONE);
                    finish();
                }
            });
        }
        catch (Exception ex)
        {
            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    loading.setVisibility(View.GONE);
                    save.setEnabled(true);
                    ToastHelper.displayToastShort(SignActivity.this, getString(R.string.Common_sign_savFail));
                }
            });
            ex.printStackTrace();
        }
    }

    /**
     * 保存签到信息
     */
    Runnable savelocahost = new Runnable()
    {
        public void run()
        {
            insertTable();
        }
    };

    /**
     * 保存签到信息
     */
    Runnable saveSign = new Runnable()
    {
        public void run()
        {
            if (signData != null)
            {
                // Sends the record synchronously on the pool thread. A positive code is success. A
                // non-positive code closes the screen and then shows the server's message. A null
                // response leaves the screen open and re-enables the button for a retry.
                final ResponseEn en = BzSign.mAddRecoeds(signData);
                if (en != null)
                {
                    if (en.getCode() > 0)
                    {
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                loading.setVisibility(View.GONE);
                                finish();

                            }
                        });
                    }
                    else
                    {
                        final String finalMsg = en.getErrorMessage();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                loading.setVisibility(View.GONE);
                                finish();
                                ToastHelper.displayToastShort(SignActivity.this, finalMsg);
                            }
                        });
                    }
                }
                else
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            loading.setVisibility(View.GONE);
                            save.setEnabled(true);
                            ToastHelper.displayToastShort(SignActivity.this, getString(R.string.Common_sign_savFail));
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The pending camera file path and the compressed photo path are kept, so a recreated
        // activity can still find the photo when the camera returns.
        super.onSaveInstanceState(outState);
        outState.putString("imgurl", fileUrl);
        outState.putString("dataSource", mDataSource);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        fileUrl = savedInstanceState.getString("imgurl");
        mDataSource = savedInstanceState.getString("dataSource");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes through the same confirmation as the back button. super is not called for this
        // key, so the default finish does not happen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit();
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A cancelled camera leaves the earlier photo in place. Other results besides RESULT_OK
        // are ignored.
        if (resultCode == RESULT_OK)
        {
            if (REQUEST_CODE4CAPTURE == requestCode)
            {
                try
                {
                    photoview.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(fileUrl))
                    {// 生成本地图片
                        // Compression sets mDataSource first. The raw capture is then deleted and
                        // replaced by the small copy, so only the small copy is uploaded. If
                        // compression fails, mDataSource is the raw capture, which is kept.
                        ImgCompress(fileUrl);
                        if (mPhotoStoreFile != null && !mPhotoStoreFile.getAbsolutePath().equals(mDataSource))
                        {
                            mPhotoStoreFile.delete();
                        }
                        mPhotoStoreFile = new File(mDataSource);
                        ImageLoader.getInstance().displayImage("file://" + mPhotoStoreFile.getAbsolutePath(), user, NDApp.getImgLoaderOptions());
                        del.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (requestCode == 2)
            {
                // Request 2 is the customer picker. Its extras carry a serialized Customer under
                // the key customer, whose id and name go into signData and the label.
                Customer customer = (Customer) intent.getExtras().get("customer");
                customerView.setText(customer.getSCustName());
                signData.setCustomerId(customer.getId());
                signData.setSCustName(customer.getSCustName());
            }
            else if (requestCode == REQUEST_RECOGNIZE)
            {
                // Recognition came back with RESULT_OK, so saving continues the same way as when
                // no recognition is required.
                loading.setVisibility(View.VISIBLE);
                saveDign();
            }

        }
        else if (REQUEST_CODE4CAPTURE == requestCode && !TextUtils.isEmpty(mDataSource))
        {
            // photoGraph had already pointed mPhotoStoreFile at the new, unused target. A
            // cancelled capture points it back at the earlier photo, so del and upload still act
            // on that photo.
            mPhotoStoreFile = new File(mDataSource);
        }
    }

    /**
     * 打开相机调取拍照功能
     */
    void photoGraph()
    {
        // The file name is the current millisecond count, so each capture gets a fresh target. The
        // camera writes the full image there through EXTRA_OUTPUT.
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        long seed = System.currentTimeMillis();
        File dir = new File(sDestPath);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        mPhotoStoreFile = new File(sDestPath, seed + ".jpg");
        fileUrl = mPhotoStoreFile.getAbsolutePath();
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoStoreFile));
        startActivityForResult(mIntent, REQUEST_CODE4CAPTURE);
    }

    /**
     * Confirms replacing an existing photo. Only the positive button opens the camera again; the
     * old photo stays until the new capture succeeds.
     */
    void refreshImg()
    {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.sign_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.message)).setText(getString(R.string.Common_alert_RefreshImage));
        dialog.show();
        dialog.findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                photoGraph();
            }
        });
        dialog.findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.back)
        {
            exit();

        }
        else if (id == R.id.del)
        {
            // Clearing mDataSource makes the next save skip the upload and the next photograph tap
            // skip the replace dialog. The file is deleted, but the mPhotoStoreFile reference is
            // kept.
            mDataSource = null;
            if (mPhotoStoreFile != null)
            {
                mPhotoStoreFile.delete();
            }
            photoview.setVisibility(View.INVISIBLE);

        }
        else if (id == R.id.photograph)
        {
            // An existing photo is replaced only after confirmation. Otherwise the camera and
            // storage permissions are requested first.
            if (!TextUtils.isEmpty(mDataSource))
            {
                refreshImg();
            }
            else
            {
                RxPermissions.getInstance(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>()
                {

                    @Override
                    public void call(Boolean granted)
                    {
                        // RxPermissions emits true only when all requested permissions are
                        // granted. A single refusal shows the toast and leaves the camera closed.
                        if (granted)
                        {
                            photoGraph();
                        }
                        else
                        {
                            Toast.makeText(SignActivity.this, SignActivity.this.getString(R.string.Common_alert_notLocation), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        else if (id == R.id.customer)
        {
            Intent i = new Intent(SignActivity.this, CustomerActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("signData", signData);
            i.putExtras(b);
            // The picker receives the current record and answers through onActivityResult with
            // request code 2.
            startActivityForResult(i, 2);
        }
        else if (id == R.id.save)
        {
            // Phone state permission is requested here because saveDign reads the device id.
            RxPermissions.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>()
            {
                @Override
                public void call(Boolean granted)
                {
                    if (granted)
                    {
                        //人脸识别
                        if ("1".equals(mBFaceRecSet) && SysContext.facerecognition)
                        {
                            // The recognition page answers through onActivityResult with
                            // REQUEST_RECOGNIZE, and saving resumes only on RESULT_OK.
                            PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.face/recognize");
                            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener()
                            {
                                @Override
                                public Activity getActivityContext()
                                {
                                    return SignActivity.this;
                                }

                                @Override
                                public int getRequestCode()
                                {
                                    return REQUEST_RECOGNIZE;
                                }
                            });
                        }
                        else
                        {
                            //保存数据
                            loading.setVisibility(View.VISIBLE);
                            saveDign();
                        }
                    }
                    else
                    {
                        Toast.makeText(SignActivity.this, SignActivity.this.getString(R.string.Common_alert_notLocation), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 保存签到数据
     */
    @SuppressWarnings("deprecation")
    void saveDign()
    {
        String mIMEI = "";
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
        // The device id goes into SMid. Concatenating with an empty string turns a null id into
        // the text null.
        mIMEI = "" + tm.getDeviceId();
        signData.setSMid(mIMEI);
        // An empty memo field leaves any memo already in signData untouched.
        if (TextUtils.isEmpty(memo.getText()))
        {
        }
        else
        {
            signData.setSMemo(memo.getText().toString());
        }
        // Disabled so that a second tap cannot start another save. The failure paths enable it
        // again.
        save.setEnabled(false);
        // Manual mode, or a record tied to a task, is always sent at once, uploading the photo
        // first when there is one. In automatic mode with LaterMode 0, the record is sent now only
        // on Wi-Fi. Otherwise it goes to the local table. For example, AutoMode 1, LaterMode 0 and
        // mobile data only lead to savelocahost.
        if (!isAuto() || signData.getTaskId() != null)
        {
            if (mDataSource == null)
            {
                NDApp.threadPool.submit(saveSign);
            }
            else
            {
                getSessions();
            }
        }
        else
        {
            if (!isLater())
            {// 立即提交数据
                if (isWifiConnected(this))
                {
                    if (mDataSource == null)
                    {
                        NDApp.threadPool.submit(saveSign);
                    }
                    else
                    {
                        getSessions();
                    }
                }
                else
                {
                    NDApp.threadPool.submit(savelocahost);
                }
            }
            else
            {
                NDApp.threadPool.submit(savelocahost);
            }

        }
    }
}

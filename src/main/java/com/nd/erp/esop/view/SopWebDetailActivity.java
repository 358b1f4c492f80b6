/*
 * Hosts a form page in a WebView and lets that page reach native pickers, camera, audio recording,
 * playback and file upload through a JavaScript bridge named "SOPMethod". Each bridge call is
 * posted to the main-thread handler. Calls that open a picker store the page's callback name in
 * callBackName, and onActivityResult later turns the picked result into JSON that is passed back
 * through loadUrl("javascript:..."). Uploads run as GxUpServiceTask objects that report back to
 * this activity. Their progress goes to the page's upLoadStateCallback, keyed by local path, and
 * their final server path goes to callBackName. Recordings are uploaded by UploadFileService, and
 * their result arrives as a broadcast. The page URL loads once: at once when cached form HTML
 * exists, otherwise when the JsDataGetAction broadcast arrives.
 */
package com.nd.erp.esop.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.erp.common.data.SharedPreferencesHelper;
import com.erp.common.util.DateHelper;
import com.erp.common.util.ImageHelper;
import nd.erp.sdk.util.PDescHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.web.INDWebViewClient;
import com.erp.common.web.NDWebChromeClient;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.erp.service.util.IOHelper;
import com.erp.service.util.JSONHelper;
import com.erp.service.view.UmengBaseActivity;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.common.EsopWebViewClient;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.common.RecordHelper;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.Department;
import com.nd.erp.esop.entity.FormHtml;
import com.nd.erp.esop.entity.PersonEntity;
import com.nd.erp.esop.pop.RecordPop;
import com.nd.smartcan.appfactory.AppFactory;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 此类表示的是所有sop的通用入口，且通过pagecode来区分
 */
@SuppressLint("SetJavaScriptEnabled")
public class SopWebDetailActivity extends UmengBaseActivity implements INDWebViewClient,
		GxUpServiceTask.MyIDataProcessListener, RecordPop.OnRecordStateGetListener {

	/**
	 * The one WebView for this screen; every native result reaches the page through loadUrl calls
	 * on it.
	 */
	private WebView view;
	/**
	 * Created when the activity is constructed, so it posts to the main thread; bridge methods
	 * arrive on another thread and hand their work to this handler.
	 */
	private Handler handler = new Handler();
	private String url;// 访问的web地址
	private String pageCode;// 当前访问表单的pageCode
	private String pkey;
	private String voucherCode;
	private String title;// 当前访问表单的title
	private String companyid;
	private String userID;
	private String userName;
	private String userDepName;
	private String callBackName;// 供js回调的函数名称，不同功能供选人、拍摄照片回调不同
	public static String guid = "";
	/**
	 * Target file of the camera intent from createCameraIntent; the FILE_CHOOSER_CODE result falls
	 * back to it when the returned Intent has no data Uri.
	 */
	private String filePath;
	/**
	 * Set by takePhoto just before the camera starts, consumed and cleared by TAKEPHOTO_BACK, and
	 * kept across recreation through the saved instance state; when empty, TAKEPHOTO_BACK is
	 * handled as an album result.
	 */
	private String curTakePhotoPath;
	private String curVideoName = "";// 当前的音频名称
	private String curPlayPath = "";// 当前播放的录音路径
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Timestamp used as the base name of uploaded files; its resolution is one second, so uploads
	 * started within the same second get the same base name.
	 */
	private SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/**
	 * Becomes true once url has been loaded, either in initWebView when cached forms exist or in
	 * JsDataGetReceiver; onDestroy resets it.
	 */
	private boolean hasLoadedJs = false;

	/**
	 * Created in initWebView; it plays recordings and also measures their length for the record
	 * callback.
	 */
	private RecordHelper mRecordHelp;
	/**
	 * Current recording popup; record() replaces it, and onKeyDown checks whether it is showing.
	 */
	private RecordPop mRecordPop;
	/**
	 * Null until serviceConnection connects; record() does nothing while it is null.
	 */
	private UploadFileService uploadFileService;
	/**
	 * Registered in initWebView and unregistered in onDestroy.
	 */
	private JsDataGetReceiver jsDataGetReceiver = new JsDataGetReceiver();

	// 錄音回調廣播
	private BroadcastReceiver mRecordFilePathGetReceiver = new BroadcastReceiver() {
		// Handles a finished recording upload. It builds JSON with the last segment of the server
		// path as the name, the server path, the duration in whole seconds and the byte size, then
		// sends it to the page's recordCallBack.
		@Override
		public void onReceive(Context arg0, Intent arg1) {

			if (arg1.getAction().equals("com.nd.erp.cloudesop.UpFileSuccessAction")) {
				String result = arg1.getStringExtra("fileServerPath");
				String localPath = arg1.getStringExtra("localPath");
				String retResult = "";
				// The last segment after "/" becomes both the reported name and the new local file
				// name; for example "a/b/c.wav" gives "c.wav".
				String[] paths = result.split("/");

				JSONObject object = new JSONObject();
				try {
					object.put("fileName", paths[paths.length - 1]);
					object.put("src", result);
					// Duration is rounded up to whole seconds, with a floor of 1: 2300 ms gives
					// ceil(2.3) = 3, and 400 ms or 0 ms both give 1.
					object.put(
							"time",
							(int) Math.max(
									Math.ceil(mRecordHelp.getPlayMillSeconds(localPath) / (float) 1000), 1));
					object.put("date", simpleDateFormat.format(new Date()));
					object.put("fileSize", new File(localPath).length());
					retResult = object.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 重命名本地录音文件名称
				File curFile = new File(localPath);
				// The rename comes after the JSON is built, because the duration and size above
				// are read from localPath, which no longer names the file once it is moved.
				File newFile = new File(EsopConfig.path + paths[paths.length - 1]);
				curFile.renameTo(newFile);

				// If building the JSON failed, retResult is still empty and the page receives
				// recordCallBack('').
				view.loadUrl("javascript:recordCallBack('" + retResult + "')");
			}

		}
	};

	/**
	 * String resources load first because closeActivity later shows them as toasts. The WebView is
	 * then configured, the recording broadcast is registered, and the upload service is bound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_esop_main);
		// 获取异常提示信息
		Resources res = getResources();
		netException = res.getString(R.string.CloudEsop_NetException);
		noCompetenceApprovalForm = res.getString(R.string.CloudEsop_NoCompetenceApprovalForm);
		noCompetenceSubForm = res.getString(R.string.CloudEsop_NoCompetenceSubForm);

		// hasLoadedJs is an instance field that starts false, so a new instance looks up and
		// configures the WebView here.
		if (!hasLoadedJs) {
			view = (WebView) findViewById(R.id.sopView);
			initWebView();
		}
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mRecordFilePathGetReceiver, new IntentFilter("com.nd.erp.cloudesop.UpFileSuccessAction"));
		// 绑定上传文件service
		bindService(new Intent(this, UploadFileService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Keeps a reference to the bound UploadFileService and also starts it when it is not yet
	 * started, so it runs as a started service as well; onDestroy both unbinds and stops it.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A null binder leaves uploadFileService null, and record() then stays inactive.
			if (null != service) {

				uploadFileService = ((UploadFileService.UpFileBinder) service).getService();

				if (!uploadFileService.isStarted()) {
					// 必须start一下来
					startService(new Intent(SopWebDetailActivity.this, UploadFileService.class));
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Routes picker results back to the page by request code. FILE_CHOOSER_CODE is handled before
	 * the result-code check, so a cancel still reaches the page's file input; every other code
	 * acts only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILE_CHOOSER_CODE) {
			if (mUploadMessage != null) {
				Uri result = null;
				if (resultCode == Activity.RESULT_OK) {
					// On OK, the Uri in the returned Intent is used when there is one, otherwise
					// the camera target from createCameraIntent. On cancel, null is delivered. The
					// callback is then cleared so it is answered once.
					result = (data != null && data.getData() != null) ? data.getData() : Uri.fromFile(new File(filePath));
				}
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
			return;
		}
		// 当resultCode返回的值为-1(-1表示成功发起请求) ，对应于requestCode中取得得返回值进行判断
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The captured photo is decoded through ImageHelper, written back over the same file
			// as JPEG at quality 80, and uploaded under a timestamp name ending in ".jpg".
			case TAKEPHOTO_BACK:
				if (!TextUtils.isEmpty(curTakePhotoPath)) {
					FileOutputStream fos = null;
					try {
						File file = new File(curTakePhotoPath);
						Bitmap bitmap = ImageHelper.getLoacalBitmap(curTakePhotoPath, 4);
						// Opening the stream empties the file, so the bitmap has to be decoded on
						// the line before.
						fos = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

						String fileName = fileDateFormat.format(new Date());
						GxUpServiceTask upServiceTask = new GxUpServiceTask(this, CloudPersonInfoBz.getUcUid(),
								curTakePhotoPath, fileName + ".jpg", true, this);
						upServiceTask.startUpLoadFile(EnvConfig.getCurEnvType());
						curTakePhotoPath = "";
					} catch (Exception ex) {
						ex.printStackTrace();
						// A failure is reported through the upload-fail callback, with the photo
						// path as both key and path, so the page shows a failed state for it.
						onNotifyPostFail(curTakePhotoPath, curTakePhotoPath, false, ex);
					} finally {
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// This break sits inside the if; with no pending photo path, control falls
					// into the album case below.
					break;
				}
				// 没有拍照路径时按相册返回结果处理
			case CHOOSEPHOTO_BACK:// 相册窗口返回
				// The album picker returns its paths under "result". Each path gets its own upload
				// task and timestamp name; a null or empty list uploads nothing.
				List<String> paths = data.getStringArrayListExtra("result");
				if (paths != null && paths.size() > 0) {
					for (int i = 0; i < paths.size(); i++) {
						String fileName = fileDateFormat.format(new Date());
						String filePath = paths.get(i);

						GxUpServiceTask updloadService = new GxUpServiceTask(this, CloudPersonInfoBz.getUcUid(),
								filePath, fileName + ".jpg", true, this);
						updloadService.startUpLoadFile(EnvConfig.getCurEnvType());
					}
				}
				break;
			// People come from the "result" extra, or from OrgTempCache when that extra is absent.
			// Each is reduced to an id and a name, serialized as a JSON array, and passed to the
			// callback stored by selectPerson or selectMultiplePerson.
			case CHOOSEPERSON_CODE: {
				List<OrgPeople> peoples;
				if (data.hasExtra("result")) {
					peoples = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
				} else {
					peoples = OrgTempCache.getInstance().getPeoplesAndSet(null);
				}

				int count = peoples.size();
				List<PersonEntity> personRetList = new ArrayList<PersonEntity>();
				for (int i = 0; i < count; i++) {
					PersonEntity retEntity = new PersonEntity();
					// Appending "" turns the id into a String whatever its type.
					retEntity.setPersonId(peoples.get(i).getPersonId() + "");
					retEntity.setSPersonName(peoples.get(i).getSPersonName());
					personRetList.add(retEntity);
				}
				String retResult = JSONHelper.serialize(personRetList);
				view.loadUrl("javascript:" + callBackName + "('" + retResult + "')");
				break;
			}
			// The single chosen department is wrapped in a one-element list, so the page gets an
			// array just as it does for people.
			case SELECTDEPARTMENT_CODE: {
				OrgDepartment selectedDept = (OrgDepartment) data.getSerializableExtra("result");
				List<Department> departmentRetList = new ArrayList<Department>();
				Department retEntity = new Department();
				retEntity.setDepId(selectedDept.getDepId());
				retEntity.setSDepName(selectedDept.getDepName());
				departmentRetList.add(retEntity);

				String retResult = JSONHelper.serialize(departmentRetList);
				view.loadUrl("javascript:" + callBackName + "('" + retResult + "')");
				break;
			}
			// When the Uri cannot be resolved to a path, a toast is shown and nothing is uploaded.
			case FILE_SELECT_CODE: {
				Uri selectedFileUri = data.getData();
				String selectedFilePath = getPath(this, selectedFileUri);
				if (selectedFilePath == null) {
					Toast.makeText(this, "无法获取所选文件路径", Toast.LENGTH_SHORT).show();
					break;
				}

				String fileName = fileDateFormat.format(new Date());
				// The upload name keeps the original extension: "/s/report.v2.pdf" splits on dots
				// to end in "pdf" and gives "<timestamp>.pdf"; a path with no dot gives just
				// "<timestamp>".
				String[] fileNames = selectedFilePath.split("\\.");
				String retFileNmame = (fileNames.length > 1) ? (fileName + "." + fileNames[fileNames.length - 1])
						: fileName;
				// Maps the local path to the componentName from uploadFile, so every later upload
				// callback for this path can include it.
				componentNameHash.put(selectedFilePath, componentName);
				GxUpServiceTask updloadService = new GxUpServiceTask(this, CloudPersonInfoBz.getUcUid(),
						selectedFilePath, retFileNmame, true, this);
				updloadService.startUpLoadFile(EnvConfig.getCurEnvType());
				break;
			}
			default:
				break;
			}
		}
	}

	// 记录文件名和其对应的ComponentName
	private HashMap<String, String> componentNameHash = new HashMap<String, String>();
	/**
	 * Last componentName read by uploadFile; it keeps its previous value when the JSON is bad.
	 */
	private String componentName = "";

	/**
	 * Request codes shared by the bridge methods and onActivityResult; FILE_CHOOSER_CODE serves
	 * the page's own file input.
	 */
	public static final int TAKEPHOTO_BACK = 1; // 回调的code
	public static final int CHOOSEPHOTO_BACK = 2;
	public static final int CHOOSEPERSON_CODE = 3;
	public static final int RECORDFILE_CODE = 4;
	public static final int SELECTDEPARTMENT_CODE = 5;
	public static final int FILE_SELECT_CODE = 6;
	public static final int FILE_CHOOSER_CODE = 7;

	// 网页文件选择回调
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Builds a camera capture intent that writes to ERPMobile/photo/<timestamp>.jpg on external
	 * storage. The directory is created here, and the full path is stored in filePath for the
	 * chooser result.
	 */
	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		filePath = android.os.Environment.getExternalStorageDirectory() + "/ERPMobile/photo";
		IOHelper.createDir(filePath);
		String mImageName = DateHelper.format("yyyy-MM-dd_HH-mm-ss", new Date());
		filePath = filePath + "/" + mImageName + ".jpg";
		Uri uri = Uri.fromFile(new File(filePath));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		return cameraIntent;
	}

	private Intent createSoundRecorderIntent() {
		Intent soundRecordIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		return soundRecordIntent;
	}

	/**
	 * The camera and recorder intents become extra options at the top of a system chooser titled
	 * "File Chooser".
	 */
	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooser;
	}

	/**
	 * Any openable content type is offered alongside the camera and the recorder; calling this
	 * overwrites filePath through createCameraIntent.
	 */
	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the default OPENABLE
		// actions including the camera and sound recorder.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");

		Intent chooser = createChooserIntent(createCameraIntent(), createSoundRecorderIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	/**
	 * Loads url on the first JsDataGetAction broadcast; hasLoadedJs makes any later broadcast a
	 * no-op. It needs url to be set, which initWebView does before registering it.
	 */
	private class JsDataGetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("com.nd.erp.cloudesop.JsDataGetAction")) {
				if (!hasLoadedJs) {
					hasLoadedJs = true;
					view.loadUrl(url);
				}
			}
		}
	}

	/**
	 * A download started from the page is handed to an ACTION_VIEW intent for its URL, so another
	 * app handles it.
	 */
	private final DownloadListener downFile = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Uri loadUri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, loadUri);
			startActivity(intent);
		}
	};

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		// Restores the session ids, configures the WebView, registers the bridge and clients,
		// builds url from the extras, then loads it or waits for the data broadcast. The bridge is
		// added before any loadUrl, so the page can see SOPMethod on its first load.
		checkUid();
		// Done through reflection, so it runs only where the platform method exists.
		setAllowUniversalAccessFromFileURLs(view);
		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setCacheMode(0xffffffff);
		webSettings.setDomStorageEnabled(true);

		// 1024 * 1024 * 8 = 8,388,608 bytes, kept in the application cache directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);

		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		view.setFocusable(true);
		view.requestFocus();
		view.setDownloadListener(downFile);
		view.setScrollBarStyle(0);
		registerJS();
		EsopWebViewClient eTitleWebViewClient = new EsopWebViewClient(this);
		// Hands this activity to the client as its INDWebViewClient, which is how listeningURLJump
		// is reached.
		eTitleWebViewClient.intf = this;
		view.setWebViewClient(eTitleWebViewClient);

		// All three openFileChooser overloads behave alike. Each stores the callback, requests
		// CAMERA and RECORD_AUDIO, and opens createDefaultOpenableIntent with FILE_CHOOSER_CODE
		// only when both are granted; otherwise it shows a toast.
		NDWebChromeClient ndWebChromeClient = new NDWebChromeClient(this, new WebChromeClient()) {
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				RxPermissions.getInstance(SopWebDetailActivity.this)
						.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean granted) {
								if (granted) {
									startActivityForResult(createDefaultOpenableIntent(), FILE_CHOOSER_CODE);
								}else{
									Toast.makeText(SopWebDetailActivity.this, "您没有授权拍照和录音权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				RxPermissions.getInstance(SopWebDetailActivity.this)
						.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean granted) {
								if (granted) {
									startActivityForResult(createDefaultOpenableIntent(), FILE_CHOOSER_CODE);
								}else{
									Toast.makeText(SopWebDetailActivity.this, "您没有授权拍照和录音权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				RxPermissions.getInstance(SopWebDetailActivity.this)
						.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean granted) {
								if (granted) {
									startActivityForResult(createDefaultOpenableIntent(), FILE_CHOOSER_CODE);
								}else{
									Toast.makeText(SopWebDetailActivity.this, "您没有授权拍照和录音权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}

		};

		view.setWebChromeClient(ndWebChromeClient);
		// pageCode, pkey, voucherCode, title, userName and userDepName come from the launching
		// intent, while userID and companyid come from CloudPersonInfoBz.
		Intent intent = getIntent();
		pageCode = intent.getStringExtra("pageCode");
		pkey = intent.getStringExtra("pkey");
		voucherCode = intent.getStringExtra("voucherCode");
		title = intent.getStringExtra("title");
		userID = CloudPersonInfoBz.getUcUid();
		userName = intent.getStringExtra("userName");
		userDepName = intent.getStringExtra("userDepName");
		companyid = CloudPersonInfoBz.getUcOid();
		boolean isCopy = intent.getBooleanExtra("isCopy", false);
		// With pagecode P, user U, pkey K and company C, url is JS_REMOTE_URL +
		// "mobile/MobileSOP.htm?pagecode=P#userid=U#pkey=K#companyid=C"; copy mode adds
		// "#RequireType=2".
		if (!isCopy)
			url = (EsopConfig.JS_REMOTE_URL + "mobile/MobileSOP.htm?" + "pagecode=" + pageCode + "#" + "userid="
					+ userID + "#" + "pkey=" + pkey + "#" + "companyid=" + companyid);
		else
			url = (EsopConfig.JS_REMOTE_URL + "mobile/MobileSOP.htm?" + "pagecode=" + pageCode + "#" + "userid="
					+ userID + "#" + "pkey=" + pkey + "#" + "companyid=" + companyid + "#" + "RequireType=2");

		// Registered before the cache check, so a page that cannot load yet still gets loaded by
		// JsDataGetReceiver once the data broadcast arrives.
		registerReceiver(jsDataGetReceiver, new IntentFilter("com.nd.erp.cloudesop.JsDataGetAction"));

		String oid = CloudPersonInfoBz.getUcOid();
		String version = "2.0";

		// Loads at once when form HTML for this organization at version "2.0" is already stored;
		// getFormHtml reads from the same store.
		if ((CloudFormDBManager.getFormHtmls(this, oid, version)).size() > 0) {
			hasLoadedJs = true;
			view.loadUrl(url);
		}

		// Of the listener methods, only onPlayFinished acts: it sends "finish" for the path last
		// passed to recordPlay.
		mRecordHelp = new RecordHelper();
		mRecordHelp.setmRecordListener(new RecordHelper.RecordListener() {
			@Override
			public void onRecordFinished(int mSecond) {
			}

			@Override
			public void onPlayFinished() {
				recordPlayCallBack(curPlayPath, "finish");
			}

			@Override
			public void recordTimePassedLimit(int mSecond) {
			}

			@Override
			public void onRecordSeconds(int pastSecond) {
			}
		});
	}

	// 录音播放状态回调
	private void recordPlayCallBack(String src, String status) {
		// Builds {"src":..., "status":...} and calls the page's recordPlayCallBack; the statuses
		// used are "play", "stop" and "finish".
		JSONObject object = new JSONObject();
		try {
			object.put("src", src);
			object.put("status", status);
			view.loadUrl("javascript:recordPlayCallBack " + "('" + object.toString() + "')");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exposes SopJSInterface to the page as the global object "SOPMethod".
	 */
	private void registerJS() {
		view.addJavascriptInterface(new SopJSInterface(), "SOPMethod");
	}

	/**
	 * Bridge methods run off the main thread, so each posts its work to handler before touching
	 * the view or starting activities. Picker methods store callbackName in the shared
	 * callBackName, so only one pending callback exists, and a later call overwrites it.
	 */
	public class SopJSInterface {

		/**
		 * Returns PDescHelper.decrypt(para) to callbackName; if that throws, the page gets an
		 * empty string.
		 */
		@JavascriptInterface
		public void decrypt(final String para,final String callbackName){
			handler.post(new Runnable() {
				@Override
				public void run() {
					String result = "";
					try {
						result = PDescHelper.decrypt(para);
					} catch (Exception e) {
						e.printStackTrace();
					}
					view.loadUrl("javascript:"+callbackName+"('"+result+"')");
				}
			});
		}
		
		/**
		 * Mirrors decrypt with PDescHelper.encrypt; if that throws, the page gets an empty string.
		 */
		@JavascriptInterface
		public void encrypt(final String para,final String callbackName){
			handler.post(new Runnable() {
				@Override
				public void run() {
					String result = "";
					try {
						result = PDescHelper.encrypt(para);
					} catch (Exception e) {
						e.printStackTrace();
					}
					view.loadUrl("javascript:"+callbackName+"('"+result+"')");
				}
			});
		}
		
		/**
		 * Ignores both arguments and always replies to getHostUrlCallBack with
		 * EsopConfig.checkUrl.
		 */
		@JavascriptInterface
		public void getHostUrl(String para,final String callbackName){
			handler.post(new Runnable() {
				@Override
				public void run() {
					view.loadUrl("javascript:getHostUrlCallBack('" + EsopConfig.checkUrl + "')");
				}
			});
		}
		
		/**
		 * Opens the person page through AppFactory with para as org_people_id; nothing is sent
		 * back to the page.
		 */
		@JavascriptInterface
		public void lookPerson(final String para,final String callbackName){
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppFactory.instance().goPage(getApplication(), "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + para);
				}
			});
		}
		/**
		 * Reads componentName from the JSON in para, then offers a system chooser for any openable
		 * file. The result returns as FILE_SELECT_CODE, and a toast is shown when no app can
		 * handle the request.
		 */
		@JavascriptInterface
		public void uploadFile(final String para, final String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBackName = callbackName;
					try {
						JSONObject object = new JSONObject(para);
						componentName = object.getString("componentName");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent target = new Intent(Intent.ACTION_GET_CONTENT);

					target.setType("*/*");
					target.addCategory(Intent.CATEGORY_OPENABLE);
					try {
						startActivityForResult(Intent.createChooser(target, "请选择一个要上传的文件"), FILE_SELECT_CODE);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), "请安装文件管理器", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		/**
		 * Toggles playback by file name. When the last path segment equals the one played last,
		 * playback stops if it is running and starts again otherwise; any other name starts
		 * playback. Status goes to recordPlayCallBack, not callbackName.
		 */
		@JavascriptInterface
		public void recordPlay(final String filePath, final String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					String[] pathStrings = filePath.split("/");
					curPlayPath = filePath;
					// The guard covers an all-slash path: "/".split("/") drops trailing empty
					// strings and returns an empty array, while "" gives one element.
					if (pathStrings.length > 0) {
						if (curVideoName.equals(pathStrings[pathStrings.length - 1])) {
							if (mRecordHelp.isPlaying()) {
								mRecordHelp.stopPlayRecorder();
								curVideoName = pathStrings[pathStrings.length - 1];
								recordPlayCallBack(filePath, "stop");
							} else {
								mRecordHelp.playRecorder(filePath);
								curVideoName = pathStrings[pathStrings.length - 1];
								recordPlayCallBack(filePath, "play");
							}
						} else {
							mRecordHelp.playRecorder(filePath);
							curVideoName = pathStrings[pathStrings.length - 1];
							recordPlayCallBack(filePath, "play");
						}
					}
				}
			});
		}

		/**
		 * Runs only once the service is bound. It clears the service's current file name,
		 * dismisses any open popup, and shows a new RecordPop anchored to the view; the upload
		 * result comes back as the UpFileSuccessAction broadcast, and a cancel comes back through
		 * onRecordOperationGet.
		 */
		@JavascriptInterface
		public void record(final String para, final String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (uploadFileService != null) {
						uploadFileService.setCurFileName("");
						
						if (mRecordPop != null) {
							mRecordPop.dismiss();
						}
						mRecordPop = new RecordPop(SopWebDetailActivity.this, uploadFileService,
								SopWebDetailActivity.this);
						mRecordPop.show(view);
					}
				}
			});
		}

		/**
		 * Uploads again the local file named by "key", the same key the upload callbacks sent,
		 * under a fresh timestamp name with "fileType" as its extension. A missing field throws
		 * JSONException, which is logged, and nothing is uploaded.
		 */
		@JavascriptInterface
		public void reUploadFile(final String uploadInfo, final String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject object = new JSONObject(uploadInfo);
						String fileType = "";
						fileType = object.getString("fileType");
						String fileName = "";
						if (fileType.equals("jpg")) {
							fileName = fileDateFormat.format(new Date()) + ".jpg";
						} else if (fileType.equals("wav")) {
							fileName = fileDateFormat.format(new Date()) + ".wav";
						} else {
							fileName = fileDateFormat.format(new Date()) + "." + fileType;
						}
						GxUpServiceTask updloadService = new GxUpServiceTask(SopWebDetailActivity.this,
								CloudPersonInfoBz.getUcUid(), object.getString("key"), fileName, true,
								SopWebDetailActivity.this);
						updloadService.startUpLoadFile(EnvConfig.getCurEnvType());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * The type argument is not read; the album picker opens and its result returns as
		 * CHOOSEPHOTO_BACK.
		 */
		@JavascriptInterface
		public void choosePhoto(String type, String callbackName) {
			final String callbackN = callbackName;
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBackName = callbackN;
					Intent intent = new Intent(SopWebDetailActivity.this, CoChoiceAlbumListActivity.class);
					startActivityForResult(intent, CHOOSEPHOTO_BACK);
				}
			});
		}

		/**
		 * Opens the people picker in multiple mode with the include and exclude ids from para. If
		 * the JSON lacks a field, the extras after it are left out, but the picker still opens.
		 */
		@JavascriptInterface
		public void selectMultiplePerson(final String para, final String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBackName = callbackName;
					Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
					intent.putExtra("multiple_choice", true);
					intent.putExtra("state", "1");
					try {
						JSONObject object = new JSONObject(para);
						intent.putExtra("include_org_people_id", object.getString("include_org_people_id"));
						intent.putExtra("exclude_org_people_id", object.getString("exclude_org_people_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivityForResult(intent, CHOOSEPERSON_CODE);
				}
			});
		}

		/**
		 * 选人
		 */
		@JavascriptInterface
		public void selectPerson(final String para, final String callbackName) {
			// Same as selectMultiplePerson without the multiple_choice extra.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBackName = callbackName;
					Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
					intent.putExtra("state", "1");
					try {
						JSONObject object = new JSONObject(para);
						intent.putExtra("include_org_people_id", object.getString("include_org_people_id"));
						intent.putExtra("exclude_org_people_id", object.getString("exclude_org_people_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivityForResult(intent, CHOOSEPERSON_CODE);
				}
			});
		}

		/**
		 * 停止录音播放
		 */
		@JavascriptInterface
		public void recycle(String para, String callbackName) {
			// Stops any playback without notifying the page.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mRecordHelp != null) {
						mRecordHelp.stopPlayRecorder();
					}
				}
			});
		}

		/**
		 * 关闭活动
		 */
		@JavascriptInterface
		public void closeActivity(final String para, String callbackName) {
			// Saves isJumpApprove = "1" in the GrowUpData preferences with a synchronous commit,
			// shows a toast for para "1", "2" or "3", and finishes. Any other para finishes
			// without a toast.
			handler.post(new Runnable() {
				@Override
				public void run() {
					SharedPreferences sharedPreferences = getSharedPreferences("GrowUpData", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("isJumpApprove", "1");
					editor.commit();
					if (para.equals("1")) {
						ToastHelper.displayToastShort(SopWebDetailActivity.this, netException);
					} else if (para.equals("2")) {
						ToastHelper.displayToastShort(SopWebDetailActivity.this, noCompetenceSubForm);
					} else if (para.equals("3")) {
						ToastHelper.displayToastShort(SopWebDetailActivity.this, noCompetenceApprovalForm);
					}
					finish();
				}
			});
		}

		/**
		 * Department ids are passed under the include_org_people_id and exclude_org_people_id
		 * extra keys. The result is read as one OrgDepartment in SELECTDEPARTMENT_CODE.
		 */
		@JavascriptInterface
		public void selectDepartment(final String para, final String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBackName = callbackName;
					Intent intent = new Intent(SopWebDetailActivity.this, CoOrgDepartmentChoiceActivity.class);
					try {
						JSONObject jsonObject = new JSONObject(para);
						intent.putExtra("multiple_choice", true);
						intent.putExtra("include_org_people_id", jsonObject.getString("include_org_dept_id"));
						intent.putExtra("exclude_org_people_id", jsonObject.getString("exclude_org_dept_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivityForResult(intent, SELECTDEPARTMENT_CODE);
				}
			});
		}

		/**
		 * Looks up the stored form by organization, version "2.0" and pageCode. Type 1 returns the
		 * edit HTML, 2 the detail HTML and 3 the head HTML; an empty HTML string or any other type
		 * sends no callback.
		 */
		@JavascriptInterface
		public void getFormHtml(final String para, final String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(para);
						Long pageCode = jsonObject.getLong("pageCode");
						int type = jsonObject.getInt("type");
						FormHtml formHtml = CloudFormDBManager.getFormHtml(SopWebDetailActivity.this,
								CloudPersonInfoBz.getUcOid(), "2.0", pageCode);
						if (type == 1) {
							if (!TextUtils.isEmpty(formHtml.getEditHtml())) {
								// Escapes the HTML for a single-quoted JavaScript string.
								// Backslashes go first so the later escapes are not doubled: a'b
								// followed by a newline becomes a\'b\n, with the newline written
								// as a backslash and n.
								String retHtml = formHtml.getEditHtml().replaceAll("\\\\", "\\\\\\\\")
										.replaceAll("'", "\\\\'").replaceAll("\\n", "\\\\n")
										.replaceAll("\\r", "\\\\r").replaceAll("\\t", "\\\\t");
								view.loadUrl("javascript:" + callbackName + "('" + retHtml + "')");
							}
						} else if (type == 2) {
							if (!TextUtils.isEmpty(formHtml.getDetailHtml())) {
								String retHtml = formHtml.getDetailHtml().replaceAll("\\\\", "\\\\\\\\")
										.replaceAll("'", "\\\\'").replaceAll("\\n", "\\\\n")
										.replaceAll("\\r", "\\\\r").replaceAll("\\t", "\\\\t");
								view.loadUrl("javascript:" + callbackName + "('" + retHtml + "')");
							}
						} else if (type == 3) {
							if (!TextUtils.isEmpty(formHtml.getHeadHtml())) {
								String retHtml = formHtml.getHeadHtml().replaceAll("\\\\", "\\\\\\\\")
										.replaceAll("'", "\\\\'").replaceAll("\\n", "\\\\n")
										.replaceAll("\\r", "\\\\r").replaceAll("\\t", "\\\\t");
								view.loadUrl("javascript:" + callbackName + "('" + retHtml + "')");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * When LflowState is "4" or "5", broadcasts formNoPermissionAction carrying
		 * formInstanceId. It finishes whenever the JSON parses; a parse failure leaves the screen
		 * open.
		 */
		@JavascriptInterface
		public void formNoPermission(final String para, String callbackName) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(para);
						String formInstanceId = jsonObject.getString("formInstanceId");
						String lflowState = jsonObject.getString("LflowState");
						if (lflowState.equals("4") || lflowState.equals("5")) {
							Intent sendIntent = new Intent("com.nd.erp.cloudesop.formNoPermissionAction");
							sendIntent.putExtra("formInstanceId", formInstanceId);
							sendBroadcast(sendIntent);
						}
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * 催单
		 */
		@JavascriptInterface
		public void urge(final String para, final String callbackName) {
			// Passes LPerson, LFormInstanceId and LPersonName from para to IntentHelp.toUrge.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBackName = callbackName;
					try {
						JSONObject obj = new JSONObject(para);
						IntentHelp.toUrge(SopWebDetailActivity.this, obj.getString("LPerson"),
								obj.getString("LFormInstanceId"), obj.getString("LPersonName"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * 拍照
		 */
		@JavascriptInterface
		public void takePhoto(final String type, final String callbackName) {
			// Requests the camera permission. Once granted, it creates an empty
			// <EsopConfig.path><yyyyMMdd_hhmmss>.jpg and starts the capture with that file as
			// EXTRA_OUTPUT; if the permission is refused, a toast is shown.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBackName = callbackName;
					RxPermissions.getInstance(SopWebDetailActivity.this).request(Manifest.permission.CAMERA)
					.subscribe(new Action1<Boolean>() {
						@Override
						public void call(Boolean granted) {
							if (granted) {
								// 调用系统拍照
								EsopConfig.checkAndCreateCloudOfficeFile();
								// Set before the camera starts, so TAKEPHOTO_BACK and the saved
								// instance state know the target; the hh pattern is a 12-hour
								// clock.
								curTakePhotoPath = EsopConfig.path
										+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
										+ ".jpg";
								File file = new File(curTakePhotoPath);
								if (!file.exists()) {
									try {
										file.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								Uri photoUri = Uri.fromFile(file);

								String action = MediaStore.ACTION_IMAGE_CAPTURE;
								Intent intent = new Intent(action);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
								startActivityForResult(intent, TAKEPHOTO_BACK);
							}else{
								Toast.makeText(SopWebDetailActivity.this, "您没有授权拍照权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		}

	}

	// Pages served by the configured form hosts stay in this view.
	private static boolean isTrustedUrl(String url) {
		// Returns true only when the URL's host equals, ignoring case, the host of one of the
		// three configured base URLs. Scheme, port and path are not compared, null bases are
		// skipped, and a URL with no host gives false.
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		String[] bases = { EsopConfig.JS_REMOTE_URL, EsopConfig.ESOP_SERVER_URL, EsopConfig.checkUrl };
		for (String base : bases) {
			if (base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false only for matching-host URLs, which it loads into webView itself. A URL ending
	 * in the return action finishes the activity, the openDialog URL is absorbed, and any other
	 * URL goes to an ACTION_VIEW intent; those three return true.
	 */
	@Override
	public boolean listeningURLJump(WebView webView, String url) {
		boolean isReturn = false;
		if (url.endsWith("/api/cloudoffice/formcenter/action=return")) {
			finish();
			isReturn = true;
		} else if (url.indexOf("http://erp.example/Report/sop.htm?action=openDialog&uid=") != -1) {
			url = url.substring(url.indexOf("uid=") + 4);
			isReturn = true;
		} else if (isTrustedUrl(url)) {
			webView.loadUrl(url);
			isReturn = false;
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			isReturn = true;
		}

		return isReturn;
	}

	private String netException;// 网络异常提示
	private String noCompetenceSubForm;// 未被授权提交表单提示
	private String noCompetenceApprovalForm;// 未被授权审批表单提示

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is always consumed and asks the page's returnBack to navigate, unless
		// the recording popup is showing. Held-key repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (view != null
					&& (mRecordPop == null || (mRecordPop != null && !mRecordPop.isShowing()))) {
				view.loadUrl("javascript:returnBack('')");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Undoes onCreate and initWebView: both receivers are unregistered, and the upload service is
	 * unbound and stopped. hasLoadedJs is reset and playback stops.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mRecordFilePathGetReceiver);
		unregisterReceiver(jsDataGetReceiver);
		// 解除绑定
		unbindService(serviceConnection);
		stopService(new Intent(this, UploadFileService.class));
		hasLoadedJs = false;
		if (mRecordHelp != null) {
			mRecordHelp.stopPlayRecorder();
		}
		super.onDestroy();
	}

	/**
	 * 判断uid是否被回收，若被回收则重新初始化NDApp并从本地恢复uid和sid
	 */
	private void checkUid() {
		// Only when uid is 0 and NDApp.context exists: NDApp is re-initialized and sid and uid are
		// restored from the "UidAndSid" preferences, with sid defaulting to an empty string.
		if (0 == NDApp.uid && null != NDApp.context) {
			NDApp.init();
			SharedPreferencesHelper sp = new SharedPreferencesHelper(this, "UidAndSid");
			NDApp.sid = sp.getStringValue("sid", "");
			NDApp.uid = sp.getLongValue("uid");
		}
	}

	/**
	 * For a content Uri, reads the "_data" column of the first row. For a file Uri, returns its
	 * path. Any other scheme, an empty cursor or any exception gives null, and the cursor is
	 * always closed.
	 */
	private String getPath(Context context, Uri uri) {

		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Restores the pending photo path saved below, so a camera result that arrives after
	 * recreation still finds its file.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		curTakePhotoPath = savedInstanceState.getString("filePath");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("filePath", curTakePhotoPath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reports a finished upload to callBackName with the server path, size, type, local key and
	 * componentName. Image size comes from a bounds-only decode that reads no pixels; for a file
	 * that is not an image, w and h come back as -1.
	 */
	@Override
	public void onUpFilePathGetted(String serverFilePath, String localFilePath) {
		String[] paths = serverFilePath.split("/");
		String retResult = "";
		JSONObject object = new JSONObject();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localFilePath, options);
		try {
			String componentName = componentNameHash.get(localFilePath);
			if (componentName != null)
				object.put("componentName", componentName);
			String fileType = getFileType(localFilePath);
			object.put("fileType", fileType);
			object.put("w", options.outWidth);
			object.put("h", options.outHeight);
			object.put("src", serverFilePath);
			// fileType is appended straight after the server segment, with no dot between them:
			// segment x with type jpg gives "xjpg".
			object.put("fileName", paths[paths.length - 1] + fileType);
			object.put("fileSize", new File(localFilePath).length());
			object.put("key", localFilePath);
			retResult = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 重命名本地文件名称
		if (localFilePath.contains(EsopConfig.path)) {
			// Only files under EsopConfig.path, such as photos and recordings, take the server
			// name; files picked from elsewhere keep their names. The size above is read before
			// this rename.
			File curFile = new File(localFilePath);
			File newFile = new File(EsopConfig.path + paths[paths.length - 1]);
			curFile.renameTo(newFile);
		}
		if (view != null)
			view.loadUrl("javascript:" + callBackName + "('" + retResult + "')");

	}

	/**
	 * ".jpg" and ".wav" map directly. Otherwise the text after the last dot is used, so
	 * "/x/doc.tar.gz" gives "gz", and a path with no dot defaults to "jpg". The match is
	 * case-sensitive, so ".JPG" yields "JPG".
	 */
	private String getFileType(String localFilePath) {
		String fileType = "";
		if (localFilePath.endsWith(".jpg")) {
			fileType = "jpg";
		} else if (localFilePath.endsWith(".wav")) {
			fileType = "wav";
		} else {
			String[] paths = localFilePath.split("\\.");
			if (paths.length > 1)
				fileType = paths[paths.length - 1];
			else
				fileType = "jpg";
		}
		return fileType;
	}

	/**
	 * Sends state "uploading" to upLoadStateCallback with the local path as key, so the page can
	 * match it with the begin, fail and success messages.
	 */
	@Override
	public void onNotifyProgress(String key, String localFilePath, boolean bSaved, long doneBytes, long totalBytes) {

		JSONObject object = new JSONObject();
		try {
			// 判断之前是否有记录componentName
			String componentName = componentNameHash.get(localFilePath);
			if (componentName != null)
				object.put("componentName", componentName);
			String fileType = getFileType(localFilePath);
			object.put("fileType", fileType);
			String[] paths = localFilePath.split("/");
			object.put("fileName", paths[paths.length - 1]);
			object.put("key", localFilePath);
			object.put("state", "uploading");
			// Whole percent in long arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25.
			object.put("progress", (100 * doneBytes / totalBytes) + "");
			object.put("fileSize", totalBytes);
			view.loadUrl("javascript:upLoadStateCallback('" + object.toString() + "')");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends state "uploadFail" under the same key and name fields as the progress message.
	 */
	@Override
	public void onNotifyPostFail(String key, String localFilePath, boolean bSaved, Exception e) {
		JSONObject object = new JSONObject();
		try {
			String componentName = componentNameHash.get(localFilePath);
			if (componentName != null)
				object.put("componentName", componentName);
			String fileType = getFileType(localFilePath);
			object.put("fileType", fileType);
			String[] paths = localFilePath.split("/");
			object.put("fileName", paths[paths.length - 1]);
			object.put("key", localFilePath);
			object.put("state", "uploadFail");
			view.loadUrl("javascript:upLoadStateCallback('" + object.toString() + "')");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Sends state "uploadSuccess" with only the key, type and componentName; the server path
	 * arrives separately through onUpFilePathGetted.
	 */
	@Override
	public void onNotifyPostExecute(String key, String localFilePath, boolean bSaved, Object result) {
		JSONObject object = new JSONObject();
		try {
			String componentName = componentNameHash.get(localFilePath);
			if (componentName != null)
				object.put("componentName", componentName);
			object.put("fileType", getFileType(localFilePath));
			object.put("key", localFilePath);
			object.put("state", "uploadSuccess");
			view.loadUrl("javascript:upLoadStateCallback('" + object.toString() + "')");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends state "startUpload" with the file's size on disk before any bytes are sent.
	 */
	@Override
	public void onNotifyBeginExecute(String key, String localFilePath, boolean bSaved) {
		JSONObject object = new JSONObject();
		try {
			String componentName = componentNameHash.get(localFilePath);
			if (componentName != null)
				object.put("componentName", componentName);
			String fileType = getFileType(localFilePath);
			object.put("fileType", fileType);
			String[] paths = localFilePath.split("/");
			object.put("fileName", paths[paths.length - 1]);
			object.put("key", localFilePath);
			object.put("state", "startUpload");
			object.put("fileSize", new File(localFilePath).length());
			view.loadUrl("javascript:upLoadStateCallback('" + object.toString() + "')");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls setAllowUniversalAccessFromFileURLs(true) on the settings through reflection, only on
	 * API level 16 and above; any failure is logged and setup goes on.
	 */
	@SuppressWarnings("TryWithIdenticalCatches")
	void setAllowUniversalAccessFromFileURLs(WebView webView) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Class<?> clazz = webView.getSettings().getClass();
				Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (method != null) {
					method.invoke(webView.getSettings(), true);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "cancel" sends recordCallBack('') to the page, the same empty result as a failed JSON build;
	 * any other type is ignored.
	 */
	@Override
	public void onRecordOperationGet(String type) {
		if (type.equals("cancel")) {
			view.loadUrl("javascript:recordCallBack('')");
		}
	}
}

package com.nd.erp.todo.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.utils.HeadImageLoader;
import com.erp.android.view.SelectPerson;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;
import com.nd.erp.todo.common.EmojiFilterTextWatch;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.control.NDButton;
import nd.erp.android.control.NDHScrollList;
import nd.erp.android.control.NDScollView;
import nd.erp.android.control.OnSizeChangedListener;
import nd.erp.android.dialog.LoadingDialog;
import nd.erp.android.entity.EnOftenPerson;
import nd.erp.android.util.net.UploadProgressListener;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.ui.ToDoTimeList;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.IOHelper;
import nd.erp.sdk.util.ImageHelper;
import nd.erp.sdk.util.ToastHelper;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.bz.BzSysFrame;
import nd.erp.todo.task.bz.ToDoBiz;
import nd.erp.todo.task.da.DaOftenPerson;

import rx.functions.Action1;

/**
 * 工作待办录入书界面<br>
 * 包括发起待办界面<br>
 */
public class AddToDo extends Fragment implements Handler.Callback {

	/**
	 * Log tag used with both Log and NDLog.
	 */
	private final static String							TAG					= "ERPMobile_AddToDo";
	/**
	 * Subdirectory of the app's external files area; takePhoto and createSimplePhoto build their
	 * photo folder under it.
	 */
	private static final String							IMAGES_DIR_NAME			= "images";
	/**
	 * Message code that BzSysFrame.getOftenSource is asked to reply with, and the matching case in
	 * handleMessage.
	 */
	private static final int							MSG_CODE_OFTEN_SOURCE	= 2010;
	private static final int							REQ_PERMISSION_SD1		= 1;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them, so each
	 * code must stay distinct from the other codes used there.
	 */
	private static int									Request_Record		= 1;
	private static int									Request_Person		= 2;
	private static int									Request_Date		= 3;
	private static int									Request_Picture		= 4;
	/**
	 * Result code for the cloud-mode receiver picker; its answer is a list of OrgPeople, not code
	 * and name extras.
	 */
	public static final int 							CHOOSE_PERSON_CODE = 5;
	// 用户可以上传的文件:照片，录音
	private LinearLayout								attachScrollView;           // 附件区域
	/**
	 * Every entry ends with ";", as in "a.jpg;b.jpg;", and the delete handler in getItemView
	 * relies on that by removing path + ";".
	 */
	private String										photoList;					// 照片路径列表用;分割
	/**
	 * Filled by createSimplePhoto during a save; deleteTmpPhoto deletes these files and resets the
	 * string to empty.
	 */
	private String										phototmp;					// 缩略图路径列表用;分割
	private String										audioList;					// 录音路径列表用;分割
	private ImageView									attachPhoto;				// 拍照按钮
	private ImageView									attachAudio;				// 录音按钮
	/**
	 * Thumbnail size in dp, converted with dip2px both for the ImageView size and for the decode
	 * sample size.
	 */
	private int											attachItemHeight	= 60;	// 每个内容项宽，高

	// 选择发送人
	private RelativeLayout								itemPerson;					// 发送人选择栏
	private ImageView 									moreAccessPeople;
	private TextView									itemPersonValue;			// 显示发送人名称
	/**
	 * Rebuilt on each MSG_CODE_OFTEN_SOURCE message; every map holds text, personName and
	 * personCode, and the list goes to SelectPerson as defaultOftenData.
	 */
	private ArrayList<Map<String,String>> 				mOftenSource;				// 来源常用员工
	
	/**
	 * Receiver name restored from saved state; the 2009 handler highlights it once the
	 * frequent-contact list arrives, which happens after the restore.
	 */
	private String										state_peo			= "";
	// 选择时间
	private RelativeLayout								itemDate;					// 时间选择栏
	private TextView									itemDateValue;				// 显示时间值
	// 输入内容
	private TextView									txtContent;					// 输入内容
	// 功能按钮
	private Button 										btnMyAccess;
	private NDButton									btnSave;					// 发送按钮
	private NDButton									btnCancel;					// 取消按钮

	/**
	 * Target file of the most recent camera shot; it is set before the camera starts, written in
	 * the Request_Picture result and kept in saved state so that a recreated fragment still knows
	 * the path.
	 */
	private String										picPath;
	/**
	 * Label compared against string resources in the Request_Picture result to pick the JPEG
	 * quality; takePhoto always sets it to the raw label.
	 */
	private String										photoquality;

	private NDScollView									scroller;					// 滚动区域
	private List<EnOftenPerson>							oftenPersons;				// 最常联系用户
	private NDHScrollList								oftenPeo;					// 最常联系用户

	private ToDoTimeList								oftenFin;					// 快捷时间
	/**
	 * Receiver code sent with the to-do; save refuses to run while it is null or empty. In cloud
	 * mode it holds the OrgPeople person id as a string.
	 */
	private String										personCode;
	private String										personValue;
	// 提交进度条
	private ProgressDialog								loadingDialog;

	// 表示是否提交数据中，如果正在提交数据，不能再提交
	public boolean										isSaveDataing		= false;

	/**
	 * Lets the pre-draw sizing in setContentHeight run only once.
	 */
	private boolean										hasMeasured			= false;

	/**
	 * Display height in pixels, read in findUIControl and used by setContentHeight.
	 */
	private int											screenHight			= 0;

	/**
	 * Height given to the content box, computed in setContentHeight.
	 */
	private int											xuqiu_height		= 0;

	/**
	 * Distance from the top of the button bar to the bottom of the screen.
	 */
	private int											todo_btnLayout_height= 0;

	private TextView 									txtAlert;
	private LinearLayout							    todo_btnLayout;

	/**
	 * Camera output Uri; when it is non-null the picture result reads the full image from it, and
	 * the thumbnail quality clears it so the camera's small bitmap is used.
	 */
	private Uri											photoUri;
	private NDHScrollList								oftenSource;               // 常用来源
	private View 										mLlSource;
	private TextView 									mTvSource;
	private Button 										mBtnSourceSelf;
	private ImageView 									mIvSourceMore;
	/**
	 * Request codes for the source picker: the ERP picker returns code and name extras, the cloud
	 * picker returns OrgPeople.
	 */
	private static final int 							REQUEST_CODE_SOURCE_ERP = 6;
	private static final int							REQUEST_CODE_SOURCE_CLOUD = 7;
	
    private View.OnClickListener Photo_OnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // RxPermissions emits a single Boolean that is true only when both storage and camera
            // are granted; otherwise a toast is shown and no photo is taken.
            RxPermissions.getInstance(getContext()).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean successful) {
                    if(successful) {
                        takePhoto();
                    } else {
                        GlobalToast.showToast(getActivity(),
                                R.string.co_base_permission_rejected,Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    };
	/**
	 * 录音按钮事件，启动录音Activity
	 */
	private OnClickListener								Record_OnClick		= new OnClickListener() {

		@Override
		public void onClick(View b) {
			// AudioActivity answers with a "filePath" extra, which the Request_Record branch
			// appends to audioList.
			Intent intent = new Intent(getActivity(), AudioActivity.class);
			startActivityForResult(intent, Request_Record);
		}
	};

	/**
	 * 发送人选择，启动SelectPerson Activity
	 */
	private OnClickListener								itemPerson_onClick	= new OnClickListener() {

		@Override
		public void onClick(View arg0) {
		    // Cloud mode uses the organisation picker answering under CHOOSE_PERSON_CODE;
		    // otherwise SelectPerson answers under Request_Person with personCode and personName
		    // extras.
		    if (ERPTodoComponent.isCloudServerUrl) {//云
                Intent intent = new Intent(getActivity().getApplication(), CoOrgPeopleChoiceActivity.class);
                intent.putExtra("state", "1");
                startActivityForResult(intent, CHOOSE_PERSON_CODE);
            } else {
                Intent intent = new Intent(getActivity(), SelectPerson.class);
                startActivityForResult(intent, Request_Person);
            }
		}
	};

	private View.OnClickListener                        moreSourceOnClick   = new OnClickListener() {
		@Override
		public void onClick(final View view) {
		    // The ERP picker gets the current frequent-source list so that it can show it as
		    // defaults; the answer changes only the source view, not the receiver.
		    if (ERPTodoComponent.isCloudServerUrl) {//云
                Intent intent = new Intent(getActivity().getApplication(), CoOrgPeopleChoiceActivity.class);
                intent.putExtra("state", "1");
                startActivityForResult(intent, REQUEST_CODE_SOURCE_CLOUD);
            } else {
                Intent intent = new Intent(getActivity(), SelectPerson.class);
                intent.putExtra("defaultOftenData", mOftenSource);
                startActivityForResult(intent, REQUEST_CODE_SOURCE_ERP);
            }
        }
    };

	/**
	 * 最常联系人事件
	 */
	private OnClickListener								oftenPeo_onclick	= new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Items made by PersonViewGenerator carry the person code in their tag and the name in
			// txtName.
			TextView txtName = getTextView(view);

			personCode = view.getTag().toString();
			personValue = txtName.getText().toString();
			itemPersonValue.setText(personValue);

			highlight(oftenPeo, view);
		}
	};

	/**
	 * 来源人事件
	 */
	private OnClickListener                            oftenSource_onclick = new OnClickListener() {
		@Override
		public void onClick(View view) {
            TextView txtName = getTextView(view);
            // The chosen source code is kept in mTvSource's tag, and save sends that tag as the
            // source argument.
            String code = view.getTag().toString();
            String name = txtName.getText().toString();
            mTvSource.setTag(code);
            mTvSource.setText(name);
            highlight(oftenSource, view);
		}
	};

	/**
	 * 时间选择事件，启动SelectFinDate Activity
	 */
	private OnClickListener								itemDate_onclick	= new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), SelectFinDate.class);
			// The picker is seeded with the displayed deadline and answers with a "time" extra of
			// the form "date time".
			intent.putExtra("time", itemDateValue.getText().toString());
			startActivityForResult(intent, Request_Date);
		}
	};

	/**
	 * 快捷时间选择事件
	 */
	ToDoTimeList.OnItemSelectListener					itemSelectListener	= new ToDoTimeList.OnItemSelectListener() {

		@Override
		public void onItemSelect(int position) {
			// Each entry of erp_todo_finDate_value is a day offset from today, and an empty entry
			// leaves the deadline unchanged. For example, an offset of 3 on the 30th of a 31-day
			// month rolls over to the 2nd, because Date.setDate is lenient.
			String tmpStr = "";
			if (!TextUtils.isEmpty(getResources().getStringArray(R.array.erp_todo_finDate_value)[position])) {
				int day = Integer.parseInt(getResources().getStringArray(R.array.erp_todo_finDate_value)[position]);

				// Digits and ":" are not pattern letters, so " 17:30" is copied literally and
				// every quick pick gets that fixed time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" + " 17:30");
				Date date = new Date();
				date.setDate(day + date.getDate());
				tmpStr = sdf.format(date);
				itemDateValue.setText(tmpStr);
				isHoliday(tmpStr);
			}
		}
	};

	/**
	 * 保存按钮事件
	 */
	private OnClickListener								clickBtnSaveListener	= new OnClickListener() {

		// Byte counters for the progress bar; clearState zeroes them before each submit so that
		// the totals never mix across attempts.
		long	totalSize	= 0;	// element : bytes
		long	transfer	= 0;	// element : bytes

		private void clearState() {
			totalSize = 0;
			transfer = 0;
		}

		/**
		 * 压缩图片
		 */
		private void createSimplePhoto() {
		    // Each photo is decoded through ImageHelper with 1000 by 1000 bounds and rewritten as
		    // JPEG quality 75 beside the original as name_tmp.jpg, so ".../a.jpg" becomes
		    // ".../a_tmp.jpg", and that path is appended to phototmp.
		    if (!TextUtils.isEmpty(photoList)) {
                for (String strTmpPhoto : photoList.split(";")) {
                    BufferedOutputStream bos = null;
                    try {
                        // lastIndexOf returns -1 when the path has no dot, so substring throws
                        // StringIndexOutOfBoundsException, which the first catch logs.
                        String basePath = strTmpPhoto.substring(0,
                                strTmpPhoto.lastIndexOf("."));
                        picPath = getContext().getExternalFilesDir(IMAGES_DIR_NAME)
                                + "/ERPMobile/photo";
                        IOHelper.createDir(picPath);
                        picPath = basePath + "_tmp.jpg";
                        File file = new File(picPath);
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        Bitmap bm = ImageHelper.getBitmap(
                                new File(strTmpPhoto), 1000, 1000);
                        bm.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                        bos.flush();
                        bos.close();
                        bm.recycle();
                    } catch (StringIndexOutOfBoundsException e) {
                        Log.e(TAG, "tmp index out of bounds");
                        e.printStackTrace();
                    } catch (Exception e) {
                        NDLog.e(TAG, "[createSimplePhoto]" + e.getStackTrace());
                        e.printStackTrace();
                    } finally {
                        // The stream may already be closed by the try block; closing it again in
                        // finally covers the paths where an exception skipped that close.
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    phototmp += picPath + ";";
                }
            }
        }

		@Override
		public void onClick(View arg0) {
			// Blocks re-entry while a submit is in flight; every branch that stops before the
			// upload starts sets the flag back to false.
			if (isSaveDataing) {
				ToastHelper.displayToastLong(getActivity(),
						getString(R.string.erp_todo_addtodo_repeat_submit));
			} else {
				isSaveDataing = true;
				if(!BaseHelper.hasInternet(getActivity())){
					ToastHelper.displayToastLong(getActivity(),
							getString(R.string.erp_todo_addtodo_network_unavailable));
					isSaveDataing = false;
				}else{
					if(personCode==null || personCode.isEmpty()){
						ToastHelper.displayToastLong(getActivity(),
								getString(R.string.erp_todo_addtodo_select_person));
						isSaveDataing = false;
					}else{
						// 启动进度条
						loadingDialog = new LoadingDialog(getActivity(), getString(R.string.erp_todo_addtodo_submit_order), getString(R.string.erp_todo_ordering) + "...");
						// Back press may dismiss the dialog; the dismiss listener then clears the
						// flag and cancels the upload task. The listener also runs when the 2006
						// result dismisses the dialog.
						loadingDialog.setCancelable(true);
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								isSaveDataing = false;
								ToDoBiz.cancelAddTodoTask();
							}
						});

						// 提交服务器
						clearState();
						// Audio paths come first and photos after them; that order is what the
						// "(n/m)" counter in the progress message reflects.
						final List<String> fileNamePathList = new ArrayList<String>();
						if(!TextUtils.isEmpty(audioList)){
							fileNamePathList.addAll(Arrays.asList(audioList.split(";")));
						}
						// With isImgAutoWifi at its default "true" the compressed copies are
						// always sent; otherwise the photoQuality setting decides between the raw
						// files and the compressed copies.
						if (BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("isImgAutoWifi", "true").equals("true")) {
							createSimplePhoto();
							if(!TextUtils.isEmpty(phototmp)) {
								fileNamePathList.addAll(Arrays.asList(phototmp.split(";")));
							}
						} else {
							if (BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("photoQuality",
									getString(R.string.erp_todo_addtodo_img_common)).equals("原图")) {
								if(!TextUtils.isEmpty(photoList)) {
									fileNamePathList.addAll(Arrays.asList(photoList.split(";")));
								}
							} else {
								createSimplePhoto();
								if(!TextUtils.isEmpty(phototmp)) {
									fileNamePathList.addAll(Arrays.asList(phototmp.split(";")));
								}
							}
						}
						// Checks for content or files and for a future deadline; on failure the
						// compressed copies made above are deleted.
						if(checkForm(fileNamePathList)){
							// 计算文件大小
							for(String strFile : fileNamePathList){
								// File.length returns 0 for a missing file, so such a path adds
								// nothing to the total.
								File f = new File(strFile);
								totalSize += f.length();
							}
							if (BaseHelper.hasInternet(getActivity())) {
								// Validation runs again here, after the size sum and the second
								// network check.
								if(checkForm(fileNamePathList)){
									String strTxtContent=txtContent.getText().toString().trim();
									// Empty content is replaced by the default title and written
									// back to the field, so that the success handler reports the
									// same text.
									if(strTxtContent.equals("")){
										strTxtContent+= getResources().getString(R.string.erp_todo_addToDo_Title);
										txtContent.setText(strTxtContent);
									}
									// ERP mode sends "yyyy-MM-dd$HH:mm:00", with the space turned
									// into "$"; cloud mode keeps the space and only appends ":00".
									String endTime = itemDateValue.getText().toString().replace(
											' ', '$') + ":00";
									if (ERPTodoComponent.isCloudServerUrl) {
										endTime = itemDateValue.getText().toString()+ ":00";
									}
									// The horizontal bar is used only when there are files, so a
									// text-only to-do shows the indeterminate dialog.
									if(fileNamePathList.size() > 0){
										loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									}
									loadingDialog.show();
									// The outcome comes back to mainHandler as a message with what
									// 2006 and a "code" string.
									ToDoBiz.addToDoTask(strTxtContent,
											ErpUserConfig.getInstance().getUserCode(),
											personCode.trim(),
											(String) mTvSource.getTag(),
											endTime,
											"",
											fileNamePathList,
											new UploadProgressListener() {

												@Override
												public void transferred(final long count, final File file) {
													// The callback may arrive after the fragment has
													// detached, so it does nothing when there is no
													// activity; UI updates are posted to the main
													// thread.
													Activity activity = getActivity();
													if(activity != null){
														// 在主线程更新UI
														activity.runOnUiThread(new Runnable() {

															@SuppressLint("NewApi")
															@Override
															public void run() {
																String fileName = file.getName();
																// Looks the file up by name, so a progress message
																// such as "(2/3)" means the second of three paths.
																int index = getFileIndex(fileNamePathList, fileName);
																String strMsg = getString(R.string.erp_todo_addtodo_uploading)
																		+ String.format("(%d/%d):\n%s", index + 1, fileNamePathList.size(), fileName);
																Log.v(TAG, strMsg);
																loadingDialog.setMessage(strMsg);
																// Progress is set to the running total plus this
																// chunk before the total grows. With a totalSize of
																// 300 and chunks of 100, the bar shows 100, 200 and
																// 300; the long values are cast to int.
																loadingDialog.setMax((int) totalSize);
																loadingDialog.setProgress((int) (transfer+count));
																transfer += count;
																Log.v(TAG, "transfer:" + transfer + ",count:" + count + ",transfer+count:" + (transfer+count)+ ",totalSize:" + totalSize);
															}
														});
													}
												}
											}, mainHandler);
								}
							} else {
								ToastHelper.displayToastLong(getActivity(),
										getString(R.string.erp_todo_addtodo_network_unavailable));
								isSaveDataing = false;
								deleteTmpPhoto();
							}
						} else {
							isSaveDataing = false;
							deleteTmpPhoto();
						}
					}
				}
			}
		}
	};

	/**
	 * 取消按钮事件
	 */
	private OnClickListener								clickBtnCancelListener	= new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Cancel finishes the whole host activity, not just this fragment.
			getActivity().finish();
		}
	};

	/**
	 * 点击我自己快捷职窗口，无返回值
	 */
	private OnClickListener                            clickBtnMyAccessListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
            // Sets the logged-in user as receiver and highlights the matching frequent-contact
            // item, if there is one.
            personCode = ErpUserConfig.getInstance().getUserCode();
            personValue = ErpUserConfig.getInstance().getUserName();
            itemPersonValue.setText(ErpUserConfig.getInstance().getUserName());
            highlightCurrentItem(oftenPeo, personValue);
		}
	};

	/**
	 * 添加自己为来源员工
	 */
	private OnClickListener 							sourceMyselfListener = new OnClickListener() {
		@Override
		public void onClick(final View view){
			// Makes the logged-in user the source: the name is shown and the code is stored in the
			// tag read by save.
			String userCode = ErpUserConfig.getInstance().getUserCode();
	        String userName = ErpUserConfig.getInstance().getUserName();
	        mTvSource.setText(userName);
	        mTvSource.setTag(userCode);
	        highlightCurrentItem(oftenSource,userName);
		}
	};

	/**
	 * 界面更改后
	 */
	private OnSizeChangedListener						scroller_onSizeChanged	= new OnSizeChangedListener() {

		@Override
		public void OnSizeChanged(int w, int h, int w1, int h2) {
			// When the keyboard resizes the scroller while the content box has focus, scrolling to
			// the bottom keeps the box in view.
			if (txtContent.hasFocus()) {
				scroller.fullScroll(View.FOCUS_DOWN);
			}

		}
	};
	/**
	 * Handler built on this fragment as its Callback, bound to the looper of the thread that
	 * constructs the fragment; background lookups and the upload post their results to it.
	 */
	private final Handler 								mainHandler             = new Handler(this);


	public AddToDo() {
		
	}

	/**
	 * Reads launch extras on the thread pool because UCManager.getUserById may block. The
	 * "personCode" extra is a numeric user id mapped to its org_user_code, and the receiver fields
	 * are filled only while they are still empty, so values chosen or restored earlier take
	 * precedence.
	 */
	private void asyncLoadUser() {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				Bundle extras = getActivity().getIntent().getExtras();
				if (extras != null){
					// Bundle中参数指定的信息
					String content = "";	// 待办内容
					final String strPersonValue;
					if (!TextUtils.isEmpty(extras.getString("content"))){
						content = extras.getString("content");
					}
					String strUserId = extras.getString("personCode");
					if (!TextUtils.isEmpty(strUserId)) {
						long userId = Long.valueOf(strUserId);
						try {
							String userCode = (String) UCManager.getInstance()
									.getUserById(userId, null).getOrgExInfo()
									.get("org_user_code");
							if (TextUtils.isEmpty(personCode)){
								personCode = userCode;
							}
						} catch (DaoException e) {
							e.printStackTrace();
						}
					}
					strPersonValue = extras.getString("personValue");
					if (!TextUtils.isEmpty(strPersonValue) && TextUtils.isEmpty(personValue)){
						personValue = strPersonValue;
					}
					// The fragment may have detached while the user lookup ran, so there is no
					// activity to post the update to.
					Activity activity = getActivity();
					if (activity == null){
						return;
					}
					final String finalContent = content;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Prefilled content replaces only an empty box, so restored text is
							// kept.
							if (TextUtils.isEmpty(txtContent.getText())) {
								txtContent.setText(finalContent);
							}
							if (!TextUtils.isEmpty(personValue)){
								itemPersonValue.setText(personValue);
								highlightCurrentItem(oftenPeo, personValue);
							}
						}
					});
				}
			}
		});
	}



	/**
	 * 检查表单数据
	 */
	private boolean checkForm(List<String> fileList) {
		// Returns false with a toast when there is neither text nor a file, or when the deadline
		// lies in the past. "yyyy-MM-dd HH:mm" becomes "yyyy/MM/dd HH:mm:00", which is the form
		// the deprecated Date(String) constructor accepts.
		if (txtContent.getText().toString().trim().equals("") && fileList.size() == 0) {
			ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_todo_content_cannot_be_empty));
		} else if(new Date(itemDateValue.getText().toString().replace('-', '/')+ ":00").compareTo(new Date()) < 0){
			//提醒时间小于当前时间
			ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_todo_addtodo_endtime_early_today));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 删除临时文件
	 */
	private void deleteTmpPhoto() {
		// split drops trailing empty strings, so "a;b;" yields two paths, while an empty phototmp
		// yields one empty path that does not exist and is skipped.
		String[] fileArray = phototmp.split(";");
		for(String filePath : fileArray){
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
		phototmp = "";
	}
	private void findUIControl(View view) {
		WindowManager manager = getActivity().getWindowManager();
		Display display = manager.getDefaultDisplay();
		// Uses the deprecated Display.getHeight in pixels; setContentHeight measures against this
		// value.
		screenHight = display.getHeight();

		attachPhoto = (ImageView) view.findViewById(R.id.imgbtn_takePhoto);
		attachAudio = (ImageView) view.findViewById(R.id.imgbtn_record);

		itemPerson = (RelativeLayout) view.findViewById(R.id.tpl_person);
		itemPersonValue = (TextView) view.findViewById(R.id.tpl_person_value);
		// 选择时间
		itemDate = (RelativeLayout) view.findViewById(R.id.tpl_date);
		itemDateValue = (TextView) view.findViewById(R.id.tpl_date_value);
		// 输入内容
		txtContent = (TextView) view.findViewById(R.id.todoAdd_txtContent);
		// 功能按钮
		btnMyAccess = (Button)view.findViewById(R.id.todoAdd_btnMyAccess);
		btnSave = (NDButton) view.findViewById(R.id.todoAdd_btnSave);
		btnCancel = (NDButton) view.findViewById(R.id.todoAdd_btnCancel);

		scroller = (NDScollView) view.findViewById(R.id.todo_scroll);
		oftenPeo = (NDHScrollList) view.findViewById(R.id.todo_oftenPeo);

		oftenFin = (ToDoTimeList) view.findViewById(R.id.todo_oftenFin);

		// 来源人
		mLlSource = view.findViewById(R.id.ll_source);
		// The source row is hidden in cloud mode, where no frequent sources are loaded either.
		if (ERPTodoComponent.isCloudServerUrl){//云
			mLlSource.setVisibility(View.GONE);
		}
		oftenSource = (NDHScrollList) view.findViewById(R.id.sl_source);
		mTvSource = (TextView) view.findViewById(R.id.tv_source);
		mBtnSourceSelf = (Button) view.findViewById(R.id.tv_source_myself);
		mIvSourceMore = (ImageView) view.findViewById(R.id.iv_source_more);

		txtAlert = (TextView) view.findViewById(R.id.txtAlert);

		attachScrollView = (LinearLayout) view
				.findViewById(R.id.todo_AttachScroll);

		moreAccessPeople = (ImageView) view.findViewById(R.id.more_access_people);
		todo_btnLayout = (LinearLayout) view.findViewById(R.id.todo_btnLayout);
		
		// 设置发送内容层的高度
		setContentHeight();

	}

	/**
	 * 获取文件的缩略图
	 */
	private Bitmap getSmallBitmap(String filePath, int height) {
		// The first decode reads only the bounds; the sample size is the integer ratio of image
		// height to target height, with a minimum of 1. For example, 4000 px over a 180 px target
		// gives 22.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int n = options.outHeight / height;
		options.inSampleSize = n > 0 ? n : 1;

		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 初始化主界面控件
	 */
	private void initUIControl(final View rootView) {
		// 功能按钮图标
		btnSave.setIconResID(R.drawable.erp_todo_save_label);
		// The save and cancel buttons share colour, gap and size settings and differ only in icon
		// and text.
		btnSave.setTextColor(getResources().getColor(R.color.text_color_light));
		btnSave.setGap(17);
		btnSave.setTextSize(15);
		btnSave.setText(getString(R.string.erp_todo_addtodo_addtodo));

		btnCancel.setIconResID(R.drawable.erp_library_cancel);
		btnCancel.setTextColor(getResources().getColor(R.color.text_color_light));
		btnCancel.setGap(17);
		btnCancel.setTextSize(15);
		btnCancel.setText(getString(R.string.erp_library_cancel));

		// 选择发送人
		itemPersonValue.setText(R.string.erp_todo_addtodo_select_please);
		itemPerson.setOnClickListener(itemPerson_onClick);
		moreAccessPeople.setOnClickListener(itemPerson_onClick);
		mIvSourceMore.setOnClickListener(moreSourceOnClick);
		// 附件
		photoList = "";
		phototmp = "";
		audioList = "";

		// 选择时间
		Date date = new Date();
		// The default deadline is seven days ahead at 17:30:00; the lenient Date rolls the day
		// over into the next month when needed.
		date.setDate(date.getDate() + 7);
		date.setHours(17);
		date.setMinutes(30);
		date.setSeconds(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		itemDateValue.setText(sdf.format(date));
		itemDate.setOnClickListener(itemDate_onclick);

		// 功能按钮事件
		attachPhoto.setOnClickListener(Photo_OnClick);
		attachAudio.setOnClickListener(Record_OnClick);
		//云不支持录音
		if(ERPTodoComponent.isCloudServerUrl){
			// INVISIBLE keeps the audio button's space in the layout while hiding it.
			attachAudio.setVisibility(View.INVISIBLE);
		}else{
			// In ERP mode the logged-in user becomes the default source before any list loads.
			sourceMyselfListener.onClick(mBtnSourceSelf);
		}
		
		btnMyAccess.setOnClickListener(clickBtnMyAccessListener);
		mBtnSourceSelf.setOnClickListener(sourceMyselfListener);
		btnSave.setOnClickListener(clickBtnSaveListener);
		btnCancel.setOnClickListener(clickBtnCancelListener);

		scroller.setOnSizeChangedListener(scroller_onSizeChanged);

		// Both strips use PersonViewGenerator items; clicks go to the listeners that read the code
		// from the item's tag.
		oftenPeo.initList(R.drawable.erp_library_default_photo,
				R.style.erp_todo_oftenPeoItem, oftenPeo_onclick);
		oftenSource.initList(R.drawable.erp_library_default_photo, R.style.erp_todo_oftenPeoItem, oftenSource_onclick);
		oftenSource.setEmptyHint(getActivity().getResources().getString(R.string.erp_todo_addtodo_empty_source));
		
		// Both lookups run off the main thread and reply to mainHandler, as 2009 for frequent
		// contacts and MSG_CODE_OFTEN_SOURCE for sources.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				BzSysFrame.getOftenOuPerson(mainHandler);
				if (!ERPTodoComponent.isCloudServerUrl){
					BzSysFrame.getOftenSource(mainHandler,MSG_CODE_OFTEN_SOURCE);
				}
			}
		});
		

		String[] nameArray = getResources()
				.getStringArray(R.array.erp_todo_finDate);
		// Quick-time items are 55 dp wide; index 3 is preselected to go with the default deadline
		// set above.
		oftenFin.setDataSource(nameArray, itemSelectListener, (int) BaseHelper
				.dip2px(getActivity(), 55));
		oftenFin.setSelectIndicator(getResources().getDrawable(R.drawable.erp_todo_time_fontbg));
		oftenFin.setSelectIndex(3);

		// Filters emoji from the content while typing.
		txtContent.addTextChangedListener(new EmojiFilterTextWatch(txtContent));
		
		// Runs last so that the views and listeners it updates are already set up.
		asyncLoadUser();
	}

	/**
	 * BzSysFrame.isHoliday runs on the pool and returns a date string or null. When that date's
	 * day differs from the chosen day, txtAlert shows both as month/day, with 1 added because
	 * Date.getMonth is zero-based; when the days match the alert is hidden.
	 */
	private void isHoliday(final String dateStr) {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				final String holidayString = BzSysFrame.isHoliday(dateStr);
				if (holidayString != null) {
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd", Locale.getDefault());
									Date date = sdf.parse(holidayString);
									Date origDate = sdf.parse(dateStr);
									
									// Only the yyyy-MM-dd parts are compared, so any time of day
									// in either string is ignored.
									if (!sdf.format(date).equals(sdf.format(origDate))) {
										txtAlert.setText(String
												.format(getString(R.string.erp_todo_addtodo_holiday_alert_fmt),
												origDate.getMonth() + 1,
												origDate.getDate(),
												date.getMonth() + 1, 
												date.getDate()));
										
										txtAlert.setVisibility(View.VISIBLE);
									} else {
										txtAlert.setVisibility(View.GONE);
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 添加附件,返回录音或照片的图表
	 * 
	 * @param photos
	 * @param audios
	 */
	private void setAttachData(String photos, String audios) {
		// 依次把录音与拍照生成的封面图片显示在附件区
		if (photos.length() > 0 || audios.length() > 0) {
			// The strip is shown only when there is at least one photo or audio path.
			attachScrollView.setVisibility(View.VISIBLE);
		} else {
			attachScrollView.setVisibility(View.GONE);
		}

		// The views are rebuilt from scratch each time, photos first and then audio, so the strip
		// always mirrors the two strings.
		List<String> photoItems = new ArrayList<String>();
		List<String> audioItems = new ArrayList<String>();
		// clear
		attachScrollView.removeAllViews();

		// add Photo
		if (photos.length() > 0) {
			// A trailing ";" creates no empty entry, because split drops trailing empty strings.
			photoItems = Arrays.asList(photos.split(";"));
		}
		// add audio
		if (audios.length() > 0) {
			audioItems = Arrays.asList(audios.split(";"));
		}
		for (String path : photoItems) {
			View item = getItemView(path, true);
			if (item != null) {
				attachScrollView.addView(item);
			}
		}

		for (String path : audioItems) {
			View item = getItemView(path, false);
			if (item != null) {
				attachScrollView.addView(item);
			}
		}

		// An empty content box gets a default text referring to the attachments.
		if (txtContent.getText().toString().equals("")) {
			txtContent.setText(R.string.erp_todo_addtodo_reference_attachments);
		}
	}

	/**
	 * Returns null, after a toast, when the path is missing or not a regular file, so the caller
	 * skips it. The item is an 80 by 80 px cell holding the thumbnail and a delete icon offset 55
	 * px to the right.
	 */
	private View getItemView(final String path, boolean photo) {
		View result = null;
		final boolean isPhoto = photo;
		final File file = new File(path);
		if (!file.exists() || !file.isFile()) {
			Toast.makeText(getActivity(), getString(R.string.erp_todo_cannot_find_the_image),
					Toast.LENGTH_SHORT).show();
			return result;
		}
		final RelativeLayout element = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams elementP = new LinearLayout.LayoutParams(80,
				80);
		elementP.setMargins(0, 0, 15, 0);
		element.setLayoutParams(elementP);

		// 图形部分
		ImageView picImage = new ImageView(getActivity());
		RelativeLayout.LayoutParams picImageP = new RelativeLayout.LayoutParams(
				(int) BaseHelper.dip2px(getActivity(), attachItemHeight),
				(int) BaseHelper.dip2px(getActivity(), attachItemHeight));
		picImageP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		picImageP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		picImageP.setMargins(0, 8, 10, 0);
		picImage.setLayoutParams(picImageP);
		picImage.setFocusable(false);
		picImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// 载入缩略图
		if (isPhoto) {
			picImage.setBackgroundResource(R.drawable.erp_todo_listitem_backcolor);
			// Photos show a downsampled thumbnail; audio items show only a record background.
			picImage.setImageBitmap(getSmallBitmap(path, (int) BaseHelper.dip2px(getActivity(), attachItemHeight)));

		} else {
			picImage.setBackgroundResource(R.drawable.erp_todo_listitem_record);
		}
		picImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping opens the file in an external viewer chosen by the image or audio MIME
				// type.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(file);
				if (isPhoto) {
					intent.setDataAndType(uri, "image/*");
				} else {
					intent.setDataAndType(uri, "audio/*");
				}
				startActivity(intent);
			}
		});
		// 删除图标
		ImageView picDel = new ImageView(getActivity());
		picDel.setImageResource(R.drawable.erp_todo_listitem_delete);
		RelativeLayout.LayoutParams picDelP = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		picDelP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		picDelP.setMargins(55, 0, 0, 0);
		picDel.setLayoutParams(picDelP);
		picDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPhoto) {
					// Removes the entry together with its ";" and redraws the strip from the
					// updated strings.
					photoList = photoList.replace(path + ";", "");
				} else {
					audioList = audioList.replace(path + ";", "");
				}
				setAttachData(photoList, audioList);
			}

		});
		element.addView(picImage);
		element.addView(picDel);

		result = element;
		return result;
	}

	/**
	 * 设置发送内容层的高度，文本输入框固定高度，点击发送按钮的位置
	 */
	private void setContentHeight() {
		// The pre-draw callback measures once. The bar height is the screen height minus the bar's
		// top, and the box height is the screen height minus the box top minus the bar height
		// minus 5; for a 1920 px screen with the bar at 1780 and the box at 400, that is 1920 -
		// 400 - 140 - 5 = 1375. Returning true lets the draw go ahead.
		txtContent.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							int[] locatoin = new int[2];
							todo_btnLayout.getLocationOnScreen(locatoin);
							todo_btnLayout_height = screenHight - locatoin[1];
							txtContent.getLocationOnScreen(locatoin);
							xuqiu_height = screenHight - locatoin[1]
									- todo_btnLayout_height - 5;
							txtContent.setMinHeight(xuqiu_height);
							txtContent.getLayoutParams().height = xuqiu_height;
							hasMeasured = true;
						}
						return true;
					}
				});

	}
	
	/**
	 * Returns the zero-based position of the first path whose file name matches, or -1; paths with
	 * the same name in different folders all map to the first.
	 */
	int getFileIndex(List<String> path, String fileName){
		int index = -1;
		for(String strPath : path){
			index++;
			File file = new File(strPath);
			if(file.getName().equals(fileName)){
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * Strip items are either a bare TextView or a layout that holds one under txtName.
	 */
	TextView getTextView(View parentView){
		if(parentView instanceof TextView){
			return (TextView)parentView;
		}else{
			return (TextView)parentView.findViewById(R.id.txtName);
		}
	}

	/**
	 * Handler事件,数据返回事件
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 数据返回时间
		switch (msg.what) {
		// 添加附件返回表单info
		case 2006:
			// 获取提交触发标志
			isSaveDataing = false;
			// "0" means the to-do was not added and "-1" means the form was added but the
			// attachments failed; any other value is taken as the new form's code.
			String strResult = msg.getData().getString("code");
			if (strResult.equals("0")) {//添加待办失败
				ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_todo_addtodo_submit_failure));
			} else if(strResult.equals("-1")){
				//表单添加成功，上传附件失败
				ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_todo_addtodo_submit_failure_attachment_failure));
			}else{
				// 这里的formcode是否要检查其有效性
				MapScriptable<String, Object> mapS = new MapScriptable<String, Object>();
				// The success event carries the code, the receiver and the content for listeners
				// registered with AppFactory.
				mapS.put("code", strResult);
				mapS.put("receiverCode", personCode);
				mapS.put("receiverName", personValue);
				mapS.put("content", txtContent.getText().toString());
				mapS.put("endTime", itemDateValue.getText().toString());
				AppFactory.instance().triggerEvent(
						AppFactory.instance().getApplicationContext(),
						"com.nd.erp.todo/successAddTodo", mapS);
				final FragmentActivity act = getActivity();
				// Without an activity there is nothing to finish, refresh or toast, so handling
				// stops here.
				if (act == null)return true;
				// A launcher can pass finishAfterSuccess to close the screen after a successful
				// submit.
				if (act.getIntent().getBooleanExtra("finishAfterSuccess", false)){
					act.finish();
				}
				// Refreshes from the server in the background, then syncs the sibling pager pages,
				// which FragmentPagerAdapter tags as "android:switcher:<pager id>:<position>".
				// Position 2 is looked up only when position 1 exists.
				NDApp.threadPool.submit(new Runnable() {
					@Override
					public void run() {
						BzPeopleOrder.refreshToDoFromServer(null);
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								android.support.v4.app.Fragment f = act
										.getSupportFragmentManager()
										.findFragmentByTag(
												"android:switcher:"
														+ R.id.pager + ":"
														+ 1);
								if (f != null) {
									((MyToDo) f).syncData(false);

									f = act.getSupportFragmentManager()
											.findFragmentByTag(
													"android:switcher:"
															+ R.id.pager + ":"
															+2);
									if (f != null) {
										((MyTask) f).syncData(false);
									}
								}
							}
						});
					}
				});
				// The toast reads the receiver label before the reset below clears it.
				ToastHelper.displayToastLong(act,  String.format(getString(R.string.erp_todo_addtodo_submit_success), itemPersonValue.getText().toString()));
				txtContent.setText("");
				// The form is reset: the receiver is cleared, both highlights are removed, the
				// source goes back to the logged-in user and both lists are requested again.
				personCode = "";
				itemPersonValue.setText(R.string.erp_todo_addtodo_select_please);
				if(oftenPeo.current != null){
					oftenPeo.current.setBackgroundColor(Color.WHITE);
					oftenPeo.current = null;
				}
				if(oftenSource.current != null){
					oftenSource.current.setBackgroundColor(Color.WHITE);
					oftenSource.current = null;
				}
				sourceMyselfListener.onClick(mBtnSourceSelf);

				photoList = "";
				audioList = "";
				BzSysFrame.getOftenOuPerson(mainHandler);
				if (!ERPTodoComponent.isCloudServerUrl){
					BzSysFrame.getOftenSource(mainHandler, MSG_CODE_OFTEN_SOURCE);
				}
				if (attachScrollView != null) {
					attachScrollView.removeAllViews();
				}
				// Hides the soft keyboard after a successful submit, when a view still has focus.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (act.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			// The compressed copies are deleted for every 2006 outcome that reaches this point.
			deleteTmpPhoto();
			break;
		// 载入最常联系人
		case 2009:
			// Each EnOftenPerson becomes a [code, name] pair for PersonViewGenerator; state_peo
			// then re-highlights a receiver restored before the list arrived.
			oftenPersons = (List<EnOftenPerson>) msg.getData().getSerializable(
					"data");
			List<String[]> odata = new ArrayList<String[]>();
			int lenData = oftenPersons.size();

			for (int k = 0; k < lenData; k++) {
				odata.add(new String[] { oftenPersons.get(k).getsPersonCode(),
						oftenPersons.get(k).getsPersonName() });
			}
			oftenPeo.setDataSource(odata, new PersonViewGenerator());
			highlightCurrentItem(oftenPeo, state_peo);
			break;
		case MSG_CODE_OFTEN_SOURCE://载入常用来源员工
			// 显示常用来源人
			mOftenSource = new ArrayList<Map<String,String>>();
			List<EnOftenPerson> ooffentPersons = (List<EnOftenPerson>) msg.getData().getSerializable("data");
			List<String[]> tdata = new ArrayList<String[]>();
			// A null list is treated as empty, which lets the strip show its empty hint.
			int size = ooffentPersons == null ? 0 : ooffentPersons.size();
			for (int k= 0; k < size; k++) {
				EnOftenPerson bean = ooffentPersons.get(k);
				tdata.add(new String[] { bean.getsPersonCode(), bean.getsPersonName() });
				Map<String,String> map = new HashMap<String, String>();
				map.put("text", String.format("%s(%s)", bean.getsPersonName(),bean.getsPersonCode()));
				map.put("personName", bean.getsPersonName());
				map.put("personCode", bean.getsPersonCode());
				mOftenSource.add(map);
			}
			// Hands the newly built source maps to DaOftenPerson.asyncLoadPerson.
			DaOftenPerson.asyncLoadPerson(mOftenSource);
			oftenSource.setDataSource(tdata, new PersonViewGenerator());
			String tvSource = mTvSource.getText().toString();
			// Re-highlights the current source by its displayed name, because the rebuilt strip
			// has no selection.
			highlightCurrentItem(oftenSource,tvSource);
			break;
		}
		// Only the add result closes the dialog; that dismissal also fires the dismiss listener
		// set up in save.
		if (loadingDialog != null && msg.what == 2006) {
			loadingDialog.dismiss();
		}
		return true;
	}
	/**
	 * 高亮选中项
	 */
	void highlight(NDHScrollList listView,View item){
		// Only one item per strip is marked: the previous one is reset to white before the new one
		// gets the selected background.
		if(listView.current!=null){
			listView.current.setBackgroundColor(Color.WHITE);
		}
		item.setBackgroundResource(R.drawable.erp_todo_often_selected);
		listView.current = item;
	}

	/**
	 * Clears the old highlight, then scans the strip's first child layout and marks the first item
	 * whose name equals the given text; an empty name only clears.
	 */
	void highlightCurrentItem(NDHScrollList listView,String name){
		if(listView.current != null){
			listView.current.setBackgroundColor(Color.WHITE);
		}
		if(!TextUtils.isEmpty(name)){
			LinearLayout itemsLayout = (LinearLayout)listView.getChildAt(0);
			for(int i = 0 ;i<itemsLayout.getChildCount() ;i++){
				View item = itemsLayout.getChildAt(i);
				TextView txtView = getTextView(item);
				if(txtView.getText().toString().equals(name)){
					highlight(listView,item);
					break;
				}
			}
		}
	}

	/**
	 * 处理子界面返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the current selections stay as they are.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Request_Record) {
				// The audio path is added only if AudioActivity's file exists.
				String filePath = data.getExtras().getString("filePath");
				if (new File(filePath).exists()) {
					audioList += filePath + ";";
					setAttachData(photoList, audioList);
				}
			} else if (requestCode == Request_Date) {
				// The picked date is compared with today in days; the quick-time strip selects the
				// entry with that offset, or its last entry when none matches. For example, 3 days
				// ahead selects the entry whose value is "3".
				String tmpStr = data.getStringExtra("time").toString();
				String curDate = DateHelper.DateFormat(new Date());
				String endTime = tmpStr.split(" ")[0];
				int day = DateHelper.dateDiff(curDate, endTime);
				String[] finDates = getResources().getStringArray(
						R.array.erp_todo_finDate_value);
				oftenFin.setSelectIndex(finDates.length - 1);
				for (int i = 0, len = finDates.length; i < len; ++i) {
					if (finDates[i].equals(day + "")) {
						oftenFin.setSelectIndex(i);
						break;
					}
				}
				// 显示选择的日期和时间
				itemDateValue.setText(endTime + " " + tmpStr.split(" ")[1]);
				isHoliday(endTime);
			} else if (requestCode == Request_Person) {
				personCode = data.getStringExtra("personCode");
				personValue = data.getStringExtra("personName");
				itemPersonValue.setText(personValue);
				highlightCurrentItem(oftenPeo, personValue);
			} else if (requestCode == Request_Picture) {
				// Quality is 100 for raw, 20 for common, 0 for unknown labels; the thumbnail label
				// uses the camera's "data" bitmap instead of photoUri. The image is then
				// recompressed into picPath, and the method returns early when no bitmap is
				// available.
				if (photoquality == null) {
					photoquality = getString(R.string.erp_todo_addtodo_img_raw);
				}
				try {
					Bitmap bitmap = null;

					int quality = 100;
					if (photoquality.equals(getString(R.string.erp_todo_addtodo_img_raw))){
					}else if (photoquality.equals(getString(R.string.erp_todo_addtodo_img_common))){
						quality =20;
					}else if(photoquality.equals(getString(R.string.erp_todo_addtodo_img_thumbnails))){
					if (data.getExtras().get("data") != null){
						bitmap = (Bitmap) data.getExtras().get("data");
						}
						photoUri = null;
					}else{
						quality = 0;
					}
					if (photoUri != null){
						ContentResolver cr = getActivity().getContentResolver();
						System.out.println("photoUri == " + photoUri);
						bitmap = MediaStore.Images.Media.getBitmap(cr, photoUri);
					}

					if (bitmap == null){
						return;
					}
					File file = new File(picPath);
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
							bos);
					bos.flush();
					bos.close();
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
				photoList += picPath + ";";
				setAttachData(photoList, audioList);
			}else if (requestCode == CHOOSE_PERSON_CODE) {
                // The cloud picker returns a "result" list, or else the selection held in
                // OrgTempCache; only the first person is used, and their id becomes personCode.
                List<OrgPeople> defaultSelected;
                if(data.hasExtra("result")) {
                    defaultSelected = (ArrayList<OrgPeople>) data
                            .getSerializableExtra("result");
                } else {
                    defaultSelected = OrgTempCache.getInstance().getPeoplesAndSet(
                            null);
                }
                if (defaultSelected != null && defaultSelected.size() > 0) {
                    personCode = "" + defaultSelected.get(0).getPersonId();
                    personValue = defaultSelected.get(0).getSPersonName();
                    itemPersonValue.setText(personValue);
                    highlightCurrentItem(oftenPeo, personValue);
                }
            }
			else if (requestCode == REQUEST_CODE_SOURCE_CLOUD) {
                List<OrgPeople> defaultSelected;
                if(data.hasExtra("result")) {
                    defaultSelected = (ArrayList<OrgPeople>) data
                            .getSerializableExtra("result");
                } else {
                    defaultSelected = OrgTempCache.getInstance().getPeoplesAndSet(
                            null);
                }
                if (defaultSelected != null && defaultSelected.size() > 0) {
                    // These locals shadow the receiver fields, so picking a source changes only
                    // the source view and its tag.
                    String personCode = "" + defaultSelected.get(0).getPersonId();
                    String personValue = defaultSelected.get(0).getSPersonName();
                    mTvSource.setText(personValue);
                    mTvSource.setTag(personCode);
                    highlightCurrentItem(oftenSource,personValue);
                }
            }
			else if (requestCode == REQUEST_CODE_SOURCE_ERP) {
                // As above, the locals keep the source pick separate from the receiver fields.
                String personCode = data.getStringExtra("personCode");
                String personValue = data.getStringExtra("personName");
                mTvSource.setText(personValue);
                mTvSource.setTag(personCode);
                highlightCurrentItem(oftenSource,personValue);
            }
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findUIControl must run before initUIControl, which uses the views it looks up.
		View rootView = inflater.inflate(R.layout.erp_todo_add, container, false);

		findUIControl(rootView);
		initUIControl(rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removes focus from the content box when the screen comes back, so the size-change
		// listener does not scroll to it.
		txtContent.clearFocus();
	}

	// 旋转时保持状态
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keeps attachments, receiver, deadline, content, the quick-time label (under "hua") and
		// the photo path, so that a camera result arriving after recreation still finds its target
		// file.
		super.onSaveInstanceState(outState);
		// 把用户选择数据保存
		outState.putString("photoList", photoList);
		outState.putString("audioList", audioList);
		outState.putString("personCode", personCode);
		outState.putString("personName", itemPersonValue.getText().toString());
		outState.putString("finDate", itemDateValue.getText().toString());
		outState.putString("content", txtContent.getText().toString());
		outState.putString("hua", oftenFin.getText());
		outState.putString("picPath", picPath); // 图片路径不能丢啊。
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			photoList = savedInstanceState.getString("photoList");
			audioList = savedInstanceState.getString("audioList");
			personCode = savedInstanceState.getString("personCode");
			itemPersonValue.setText(savedInstanceState.getString("personName"));
			state_peo = itemPersonValue.getText().toString();
			itemDateValue.setText(savedInstanceState.getString("finDate"));
			txtContent.setText(savedInstanceState.getString("content"));
			oftenFin.locatePosition(savedInstanceState.getString("hua"));
			setAttachData(photoList, audioList);
			picPath = savedInstanceState.getString("picPath");
			if (!TextUtils.isEmpty(picPath)) {
				photoUri = Uri.fromFile(new File(picPath));
			}
		}
	}

	void takePhoto() {
		// The file is named by a timestamp under images/ERPMobile/photo, and EXTRA_OUTPUT asks the
		// camera to write the full image there, which the Request_Picture branch reads back
		// through photoUri.
		photoquality = getString(R.string.erp_todo_addtodo_img_raw);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		picPath = getContext().getExternalFilesDir(IMAGES_DIR_NAME)
				+ "/ERPMobile/photo";
		IOHelper.createDir(picPath);
		picPath += "/"
				+ DateHelper.format("yyyy-MM-dd_HH-mm-ss", new Date()) + ".jpg";
		photoUri = Uri.fromFile(new File(picPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, Request_Picture);
	}

	/**
	 * 人员信息展示转换器
	 */
	public static class PersonViewGenerator implements NDHScrollList.ViewGenerator {

		@Override
		public View getView(Context context, String[] info) {
			// info[0] is the person code and info[1] the name; the code is stored on the item and
			// on its text so that click handlers can read it from the tag, and it also keys the
			// head image.
			int padding = (int) BaseUtil.dp2px( context , 5);
			View view = LayoutInflater.from(context).inflate(
					R.layout.erp_todo_item_often_person, null);
			view.setPadding(padding, 5, padding, 0);
			ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
			TextView txtName = (TextView) view.findViewById(R.id.txtName);
			
			HeadImageLoader.displayHead(info[0], R.drawable.erp_library_default_photo, imgHead);
			txtName.setText(info[1]);
			txtName.setTag(info[0]);
			view.setTag(info[0]);
			return view;
		}
	}
}

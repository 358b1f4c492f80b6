package com.nd.cloudoffice.product.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.NoScrollGridView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.library.ui.window.CenterToast;
import com.nd.cloudoffice.library.ui.window.LoadingDialog;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductAddActivity;
import com.nd.cloudoffice.product.activity.ProductTypeActivity;
import com.nd.cloudoffice.product.adapter.ProductPicAdapter;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.entity.ExtraData;
import com.nd.cloudoffice.product.entity.ProAttachBean;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.entity.ProNoResp;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.cloudoffice.product.service.ServiceHelper;
import com.nd.cloudoffice.product.utils.FileUtils;
import com.nd.cloudoffice.product.utils.JSONHelper;
import com.nd.cloudoffice.product.utils.PictureUtil;
import com.nd.cloudoffice.product.utils.ProjectHelper;
import com.nd.cloudoffice.product.widget.Tag.TagBaseAdapter;
import com.nd.cloudoffice.product.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;
import com.nd.cloudoffice.product.widget.ViewFullSizePictureView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.tbruyelle.rxpermissions.RxPermissions;

import http.HTTPException;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Handles clicks on the type row and the scan icon, and acts as the picture adapter's ItemHandler
 * for its album, camera and full-size callbacks.
 */
public class AddBaseFragment extends Fragment implements View.OnClickListener, ProductPicAdapter.ItemHandler {

    /**
     * The three request codes let onActivityResult tell apart the album picker, the camera and the
     * type chooser.
     */
    public static final int Request_Album = 0x01;
    public static final int Request_Camera = 0x02;
    public static final int Request_ProductType = 0X03;

    /**
     * Local broadcast action whose int extra "position" names the picture to delete; registered in
     * onCreate and unregistered in onDestroy.
     */
    public static final String REFRESH_IMAGE_LIST = "REFRESH_IMAGE_LIST";

    /**
     * Local broadcast action whose "content" extra is written into the barcode field.
     */
    public static final String QRCODE_RESULT = "add_qrcode";

    /**
     * Warning views that showRemindName and showRemindType make visible while they flash and hide
     * again when the animation ends.
     */
    private View remindName, remindType;

    /**
     * Host activity, cast in onCreate. Its type field picks the mode in initData: 3 reads a
     * barcode from the launching intent, 2 asks for a new product number, and any other value
     * shows the saved number.
     */
    private ProductAddActivity activity;

    public EditText etProductName, etQrcode;
    public TextView tvProductNo;

    public TagCloudLayout tagLayout;
    public TagBaseAdapter tagAdapter;

    public TextView txvProductType;
    /**
     * Stays -1 until initData copies it from productBean or the type chooser returns one.
     */
    public long lproTypeId = -1;
    public String sproTypeName;

    public ProductPicAdapter picAdapter;
    public List<ProAttachBean> picPathList = new ArrayList<>();
    public NoScrollGridView picGrid;

    /**
     * Created in onCamera and handed to the camera as EXTRA_OUTPUT, so onActivityResult can read
     * the photo from it.
     */
    public File mTmpFile = null;

    /**
     * Status tags; getExtraData replaces this list before initComponent hands it to the tag
     * adapter.
     */
    public List<TagEntity> tagList = new ArrayList<>();

    /**
     * Set by setImageList to the size of its batch; each reported upload lowers it, and the
     * loading dialog closes when it reaches zero.
     */
    private int imageCount;

    // 广播更新
    private LocalBroadcastManager mLocalBroadcastManager;

    private BroadcastReceiver mUpdateInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extra falls back to position 0.
            int position = intent.getIntExtra("position", 0);
            picAdapter.deleteImage(position);
        }
    };

    private BroadcastReceiver mQrResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String content = intent.getStringExtra("content");
            etQrcode.setText(ProjectHelper.getCommonText(content));
        }
    };

    /**
     * One listener serves every upload started in setImageList; only the failure and file-path
     * callbacks do anything.
     */
    private GxUpServiceTask.MyIDataProcessListener mProcessListener = new GxUpServiceTask.MyIDataProcessListener() {
        @Override
        public void onNotifyBeginExecute(String bizId, String url, boolean isParallel) {
        }

        @Override
        public void onNotifyProgress(String bizId, String url, boolean isParallel, long iProgress, long iTotal) {
        }

        @Override
        public void onNotifyPostFail(String bizId, String url, boolean isParallel, Exception ex) {
            // A failure closes the dialog at once and does not lower imageCount.
            LoadingDialog.getInstance().dismiss();
            ToastHelper.displayToastShort(getActivity(), ProjectHelper.getCommonText(ex.getMessage()));
        }

        @Override
        public void onNotifyPostExecute(String bizId, String url, boolean isParallel, Object result) {
        }

        @Override
        public void onUpFilePathGetted(String fileName, String path) {
            try {
                // Decrement comes before the test, so for a batch of three the dialog closes on
                // the third report.
                imageCount--;
                if (imageCount == 0) {
                    Log.i("index", imageCount + ":" + fileName);
                    LoadingDialog.getInstance().dismiss();
                }
                for (int lc = 0; lc < picPathList.size(); lc++) {
                    ProAttachBean bean = picPathList.get(lc);
                    if (Helper.isNotEmpty(bean))
                        if (Helper.isNotEmpty(bean.getSpath())) {
                            if (bean.getSpath().replace("file://", "").equals(path)) {
                                bean.setSpath(fileName);
                                picPathList.set(lc, bean);
                            }
                        }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Attached to both the name and barcode fields so the activity re-checks its button after
     * every edit.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.resetButton();
        }
    };

    /**
     * Requests a product number unless the activity is in mode 1 and the chosen type still equals
     * the saved product's type; for example, editing a mode-1 product without changing its type
     * keeps the shown number. The request runs on the app thread pool, and results are posted back
     * to the UI thread.
     */
    private void createProNo() {
        ProductAddActivity activity = (ProductAddActivity) getActivity();
        if (activity.type != 1 || activity.productBean.getLproTypeId() != lproTypeId) {
            NDApp.threadPool.submit(new Runnable() {
                public void run() {

                    ProNoResp response = null;
                    try {
                        response = ProductAddBz.createProNo(lproTypeId);
                    } catch (HTTPException e) {
                        // On an HTTP error the message is toasted and response stays null, so the
                        // finally block below shows nothing more.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(getActivity(), e.getMessage());
                            }
                        });
                    } finally {
                        // The finally block runs after both success and failure; the final copy
                        // lets the inner Runnable read the response.
                        final ProNoResp finalResponse = response;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalResponse != null) {
                                    // Code 1 means the data field holds the new number, and an
                                    // empty number leaves the field unchanged; any other code
                                    // shows the error message.
                                    if (finalResponse.getCode() == 1) {
                                        String sproNo = finalResponse.getData();
                                        if (Helper.isNotEmpty(sproNo)) {
                                            tvProductNo.setText(ProjectHelper.getCommonText(sproNo));
                                        }
                                    } else {
                                        ToastHelper.displayToastShort(getActivity(), "" + finalResponse.getErrorMessage());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reads the cached JSON stored under "extra". When it parses to a non-empty object its status
     * list becomes tagList; otherwise the extra service is started and tagList stays as it was for
     * this view.
     */
    private void getExtraData() {
        String pref = PreferencesUtil.getString(getActivity(), "extra");
        ExtraData data = JSONHelper.getEn(pref, ExtraData.class);
        if (Helper.isNotEmpty(data)) {
            tagList = data.getProStatusList();
        } else {
            ServiceHelper.startExtraService(getActivity());
        }

    }

    /**
     * Needs initUI to have bound the views first. The tag adapter is built on the current tagList,
     * so getExtraData must run before this.
     */
    private void initComponent() {
        picAdapter = new ProductPicAdapter(getActivity());
        picGrid.setAdapter(picAdapter);
        picAdapter.setItemHandler(this);
        txvProductType.setOnClickListener(this);

        tagAdapter = new TagBaseAdapter(getActivity(), tagList);
        tagLayout.setAdapter(tagAdapter);
        // First tag is selected by default; initData may move the selection to the product's
        // status.
        tagAdapter.setSelectIndex(0);
        tagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

            @Override
            public void itemClick(int position) {
                tagAdapter.setSelectIndex(position);
                activity.resetButton();
            }
        });

        etProductName.addTextChangedListener(myTextWatcher);
        etQrcode.addTextChangedListener(myTextWatcher);
    }

    private void initUI(View view) {
        remindName = view.findViewById(R.id.remindName);
        remindType = view.findViewById(R.id.remindType);

        tagLayout = (TagCloudLayout) view.findViewById(R.id.tagLayout);
        etProductName = (EditText) view.findViewById(R.id.etProductName);
        etQrcode = (EditText) view.findViewById(R.id.etQrcode);
        txvProductType = (TextView) view.findViewById(R.id.txvProductType);
        tvProductNo = (TextView) view.findViewById(R.id.tvProductNo);
        picGrid = (NoScrollGridView) view.findViewById(R.id.picGrid);

        view.findViewById(R.id.imvScan).setOnClickListener(this);
    }

    /**
     * Album picker limit counts pictures already held: with 4 in picPathList at most 5 more can be
     * picked. Originals are requested and the in-picker camera and video are off, so camera shots
     * come only through onCamera.
     */
    private void pickerPic() {
        PhotoPickerManger.startPhotoPicker(this,
                Request_Album,
                new PickerConfig.Builder()
                        .setMaxCount(9 - picPathList.size())
                        .setNeedOriginal(true)
                        .setSelectImagesOriginal(true)
                        .setShowCamera(false)
                        .setVideo(false)
                        .setDoneTextRes(R.string.product_commit)
                        .build());
    }

    /**
     * Builds one PicInfo per picture, using the same path for the preview and the full image, in
     * picPathList order so position matches the tapped grid item.
     */
    private void viewFullSizePic(int position) {
        List mList = new ArrayList<>();

        for (int i = 0; i < picPathList.size(); i++) {
            mList.add(PicInfo.newBuilder()
                    .previewUrl(picPathList.get(i).getSpath()) // 预览图地址
                    .url(picPathList.get(i).getSpath()) // 大图地址
                    .build());
        }
        Bundle bundle = new Bundle();
        // initIndex and pageCount go to ViewFullSizePictureView through externalViewArg.
        bundle.putInt("initIndex", position);
        bundle.putInt("pageCount", picPathList.size());

        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                .externalView(ViewFullSizePictureView.class) //整个viewPager中某一个页面的布局
                .defaultResId(R.drawable.ic_product_thumbnail)
                .defaultPosition(position)
                .externalViewArg(bundle)
                .build();
        PhotoViewPagerManager.startView(getActivity(), (ArrayList) mList, photoViewOptions);

    }


    /**
     * Fills the views from the activity; it relies on the adapters from initComponent and the tags
     * from getExtraData.
     */
    public void initData() {
        try {

            // In mode 3 the barcode comes from the launching intent, but when productBean is
            // present its barcode overwrites this value further down.
            if (activity.type == 3) {
                Intent intent = getActivity().getIntent();
                String content = intent.getStringExtra("content");
                etQrcode.setText(ProjectHelper.getCommonText(content));
                etQrcode.setSelection(ProjectHelper.getCommonSeletion(content));
            }

            ProDetailBean productBean = activity.productBean;
            if (Helper.isNotEmpty(productBean)) {
                etProductName.setText(ProjectHelper.getCommonText(productBean.getSproName()));
                etProductName.setSelection(ProjectHelper.getCommonSeletion(productBean.getSproName()));
                lproTypeId = productBean.getLproTypeId();
                // A missing type name shows the placeholder text while lproTypeId still takes the
                // bean's value.
                sproTypeName = Helper.isEmpty(productBean.getSproTypeName()) ? "请选择" : productBean.getSproTypeName();
                txvProductType.setText(sproTypeName);
                if (activity.type == 2) {
                    createProNo();
                } else {
                    tvProductNo.setText(ProjectHelper.getCommonText(productBean.getSproNo()));
                }
                etQrcode.setText(ProjectHelper.getCommonText(productBean.getSbarCode()));
                etQrcode.setSelection(ProjectHelper.getCommonSeletion(productBean.getSbarCode()));

                // Selects the first tag whose dimId equals the product's status; with no match
                // index 0 stays. For tags with dimIds 1, 2 and 5 and status 5, index 2 is
                // selected.
                if (Helper.isNotEmpty(productBean.getLproStatus()) && Helper.isNotEmpty(tagList)) {
                    int selectIndex = 0;
                    for (int index = 0; index < tagList.size(); index++) {
                        TagEntity tagEntity = tagList.get(index);
                        if (productBean.getLproStatus() == tagEntity.getDimId()) {
                            selectIndex = index;
                            break;
                        }
                    }
                    tagAdapter.setSelectIndex(selectIndex);
                }

                if (Helper.isNotEmpty(productBean.getImages())) {
                    // From here picPathList is the same list object the bean holds, so pictures
                    // added later go into the bean's list as well.
                    picPathList = productBean.getImages();
                    picAdapter.updateList(picPathList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Request_Album) {
                try {
                    PhotoIncludeVideoResult result = PhotoPickerManger.getPickerResultFromActivityResult(data);
                    if (result == null) {
                        return;
                    }
                    ArrayList<IPickerData> list = result.getPickerDataList();
                    // An empty or null selection adds nothing and starts no upload.
                    if (Helper.isNotEmpty(list)) {
                        List<String> imageList = new ArrayList<String>();
                        for (IPickerData item : list) {
                            imageList.add(item.getPath());
                        }
                        setImageList(imageList);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == Request_Camera) {
                try {
                    List<String> imageList = new ArrayList<>();
                    // When the result carries extras and a "file:" data URI, the path is read from
                    // that URI, and new File(URI) accepts only an absolute "file:" URI. Otherwise
                    // the photo is taken from mTmpFile, which onCamera passed as EXTRA_OUTPUT.
                    if (data != null) {
                        if (data.getExtras() != null && data.getData() != null
                                && "file".equals(data.getData().getScheme())) {
                            Uri uri = data.getData();
                            File file = new File(new URI(uri.toString()));
                            imageList.add(file.getPath());
                        } else {
                            imageList.add(mTmpFile.getPath());
                        }
                    } else {
                        imageList.add(mTmpFile.getPath());
                    }
                    setImageList(imageList);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == Request_ProductType) {
                // A returned type with a non-empty name updates the id, the name and the button
                // state, then asks for a matching product number.
                ProTypeBean proType = (ProTypeBean) data.getSerializableExtra("resultType");
                if (Helper.isNotEmpty(proType)) {
                    if (Helper.isNotEmpty(proType.getSproTypeName())) {
                        txvProductType.setText(proType.getSproTypeName());
                        lproTypeId = proType.getLproTypeId();
                        sproTypeName = proType.getSproTypeName();
                        activity.resetButton();
                        createProNo();
                    }
                }
            }
        }
    }


    @Override
    public void onAlbum() {
        pickerPic();
    }

    /**
     * The camera and both storage permissions are requested together, and the single Boolean is
     * true only when all are granted.
     */
    @Override
    public void onCamera() {
        RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isGranted) {
                if (isGranted) {
                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A null resolveActivity means no app handles image capture; the temp file is
                    // created only when one does.
                    if (mIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        mTmpFile = FileUtils.createTmpFile(getActivity());
                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        startActivityForResult(mIntent, Request_Camera);
                    } else {
                        Toast.makeText(getActivity(), R.string.product_msg_no_camera, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The type chooser opens with type 0 and returns through Request_ProductType. The scan icon
     * fires the qrcode_scan event with shouldHandleResult false and identification productAdd
     * instead of starting an activity for a result.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txvProductType) {
            Intent intent = new Intent(getActivity(), ProductTypeActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, Request_ProductType);
        } else if (id == R.id.imvScan) {
            MapScriptable hashtable = new MapScriptable();
            hashtable.put("shouldHandleResult", false);
            hashtable.put("identification", "productAdd");
            AppFactory.instance().triggerEvent(getActivity(), "qrcode_scan", hashtable);
        }
    }

    /**
     * Registers the loading dialog and both broadcast receivers; onDestroy undoes all three, so
     * the receivers stay live for the fragment's whole life, not just while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (ProductAddActivity) getActivity();

        LoadingDialog.getInstance().registerLoading(getActivity());
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mUpdateInfoReceiver, new IntentFilter(REFRESH_IMAGE_LIST));
        mLocalBroadcastManager.registerReceiver(mQrResultReceiver, new IntentFilter(QRCODE_RESULT));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_product_add_base, container, false);
    }

    @Override
    public void onDestroy() {
        LoadingDialog.getInstance().unregisterLoading();
        mLocalBroadcastManager.unregisterReceiver(mUpdateInfoReceiver);
        mLocalBroadcastManager.unregisterReceiver(mQrResultReceiver);
        super.onDestroy();
    }

    @Override
    public void onShowFullPic(int position) {
        viewFullSizePic(position);

    }

    /**
     * Order matters: tags must be loaded before initComponent builds the tag adapter, views bound
     * before the adapters, and initData last because it writes into both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getExtraData();
        initUI(view);
        initComponent();
        initData();
    }


    /**
     * Without a network connection it only shows a toast, and no picture is added or uploaded.
     * Otherwise each path is compressed when large, recorded at the front of picPathList and
     * uploaded, and the loading dialog stays until the listener has seen every upload or one
     * fails.
     */
    public void setImageList(List<String> imageList) {
        if (!BaseHelper.hasInternet(getActivity())) {
            ToastHelper.displayToastShort(getActivity(), "网络已断开，请检查网络情况");
        } else {
            List<ProAttachBean> insertList = new ArrayList<ProAttachBean>();

            LoadingDialog.getInstance().showLoading(getActivity());

            // Lets the upload listener know how many reports to wait for before closing the
            // dialog.
            imageCount = imageList.size();
            for (String path : imageList) {
                File file = new File(path);
                String localFilePath = file.getAbsolutePath();
                // The upload name comes from the current time in milliseconds with a jpg suffix.
                String fileName = "product" + System.currentTimeMillis() + ".jpg";
                long size = file.length();

                // Integer division means only files over 100 full kilobytes are compressed:
                // 102,400 bytes gives 100 and is sent as is, while 103,424 gives 101. The recorded
                // size stays the original length even after compression.
                if (((size / 1024) > 100)) {
                    // When compression fails the original path is kept and uploaded.
                    if (PictureUtil.imgCompress(fileName, localFilePath)) {
                        localFilePath = PictureUtil.getBaseFilePath() + fileName;
                    }
                }

                ProAttachBean bean = new ProAttachBean();
                bean.setSpath("file://" + localFilePath);
                bean.setSfileName(fileName);
                bean.setSsize("" + size);
                // Inserting each at index 0 reverses the batch: paths a then b end up as b, a,
                // ahead of the earlier pictures.
                insertList.add(0, bean);

                new GxUpServiceTask(getActivity(),
                        CloudPersonInfoBz.getUcUid(), localFilePath,
                        fileName, true, mProcessListener).startUpLoadFile(EnvConfig.getCurEnvType());

            }
            picPathList.addAll(0, insertList);
            picAdapter.updateList(picPathList);
            activity.resetButton();
        }
    }


    /**
     * Flashes the name warning: a 500 ms fade from 0 to 1 with two reversing repeats plays in, out
     * and in again, about 1.5 s, then the view is hidden. On start it hides the keyboard, focuses
     * the name field and shows a centred toast.
     */
    public void showRemindName() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // Fill-before applies the starting alpha of 0 from the first frame, so the view begins
        // hidden.
        alphaAnimation.setFillBefore(true);

        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ProjectHelper.hideSoftInputFromWindow(getActivity(), etProductName);

                etProductName.setFocusable(true);
                etProductName.setFocusableInTouchMode(true);
                etProductName.requestFocus();
                etProductName.requestFocusFromTouch();

                remindName.setVisibility(View.VISIBLE);
                CenterToast.getInstance().showShortToast(getActivity(),
                        R.drawable.product_tip_warn,
                        "您已填写相关信息，请完善产品名称！");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remindName.setVisibility(View.GONE);

            }
        });

        remindName.startAnimation(alphaAnimation);

    }

    /**
     * Same 1.5 s flash as showRemindName, but for the type warning; it still moves focus to the
     * name field.
     */
    public void showRemindType() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setFillBefore(true);

        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ProjectHelper.hideSoftInputFromWindow(getActivity(), etProductName);

                etProductName.setFocusable(true);
                etProductName.setFocusableInTouchMode(true);
                etProductName.requestFocus();
                etProductName.requestFocusFromTouch();

                remindType.setVisibility(View.VISIBLE);
                CenterToast.getInstance().showShortToast(getActivity(),
                        R.drawable.product_tip_warn,
                        "请选择产品类别");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remindType.setVisibility(View.GONE);

            }
        });

        remindType.startAnimation(alphaAnimation);

    }
}

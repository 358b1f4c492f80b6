/*
 * Edits the health-check section of a person profile: a date, a hospital name and up to three
 * picture attachments. onCreateView takes the host activity's data object, fills the views from
 * its Health entry and wires the listeners. Adding a picture asks for camera and storage
 * permission, then offers an action sheet to take a photo or pick from the album. onActivityResult
 * appends the returned paths to the accessory view's picture list, keeping the count at three, and
 * resizes the grid. saveResult copies the date, hospital, person id and the accessory view's path
 * set back into that same data object.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.ActionSheetDialog;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.Health;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.Sattchs;
import com.nd.cloudoffice.joblog.utils.PictureUtil;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.hrprofile.widget.CustomerAccessoryView;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class HealthFragment extends Fragment {
    private CustomerTextView mDate;
    private CustomerEditText mHospital;
    private CustomerAccessoryView accessoryView;
    //拍照
    private static final int REQUEST_CODE4CAPTURE = 2;
    //图片选择
    private static final int REQUEST_PICTURESELECT = 1;

    //图片存储目录
    private static String sDestPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Set by photoGraph just before the camera starts, and read back in onActivityResult to find
     * the captured file.
     */
    private File mPhotoStoreFile;


    private View fragmentView;
    private PersonListItem result;
    /**
     * Copied from the loaded Health in initUpdateData and written back in saveResult. It stays 0
     * when there is no existing health record.
     */
    private long personId;//用于做修改时ID传递


    private CustomerTextView.OnRightClickListener dateListener = new CustomerTextView.OnRightClickListener() {

        @Override
        public void onClick(View v) {
            dateSelect();

        }
    };
    private CustomerAccessoryView.onAddClickListener addImageClick = new CustomerAccessoryView.onAddClickListener() {

        @Override
        public void onAddClick(View v) {

            // Both permissions are asked for together, so the sheet only opens when the callback
            // reports true. Otherwise a short toast is shown and nothing else happens.
            RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                photoDialog();
                            } else {
                                ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.hrprofile_premiss_error));
                            }
                        }
                    });
        }
    };
    /**
     * Called with the list left after a delete, so the grid is resized to the remaining item
     * count.
     */
    private CustomerAccessoryView.onDelClickListener delImageClick = new CustomerAccessoryView.onDelClickListener() {
        @Override
        public void onDelClick(List<String> list) {
            resetParam(accessoryView.getmGridView(), list);
        }
    };

    /**
     * The chosen year, month and day overwrite those fields of the current Calendar. The result is
     * formatted with DateUtil.FORMAT_YMD into the date view.
     */
    private void dateSelect() {
        new DateDialog(getActivity(), getResources().getString(R.string.hrprofile_date_dialog_title), new DateView.OnDateSelectListener() {

            @Override
            public void onDateSelected(int year, int month, int day) {
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.set(Calendar.DATE, day);
                nowCalendar.set(Calendar.MONTH, month);
                nowCalendar.set(Calendar.YEAR, year);
                String str = DateUtil.date2Str(nowCalendar, DateUtil.FORMAT_YMD);
                mDate.setContent(str);
            }
        }).show();
    }

    private ActionSheetDialog.OnSheetItemClickListener takePhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            photoGraph();
        }
    };
    /**
     * The album screen is expected to return its picks as a string ArrayList under the "result"
     * extra, which onActivityResult reads.
     */
    private ActionSheetDialog.OnSheetItemClickListener uploadPhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

        @Override
        public void onClick(int which) {
            Intent intent = new Intent(getActivity(), CoChoiceAlbumListActivity.class);
            startActivityForResult(intent, REQUEST_PICTURESELECT);
        }
    };


    private void initData() {

    }

    private void initEven() {
        accessoryView.setOnAddClickListener(addImageClick);
        accessoryView.setOnDelClickListener(delImageClick);
        mDate.setOnRightClickListener(dateListener);

    }

    /**
     * 修改数据时初始化
     */
    private void initUpdateData() {
        // With no host data or no Health entry, the views keep their layout defaults.
        if (null != result) {

            Health healthlty = result.getHealthy();
            if (null != healthlty) {
                personId = healthlty.getPersonId();
                mHospital.setContent(healthlty.getShospital());
                if (!TextUtils.isEmpty(healthlty.getDdate())) {
                    mDate.setContent(DateUtil.getFormatDateString(healthlty.getDdate(), DateUtil.FORMAT_FULL_T));
                }
                // Each non-null attachment URL goes into three places: the view's path set, its
                // picture list and a local list given to setPathList. Null URLs are skipped, so
                // the grid is sized to the non-null count only.
                List<Sattchs> sattchses = healthlty.getAttachJsonArray();
                if (null != sattchses && sattchses.size() > 0) {
                    List<String> pathList = new ArrayList<String>();
                    for (Sattchs sattchs : sattchses) {
                        if (null != sattchs.getAttachUrl()) {
                            pathList.add(sattchs.getAttachUrl());
                            accessoryView.getPathSet().add(sattchs.getAttachUrl());
                            accessoryView.getPicList().add(sattchs.getAttachUrl());
                        }
                    }
                    accessoryView.setPathList(pathList);
                    resetParam(accessoryView.getmGridView(), pathList);
                }
            }
        }
    }


    private void initView() {
        accessoryView = (CustomerAccessoryView) fragmentView.findViewById(R.id.accessory);
        mHospital = (CustomerEditText) fragmentView.findViewById(R.id.hospital);
        mDate = (CustomerTextView) fragmentView.findViewById(R.id.date);
    }

    private void photoDialog() {
        // Three items is the limit, so the sheet is not shown once the adapter already holds
        // three.
        if( accessoryView.getAdapter().getCount()==3) {
            ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.hrprofile_camera_only_choose_num));
        }else {
            new ActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true).
                    addSheetItem(getResources().getString(R.string.hrprofile_take_photo), takePhotoSheetListener).
                    addSheetItem(getResources().getString(R.string.hrprofile_upload_photo), uploadPhotoSheetListener)
                    .show();
        }

    }

    private void photoGraph() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds plus ".jpg", placed in the external
        // storage root. The camera is asked to write its output to that file.
        String photoName = System.currentTimeMillis() + ".jpg";
        mPhotoStoreFile = new File(sDestPath, photoName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoStoreFile));
        startActivityForResult(intent, REQUEST_CODE4CAPTURE);
    }

    /*
     * 按图片数量设置 GridView 的宽度和列数，使图片横向排列
     */
    private void resetParam(GridView gridView, List items) {
        // Every pixel value below scales dp by the screen density. With density 2 and 3 items, the
        // width is (int)(70*3*2) + (int)(18*2) = 420 + 36 = 456 px, and each column is 140 px.
        if (null == items) return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (70 * items.size() * density)
                + (int) (18 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setHorizontalSpacing(1); // 子项之间的缩略图片距离，这里设置为1
        gridView.setColumnWidth((int) (70 * density)); // 子项缩略图的宽度，这里设置为70
        // NO_STRETCH together with one column per item keeps the grid to a single row that is
        // exactly as wide as computed. The parent can then scroll it sideways.
        gridView.setStretchMode(GridView.NO_STRETCH);
        int size = items.size();
        gridView.setNumColumns(size); // 设置一共显示的个数
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the accessory view's own list, so appending to it changes the view's data
        // directly before setData is called.
        List<String> pathList = accessoryView.getPicList();
        if (REQUEST_PICTURESELECT == requestCode && data != null) {
            List<String> list = data.getStringArrayListExtra("result");
            int count = accessoryView.getAdapter().getCount();
            /****************加限制部分*******************/
            if (null != list) {
                // Over the limit, paths the view already holds are removed first, and the toast
                // fires only if the total is still too large. The list is then cut to the first 3
                // - count entries. For example, with count 1 and 4 new picks, the first 2 are
                // kept.
                if (list.size() + count > 3) {
                    for (String path : accessoryView.pathSet) {
                        if (list.contains(path)) {
                            list.remove(path);
                        }
                    }
                    if (list.size() + count > 3) {
                        ToastHelper.displayToastLong(getActivity(), getResources().getString(R.string.hrprofile_camera_only_choose_num));
                    }
                    List<String> listTemp = new ArrayList<String>();
                    if (list.size() >= (3 - count)) {
                        for (int i = 0; i < 3 - count; i++) {
                            listTemp.add(list.get(i));
                        }
                    }
                    list = listTemp;
                }

                List<String> pathstringTemp = new ArrayList<String>();
                for (String pathstring : list) {
                    // This skips paths already in the set, so a picture picked twice is not added
                    // again.
                    if (!accessoryView.pathSet.contains(pathstring)) {
                        File file = new File(pathstring);
                        String path = file.getAbsolutePath();
                        String name = file.getName();
                        // Integer division means only files of 101 KiB or more (103424 bytes and
                        // up) take this branch. The list then records the name passed to
                        // PictureUtil.imgCompress, prefixed with "small_", under
                        // SysContext.imgPath instead of the original path.
                        if (file.length() / 1024 > 100) {
                            String imgname = "small_" + name;
                            String storePath = SysContext.imgPath + File.separator
                                    + imgname;
                            PictureUtil.imgCompress(imgname, file.getAbsolutePath());
                            pathstringTemp.add(storePath);
                        } else {
                            pathstringTemp.add(pathstring);
                        }
                    }

                }

                // The grid is resized before setData so its width and column count match the new
                // list length.
                pathList.addAll(pathstringTemp);
                resetParam(accessoryView.getmGridView(), pathList);
                accessoryView.setData(pathList);
            }

        }

        // Any result except a cancel is taken as a photo. The file comes from mPhotoStoreFile, not
        // from the returned intent.
        if (REQUEST_CODE4CAPTURE == requestCode
                && Activity.RESULT_CANCELED != resultCode) {
            int count = accessoryView.getAdapter().getCount();
            // A count of three or more means the limit is already reached, so the captured photo
            // is not added.
            if (count > 2) {
                ToastHelper.displayToastLong(getActivity(), getResources().getString(R.string.hrprofile_camera_only_choose_num));
            } else {
                String path = mPhotoStoreFile.getAbsolutePath();
                String name = mPhotoStoreFile.getName();
                // The same 100 KiB rule as for album picks applies here. Larger photos are listed
                // under the "small_" name in SysContext.imgPath.
                if (mPhotoStoreFile.length() / 1024 > 100) {
                    String imgname = "small_" + name;
                    String storePath = SysContext.imgPath + File.separator
                            + imgname;//压缩后的路径
                    PictureUtil
                            .imgCompress(imgname, mPhotoStoreFile.getAbsolutePath());
                    pathList.add(storePath);
                } else {
                    pathList.add(path);
                }
                resetParam(accessoryView.getmGridView(), pathList);
                accessoryView.setData(pathList);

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
        fragmentView = inflater.inflate(R.layout.hrprofile_fragemnt_health, container, false);
        // The host must be HrProFileCreateMoreActivity or this cast throws. Its data may be null,
        // which initUpdateData and saveResult tolerate.
        result = ((HrProFileCreateMoreActivity) getActivity()).data;
        initView();
        initData();
        initUpdateData();
        initEven();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void saveResult() {
        if (null == result) return;
        Health healthy = result.getHealthy();
        // With no existing Health, a fresh one is filled and attached. With no host data at all,
        // nothing is saved.
        if (null == healthy) healthy = new Health();
        healthy.setDdate(mDate.getResultContent());
        healthy.setPersonId(personId);
        healthy.setShospital(mHospital.getResultContent());
        List<Sattchs> sattchsList = new ArrayList<Sattchs>();
        // Attachments are rebuilt from getPathSet on every save, replacing whatever list the
        // Health held before.
        for (String obj : accessoryView.getPathSet()) {
            Sattchs sattchs = new Sattchs();
            String ostr = obj;
            // The name is the text after the last separator. For "a/b/c.jpg" that is "c.jpg". With
            // no separator, lastIndexOf gives -1, so the whole string is used.
            sattchs.setAttachName(ostr.substring(ostr.lastIndexOf(File.separator) + 1));
            sattchs.setAttachUrl(ostr);
            sattchsList.add(sattchs);
        }
        healthy.setAttachJsonArray(sattchsList);
        result.setHealthy(healthy);
    }
}

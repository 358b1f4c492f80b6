/*
 * Full-screen voice recording panel built around a RecordWidget, which is given the supplied
 * upload service. show asks for the microphone permission and displays the panel, animating the
 * button bar, only when that permission is granted. Cancel clears the recording and reports
 * "cancel". Finish reports "cancel" if nothing was recorded; otherwise it passes the result on by
 * broadcast, sent directly or left to the widget while an upload is still running. Both buttons
 * stop playback and close the panel.
 */
package com.nd.erp.esop.pop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.view.R;
import com.nd.erp.esop.view.UploadFileService;
import com.nd.erp.esop.widget.RecordWidget;
import com.nd.sdp.imapp.fix.Hack;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * Title 使用的时候调用show(host)方法传入宿主，
 * 录音完成取消都会收起这个PopWindow，需要知道具体哪种状态就在构造时传入OnRecordStateGetListener
 * 即可
 * Description 语音录制面板
 */
public class RecordPop extends PopupWindow implements View.OnClickListener{
    /**
     * Stored before findComponent runs, because findComponent hands it to the widget.
     */
    private UploadFileService uploadFileService;

    private Context mContext;
    private View rootView;

    /**录制widget对象*/
    private RecordWidget recordWidget;
    /**包含取消和完成按钮的布局*/
    private LinearLayout mLlytRecord;
    /**显示动画*/
    private Animation showAnimation;
    /**回调对象*/
    private OnRecordStateGetListener mOnRecordStateGetListener;

    /**
     *
     * @param context 宿主
     * @param uploadFileService 文件上传服务实例
     * @param listener 内部点击完成取消按钮回调
     */
    public RecordPop(Context context,UploadFileService uploadFileService,OnRecordStateGetListener listener){
        super(context);
        this.mContext = context;
        this.uploadFileService = uploadFileService;
        this.mOnRecordStateGetListener = listener;
        this.rootView = View.inflate(mContext,R.layout.layout_record_pop,null);

        //允许点击Pop外部区域
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());


        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent(){
        recordWidget = (RecordWidget)rootView.findViewById(R.id.record_widget);
        mLlytRecord = (LinearLayout)rootView.findViewById(R.id.llyt_record);

        recordWidget.setUploadFileService(uploadFileService);
    }

    private void initComponent(){
        // Loaded once and reused on every show.
        showAnimation = AnimationUtils.loadAnimation(mContext,R.anim.menushow);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel){
            recordWidget.stopPlayRecorder();
            // Clearing the file name makes a later finish without a new recording count as a
            // cancel.
            recordWidget.setFileName("");
            if (mOnRecordStateGetListener != null){
                mOnRecordStateGetListener.onRecordOperationGet("cancel");
            }
            this.dismiss();
        }else if (id == R.id.tv_finish){
            //未录音就点击了完成，视为取消
            if (TextUtils.isEmpty(recordWidget.getFileName())) {
                if (mOnRecordStateGetListener != null){
                    mOnRecordStateGetListener.onRecordOperationGet("cancel");
                }
            }else {
                // While an upload is running, the broadcast is left to the widget through
                // setCanSendBroadCast instead of being sent here.
                if (recordWidget.isUploading()){
                    recordWidget.setCanSendBroadCast();
                }else {
                    //如果已经上传完毕了，直接发送广播
                    Intent intent = new Intent("com.nd.erp.cloudesop.UpFileSuccessAction");
                    intent.putExtra("fileServerPath", recordWidget.getUploadFilePath());
                    intent.putExtra("localPath", EsopConfig.path + recordWidget.getFileName());
                    mContext.sendBroadcast(intent);
                }
            }
            // Runs in both the empty and the recorded case, before closing.
            recordWidget.stopPlayRecorder();
            this.dismiss();
        }
    }

    /**
     * 根据host显示面板，并发起访问麦克风权限
     * @param host view宿主
     */
    public void show(final View host){
        // Clears the widget's permission state before each new request.
        recordWidget.reSetVoicePermission();

        //获取录音权限
        RxPermissions rxPermissions = RxPermissions.getInstance(mContext);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Boolean b) {
                // If granted, the widget is told recording is allowed, the panel is shown and the
                // bar animates in. If denied, only the flag is set, the panel stays hidden and the
                // listener gets no callback.
                if (b){
                    recordWidget.setVoicePermission(true);
                    showAtLocation(host,Gravity.NO_GRAVITY,0,0);
                    mLlytRecord.startAnimation(showAnimation);
                }else {
                    recordWidget.setVoicePermission(false);
                }
            }
        });
    }

    public interface OnRecordStateGetListener{
        /**
         * This class only ever passes the flag "cancel".
         */
        void onRecordOperationGet(String flag);
    }
}

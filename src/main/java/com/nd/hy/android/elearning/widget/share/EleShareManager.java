/*
 * Runs one share at a time: share() stores the caller's context, data layer and share info,
 * creates a progress dialog and shows the share dialog. Picking an item in that dialog calls
 * dispatchShare, which starts two requests: one for an image resource and one for the project
 * domain. Each request reports to onRequestDone, which sets the imageReady or linkReady flag. Once
 * both flags are set, it hands off to shareToIm for share type 2 or to shareToWeibo for any other
 * type. All of this state lives in one shared instance, so a new share() replaces the previous
 * caller's context and info.
 */
package com.nd.hy.android.elearning.widget.share;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.imShare.EleImContent;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.elearning.widget.dialog.EleShareDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.functions.Action1;

/**
 * Description : 单例分享管理类
 */
public class EleShareManager {
    /**
     * 实例对象
     */
    private static EleShareManager sInstance;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据层对象
     */
    protected ElearningDataLayer mDataLayer;
    /**
     * 分享Dlg
     */
    private EleShareDialog shareDialog;
    /**
     * 请求进度条
     */
    private CommonProgressDlg progressDlg;
    /**
     * 转发图片列表返回标志
     */
    private boolean imageReady = false;
    /**
     * 工程域名返回标志
     */
    private boolean linkReady = false;
    /**
     * 需要分享的信息
     */
    private EleShareInfo shareInfo = new EleShareInfo();

    /**
     * 单例模式
     *
     * @return
     */
    public static EleShareManager instance() {
        // Double-checked creation of the single instance. Every caller shares its context,
        // dialogs, flags and shareInfo, so a second share() overwrites what the first stored.
        if (sInstance == null) {
            synchronized (EleShareManager.class) {
                if (sInstance == null) {
                    sInstance = new EleShareManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否具备分享权限
     *
     * @return
     */
    public boolean isShareAccess() {
        //组件属性配置
        boolean shareweibo = true;
        boolean shareim = true;
        // Both properties default to true, whether the component is missing or a property is
        // absent.
        ComponentBase elearningComponent = AppFactory.instance().getComponent("com.nd.hy.elearning");
        if (elearningComponent != null) {
            shareweibo = elearningComponent.getPropertyBool("share_weibo", true);
            shareim = elearningComponent.getPropertyBool("share_im", true);
        }

        // The result is true only when an enabled target also has its component registered; the IM
        // key is checked first. Example: if share_im is false, share_weibo is true and the weibo
        // component exists, the result is true. If both are enabled but neither component exists,
        // the result is false.
        boolean canSharecontrol = false;
        //分享组件是否存在
        if (shareim || shareweibo) {
            if (shareim && isComponentAvailable("com.nd.social.im")) {
                canSharecontrol = true;
            } else if (shareweibo && isComponentAvailable("com.nd.social.weibo")) {
                canSharecontrol = true;
            }
        }
        return canSharecontrol;
    }

    /**
     * 判断分享组件是否存在
     *
     * @param componentKey 分享组建的Key
     * @return
     */
    private boolean isComponentAvailable(String componentKey) {
        return AppFactory.instance().getComponent(componentKey) != null;
    }

    /**
     * 分享统一入口
     *
     * @param context      上下文
     * @param mDataLayer   数据层
     * @param shareInfo    实体类
     */
    public void share(Context context, ElearningDataLayer mDataLayer, EleShareInfo shareInfo) {
        // init must run first because both dialogs are built with the stored context. The progress
        // dialog is only created here; resetShareState shows it once an item is picked.
        init(context, mDataLayer, shareInfo);
        showProgress();
        showShareDialog();
    }

    /**
     * 初始化成员变量
     *
     * @param context
     * @param mDataLayer
     * @param shareInfo
     */
    public void init(Context context, ElearningDataLayer mDataLayer, EleShareInfo shareInfo) {
        this.mContext = context;
        this.mDataLayer = mDataLayer;
        this.shareInfo = shareInfo;
    }

    private void showProgress() {
        // After clearContext sets this to null, share() must run again before another item is
        // dispatched, because resetShareState and onRequestDone use it.
        progressDlg = new CommonProgressDlg(mContext, R.style.ele_progress_dialog_style);
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        shareDialog = new EleShareDialog(mContext, R.style.share_dialog_style);
        // 第三方分享选项
        shareDialog.initDialog(new ShareItemClickListener());
        shareDialog.show();
    }

    /**
     * 分享功能调度
     *
     * @param shareType
     */
    private void dispatchShare(int shareType) {
        //请求分享所需资源
        prepareShare(shareType);
        //统计数据
        trackShareEvent(shareType);
    }

    /**
     * 请求资源:图片MD5、Web链接
     *
     * @param shareType
     */
    private void prepareShare(int shareType) {
        //1.重置状态
        resetShareState();
        //2.Im图片转发列表请求动作
        requestImage(shareType);
        //3.请求Web链接
        requestWeblink(shareType);
    }

    /**
     * 请求获取：图片rul/md5
     *
     * @param shareType
     */
    private void requestImage(final int shareType) {
        Log.e("share", shareInfo.getImgUrl());
        // Both outcomes end in onRequestDone tagged "image". The error path passes null, which
        // onRequestDone treats as a failed image request.
        mDataLayer.getProjectService()
                .getImImgeResourse(shareInfo.getImgUrl())
                .subscribe(new Action1<EleImImageResource>() {
                    @Override
                    public void call(EleImImageResource imImageResource) {
                        onImageLoaded(imImageResource);
                    }

                    public void onImageLoaded(EleImImageResource imageResource) {
                        onRequestDone("image", imageResource, shareType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onImageError(throwable);
                    }

                    public void onImageError(Throwable throwable) {
                        showErrorInfo(throwable);
                        onRequestDone("image", null, shareType);
                    }
                });
    }

    /**
     * 请求工程域名
     */
    private void requestWeblink(final int shareType) {
        // The project id comes from the platform settings. The domain reply is used only to build
        // the share web link.
        mDataLayer.getProjectService().getProjectInfo(ElearningDataModule.PLATFORM.getProjectId())
                .subscribe(new Action1<EleProjectDomain>() {
                    @Override
                    public void call(EleProjectDomain eleProjectDomain) {
                        onProjectLoaded(eleProjectDomain);
                    }

                    public void onProjectLoaded(EleProjectDomain projectDomain) {
                        // The format's positional slots are the web domain, the domain, the course
                        // id and the share course type, in that order.
                        shareInfo.setShareWeblink(String.format("http://%1$s/%2$s/share?id=%3$s&sharetype=%4$s",
                                projectDomain.getWeb_domain(),
                                projectDomain.getDomain(),
                                shareInfo.getCourseId(),
                                shareInfo.getShareCouseType()
                        ));
                        onRequestDone("weblink", null, shareType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onProjectError(throwable);
                    }

                    public void onProjectError(Throwable throwable) {
                        // On failure the link is cleared but linkReady is still set below, so the
                        // share goes ahead with an empty web link.
                        shareInfo.setShareWeblink("");
                        showErrorInfo(throwable);
                        onRequestDone("weblink", null, shareType);
                    }
                });
    }

    /**
     * 请求完成事件
     *
     * @param requestType
     * @param imgRes
     * @param shareType
     */
    private void onRequestDone(String requestType, EleImImageResource imgRes, int shareType) {
        // This runs once per request in each round. The share fires only when both flags are set,
        // whichever request finishes first.
        if (requestType.contentEquals("image")) {
            //当图片转发请求发生错误时，imgRes为空
            if (imgRes == null) {
                // A failed image request dismisses the progress dialog and returns before
                // imageReady is set. That round therefore never shares, even when the link request
                // succeeds.
                Toast.makeText(mContext, mContext.getString(R.string.ele_net_request_fail), Toast.LENGTH_SHORT).show();
                progressDlg.dismiss();
                return;
            }
            //分类处理
            switch (shareType) {
                // Type 2 keeps the image md5 for shareToIm, and type 3 keeps the source id that
                // shareToWeibo sends as its image. Any other type keeps neither.
                case 2:
                    shareInfo.setMd5(imgRes.getMd5());
                    break;
                case 3:
                    shareInfo.setImgResId(imgRes.getSourceId());
                    break;
                default:
                    break;
            }
            imageReady = true;
        } else if (requestType.contentEquals("weblink")) {
            linkReady = true;
        }
        //分享执行动作
        if (imageReady && linkReady) {
            progressDlg.dismiss();
            if (shareType == 2){
                shareToIm();
            }else {
                shareToWeibo();
            }
        }
    }

    /**
     * 重置分享状态
     */
    private void resetShareState() {
        // This clears the flags and the previous round's md5 and link so an earlier share's values
        // are not reused; imgResId is not reset here. It also shows the progress dialog, which
        // share() must already have created.
        imageReady = false;
        linkReady = false;
        shareInfo.setMd5("");
        shareInfo.setShareWeblink("");
        progressDlg.show();
    }

    /**
     * 分享事件统计
     *
     * @param type
     */
    private void trackShareEvent(int type) {
        // Share type 2 or 3 combined with course type 1 or 2 selects one of four analytics events.
        // Any other combination records nothing.
        if (type == 2 && shareInfo.getCourseType() == 1) {
            UmengAnalyticsUtils.eventPublicShareByFriends(mContext);
        } else if (type == 3 && shareInfo.getCourseType() == 1) {
            UmengAnalyticsUtils.eventPublicShareByFriendCircles(mContext);
        } else if (type == 2 && shareInfo.getCourseType() == 2) {
            UmengAnalyticsUtils.eventTrainShareByFriends(mContext);
        } else if (type == 3 && shareInfo.getCourseType() == 2) {
            UmengAnalyticsUtils.eventTrainShareByFriendCircles(mContext);
        }
    }

    /**
     * showErrorInfo
     *
     * @param throwable
     */
    public void showErrorInfo(Throwable throwable) {
        // A null throwable is ignored. A business error with a positive code is shown as a toast;
        // otherwise only the stack trace is printed. The try also catches anything thrown while
        // reading the entry.
        if (throwable != null) {
            ErrorEntry errorEntry = EleCommonErrorTipsUtil.GetBizError(throwable);
            try {
                if (errorEntry.getCode() > 0) {
                    Toast.makeText(mContext, errorEntry.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    throwable.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 微博分享，参数如下
     * source = “Elearning”
     * title = 需要分享的文字内容
     * image = 需要分享的图片的resourceId
     * web_url = 分享的Web链接
     * component_url = 课程详情页协议
     */
    private void shareToWeibo() {
        try {
            // The placeholders, in order, are source, title, image, web_url and component_url.
            String cmp = "cmp://com.nd.social.weibo/weiboCompose?source=%1$s&title=%2$s&image=%3$s&web_url=%4$s&component_url=%5$s";

            // Each value is URL-encoded. component_url is itself a course-detail cmp URL whose
            // name and logo are encoded once inside it and again with the whole URL. A space in
            // the course name therefore becomes "+" and then "%2B". Any exception is printed and
            // no page is opened.
            cmp = String.format(cmp, "Elearning",
                    URLEncoder.encode(shareInfo.getShareContent(),"utf-8"),
                    URLEncoder.encode(shareInfo.getImgResId(),"utf-8"),
                    URLEncoder.encode(shareInfo.getShareWeblink(),"utf-8"),
                    URLEncoder.encode(String.format("cmp://com.nd.hy.elearning/courseInfo?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s", shareInfo.getTargetId(),
                            URLEncoder.encode(shareInfo.getCourseName(),"utf-8"), URLEncoder.encode(shareInfo.getImgUrl(),"utf-8"), shareInfo.getCourseType()),"utf-8"));
            Log.e("share", cmp + "\n" + shareInfo.getShareWeblink());
            // The built cmp URL is opened through the app factory's page routing.
            AppFactory.instance().goPage(mContext, cmp);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Im内容转发
     *
     */
    private void shareToIm() {
        // An empty md5, as left by resetShareState, is turned into null before the message content
        // is built.
        if (shareInfo.getMd5() != null && shareInfo.getMd5().contentEquals("")) {
            shareInfo.setMd5(null);
        }
        String cmp = null;
        try {
            // This builds the course-detail cmp URL. If encoding fails, cmp stays null and is
            // passed on as it is.
            cmp = String.format("cmp://com.nd.hy.elearning/courseInfo?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",
                    shareInfo.getTargetId(),
                    URLEncoder.encode(shareInfo.getCourseName(), "utf-8"),
                    URLEncoder.encode(String.valueOf(shareInfo.getImgUrl()), "utf-8"),
                    shareInfo.getCourseType(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //1.转发消息
        EleImContent imContent = EleImContent.getLinkImContent(cmp,
                shareInfo.getShareWeblink(),
                shareInfo.getCourseName(),
                shareInfo.getShareContent(),
                shareInfo.getMd5());
        //2.Json序列化
        Gson gson = new Gson();
        // The link message content is serialized with Gson.
        String json = gson.toJson(imContent);
        // The brackets wrap the single message into a one-element JSON array.
        json = "[" + json + "]";
        Log.e("share", json + "\n" + shareInfo.getShareWeblink());
        //3.触发IM转发事件
        String message = json;
        try {
            MapScriptable params = new MapScriptable<>();
            params.put("message", message);
            // The message is forwarded by triggering the app event with a "message" parameter; any
            // failure is only printed.
            AppFactory.instance().triggerEvent(mContext, "event_ims_message_forward", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清除上下文对象
     */
    public void clearContext(){
        // This drops the context and both dialogs; share() must be called again before any item
        // can be dispatched.
        shareDialog = null;
        progressDlg = null;
        mContext = null;
    }

    /**
     * 分享事件监听Class
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // Otherwise the clicked position indexes the dialog's data list, and that item's type
            // becomes the share type. The dialog is dismissed after the requests have started.
            if (shareInfo == null){
                Toast.makeText(mContext, mContext.getString(R.string.ele_net_request_fail), Toast.LENGTH_SHORT).show();
            }else {
                dispatchShare(((EleHeaderMenuItem) shareDialog.getDataList().get(position)).getType());//分享路由器
                shareDialog.dismiss();//取消Dlg
            }
        }
    }
}

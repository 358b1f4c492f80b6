/*
 * Opens the photo viewer when a chat picture or video item is clicked, and supplies the overlay
 * shown inside the viewer. A click gets the anchor image through ShowImgCallback and gathers the
 * conversation's picture messages, from the hosting activity if it supplies them and otherwise
 * from the picture-key table. It turns them into picture or video entries and starts the viewer at
 * the clicked one. The manager is also the viewer's Callback, finding an on-screen thumbnail for a
 * tag. ChatImgExternalView gets its state from a bundle, adds an image-list button, closes the
 * viewer when the shown message is recalled, and sets the message id as the activity result on
 * finish.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SystemShareClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.activity.ChatImageListActivity;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.util.PictureKeyMessageUtil;
import com.nd.module_im.viewInterface.chat.picture.IPictureDataSupplier;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片查看器管理
 */
public class ShowImgManager implements Callback {
    /**
     * Bundle keys that carry state from showPhotoViewer to ChatImgExternalView, which is handed to
     * the viewer as a class and receives these values through getView's args.
     */
    public static final String PARAM_CONVERSATION_ID = "conversation_id";
    public static final String PARAM_LOCAL_MSG_ID = "localMsgId";
    public static final String PARAM_NO_LIST = "isNoList";

    /**
     * Reset on each showPhotoViewer call; it is true when the clicked message is not in the
     * gathered list and only the callback's single item is shown.
     */
    private boolean noList = false;

    /**
     * Supplies the clicked item's data and views: its own info as a fallback, the ids used to find
     * it in the conversation, the ImageView the viewer is anchored on, and the container searched
     * by getPreviewView.
     */
    interface ShowImgCallback {
        @Nullable
        Info getThumbAndFullInfo();

        String getConversationId();

        String getLocalMsgId();

        ImageView getImageView(View anchorView);

        ViewGroup getViewParent();
    }

    private final PhotoViewExtraDownloader extraDownloader;
    private final ShowImgCallback callback;

    public ShowImgManager(PhotoViewExtraDownloader extraDownloader, ShowImgCallback callback) {
        this.extraDownloader = extraDownloader;
        this.callback = callback;
    }

    /**
     * 点击监听器
     *
     * @return View.OnClickListener
     */
    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }

    /**
     * Each click gets the ImageView for the clicked view through the callback and opens the viewer
     * anchored on it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPhotoViewer(callback.getImageView(v));
        }
    };


    /**
     * 显示图片查看器
     *
     * @param anchorView 锚定区域
     */
    private void showPhotoViewer(ImageView anchorView) {
        Context context = anchorView.getContext();
        // The view's context may be a theme wrapper, so it is unwrapped to the activity that
        // starts the viewer and that may supply the message list.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        List<PictureKeyMessage> picKeyMsgs;
        if (activity instanceof IPictureDataSupplier) {
            // 如果当前的Activity是图片查看器数据源实现类
            picKeyMsgs = ((IPictureDataSupplier) activity).getMessagesWithPicture();
        } else {
            // Otherwise the conversation's picture messages are read from the table; the filter
            // drops mall smileys when a smiley mall is configured, and every other message passes.
            picKeyMsgs = PictureKeyTableOperator.getPictureKeyList(callback.getConversationId(), new PictureKeyTableOperator.PictureKeyFilter() {
                @Override
                public boolean isValid(PictureKeyMessage message) {
                    String url = message.getUrl();
                    boolean isValid = true;
                    if (CommonUtils.isSmileyMessage(url) && IMComConfig.hasSmileyMall()) {
                        // 判断这条消息是不是商城表情，商城表情不支持分享和另存到手机
                        String smileyStrId = url.replace("smiley://", "");
                        isValid = !EmotionManager.getInstance().isEmotionFromMall(smileyStrId);
                    }
                    return isValid;
                }
            });
        }
        // A value of -1 means the clicked message was not found in the list.
        int defaultPosition = -1;
        ArrayList<Info> picInfos = new ArrayList<>();
        if (picKeyMsgs != null && !picKeyMsgs.isEmpty()) {
            String id = callback.getLocalMsgId();
            for (int i = 0; i < picKeyMsgs.size(); i++) {
                PictureKeyMessage msg = picKeyMsgs.get(i);
                // The clicked message is matched by comparing its picture id with the local
                // message id; if several match, the last one wins.
                if (msg.getPictureId().equals(id)) {
                    defaultPosition = i;
                }
                String previewUrl = PictureKeyMessageUtil.getThumbPath(msg);
                String bigthumbUrl = PictureKeyMessageUtil.getBigPath(msg);
                // Video is decided from the message name. Videos use the original path as the
                // video URL; pictures get an original URL only when hasOrigin() is 1, and null
                // otherwise.
                boolean isVideo = PictureKeyTableOperator.isVideo(msg.getName());
                Info info;
                if (isVideo) {
                    String videoUrl = PictureKeyMessageUtil.getOriginalPath(msg);
                    info = VideoInfo.newBuilder()
                            .videoUrl(videoUrl)
                            .thumb(previewUrl)
                            .bigthumb(bigthumbUrl)
                            .size(msg.getSize())
                            .md5(msg.getMd5())
                            .build();
                } else {
                    String originUrl = msg.hasOrigin() == 1 ? PictureKeyMessageUtil.getOriginalPath(msg) : null;
                    info = PicInfo.newBuilder()
                            .previewUrl(previewUrl)
                            .origUrl(originUrl)
                            .url(bigthumbUrl)
                            .size(msg.getSize())
                            .md5(msg.getMd5())
                            .build();
                }
                picInfos.add(info);
            }
        }

        noList = false;
        // Fallback: with no match, including a null or empty list, the list is replaced by the
        // callback's own info at position 0, and noList hides the image-list button. If that info
        // is null, nothing opens.
        if (defaultPosition == -1) {
            noList = true;
            picInfos.clear();
            Info info = callback.getThumbAndFullInfo();
            if (info == null) {
                return;
            }
            picInfos.add(info);
            defaultPosition = 0;
        }
        // A long press offers view in browser, save, system share and QR detection, in that order.
        PluginPictureLongClickListener longClickListener = new PluginPictureLongClickListener.Builder().addLongClickItem(new ViewInBrowseClickItem())
                .addLongClickItem(new SaveClickItem())
                .addLongClickItem(new SystemShareClickItem())
                .addLongClickItem(new QRDetectClickItem())
                .build();
        // These args reach ChatImgExternalView.getView.
        Bundle args = new Bundle();
        args.putString(PARAM_CONVERSATION_ID, callback.getConversationId());
        args.putString(PARAM_LOCAL_MSG_ID, callback.getLocalMsgId());
        args.putBoolean(PARAM_NO_LIST, noList);

        // This manager is set as the callback, so the viewer can call getPreviewView with a tag to
        // find an on-screen thumbnail.
        PhotoViewOptions options = new PhotoViewOptions.Builder()
                .imageView(anchorView)
                .callback(this)
                .onPictureLongClick(longClickListener)
                .externalView(ChatImgExternalView.class)
                .defaultPosition(defaultPosition)
                .externalViewArg(args)
                .extraDownloader(extraDownloader)
                .build();
        PhotoViewPagerManager.startView(activity, picInfos, options);
    }

    @Override
    public ImageView getPreviewView(String tag) {
        ImageView imageView = null;
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        ViewGroup parent = callback.getViewParent();
        if (parent == null) {
            return null;
        }
        if (!parent.isShown()) {
            return null;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ChatItemView_Picture && tag.equals(view.getTag())) {
                return ((ChatItemView_Picture) view).mImageView;
            } else if (view instanceof ChatItemView_Video && tag.equals(view.getTag())) {
                return ((ChatItemView_Video) view).mCurrentThumbView;
            }
        }
        return imageView;
    }

    /**
     * Bottom overlay inside the viewer. Its fields are set in getView, so getView must run before
     * onClick or onFinish.
     */
    public static class ChatImgExternalView implements View.OnClickListener, IExternalView, OnFinishListener {

        private String conversationId;
        private PhotoViewPagerFragment fragment;
        private View bottomView;
        private String localMsgId;
        private Subscription recallSubscription;

        @NonNull
        @Override
        public View getView(Context context, PhotoViewPagerFragment fragment, Bundle args) {
            this.fragment = fragment;
            ViewGroup parentView = (ViewGroup) fragment.getView();
            // Inflated against the fragment's root for layout params but not attached; the viewer
            // receives the returned view.
            bottomView = LayoutInflater.from(context).inflate(R.layout.im_chat_item_picture_bottom_btn, parentView, false);
            boolean noList = args.getBoolean(PARAM_NO_LIST);
            View cGotoImgList = bottomView.findViewById(R.id.chat_picture_bottom_btn);
            // In single-item mode the list button is hidden, though its click listener is still
            // set.
            if (noList) {
                cGotoImgList.setVisibility(View.GONE);
            }
            cGotoImgList.setOnClickListener(this);
            fragment.setOnFinishListener(this);
            conversationId = args.getString(PARAM_CONVERSATION_ID);
            localMsgId = args.getString(PARAM_LOCAL_MSG_ID);

            // Watches recalled messages on the main thread; when the recalled message is the one
            // that was opened, the viewer exits. The subscription is released in onFinish.
            recallSubscription = MessageDispatcher.instance.getMsgRecalled()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<ISDPMessage>() {
                        @Override
                        public void call(ISDPMessage message) {
                            onMessageRecalled(message);
                        }

                        public void onMessageRecalled(ISDPMessage message) {
                            if (localMsgId.equals(message.getLocalMsgID())) {
                                ChatImgExternalView.this.fragment.exit();
                            }
                        }
                    });
            return bottomView;
        }

        @Override
        public void onClick(View view) {
            // Opens the image list at the viewer's current position, then exits the viewer 200 ms
            // later; any exception during exit is only printed.
            ChatImageListActivity.start(view.getContext(), conversationId, fragment.getCurrentPosition());
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (fragment != null) {
                            fragment.exit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200L);
        }

        @Override
        public void onFinish() {
            // Unsubscribes first so a later recall no longer reaches the finishing viewer; setting
            // the field to null makes a repeated onFinish skip this step.
            if (recallSubscription != null) {
                recallSubscription.unsubscribe();
                recallSubscription = null;
            }
            Intent intent = new Intent();

            // The activity result carries the opened message's local id under the same key used in
            // the args.
            intent.putExtra(PARAM_LOCAL_MSG_ID, localMsgId);

            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            // Fades the bottom overlay out over 500 ms, and fillAfter keeps it invisible once the
            // animation ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            bottomView.setAnimation(alphaAnimation);
            alphaAnimation.startNow();
        }
    }
}

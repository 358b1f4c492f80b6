/*
 * Renders a rich message, whose raw text is HTML, by parsing it with Jsoup. Inline elements pass
 * through Html.fromHtml, and each img child becomes a one-character image span sized from its
 * width and height attributes. setMessageText builds the text twice: first at once with cached
 * bitmaps or a placeholder, then on an io thread with images loaded synchronously, posting that
 * result to the main thread. Both text views get the same text. Small GIFs animate through a
 * shared drawable callback, and tapping an image opens a pager over the message's images.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.im.common.lib.CommonLibUtils;
import com.nd.module_im.R;
import com.nd.module_im.ServerConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.viewInterface.chat.photo.PhotoViewerCallback;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderFixUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawableBuilder;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 富文本消息
 */
public class ChatListItemView_Rich extends ChatListItemView_Text {


    /**
     * Pending background build of the fully loaded text. It is cancelled before a new build starts
     * and on detach, so an old message's result is not delivered over a newer one.
     */
    private Subscription subscription;
    /**
     * Strong reference to the GIF callback, because a drawable keeps its callback only weakly.
     */
    private final DrawableCallback drawableCallback = new DrawableCallback();
    /**
     * 子条目最大高度
     */
    private int imgMaxHeight;
    /**
     * 子条目最大宽度
     */
    private int imgMaxWidth;
    /**
     * 子条目最小高度
     */
    private int imgMinHeight;
    /**
     * 子条目最小宽度
     */
    private int imgMinWidth;

    public ChatListItemView_Rich(Context context) {
        super(context);

        // Pixel limits that buildRichText clamps each image's longer side into.
        // getDimensionPixelSize already returns an int, so the cast changes nothing.
        imgMaxHeight = (int) getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_height);
        imgMaxWidth = (int) getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_width);
        imgMinHeight = (int) getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_height);
        imgMinWidth = (int) getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_width);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Adds 5dp of extra spacing between lines in both text views, while the multiplier of 1
        // keeps the normal line height.
        int dip2px = CommonLibUtils.dip2px(context, 5.0F);
        receiveTextView.setLineSpacing(dip2px, 1f);
        sendTextView.setLineSpacing(dip2px, 1f);
    }

    /**
     * Supplies the drawable for one image URL at its computed display size. Returning null makes
     * buildRichText show the error picture instead.
     */
    private interface ImageGetter {
        Drawable getDrawable(String src, int width, int height);
    }

    /**
     * Raw HTML last rendered by this view. A rebind with equal text returns early, and detach
     * resets it to null so the next bind rebuilds.
     */
    private String lastRawMessage;

    @Override
    protected void setMessageText(final ISDPMessage message) {
        if(message == null){
            return;
        }
        // Skips rebuilding, and keeps any running load, when the raw message equals the one
        // already shown.
        if (message.getRawMessage().equals(lastRawMessage)) {
            return;
        }
        lastRawMessage = message.getRawMessage();
        // First pass, on the calling thread: each image uses the first bitmap already in the image
        // loader's memory cache for that URL, or else the normal placeholder picture, so text
        // appears without waiting for a download.
        SpannableStringBuilder richSpan = buildRichText(message, new ImageGetter() {
            @Override
            public Drawable getDrawable(String src, int width, int height) {
                MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
                List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(src, memoryCache);
                Bitmap b = null;
                Drawable drawable;
                if (bitmaps != null && !bitmaps.isEmpty()) {
                    b = bitmaps.get(0);
                    drawable = new BitmapDrawable(getContext().getResources(), b);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.general_picture_normal);
                }
                return drawable;
            }
        });
        receiveTextView.setText(richSpan);
        sendTextView.setText(richSpan);
        // Cancels a load still running for a previous message before starting the one for this
        // message.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // subscribeOn runs the build below on an io thread, and observeOn delivers the finished
        // text on the main thread, where the text views are changed.
        subscription = Observable.create(new Observable.OnSubscribe<Spanned>() {
            @Override
            public void call(Subscriber<? super Spanned> subscriber) {
                // Second pass: each image is fetched synchronously at its display size, with disk
                // and memory caching enabled.
                SpannableStringBuilder spanned = buildRichText(message, new ImageGetter() {
                    @Override
                    public Drawable getDrawable(String src, int width, int height) {
                        Drawable drawable = null;
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheOnDisk(true)
                                .cacheInMemory(true)
                                .build();
                        Bitmap bitmap = ImageLoaderFixUtils.loadImageSyncFix(src, new ImageSize(width, height), options);
                        if (bitmap != null) {
                            File file = ImageLoader.getInstance().getDiskCache().get(src);
                            // The disk-cache file is needed to tell a GIF from a static image.
                            // Without a file, the decoded bitmap is used.
                            if (file != null && file.exists()) {
                                String absolutePath = file.getAbsolutePath();
                                if (CommonLibUtils.isGif(absolutePath)) {
                                    long length = file.length();
                                    // Only GIF files under 50 * 1024 = 51,200 bytes are animated.
                                    // A 60,000-byte GIF is drawn as the static bitmap.
                                    if (length < 50 * 1024) {
                                        try {
                                            drawable = new GifDrawableBuilder().from(file).build();
                                            // The shared callback receives the GIF's frame
                                            // scheduling and invalidation requests, which keeps
                                            // the animation redrawing the text views.
                                            drawable.setCallback(drawableCallback);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        drawable = new BitmapDrawable(getResources(), bitmap);
                                    }
                                } else {
                                    drawable = new BitmapDrawable(getResources(), bitmap);
                                }
                            } else {
                                drawable = new BitmapDrawable(getResources(), bitmap);
                            }
                        } else {
                            // A failed load returns null, which buildRichText turns into the error
                            // picture.
                            Logger.w(ChatListItemView_Rich.class, String.format("drawable:%s src:%s", "null", src));
                        }
                        return drawable;
                    }
                });
                subscriber.onNext(spanned);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Spanned>() {
                    @Override
                    public void call(Spanned spanned) {
                        // Replaces the first-pass text in both views with the fully loaded
                        // version.
                        receiveTextView.setText(spanned);
                        sendTextView.setText(spanned);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Drives animated GIF drawables embedded in spans. Frame requests are posted on
     * receiveTextView, and each redraw invalidates whichever text view is visible.
     */
    private class DrawableCallback implements Drawable.Callback {
        @Override
        public void invalidateDrawable(Drawable who) {
            if (receiveTextView.getVisibility() == VISIBLE) {
                receiveTextView.invalidate();
            }
            if (sendTextView.getVisibility() == VISIBLE) {
                sendTextView.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Converts the absolute uptime target into a delay. For example, when = now + 100
            // posts the frame 100 ms later.
            receiveTextView.postDelayed(what, when - SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            receiveTextView.removeCallbacks(what);
        }
    }

    /**
     * 构造富文本
     * @param message 消息
     * @param imageGetter 图片
     * @return 富文本
     */
    @NonNull
    private SpannableStringBuilder buildRichText(ISDPMessage message, ImageGetter imageGetter) {
        SpannableStringBuilder spanned;
        try {
            String rawMessage = message.getRawMessage();
            //将&#x0D;换成<br>
            String htmlReplaced = rawMessage.replaceAll("&#x0D;", "<br>");
            // Expects the body's first element to be a container. Only that container's child
            // elements are rendered, in order, and bare text directly inside it is dropped.
            Document document = Jsoup.parse(htmlReplaced);
            Element body = document.body();
            Element divElement = body.child(0);
            Elements children = divElement.children();
            spanned = new SpannableStringBuilder();
            int childrenSize = children.size();
            for (int i = 0; i < childrenSize; i++) {
                Element element = children.get(i);
                String tagName = element.tagName();
                if ("img".equals(tagName)) {
                    // Puts each image on its own line. A newline is added before it unless the
                    // previous element's HTML already ends with a line break.
                    if (i > 0) {
                        Element pre = children.get(i - 1);
                        if (!pre.html().endsWith("<br>")) {
                            spanned.append("\n");
                        }
                    }

                    // A single space stands in for the image, and both the image span and the
                    // click span cover exactly this one character.
                    int start = spanned.length();
                    spanned.append(" ");
                    int end = start + 1;

                    String dentryId = element.attr("src");
                    // The src attribute holds a dentry id that is turned into a thumbnail URL. The
                    // raw id is kept for the click span, so the viewer can build other sizes from
                    // it.
                    String src = TransferUtils.getDentryUrl(dentryId, ServerConfig.THUMB_IMAGE_SIZE);
                    long size = 0;
                    try {
                        // size stays 0 when the attribute is missing or not a number.
                        size = Long.parseLong(element.attr("size"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Defaults of 1 give a 1:1 ratio. origWidth and origHeight take the parsed
                    // values only when both attributes parse.
                    int height = 1,width = 1;
                    int origWidth = width, origHeight = height;
                    try {
                        height = Integer.parseInt(element.attr("height"));
                        width = Integer.parseInt(element.attr("width"));
                        origWidth = width;
                        origHeight = height;
                    } catch (NumberFormatException e) {
                        Log.w(this.getClass().getName(), "wrong height");
                    }

                    // For positive sizes this is true exactly when width > height. For example,
                    // 800x400 gives 2.0 > 0.5.
                    boolean bHorizantal = (float) width / height > (float) height / width;
                    // The longer side is clamped into its min..max range and the other side
                    // follows the original ratio. For example, with a max width of 300, an 800x400
                    // image becomes 300 wide and 400 / 800 * 300 = 150 high. A square image,
                    // including one with missing attributes, takes the else branch.
                    if (bHorizantal) {
                        if (width == 0 || width > imgMaxWidth) {
                            width = imgMaxWidth;
                        }
                        if (width == 0 || width < imgMinWidth) {
                            width = imgMinWidth;
                        }
                        height = (int) ((float) origHeight / origWidth * width);
                    } else {
                        if (height == 0 || height > imgMaxHeight) {
                            height = imgMaxHeight;
                        }
                        if (height == 0 || height < imgMinHeight) {
                            height = imgMinHeight;
                        }
                        width = (int) ((float) origWidth / origHeight * height);
                    }

                    Drawable drawable = imageGetter.getDrawable(src, width, height);
                    if (drawable != null) {
                        // Bounds must be set so the ImageSpan reserves the computed width and
                        // height for its character.
                        drawable.setBounds(0, 0, width, height);
                        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        spanned.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The click span is attached only when a real drawable exists, so an error
                        // picture does not open the viewer.
                        spanned.setSpan(new ImageClickSpan(dentryId, size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        Drawable drawableError = ContextCompat.getDrawable(getContext(), R.drawable.general_picture_error);
                        if (drawableError != null) {
                            drawableError.setBounds(0, 0, width, height);
                            ImageSpan imageSpan = new ImageSpan(drawableError, ImageSpan.ALIGN_BASELINE);
                            spanned.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }

                    // A newline follows the image unless it is the last element or the next
                    // element's HTML starts with a line break.
                    if (!(i == childrenSize - 1 || children.get(i + 1).html().startsWith("<br>"))) {
                        spanned.append("\n");
                    }
                } else {
                    // Other elements contribute only their inner HTML, converted by Html.fromHtml,
                    // so the element's own tag is not applied.
                    String html = element.html();
                    spanned.append(Html.fromHtml(html));
                }
            }
            //适配链接点击颜色
            int linkColor = ContextCompat.getColor(getContext(), message.isFromSelf() ? R.color.chat_me_link_color : R.color.chat_other_link_color);
            CommonUtils.parseEmotionAndLink(getContext(), spanned, (int) receiveTextView.getTextSize(), linkColor);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(ChatListItemView_Rich.class, e.getMessage());
            spanned = new SpannableStringBuilder();
        }
        return spanned;
    }

    /**
     * Opens the photo pager for a tapped inline image. It holds the image's dentry id and its file
     * size from the message HTML.
     */
    private class ImageClickSpan extends ClickableSpan {

        private final String imageSrc;
        private final long fileSize;

        public ImageClickSpan(String src, long size) {
            this.imageSrc = src;
            this.fileSize = size;
        }

        @Override
        public void onClick(View widget) {
            // A tag here is set by the long-click delegate in ChatListItemView_Text. The tap that
            // ends a long press only clears the tag and opens nothing.
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                ArrayList<PicInfo> srcs = new ArrayList<>();
                // Both views hold the same text, so the receive view's spans list every clickable
                // image of the message. index becomes the position of the last span with the
                // tapped id, so with duplicate ids the last match wins.
                Spannable spannable = (Spannable) receiveTextView.getText();
                ImageClickSpan[] spans = spannable.getSpans(0, spannable.length(), ImageClickSpan.class);
                int index = 0;
                for (int i = 0; i < spans.length; i++) {
                    ImageClickSpan span = spans[i];
                    String thumbSrc = TransferUtils.getDentryUrl(span.imageSrc, ServerConfig.THUMB_IMAGE_SIZE);
                    String src = TransferUtils.getDentryUrl(span.imageSrc, ServerConfig.BIG_IMAGE_SIZE);
                    // Each PicInfo gets three URLs for the same dentry id, built with the big,
                    // thumbnail and 0 sizes, plus the file size.
                    String originalsrc = TransferUtils.getDentryUrl(span.imageSrc, 0);
                    srcs.add(new PicInfo(src, thumbSrc, originalsrc, span.fileSize));
                    if (imageSrc.equals(span.imageSrc)) {
                        index = i;
                    }
                }
                // getContext() must be a FragmentActivity, or this cast throws ClassCastException.
                PhotoViewPagerFragment photoViewPagerFragment = PhotoViewPagerManager.start((FragmentActivity) getContext(), null, srcs, index, null);
                photoViewPagerFragment.a(new PhotoViewerCallback());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the background load and forgets the last message, so reattaching with the same
        // message builds the text again.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        lastRawMessage = null;
    }
}

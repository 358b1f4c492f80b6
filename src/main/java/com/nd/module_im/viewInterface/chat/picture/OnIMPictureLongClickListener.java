/*
 * Handles a long press on a chat picture. It decodes the image file into a bitmap at a 480 by 480
 * target size and builds the menu items enabled for the image path. It then runs QR detection on
 * an IO thread; if a QR code is found, a QR item is appended. When detection completes, the menu
 * dialog is shown on the main thread. State from the latest long press is kept in fields that the
 * async callbacks and the dialog read. Only one detection runs at a time, and closing the dialog
 * unsubscribes any running detection.
 */
package com.nd.module_im.viewInterface.chat.picture;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_QRDetect;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * IM 图片长按事件分发器
 *
 */
public class OnIMPictureLongClickListener implements OnPictureLongClickListenerV2 {

    private List<IPictureLongClick> pictureLongClicks;
    private Context                 context;
    private String                  imageUrl;
    private Bitmap                  bitmap;
    private MaterialDialog          dialog;
    private Subscription subscription = null;

    private String[] buildItemLabels(Context context, List<IPictureLongClick> pictureLongClicks) {
        String[] items = new String[pictureLongClicks.size()];
        for (int i = 0, size = pictureLongClicks.size(); i < size; ++i) {
            items[i] = pictureLongClicks.get(i).getLabel(context);
        }
        return items;
    }

    @Override
    public boolean onLongClick(final View v, final String imgPath, final File imageFile) {
        this.imageUrl = imgPath;
        this.context = v.getContext();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false).build();

        // The image is cached in memory but not on disk. The decode runs synchronously on the
        // calling thread.
        bitmap = ImageLoader.getInstance().loadImageSync(Uri.fromFile(imageFile).toString(), new ImageSize(480, 480), options);

        // The factory returns a new list, so appending the QR item later does not change the
        // shared registry.
        pictureLongClicks = PictureLongClickFactory.getInstance().buildMenuItems(imgPath);
        // The result is always true, so the long press counts as handled even before the menu
        // appears.
        detectQrCode(v.getContext(), bitmap);
        return true;
    }

    private void detectQrCode(final Context context, final Bitmap bmp) {
        // While a detection is running, a further long press updates the fields but starts no new
        // detection. The running one then shows the menu using the newest fields.
        if (null == subscription || subscription.isUnsubscribed()) {
            subscription = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        // A null bitmap emits nothing and only completes, so the menu is shown
                        // without a QR item.
                        if (null != bmp) {
                            MapScriptable[] result = IMComponent.triggerQRCodeDetect(context, bmp);
                            if (result != null && result.length > 0) {
                                MapScriptable object = result[0];
                                if (object.containsKey("isQrcode")) {
                                    Boolean isContainsQrCode = (Boolean) object.get("isQrcode");
                                    if (isContainsQrCode) {
                                        // null is only a signal that a QR code was found; onNext
                                        // ignores the value.
                                        subscriber.onNext(null);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        // Completion is signalled even when no QR code is found, so the menu still
                        // appears in that case.
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    // The subscription is cleared before showing the menu so the next long press
                    // can start a new detection.
                    subscription = null;
                    // Fields are used rather than captured values, so the menu reflects the most
                    // recent long press.
                    showMenu(OnIMPictureLongClickListener.this.context, pictureLongClicks, imageUrl, bitmap);
                }

                @Override
                public void onError(Throwable e) {
                    // This handler only clears the subscription; it does not show the menu.
                    subscription = null;
                }

                @Override
                public void onNext(Object o) {
                    // This runs on the main thread before onCompleted, so the QR item ends up last
                    // in the menu.
                    addQrDetectItem();
                }
            });
        }
    }

    private void addQrDetectItem() {
        if (null != pictureLongClicks) {
            pictureLongClicks.add(new PictureLongClick_QRDetect());
        }
    }

    private void showMenu(final Context context, final List<IPictureLongClick> pictureLongClicks,
                          final String imageUrl, final Bitmap bmp) {
        // The menu is skipped only for an Activity that is finishing; any other kind of context
        // always proceeds.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            // A dialog still open from an earlier long press is dismissed so that only one menu
            // shows at a time.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            String[] items = buildItemLabels(context, pictureLongClicks);
            // When no item is enabled, no dialog is shown.
            if (items.length == 0) {
                return;
            }

            // The dialog is built on a context themed with the common base style.
            Context contextWrapper =  StyleUtils.getThemeContext(context, R.style.CommonBase_Theme);
            dialog =  new MaterialDialog.Builder(contextWrapper)
            .items(items)
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                    // Index i matches the label order from buildItemLabels.
                    pictureLongClicks.get(i).onClick(view.getContext(),
                            imageUrl,
                            bmp);
                }
            })
            .negativeText(android.R.string.cancel)
            .cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog stops any detection that is still running.
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
            })
            .dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog, by any route, also stops a running detection.
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
            })
            .show();
        }
    }
}

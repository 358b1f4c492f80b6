/*
 * Frame-by-frame animation player for an ImageView.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class FasterAnimationsContainer {
    private ArrayList<Frame> frames;
    /**
     * -1 means no frame has been shown yet, so the first nextFrame call yields index 0.
     */
    private int frameIndex;
    private boolean started;
    /**
     * started records that the animation was requested; running records whether the loop was
     * active the last time a run checked visibility.
     */
    private boolean running;
    private ImageView imageView;
    private Handler handler;
    private FrameRunnable animationTask;

    private OnAnimationStoppedListener stoppedListener;
    private OnAnimationFrameChangedListener frameChangedListener;

    public interface OnAnimationStoppedListener {
        void onAnimationStopped();
    }

    public interface OnAnimationFrameChangedListener {
        void onAnimationFrameChanged(int frameIndex);
    }

    public boolean isRunning() {
        return running;
    }

    public FasterAnimationsContainer(ImageView imageView) {
        init(imageView);
    }

    public void init(ImageView imageView) {
        this.frames = new ArrayList<Frame>();
        this.imageView = imageView;
        if (this.running) {
            // Stops before the handler is replaced, so that pending callbacks are removed from the
            // handler they were posted to.
            this.stop();
        }

        // The no-argument Handler binds to the calling thread's Looper, so frame runs execute on
        // that thread.
        this.handler = new Handler();

        this.started = false;
        this.running = false;
        this.frameIndex = -1;
    }

    /**
     * 向容器添加一帧动画图,在指定位置添加
     *
     * @param frameDrawableId 指定资源ID
     * @param duration        当前帧时长（毫秒）
     */
    public void addFrame(int position, int frameDrawableId, int duration) {
        this.frames.add(position, new Frame(frameDrawableId, duration));
    }

    /**
     * 向容器尾部添加一帧动画图
     *
     * @param frameDrawableId 指定资源ID
     * @param duration        当前帧时长（毫秒）
     */
    public void addFrame(int frameDrawableId, int duration) {
        this.frames.add(new Frame(frameDrawableId, duration));
    }

    /**
     * 添加一组动画图
     *
     * @param frameDrawableIds 资源ID集合
     * @param duration         每帧动画时长（毫秒）
     */
    public void addAllFrames(int[] frameDrawableIds, int duration) {
        for (int frameDrawableId : frameDrawableIds) {
            this.frames.add(new Frame(frameDrawableId, duration));
        }
    }

    /**
     * 移除指定帧
     *
     * @param position 指定帧位置
     */
    public void removeFrame(int position) {
        this.frames.remove(position);
    }

    /**
     * 移除所有帧
     */
    public void removeAllFrames() {
        this.frames.clear();
    }

    /**
     * 替换指定动画帧
     *
     * @param position        位置
     * @param frameDrawableId 资源ID
     * @param duration        帧时长（毫秒）
     */
    public void replaceFrame(int position, int frameDrawableId, int duration) {
        this.frames.set(position, new Frame(frameDrawableId, duration));
    }

    /**
     * 获取下一帧
     *
     * @return 下一帧
     */
    private Frame nextFrame() {
        // Wraps around, e.g. with 3 frames index 2 becomes 3 and resets to 0. At least one frame
        // is required, or get(0) throws.
        frameIndex++;
        if (frameIndex >= frames.size()) {
            frameIndex = 0;
        }
        return frames.get(frameIndex);
    }

    /**
     * 设置动画停止监听器
     *
     * @param stoppedListener 监听器
     */
    public void setOnAnimationStoppedListener(OnAnimationStoppedListener stoppedListener) {
        this.stoppedListener = stoppedListener;
    }

    public void setOnAnimationFrameChangedListener(OnAnimationFrameChangedListener frameChangedListener) {
        this.frameChangedListener = frameChangedListener;
    }


    //开始动画
    public void start() {
        this.started = true;
        // While a loop is running, start only sets the flag. Otherwise a new task replaces
        // animationTask, and older tasks see that they are stale and stop reposting.
        if (!running) {
            this.animationTask = new FrameRunnable();
            handler.post(this.animationTask);
        }
    }

    //停止动画
    public void stop() {
        this.started = false;
        this.running = false;
        // Removes the pending delayed repost. A load still in flight may set its drawable, but its
        // completion sees started false and does not repost.
        handler.removeCallbacks(animationTask);

        if (stoppedListener != null) {
            stoppedListener.onAnimationStopped();
        }
    }

    //动画任务
    private class FrameRunnable implements Runnable {
        @Override
        public void run() {
            if (started && imageView != null) {
                // If the view is hidden, running becomes false and nothing is reposted, so the
                // loop ends without calling the stopped listener. A later start posts a fresh
                // task.
                running = imageView.isShown();
                if (imageView.isShown()) {
                    final Frame frame = nextFrame();
                    // subscribeOn makes the drawable lookup run on an IO thread; observeOn
                    // delivers the result, errors and completion on the main thread.
                    Observable.just(imageView.getContext())
                            .map(new Func1<Context, Drawable>() {
                                @Override
                                public Drawable call(Context context) {
                                    SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
                                    return skinContext.getResources().getDrawable(frame.resId);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<Drawable>() {
                                           @Override
                                           public void call(Drawable drawable) {

                                               if (drawable != null) {
                                                   imageView.setImageDrawable(drawable);
                                               }

                                               if (frameChangedListener != null) {
                                                   // Reports frameIndex as it stands at delivery time.
                                                   frameChangedListener.onAnimationFrameChanged(frameIndex);
                                               }
                                           }
                                       }

                                    , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    // Only the current task may stop the animation; a stale task's
                                    // error is just printed.
                                    if (started && animationTask == FrameRunnable.this) {
                                        stop();
                                    }
                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                    // Completion schedules the next frame after this frame's
                                    // duration, which keeps the loop going.
                                    if (started && animationTask == FrameRunnable.this) {
                                        handler.postDelayed(FrameRunnable.this, frame.getDuration());
                                    }
                                }
                            });
                }
            } else {
                // Reached when stopped or when there is no view.
                running = false;
                if (stoppedListener != null) {
                    stoppedListener.onAnimationStopped();
                }
            }
        }
    }

    //动画帧序列对象
    private class Frame {
        /**
         * The runnable reads this field directly.
         */
        private int resId;
        private int duration;

        Frame(int resourceId, int duration) {
            this.resId = resourceId;
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }
    }
}

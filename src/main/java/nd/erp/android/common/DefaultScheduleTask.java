/*
 * Runs a repeating task. start() posts this Runnable on a Handler after getNextInterval(). Each
 * tick starts a worker thread that checks the network and any subclass conditions, calls
 * startTask, and sends exceptions to onException. The worker then reschedules itself unless stop()
 * was called. The stopped flag, and synchronization on the task instance shared by start, stop and
 * the reschedule, keep a stop from being undone by a tick already in progress.
 */
package nd.erp.android.common;

import android.content.Context;
import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;

import nd.erp.sdk.util.BaseHelper;

/**
 * 线性定时器 任务类
 * <p/>
 * 创建一个可持续执行 且能控制定时结束的 异步定时任务
 * <p/>
 *
 */
public abstract class DefaultScheduleTask implements IScheduleTask {

    public static final String TAG = "[ERPMobile_DefaultScheduleTask]";

    // 上下文对象
    protected Context context;
    // 异步Handler对象
    protected Handler handler;
    // Set by stop() so a run already on its worker thread does not reschedule.
    private volatile boolean stopped;

    /**
     * DefaultScheduleTask的构造方法
     *
     * @param context Context
     */
    public DefaultScheduleTask(Context context) {
        this.context = context;
        // A Handler made with no arguments binds to the calling thread's Looper. The task must
        // therefore be built on a thread that has one, such as the main thread, and ticks are
        // posted there.
        handler = new Handler();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 当task执行过程中由异常抛出的时候，因研发过程中，要做好异常的处理
     * 以免影响到后续流程的执行
     * 另外，因为实现接口时，是在新的线程中，故不能在catch抛异常，否则，只会引起应用崩溃
     *
     * @param ex Exception
     */
    public abstract void onException(Exception ex);

    /**
     * 重置定时任务状态
     */
    public void reset() {
        // Pending posts of this task are removed first, so a repeated start() or reset() replaces
        // the scheduled run instead of adding a second one.
        handler.removeCallbacks(this);
        long interval = getNextInterval();
        handler.postDelayed(this, interval);
    }

    /**
     * 默认定时任务的执行方法
     */
    @Override
    public void run() {
        // The Handler only triggers the tick. startTask runs on a new thread each time, keeping
        // its work off the Handler's thread.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    boolean isValid = true;

                    // Both checks must pass. When either fails, startTask is skipped but the
                    // finally block still reschedules.
                    if (getIsRunOnlyNetAvailable()) {
                        if (BaseHelper.hasInternet(context) == false) {
                            isValid = false;
                        }
                    }

                    if (getIsOtherRunConditions() == false) {
                        isValid = false;
                    }

                    if (isValid) {
                        startTask();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    onException(ex);
                } finally {
                    // Because the flag is checked under the same lock as stop(), a stop that lands
                    // while startTask is running still prevents the next tick.
                    synchronized (DefaultScheduleTask.this) {
                        if (!stopped) {
                            reset();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 定时任务的启动方法
     */
    @Override
    public synchronized void start() {
        stopped = false;
        reset();
    }

    /**
     * 定时任务的停止方法
     */
    public synchronized void stop() {
        stopped = true;
        // This only cancels the pending post. A tick whose thread is already running finishes its
        // startTask.
        handler.removeCallbacks(this);
    }

    /**
     * 开始新的Task
     */
    protected abstract void startTask();

    /**
     * 有网络限制的task在此方法中返回true
     * 其他任务在此方法中返回false
     *
     * @return 判断是否有网络限制
     */
    protected boolean getIsRunOnlyNetAvailable() {
        return true;
    }

    /**
     * 除网络外的其他判断条件放在此方法中实现
     *
     * @return 此方法返回true才会执行任务，否则，只重置定时
     */
    protected boolean getIsOtherRunConditions() {
        return true;
    }
}

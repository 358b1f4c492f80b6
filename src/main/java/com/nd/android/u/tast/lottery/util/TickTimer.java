/*
 * Countdown timer driven by an Android Handler. start records the stop time and posts a message.
 * Each handled message then calls onTick and schedules the next one, waits out a final partial
 * interval, or calls onFinish. The Handler binds to the constructing thread's Looper, so the timer
 * must be built on a thread with one, and both callbacks run there. start, cancel and message
 * handling share the object's lock.
 */
package com.nd.android.u.tast.lottery.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 计时器
 *
 */
public abstract class TickTimer {
	/**
     * 计数的总时间
     */
    private final long millisInFuture;
   
    /**
     * 计数的间隔时间
     */
    private final long countDownInterval;
   
    private long stopTime;  //停止时间
   
    private boolean cancelled = false;  //取消标志
   
    /**
     *
     * @param millisInFuture The number of millis in the future from the call to start() until the timer finishes.
     * @param countDownInterval The interval along the way to receive onTick callbacks.
     */
    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void onTick(long millisUntilFinished);
    
    public abstract void onFinish();

    /**
     * Removes pending tick messages and sets the flag, so a tick already running does not
     * reschedule. onFinish is not called after cancel.
     */
    public final synchronized void cancel() {
        handler.removeMessages(1);  //清除消息
        cancelled = true;  //设置取消标志
    }

    public final synchronized TickTimer start() {
        // A zero or negative duration calls onFinish at once, on the caller's thread, with no
        // onTick.
        if(millisInFuture <= 0) {
            onFinish();
        } else {
            stopTime = SystemClock.elapsedRealtime() + millisInFuture;  //计算停止时间
            handler.sendMessage(handler.obtainMessage(1));  //发送消息
            // handleMessage takes the same lock, so it cannot read the flag before this line runs.
            cancelled = false;  //清除取消标志
        }
        return this;
    }

    private Handler handler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized(TickTimer.this) {
                //倒计时剩余的时间
                final long remainTime = stopTime - SystemClock.elapsedRealtime();
                // When less than one interval is left, no onTick is sent. The message is delayed
                // by the remaining time, and onFinish runs after it.
                if(remainTime <= 0) {
                    onFinish();
                } else if (remainTime < countDownInterval) {
                    //发送一条延迟为剩余时间的消息
                    sendMessageDelayed(obtainMessage(1), remainTime);
                } else {
                    // Example with an interval of 1000: if onTick takes 2500 ms, delay is 1000 -
                    // 2500 = -1500. The loop raises it by 1000 twice to 500, so the next tick
                    // comes 500 ms later and two beats are skipped.
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(remainTime);
                    //使用时钟启动的时间（lastTickStart）作为基础，得出下一次Tick的发送时间。
                    //无论Tick调用花费多少时间，该时间都保证了Tick事件按时触发。
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    while(delay < 0) delay += countDownInterval;  //如果Tick的执行时间过长，则丢弃它
                    // The flag is checked after onTick because a cancel made inside onTick cannot
                    // remove a message that is not yet sent.
                    if(!cancelled) sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
        
    };
}

/*
 * Runs a repeating check on one scheduler thread over the pool of packets waiting for an
 * acknowledgement. Each packet that has timed out gets its retry count raised and is then reported
 * to the transport observer. The first checkPacketOverTime call starts the task, and later calls
 * only wake it when it is parked. The task parks on waitLock whenever the pool is empty, and the
 * waiting flag is shared between the task thread and its callers. shutdown wakes a parked task and
 * cancels the schedule, so a later checkPacketOverTime schedules it again.
 */
package com.nd.sdp.im.transportlayer.timer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 包发送超时监控器
 */
public class CheckPacketOvertTimeExecutor {
    public static final String TAG = "CheckPacketOvertTimeExecutor";

    private ScheduledFuture<?> scheduledFuture;
    private ScheduledExecutorService executor;
    private CheckTask checkTask;

    /**
     * Seconds between the end of one check and the start of the next, with a default of 1.
     */
    private int checkIntervalSec = 1;
    private final Object waitLock = new Object();
    /**
     * Set to true under waitLock right before the task waits, and read by shutdown and
     * checkPacketOverTime to decide whether to notify.
     */
    private boolean waiting = false;

    public CheckPacketOvertTimeExecutor() {
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public CheckPacketOvertTimeExecutor(int nCheckInterval) {
        // Zero and negative intervals are rejected, so the fixed delay is always at least one
        // second.
        if (nCheckInterval <= 0) {
            throw new IllegalArgumentException("Check interval can not less than 0");
        }

        executor = Executors.newSingleThreadScheduledExecutor();
        this.checkIntervalSec = nCheckInterval;
    }

    private void scheduleCheck() {
        // Any earlier schedule is cancelled first, so only one repeating check exists at a time.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        // The fixed delay is given in nanoseconds, so the default of 1 second becomes
        // 1,000,000,000 ns.
        long interval = TimeUnit.SECONDS.toNanos(checkIntervalSec);

        waiting = false;

        if (checkTask == null) {
            checkTask = new CheckTask();
        }
        // Starts with no initial delay, and each delay counts from the end of the previous run, so
        // a slow check pushes the next one back instead of overlapping it.
        scheduledFuture = executor.scheduleWithFixedDelay(checkTask, 0, interval, TimeUnit.NANOSECONDS);
    }

    public synchronized void shutdown() {
        // The parked task is woken before the cancel, so it does not stay blocked in wait;
        // cancel(true) also interrupts the task thread if it is still running.
        if (waiting) {
            synchronized (waitLock) {
                TransportLogUtils.I("Shutdown Notify");
                waitLock.notify();
            }
        }
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    public void checkPacketOverTime() {
        // The first call creates the schedule; after that, a call only wakes a task parked on an
        // empty pool.
        if (scheduledFuture == null) {
            scheduleCheck();
        } else {
            synchronized (waitLock) {
                // waiting is read under the same lock the task holds while setting it, and wait
                // releases that lock, so a notify here can only reach a task that is already
                // waiting.
                if (waiting) {
                    waitLock.notify();
                }
            }
        }
    }

    /**
     * The body of each scheduled run, which blocks while the pool is empty and otherwise checks
     * every acking packet once.
     */
    private final class CheckTask implements Runnable {
        public CheckTask() {

        }

        @Override
        public void run() {

            IAckingPacketPool ackingPacketPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();

            if (ackingPacketPool.isEmpty()) {
                try {
                    synchronized (waitLock) {
                        // Emptiness is checked again under the lock, so a packet added before the
                        // lock was taken skips the wait.
                        if (ackingPacketPool.isEmpty()) {
                            waiting = true;
                            waitLock.wait();
                        }
                    }
                } catch (InterruptedException ex) {
                    // An interrupt, such as one from cancel(true), ends the wait, and the run goes
                    // on to check the pool.
                    ex.printStackTrace();
                }
            }

            List<SDPBaseSendPacket> listAckingPacket = ackingPacketPool.getPacketPoolCopy();

            TransportLogUtils.UploadLogW(TAG, "Checking AckingPool, size :" + listAckingPacket.size());

            IPacketTransportObserver packetObserver = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();

            //检查并更新超时包
            for (SDPBaseSendPacket packet : listAckingPacket) {
                if (packet.isOverTime()) {
                    // The retry count is raised before the observer is called, so the observer
                    // sees the new count.
                    packet.incrementRetryTimes();
                    packetObserver.onPacketSendOverTime(packet);
                }
            }
        }
    }
}

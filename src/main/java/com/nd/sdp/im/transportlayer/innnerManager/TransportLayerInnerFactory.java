/*
 * Keeps one process-wide holder of the transport's shared parts: three separate PacketPool
 * instances for acking, pending and overdue packets, and a lazily built observer, login data, disk
 * cache operator, dispatch handler manager and overdue-check executor. The pools exist from class
 * load, while each lazy part is made on its first getter call and reused after that. Packet
 * classes reach these parts through getInstance(), so every packet works against the same pools
 * and the same cache.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.cache.CachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.impl.PacketPool;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

/** The transport's inner singletons: pools, observer, login data, packet handlers. */
public final class TransportLayerInnerFactory {

    private static final TransportLayerInnerFactory INSTANCE = new TransportLayerInnerFactory();

    /**
     * Final and built eagerly, so their getters need no lock; the three are distinct objects even
     * though one class serves all three roles.
     */
    private final PacketPool mAckingPool = new PacketPool();
    private final PacketPool mPendingPool = new PacketPool();
    private final PacketPool mOverTimePool = new PacketPool();
    private CheckPacketOvertTimeExecutor mOverTimeExecutor;
    private IPacketTransportObserver mObserver;
    private ILoginInfoProvider mLoginInfoProvider;
    private ICachedPacketOperator mCachedPacketOperator;
    private ServerDispatchPacketHandlerManager mHandlerManager;

    private TransportLayerInnerFactory() {
    }

    public static TransportLayerInnerFactory getInstance() {
        return INSTANCE;
    }

    public IAckingPacketPool getAckingPacketPool() {
        return mAckingPool;
    }

    public IPendingPacketPool getPendingPacketPool() {
        return mPendingPool;
    }

    public IOverTimePacketPool getOverTimePacketPool() {
        return mOverTimePool;
    }

    /**
     * Synchronized so two threads making the first call at once still end up with one shared
     * instance; the same holds for each of the other lazy getters.
     */
    public synchronized CheckPacketOvertTimeExecutor getCheckPacketOvertTimeExecutor() {
        if (mOverTimeExecutor == null) {
            mOverTimeExecutor = new CheckPacketOvertTimeExecutor();
        }
        return mOverTimeExecutor;
    }

    public synchronized IPacketTransportObserver getPacketTransportObserver() {
        if (mObserver == null) {
            mObserver = new SDPPacketTransportObserver();
        }
        return mObserver;
    }

    /**
     * The first call needs TransportLayerFactory to hold the app context already, since the
     * provider and its shared preferences are built from it and then kept.
     */
    public synchronized ILoginInfoProvider getLoginInfoProvider() {
        if (mLoginInfoProvider == null) {
            android.content.Context context = TransportLayerFactory.getInstance().getAppContext();
            mLoginInfoProvider = new DefaultLoginInfoProvider(context, CoreSharePrefUtils.getInstance(context));
        }
        return mLoginInfoProvider;
    }

    public synchronized ICachedPacketOperator getCachedPacketOperator() {
        if (mCachedPacketOperator == null) {
            mCachedPacketOperator = new CachedPacketOperator(TransportLayerFactory.getInstance().getAppContext());
        }
        return mCachedPacketOperator;
    }

    public synchronized ServerDispatchPacketHandlerManager getServDispatchPktHandlerManager() {
        if (mHandlerManager == null) {
            mHandlerManager = new ServerDispatchPacketHandlerManager();
        }
        return mHandlerManager;
    }

    /**
     * Not cached here: each call asks TransportLayerFactory for its transport manager again.
     */
    public ITransportOperator getConnectionOperator() {
        return TransportLayerFactory.getInstance().getTransportManager();
    }
}

/*
 * Provides a lazily created singleton that makes a new socket session for each connect attempt,
 * tied to the given event observer and packet processor.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.connection.ISessionEventObserver;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.impl.TrantorSession;

/**
 * trantor框架的session工厂
 */
public class SessionFactory {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance, so
     * at most one is ever created.
     */
    private static volatile SessionFactory instance;

    public static SessionFactory getInstance() {
        if (instance == null) {
            synchronized (SessionFactory.class) {
                if (instance == null) {
                    instance = new SessionFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each call returns a fresh session. Construction failures are passed to the caller, and
     * tryConnect treats them as a failed attempt.
     */
    public ISocketSession newSession(ISessionEventObserver observer, IPacketProcessor processor) throws Exception {
        return new TrantorSession(observer, processor);
    }


}

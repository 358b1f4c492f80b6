/*
 * Runs the send loop on its own thread. It takes the next packet from outputOperation, writes its
 * body to the stream and flushes, records the write time and calls onWriteComplete. An IOException
 * on one packet is reported through onWriteException, and the loop goes on. The loop ends when the
 * thread is interrupted or getUnSendPacket throws InterruptedException.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * 包发送线程
 *
 */
public class TrantorSendPacketTask implements Runnable {
    private static final String TAG = TrantorSendPacketTask.class.getSimpleName();

    private BufferedOutputStream outputStream;
    private ISocketOutputOperation outputOperation;

    public TrantorSendPacketTask(BufferedOutputStream outputStream,
            ISocketOutputOperation outputOperation) {
        if (outputStream == null || outputOperation == null) {
            throw new IllegalArgumentException(
                    "Params outputStream or outputOperation can not be null.");
        }

        this.outputStream = outputStream;
        this.outputOperation = outputOperation;
    }

    @Override public void run() {
        try {
            while ( !Thread.currentThread().isInterrupted() ) {
                // 获取用于发送的消息包
                ISendPacket packet = outputOperation.getUnSendPacket();
                // A null packet is skipped, and the next packet is requested straight away.
                if ( packet == null ) {
                    continue;
                }
                try {
                    // 写包
                    boolean bOK = writePacket( packet );
                    if ( bOK ) {
                        // 设置写包时间
                        ((SDPBaseSendPacket) packet).setWriteTime( System.currentTimeMillis() );
                        // 通知写成功
                        outputOperation.onWriteComplete( packet );
                    }
                } catch ( IOException e ) {
                    e.printStackTrace();
                    outputOperation.onWriteException( packet );
                }
            }
        } catch ( InterruptedException e ) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false and writes nothing when the packet or its body is null, so no completion
     * callback follows.
     */
    private boolean writePacket(ISendPacket packet) throws IOException {
        boolean bRet = false;
        if ( packet != null ) {
            byte[] bytesContent = packet.getBody();
            if ( bytesContent != null ) {
                outputStream.write( bytesContent );
                outputStream.flush();
                bRet = true;
            }
        }
        return bRet;
    }
}

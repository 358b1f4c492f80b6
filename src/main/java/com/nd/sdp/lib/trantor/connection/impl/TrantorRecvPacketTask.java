/*
 * Reads the socket stream on its own thread, appends each chunk to a growable buffer, and cuts
 * complete frames out of it. A fixed-length header, parsed by the packet processor, gives the body
 * length, and each full frame is passed to onRecvComplete. Each raw chunk is reported through
 * onRecvData before framing. End of stream, an invalid header or any other exception ends the loop
 * and calls onRecvException once.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.codec.ExpandableByteBuffer;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.connection.CancelableTask;
import com.nd.sdp.lib.trantor.connection.ISocketInputOperation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * 包读取线程
 */
public class TrantorRecvPacketTask<T> implements CancelableTask<T> {
    private static String TAG = TrantorRecvPacketTask.class.getSimpleName();

    // socket数据包读取buffer
    private byte[] readBuffer = new byte[8 * 1024];

    // 包解析buffer
    private ExpandableByteBuffer contentBuffer = new ExpandableByteBuffer(64 * 1024);

    private BufferedInputStream inputStream;

    private ISocketInputOperation inputOperation;

    private IPacketProcessor packetProcessor;

    // 包头长度
    private int headerLength;

    public TrantorRecvPacketTask(BufferedInputStream inputStream, ISocketInputOperation inputOperation, int headerLength,
                                 IPacketProcessor packetProcessor) {
        if (inputStream == null || inputOperation == null || packetProcessor == null) {
            throw new IllegalArgumentException(
                    "Params inputStream, inputOperation or packetProcessor can not be null.");
        }

        if (headerLength <= 0) {
            throw new IllegalArgumentException("Param headerLength must be positive.");
        }

        this.inputStream = inputStream;
        this.inputOperation = inputOperation;
        this.packetProcessor = packetProcessor;
        this.headerLength = headerLength;
    }

    /**
     * Closing the stream makes a blocked read throw, which an interrupt alone does not do for
     * socket streams.
     */
    @Override public void cancel() {
        try {
            inputStream.close();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps this task so that Future.cancel also closes the stream.
     */
    @Override public RunnableFuture<T> newTask() {
        return new FutureTask<T>( this ) {
            @Override public boolean cancel( boolean mayInterruptIfRunning ) {
                TrantorRecvPacketTask.this.cancel();
                return super.cancel( mayInterruptIfRunning );
            }
        };
    }

    @Override public T call() {
        try {
            while ( !Thread.currentThread().isInterrupted() ) {
                // Blocks until data arrives; a read of 0 bytes simply loops.
                int nReadLen = inputStream.read( readBuffer );

                if ( nReadLen > 0 ) {
                    // 数据读取回调
                    inputOperation.onRecvData( readBuffer, nReadLen );

                    // 放入包缓存
                    contentBuffer.putBytes( readBuffer, 0, nReadLen );

                    // 尝试解包并判断是否还有满足包长的数据
                    while ( tryParsePacket() ) {
                        // do nothing
                    }
                } else if ( nReadLen < 0 ) {
                    // A result of -1 means the peer closed the connection, which is handled like
                    // any read error.
                    throw new IOException( "Stream closed by remote." );
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            inputOperation.onRecvException();
        }
        return null;
    }

    /**
     * Returns true only when a frame was taken out. The header is peeked, so a partial body leaves
     * the buffer unchanged. For example, with headerLength 16 and a body length of 100, it needs
     * 116 bytes; with 80 buffered it returns false and waits for more data.
     */
    private boolean tryParsePacket() {
        boolean bRet = false;
        if ( contentBuffer.getContentLength() >= headerLength ) {
            // 读取信息头
            byte[] bytesHeader = contentBuffer.getBytes( headerLength );
            if ( bytesHeader == null ) {
                throw new IllegalArgumentException( "get header error" );
            }

            // 生成包头对象
            IPacketHeader header = packetProcessor.generatePacketHeader( bytesHeader, headerLength );

            // 检查包头是否有效
            if ( !header.isValid() ) {
                throw new IllegalArgumentException( "Get Invalid Header" );
            }

            int nPacketLength = header.getContentLength();

            // A frame with no body: only the header is removed, and the body is reported as null.
            if ( nPacketLength == 0 )// 包体长度为0时，只删除包头的内容
            {
                contentBuffer.eraseBytes( headerLength );
                // 通知上层
                inputOperation.onRecvComplete( header, null );
                bRet = true;
            } else if ( contentBuffer.getContentLength() >= ( header.getContentLength() + header
                    .getHeaderLength() ) )// 如果包内容可以填满则回调上层处理
            {
                // 清空头缓冲区
                contentBuffer.eraseBytes( headerLength );

                // 取包内容
                byte[] byteBody = contentBuffer.popBytes( header.getContentLength() );

                // 通知上层
                inputOperation.onRecvComplete( header, byteBody );
                bRet = true;
            }
        }

        return bRet;
    }
}

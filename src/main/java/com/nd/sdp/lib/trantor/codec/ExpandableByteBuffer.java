/*
 * Implements a growable byte queue in one array: writes append at writeIndex and reads consume
 * from readIndex. The dead space before readIndex is reclaimed by compacting, or by copying into a
 * larger array. putBytes uses the tail space first, compacts when the total free space is enough,
 * and grows the array only when it is not, up to maxBufferSize, retrying after each step. Reads
 * can peek with getBytes, consume with popBytes, or skip with eraseBytes, and these methods are
 * synchronized on the buffer.
 */
package com.nd.sdp.lib.trantor.codec;

/**
 * 可扩展Buffer
 */
public class ExpandableByteBuffer {

    // 缺设最大缓冲区
    public static final int DEFAULT_MAX_SIZE = 1024 * 1024;

    // byte缓冲区最大值
    private int maxBufferSize;

    // 当前缓冲区大小
    private int capacity;

    // 缓冲区
    private byte[] buffer;

    // 读游标
    private int readIndex;

    // 写游标
    private int writeIndex;

    /**
     * Starts at 32 KB and can grow to the 1 MB default ceiling.
     */
    public ExpandableByteBuffer() {
        this.capacity = 32 * 1024;
        this.maxBufferSize = DEFAULT_MAX_SIZE;
        this.readIndex = 0;
        this.writeIndex = 0;
        this.buffer = new byte[ this.capacity ];
    }

    public ExpandableByteBuffer( int nSize ) {
        // When the requested size is above 1 MB, it becomes both the capacity and the maximum, so
        // the buffer can never grow. For example, 2 MB gives a fixed 2 MB buffer; 64 KB gives a 64
        // KB start with a 1 MB ceiling.
        if ( nSize > DEFAULT_MAX_SIZE ) {
            this.capacity = nSize;
            this.maxBufferSize = nSize;
            this.buffer = new byte[nSize];
        } else {
            this.capacity = nSize;
            this.maxBufferSize = DEFAULT_MAX_SIZE;
            this.buffer = new byte[nSize];
        }
    }

    public ExpandableByteBuffer( int nSize, int nMax ) {
        // An initial size equal to the maximum is allowed and yields a buffer that never grows.
        if ( nSize > nMax ) {
            throw new IllegalArgumentException( "init size can not bigger than max size" );
        }
        this.capacity = nSize;
        this.maxBufferSize = nMax;
        this.buffer = new byte[nSize];
    }

    public synchronized byte[] getBytes( int nLen ) {
        byte[] bRet;
        // Peeks without moving readIndex, and returns null for a zero or negative length or one
        // larger than the unread content.
        if ( nLen > getContentLength() || nLen <= 0 ) {
            bRet = null;
        } else {
            bRet = new byte[nLen];
            System.arraycopy( buffer, readIndex, bRet, 0, nLen );
        }
        return bRet;
    }

    public synchronized byte[] popBytes( int nLen ) {
        byte[] bRet = getBytes( nLen );
        if ( null == bRet ) {
            return null;
        } else {
            // Advances only after getBytes succeeded, so a failed pop leaves the buffer unchanged.
            readIndex += nLen;
        }
        return bRet;
    }

    public synchronized boolean eraseBytes( int nLen ) {
        boolean bRet;
        // Skips bytes without copying them; when fewer than nLen bytes are stored, it returns
        // false and moves nothing.
        if ( getContentLength() < nLen ) {
            bRet = false;
        } else {
            readIndex += nLen;
            bRet = true;
        }
        return bRet;
    }

    public synchronized void putBytes( byte[] buf, int nPos, int nLen )
            throws Exception {
        if ( null == buf || nPos < 0 ) {
            throw new IllegalArgumentException( "buffer is null or pos invalid" );
        }

        // 根据参数判断操作
        if ( nLen > buf.length ) {
            throw new IllegalArgumentException( "put buf content length invalid" );
        }

        // 判断剩余空间
        if ( getFreeSpace() >= nLen ) {
            if ( getRemainingTail() >= nLen ) {
                // 如果尾部剩余空间足够的话，直接放入
                System.arraycopy( buf, nPos, buffer, writeIndex, nLen );
                writeIndex += nLen;
            } else {
                // 未满足，则整理空间，整理后进入到判断的第一项进行处理
                compact();
                putBytes( buf, nPos, nLen );
            }
        } else {
            // 剩余空间不足，先判断能否扩展
            int nMaxRemain = maxBufferSize - capacity + getFreeSpace();
            if ( nLen > nMaxRemain ) {
                // 不能扩展则抛出异常
                throw new IllegalArgumentException( "no enough space:" + nLen
                        + " max Remain" );
            }
            // Only the shortfall beyond the current free space is requested from the expansion.
            int nNeedSpace = nLen - getFreeSpace();// 计算实际需要空间
            expandBuffer( nNeedSpace );// 扩展空间
            // 处理放入
            putBytes( buf, nPos, nLen );
        }
    }

    /**
     * Moves the unread bytes to index 0, so all free space becomes one run at the tail.
     */
    private void compact() {
        // 完全整理，将所有未读数据整理到收尾
        int nContentLength = getContentLength();
        System.arraycopy( buffer, readIndex, buffer, 0, nContentLength );
        readIndex = 0;
        writeIndex = nContentLength;
    }

    private void expandBuffer( int nNeedSpace ) {
        int nNewSize = calcNewSize( nNeedSpace );

        // Growing also compacts, because the unread content is copied to the start of the new
        // array.
        if ( nNewSize != capacity ) {
            // 生成新的buffer
            byte[] newBytes = new byte[nNewSize];

            int nContentLength = getContentLength();

            // 没有遗留数据
            if ( 0 == nContentLength ) {
                // 左右游标归0
                readIndex = 0;
                writeIndex = 0;

                // buffer保存新的内容
                buffer = newBytes;
                capacity = nNewSize;
            } else {
                // 拷贝已有数据
                System.arraycopy( buffer, readIndex, newBytes, 0, nContentLength );

                // 更新状态
                readIndex = 0;
                writeIndex = nContentLength;

                // buffer保存新的内容
                buffer = newBytes;
                capacity = nNewSize;
            }
        }
    }

    /**
     * Grows by half the capacity when that is enough, otherwise by exactly the shortfall, and is
     * clamped to the maximum. With capacity 32768 the step is 16384: a need of 10000 gives 49152,
     * and a need of 20000 gives 52768. With capacity 800000, 1,200,000 is over 1 MB, so the result
     * is 1048576.
     */
    private int calcNewSize( int nNeedSpace ) {
        int nNewSize;

        // buffer增量
        int nStep = capacity / 2;

        // buffer直接扩展增长
        if ( ( capacity + nStep ) > maxBufferSize ) {
            // 追加一步超过最大buffer
            nNewSize = maxBufferSize;
        } else if ( nStep >= nNeedSpace ) {
            // 成长一步就可以满足需求的话
            nNewSize = capacity + nStep;
        } else {
            // 无法直接满足，则计算实际加入后的长度
            nNewSize = capacity + nNeedSpace;
        }
        return nNewSize;
    }

    public int getContentLength() {
        // Returns the number of unread bytes; with both indices at 0 this is also 0.
        return ( 0 == writeIndex && 0 == readIndex ) ? 0 : writeIndex
                - readIndex;
    }


    private int getRemainingTail() {
        // 尾部剩余空间
        return capacity - writeIndex;
    }

    private int getFreeSpace() {
        // 剩余所有空间
        return capacity - getContentLength();
    }

    public int getMaxBufferSize() {
        return this.maxBufferSize;
    }

    public void printStatus() {

    }
}

/*
 * Fixed-size byte queue over a circular array: write copies bytes in at writePos, read copies them
 * out at readPos, and each index wraps to 0 when it reaches capacity. Both return the count
 * actually moved, clamped to the free space or the stored data.
 */
package nd.erp.sdk.mp3;

import android.util.Log;

public class RingBuffer {
	
	private int capacity;
	private byte buffer[];
	private int readPos;
	private int writePos;
	
	public RingBuffer(int size) {
		capacity = size;
		buffer = new byte[size];
		readPos = 0;
		writePos = 0;
	}
	
	/**
	 * One slot stays empty so that equal positions mean empty. For example, with capacity 8,
	 * readPos 2 and writePos 6, 4 bytes are readable and 2-6+8-1 = 3 are writable.
	 */
	private int available(boolean forWrite) {
		int num = 0;
		if (forWrite) {
			if (writePos > readPos) {
				num = readPos - writePos + capacity - 1;
			} else if (writePos < readPos) {
				num = readPos - writePos - 1;
			} else {
				num = capacity - 1;
			}
		} else {
			if (writePos > readPos) {
				num = writePos - readPos;
			} else if (writePos < readPos) {
				num = writePos - readPos + capacity;
			} else {
				num = 0;
			}
		}
		return num;
	}
	
	public int read(byte adst[], int byteNum) {
		int avail = available(false);
		int actualNum;
		if (avail == 0) {
			Log.d(RingBuffer.class.getSimpleName(), "No data");
			actualNum = 0;
		} else {
			// Short reads fill adst from index 0, so callers must rely on the returned count.
			if (byteNum > avail) {
				actualNum = avail;
			} else {
				actualNum = byteNum;
			}
			for (int i = 0; i < actualNum; ++i) {
				adst[i] = buffer[readPos++];
				if (readPos == capacity) {
					readPos = 0;
				}
			}
		}
		return actualNum;
	}
	
	public int write(byte[] dst, int byteNum) {
		int avail = available(true);
		int actualNum;
		if (avail == 0) {
			Log.e(RingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
			actualNum = 0;
		} else {
			if (byteNum > avail) {
				actualNum = avail;
			} else {
				actualNum = byteNum;
			}
			for (int i = 0; i < actualNum; ++i) {
				buffer[writePos++] = dst[i];
				if (writePos == capacity) {
					writePos = 0;
				}
			}
		}
		return actualNum;
	}

}

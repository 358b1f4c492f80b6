/*
 * Stores objects as JSON text in files under the app cache directory and reads them back, one file
 * per key. One shared instance is kept for the current directory code. Asking for a different code
 * replaces it, and release drops it so the next call builds a new one. put serializes through
 * JsonUtil and writes an Entry; get and getArray read the Entry back, check its key line and
 * deserialize the rest.
 */
package com.nd.cloud.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.cloud.base.GlobalVariables;
import com.squareup.okhttp.internal.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public class JsonDiskCache {

	private static JsonDiskCache sInstance;

	private final File mCacheDir;
	
	/**
	 * Lets getInstance tell whether the shared instance was built for the requested code.
	 */
	private final long mDirCode;
	
	private JsonDiskCache(Context context, long code) {
		mDirCode = code;
		// Code 0 uses the cache root itself; any other value names a subdirectory, e.g. 42 gives
		// cacheDir/42, so each code keeps its own files.
		if (0 == code) {
			mCacheDir = context.getCacheDir();
		} else {
			mCacheDir = new File(context.getCacheDir(), String.valueOf(code));
		}

		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	/**
	 * Hashes the key to a hex MD5 string so any key, whatever its characters or length, becomes a
	 * fixed-length file name.
	 */
	private String genKey(String key) {	
		return Util.md5Hex(key);
	}

	public static synchronized JsonDiskCache getInstance(Context context) {
		return getInstance(context, GlobalVariables.getUcId());
	}
	
	public static synchronized JsonDiskCache getInstance(Context context, long code) {
		// Switching from code 42 to 7 discards the 42 instance, and switching back builds a fresh
		// one.
		if ((null == sInstance) || (sInstance.mDirCode != code)) {
			sInstance = new JsonDiskCache(context, code);
		}
		return sInstance;
	}

	public static synchronized void release() {
		sInstance = null;
	}

	public <T> T get(String key, Class<T> clazz) {
		T result = null;
		String name = genKey(key);

		File file = new File(mCacheDir, name);
		// A missing file, an IOException or an entry whose key line does not match all end in
		// null; read errors are printed, not thrown.
		if (!file.exists()) {
			return result;
		}

		Entry entry = new Entry(key, null);
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(new File(mCacheDir, name));
			entry.read(fin);

			if (TextUtils.isEmpty(entry.data)) {
				return result;
			}

			result = JsonUtil.deserialize(clazz, entry.data);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			BaseUtil.closeSilently(fin);
		}
		return result;
	}
	
	public <T> List<T> getArray(String key, Class<T> clazz) {
		List<T> carts = null;
		String name = genKey(key);

		File file = new File(mCacheDir, name);
		if (!file.exists()) {
			return carts;
		}

		Entry entry = new Entry(key, null);
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(new File(mCacheDir, name));
			entry.read(fin);

			if (TextUtils.isEmpty(entry.data)) {
				return carts;
			}

			carts = JsonUtil.deserializeArray(clazz, entry.data);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			BaseUtil.closeSilently(fin);
		}
		return carts;
	}

	public void put(String key, Object object) throws IOException {
		if ((null == object) || TextUtils.isEmpty(key)) {
			return;
		}
		String name = genKey(key);
		
		Entry entry = new Entry(key, JsonUtil.serialize(object));
		File saveFile = new File(mCacheDir, name);
		// Opening the stream replaces any earlier file for this key; failures here and in write
		// reach the caller, unlike in get.
		FileOutputStream out = new FileOutputStream(saveFile);
		try {
			entry.write(out);
		} finally {
			out.close();
		}
	}
	
	// Cache file layout: the first line holds the key, the rest the JSON data.
	private class Entry {
		private String key;
		private String data;
		private String LINE = "\n";

		Entry(String key, String data) {
			this.key = key;
			this.data = data;
		}

		public void read(InputStream in) throws IOException {
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(reader);
			String line = br.readLine();
			// The first line is compared with the full key, so keys that hash to the same file do
			// not return each other's data; on a mismatch data stays null.
			if (key.equals(line)) {
				StringBuilder builder = new StringBuilder();
				while ((line = br.readLine()) != null) {
					// Remaining lines are joined with no separator between them.
					builder.append(line);
				}
				data = builder.toString();
			}
			
			br.close();
		}

		public void write(OutputStream out) throws IOException {
			// Both sides use the platform default charset, via getBytes here and InputStreamReader
			// in read.
			out.write(key.getBytes());
			out.write(LINE.getBytes());
			out.write(data.getBytes());
			out.flush();
		}
	}
}

/*
 * Reads and writes long and string values in one private SharedPreferences file named Preferences,
 * opened afresh on each call.
 */
package com.nd.cloud.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

	public final static long getLong(Context context, String name){
		// Missing keys read as 0 here and as null in getString(context, name).
		return getLong(context, name, 0);
	}
	
	public final static long getLong(Context context, String name, long defval){
		SharedPreferences pref = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return pref.getLong(name, defval);
	}
	
	public final static String getString(Context context, String name) {
		return getString(context, name, null);
	}
	
	public final static String getString(Context context, String name, String defVal){
		SharedPreferences pref = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		return pref.getString(name, defVal);
	}
	
	public final static void remove(Context context, String name){
		SharedPreferences pref = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		// commit writes synchronously and its success result is dropped; removing an absent key
		// changes nothing.
		pref.edit().remove(name).commit();
	}

	public final static void setLong(Context context, String name, long value){
		SharedPreferences pref = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		// Each setter commits on its own, so storing several values writes the file several times.
		pref.edit().putLong(name, value).commit();
	}
	
	public final static void setString(Context context, String name, String value){
		SharedPreferences pref = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		pref.edit().putString(name, value).commit();
	}
}

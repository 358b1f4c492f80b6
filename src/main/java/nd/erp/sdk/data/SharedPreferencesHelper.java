/*
 * Wraps one private SharedPreferences file with string get, put and remove, each change written by
 * a synchronous commit. Static helpers open a file by name and mode, and getEditor returns an
 * editor that commits after every single change.
 */
package nd.erp.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

	private final SharedPreferences preferences;

	/** The private preferences file of that name. */
	public SharedPreferencesHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public String getStringValue(String key) {
		// A missing key gives null.
		return preferences.getString(key, null);
	}

	public void putStringValue(String key, String value) {
		// commit blocks until the value is written, and its success result is dropped.
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}

	public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	/** An editor that writes at once on each put. */
	public static SharedPreferences.Editor getEditor(Context context, String name, int mode) {
		return new AutoCommitEditor(context.getSharedPreferences(name, mode).edit());
	}

	/**
	 * Each put, remove or clear is committed on its own, so n chained puts mean n disk writes.
	 * Each call returns this wrapper, so chained calls keep auto-committing.
	 */
	private static class AutoCommitEditor implements SharedPreferences.Editor {
		private final SharedPreferences.Editor e;

		AutoCommitEditor(SharedPreferences.Editor e) {
			this.e = e;
		}

		public SharedPreferences.Editor putString(String k, String v) { e.putString(k, v).commit(); return this; }
		public SharedPreferences.Editor putStringSet(String k, java.util.Set<String> v) { e.putStringSet(k, v).commit(); return this; }
		public SharedPreferences.Editor putInt(String k, int v) { e.putInt(k, v).commit(); return this; }
		public SharedPreferences.Editor putLong(String k, long v) { e.putLong(k, v).commit(); return this; }
		public SharedPreferences.Editor putFloat(String k, float v) { e.putFloat(k, v).commit(); return this; }
		public SharedPreferences.Editor putBoolean(String k, boolean v) { e.putBoolean(k, v).commit(); return this; }
		public SharedPreferences.Editor remove(String k) { e.remove(k).commit(); return this; }
		public SharedPreferences.Editor clear() { e.clear().commit(); return this; }
		/**
		 * Nothing is left pending after the per-call commits, so these two only pass through.
		 */
		public boolean commit() { return e.commit(); }
		public void apply() { e.apply(); }
	}
}

/*
 * Wraps one private SharedPreferences file with typed getters and setters. Setters normally write
 * and commit at once. Between beginEdit and save they only stage values on a shared editor, and
 * save commits them all together.
 */
package com.nd.cloudoffice.business.base.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class TConfig {
	private SharedPreferences.Editor mEditor;
    private SharedPreferences mSP = null;
	/**
	 * True only between a successful beginEdit and the next save; each setter checks it to choose
	 * between an immediate commit and staging.
	 */
	private boolean mIsInprocedure = false;

    public TConfig(Context ct, String config_name) {
        mSP = ct.getSharedPreferences(config_name, Context.MODE_PRIVATE);
    }

	public String getString(String key, String defValue) {
		return mSP.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mSP.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return mSP.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSP.getBoolean(key, defValue);
	}

	public void setInt(String key, int value) {
		if (!mIsInprocedure) {
			// This local editor shadows the field, so the write commits by itself and leaves any
			// staged values alone.
			SharedPreferences.Editor mEditor = mSP.edit();
			mEditor.putInt(key, value);
			mEditor.commit();
		} else {
			mEditor.putInt(key, value);
		}
	}

	public void setLong(String key, long value) {
		if (!mIsInprocedure) {
			SharedPreferences.Editor mEditor = mSP.edit();
			mEditor.putLong(key, value);
			mEditor.commit();
		} else {
			mEditor.putLong(key, value);
		}
	}

	public void setFloat(String key, float value) {
		if (!mIsInprocedure) {
			SharedPreferences.Editor mEditor = mSP.edit();
			mEditor.putFloat(key, value);
			mEditor.commit();
		} else {
			mEditor.putFloat(key, value);
		}
	}

	public void setString(String key, String value) {
		if (!mIsInprocedure) {
			SharedPreferences.Editor mEditor = mSP.edit();
			mEditor.putString(key, value);
			mEditor.commit();
		} else {
			mEditor.putString(key, value);
		}
	}

	public void setBoolean(String key, boolean value) {
		if (!mIsInprocedure) {
			SharedPreferences.Editor mEditor = mSP.edit();
			mEditor.putBoolean(key, value);
			mEditor.commit();
		} else {
			mEditor.putBoolean(key, value);
		}
	}

	@SuppressLint("CommitPrefEdits")
	public boolean beginEdit() {
        // An open batch is refused with false, and its staged values stay in place.
        if(mEditor != null){
        	return false;
        }
        mEditor = mSP.edit();
        mIsInprocedure = true;
		return true;
	}

	public void save() {
		if (mEditor != null) {
			mEditor.commit();
			mEditor = null;
		}
		// The flag is cleared even when no editor was open, so save without beginEdit only resets
		// it.
		mIsInprocedure = false;
	}
}

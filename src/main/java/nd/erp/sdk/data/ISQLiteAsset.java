package nd.erp.sdk.data;

import android.database.sqlite.SQLiteDatabase;

import nd.erp.sdk.error.SQLiteAssetException;

/**
 * Opens (or copies from the assets) the database file that a SQLiteAssetHelper serves.
 */
public interface ISQLiteAsset {

	SQLiteDatabase createOrOpenDatabase(boolean force) throws SQLiteAssetException;

	void onDBCreate(SQLiteDatabase db);

	void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}

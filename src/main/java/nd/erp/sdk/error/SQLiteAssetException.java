/*
 * An SQLiteException subclass that adds nothing but its two constructors.
 */
package nd.erp.sdk.error;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {
	public SQLiteAssetException() {
	}

	public SQLiteAssetException(String error) {
		super(error);
	}
}

// Stand-in for ActiveAndroid's content provider (ActiveAndroid is not served by Maven Central):
// reads a model's table by content URI (content://<package>/<table>[/<id>]) so that cursor
// loaders see the rows, and tells the URI's observers when a row changes.
package com.activeandroid.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentProvider extends android.content.ContentProvider {
    private static String sAuthority;
    private static Context sContext;
    private static final Map<String, Class<?>> TYPES = new ConcurrentHashMap<String, Class<?>>();

    @Override
    public boolean onCreate() {
        sContext = getContext();
        sAuthority = getContext().getPackageName();
        ActiveAndroid.initialize(getContext());
        return true;
    }

    public static Uri createUri(Class<? extends Model> type, Long id) {
        TableInfo info = TableInfo.of(type);
        TYPES.put(info.getTableName(), type);
        // Before onCreate has run, a fixed authority stands in for the package name; ActiveAndroid
        // has no such fallback.
        String authority = sAuthority != null ? sAuthority : "com.nd.component";
        return Uri.parse("content://" + authority + "/" + info.getTableName().toLowerCase()
                + (id != null ? "/" + id : ""));
    }

    /** Tells the observers of the model's URI that its rows changed. */
    public static void notifyChange(Class<? extends Model> type, Long id) {
        if (sContext != null) {
            sContext.getContentResolver().notifyChange(createUri(type, null), null);
        }
    }

    private static TableInfo info(Uri uri) {
        List<String> seg = uri.getPathSegments();
        for (Map.Entry<String, Class<?>> e : TYPES.entrySet()) {
            if (e.getKey().equalsIgnoreCase(seg.get(0))) {
                return TableInfo.of(e.getValue());
            }
        }
        throw new IllegalArgumentException("Unknown table: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TableInfo info = info(uri);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        info.ensure(db);
        if (uri.getPathSegments().size() > 1) {
            selection = (selection == null ? "" : "(" + selection + ") AND ") + info.getIdName() + "="
                    + Long.parseLong(uri.getPathSegments().get(1));
        }
        Cursor c = db.query(info.getTableName(), projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), createUri(info.getTableName()));
        return c;
    }

    private static Uri createUri(String table) {
        return Uri.parse("content://" + sAuthority + "/" + table.toLowerCase());
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; ActiveAndroid answers with a dir or item MIME type for the model.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, update and delete always throw in this stub, while ActiveAndroid's provider
        // writes the rows and notifies their observers.
        throw new UnsupportedOperationException("Models are saved through Model.save");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Models are deleted through Model.delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Models are saved through Model.save");
    }
}

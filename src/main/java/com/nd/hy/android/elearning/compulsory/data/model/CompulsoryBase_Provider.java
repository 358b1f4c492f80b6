/*
 * Exposes ten tables of the DBFlow database "ForceLearning" to other components through the
 * Android ContentProvider interface, under one fixed authority. A static UriMatcher turns each
 * table path into a code from 0 to 9, and every operation switches on that code to pick the table
 * name it passes to SQLiteDatabase. Writes look up the table's DBFlow ModelAdapter so that insert
 * and update use the conflict actions declared for that model. Each successful write calls
 * notifyChange on the request URI, and query registers its cursor on that same URI, which is how
 * open cursors learn that their data changed. The code numbers must stay the same in the matcher
 * and in every switch below.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * The provider is final and keeps no instance state. Each call resolves the database through
 * FlowManager again, so it depends on FlowManager having been set up with a database named
 * "ForceLearning" before the first request arrives.
 */
public final class CompulsoryBase_Provider extends BaseContentProvider {

    /**
     * This must match the authority the provider is registered under, or UriMatcher returns
     * NO_MATCH for every request. Every switch then falls through to its exception, or to null in
     * query.
     */
    private final static String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";

    /**
     * NO_MATCH is the root value, so any URI not added below matches as -1. No case handles -1, so
     * such a URI reaches each method's fallback.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "TaskDetailInfo", 0);
        uriMatcher.addURI(AUTHORITY, "TaskResource", 1);
        uriMatcher.addURI(AUTHORITY, "CommonTask", 2);
        uriMatcher.addURI(AUTHORITY, "StudyTaskInfo", 3);
        uriMatcher.addURI(AUTHORITY, "RankReportInfo", 4);
        // The code is only an index. StudyStat is 5 here, so case 5 in every method below must
        // name the "StudyStat" table. Renumbering one line without updating all five switches
        // would send requests to the wrong table.
        uriMatcher.addURI(AUTHORITY, "StudyStat", 5);
        uriMatcher.addURI(AUTHORITY, "RecommendsBannerItem", 6);
        uriMatcher.addURI(AUTHORITY, "RankChangeinfo", 7);
        uriMatcher.addURI(AUTHORITY, "TaskRank", 8);
        // A new table needs a new code here and a matching case in getType, query, insert,
        // bulkInsert, delete and update.
        uriMatcher.addURI(AUTHORITY, "StudyLog", 9);
    }

    /**
     * Reports the MIME type as "vnd.android.cursor.dir/" followed by the table name, so every URI
     * is described as a set of rows and never as a single item.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 0:
                // Code 0 yields "vnd.android.cursor.dir/TaskDetailInfo". The other cases follow
                // the same pattern with their own table name.
                return "vnd.android.cursor.dir/" + "TaskDetailInfo";
            case 1:
                return "vnd.android.cursor.dir/" + "TaskResource";
            case 2:
                return "vnd.android.cursor.dir/" + "CommonTask";
            case 3:
                return "vnd.android.cursor.dir/" + "StudyTaskInfo";
            case 4:
                return "vnd.android.cursor.dir/" + "RankReportInfo";
            case 5:
                return "vnd.android.cursor.dir/" + "StudyStat";
            case 6:
                return "vnd.android.cursor.dir/" + "RecommendsBannerItem";
            case 7:
                return "vnd.android.cursor.dir/" + "RankChangeinfo";
            case 8:
                return "vnd.android.cursor.dir/" + "TaskRank";
            case 9:
                return "vnd.android.cursor.dir/" + "StudyLog";
        }
        // Reached only on NO_MATCH, because every matched code returns inside the switch.
        throw new IllegalArgumentException("Unknown URI" + uri);
    }

    /**
     * Runs a plain single-table query on the table the URI names. Projection, selection,
     * selectionArgs and sortOrder go to SQLiteDatabase unchanged, and groupBy and having are
     * always null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Stays null when the URI does not match. In that case the method returns null to the
        // caller instead of throwing, unlike the other operations.
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 0:
                // The read goes through getWritableDatabase, which opens the same connection
                // DBFlow uses for writes.
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("TaskDetailInfo", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 1:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("TaskResource", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("CommonTask", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 3:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("StudyTaskInfo", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 4:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("RankReportInfo", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 5:
                // Code 5 reads StudyStat. A null projection returns all columns, and a null
                // selection returns every row of the table.
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("StudyStat", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 6:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("RecommendsBannerItem", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 7:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("RankChangeinfo", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 8:
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("TaskRank", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 9:
                // Last mapped table. Any code past 9 cannot occur, because the matcher only
                // assigns 0 to 9.
                cursor =  FlowManager.getDatabase("ForceLearning").getWritableDatabase().query("StudyLog", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // An unmatched URI is not an error for query. The cursor stays null, so the
            // notification step below is skipped.
            default:
                break;
        }
        // The null check matters only for the unmatched case, because SQLiteDatabase.query returns
        // a cursor for every table that matched.
        if (cursor != null) {
            // Binds the cursor to the exact request URI. The notifyChange calls in insert, update
            // and delete use that same URI, so a loader watching this cursor requeries after those
            // writes.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    /**
     * Inserts one row into the table the URI names and returns the request URI with the new row id
     * appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 0:
                // The table name is mapped back to its model class and then to that class's
                // ModelAdapter. The adapter is needed only for its insert conflict action.
                ModelAdapter _adapter0  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                // The adapter's ConflictAction is converted to the matching SQLiteDatabase
                // CONFLICT_* constant. A duplicate key is therefore handled as the model declares,
                // for example by replacing or ignoring the row. SQLiteDatabase returns the new row
                // id, or -1 when no row was inserted.
                long _id0 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("TaskDetailInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter0.getInsertOnConflictAction()));
                // Observers of this table URI, including cursors from query, are notified right
                // after the insert call, whatever id came back.
                getContext().getContentResolver().notifyChange(uri, null);
                // The id is appended as is. For example, id 42 on .../TaskDetailInfo gives
                // .../TaskDetailInfo/42, and -1 would give .../TaskDetailInfo/-1.
                return ContentUris.withAppendedId(uri, _id0);
            case 1:
                ModelAdapter _adapter1  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                long _id1 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("TaskResource", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter1.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id1);
            case 2:
                ModelAdapter _adapter2  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                long _id2 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("CommonTask", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter2.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id2);
            case 3:
                ModelAdapter _adapter3  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                long _id3 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("StudyTaskInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter3.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id3);
            case 4:
                ModelAdapter _adapter4  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                long _id4 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("RankReportInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter4.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id4);
            case 5:
                ModelAdapter _adapter5  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                // Code 5 inserts into StudyStat with StudyStat's own conflict action. The adapter
                // is looked up per table because each model can declare a different one.
                long _id5 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("StudyStat", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter5.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id5);
            case 6:
                ModelAdapter _adapter6  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                long _id6 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("RecommendsBannerItem", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter6.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id6);
            case 7:
                ModelAdapter _adapter7  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                long _id7 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("RankChangeinfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter7.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id7);
            case 8:
                ModelAdapter _adapter8  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                long _id8 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("TaskRank", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter8.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id8);
            case 9:
                ModelAdapter _adapter9  =  FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                // Same steps as case 0, using the StudyLog adapter's insert conflict action.
                long _id9 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("StudyLog", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter9.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, _id9);
        }
        // Reached only on NO_MATCH. Insert reports this as IllegalStateException, while getType
        // and delete use IllegalArgumentException.
        throw new IllegalStateException("Unknown Uri" + uri);
    }

    /**
     * Handles a single ContentValues per call with the same insert logic as insert. It returns a
     * count of 1 or 0 instead of a URI, so a caller can add up results over many rows.
     */
    @Override
    protected int bulkInsert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 0:
                ModelAdapter _adapter0  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                // Uses the same conflict handling as insert, so a batch that repeats a key follows
                // the model's declared action for each row.
                long _id0 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("TaskDetailInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter0.getInsertOnConflictAction()));
                // Notifies observers on every call, so a batch of n rows produces n notifications
                // on the same URI.
                getContext().getContentResolver().notifyChange(uri, null);
                // The row id is turned into a count. For example, id 7 gives 1, while -1 (no row
                // inserted) gives 0.
                return _id0 > 0 ? 1 : 0;
            case 1:
                ModelAdapter _adapter1  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                long _id1 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("TaskResource", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter1.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return _id1 > 0 ? 1 : 0;
            case 2:
                ModelAdapter _adapter2  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                long _id2 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("CommonTask", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter2.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return _id2 > 0 ? 1 : 0;
            case 3:
                ModelAdapter _adapter3  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                long _id3 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("StudyTaskInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter3.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return _id3 > 0 ? 1 : 0;
            case 4:
                ModelAdapter _adapter4  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                long _id4 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("RankReportInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter4.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return _id4 > 0 ? 1 : 0;
            case 5:
                ModelAdapter _adapter5  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                long _id5 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("StudyStat", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter5.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                // Code 5 gives the StudyStat count in the same way: 1 when the returned id is
                // above zero, otherwise 0.
                return _id5 > 0 ? 1 : 0;
            case 6:
                ModelAdapter _adapter6  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                long _id6 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("RecommendsBannerItem", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter6.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return _id6 > 0 ? 1 : 0;
            case 7:
                ModelAdapter _adapter7  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                long _id7 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("RankChangeinfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter7.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return _id7 > 0 ? 1 : 0;
            case 8:
                ModelAdapter _adapter8  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                long _id8 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("TaskRank", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter8.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                return _id8 > 0 ? 1 : 0;
            case 9:
                ModelAdapter _adapter9  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                long _id9 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().insertWithOnConflict("StudyLog", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter9.getInsertOnConflictAction()));
                getContext().getContentResolver().notifyChange(uri, null);
                // StudyLog case. It follows the same id-to-count rule as every other case.
                return _id9 > 0 ? 1 : 0;
        }
        // Reached only on NO_MATCH. Like insert, it reports IllegalStateException.
        throw new IllegalStateException("Unknown Uri" + uri);
    }

    /**
     * Deletes the rows of the named table that match selection and returns how many were removed.
     * No conflict action is involved, so no ModelAdapter is looked up.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case 0:
                // Selection and its arguments go to SQLiteDatabase.delete as they are. A null
                // selection removes every row of the table.
                long _delResult0 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("TaskDetailInfo", selection, selectionArgs);
                // Observers are notified only when at least one row went away. A delete whose
                // selection matches nothing triggers no requery.
                if (_delResult0 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                // SQLiteDatabase.delete returns an int, so the widening to long and the cast back
                // to int lose nothing.
                return (int) _delResult0;
            case 1:
                long _delResult1 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("TaskResource", selection, selectionArgs);
                if (_delResult1 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult1;
            case 2:
                long _delResult2 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("CommonTask", selection, selectionArgs);
                if (_delResult2 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult2;
            case 3:
                long _delResult3 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("StudyTaskInfo", selection, selectionArgs);
                if (_delResult3 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult3;
            case 4:
                long _delResult4 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("RankReportInfo", selection, selectionArgs);
                if (_delResult4 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult4;
            case 5:
                // Code 5 deletes from StudyStat. The count returned is the number of StudyStat
                // rows the selection matched.
                long _delResult5 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("StudyStat", selection, selectionArgs);
                if (_delResult5 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult5;
            case 6:
                long _delResult6 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("RecommendsBannerItem", selection, selectionArgs);
                if (_delResult6 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult6;
            case 7:
                long _delResult7 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("RankChangeinfo", selection, selectionArgs);
                if (_delResult7 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult7;
            case 8:
                long _delResult8 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("TaskRank", selection, selectionArgs);
                if (_delResult8 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult8;
            case 9:
                // StudyLog case. It notifies only when the count is above zero, like the others.
                long _delResult9 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().delete("StudyLog", selection, selectionArgs);
                if (_delResult9 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _delResult9;
        }
        // Reached only on NO_MATCH, reported as IllegalArgumentException.
        throw new IllegalArgumentException("Unknown URI" + uri);
    }

    /**
     * Updates the matching rows of the named table with values and returns how many rows changed.
     * The ModelAdapter is looked up again, this time for its update conflict action, which can
     * differ from the insert one.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case 0:
                ModelAdapter _adapter0  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskDetailInfo"));
                // The update conflict action controls what happens when the new values would break
                // a uniqueness constraint. For example, REPLACE removes the clashing row, while
                // IGNORE skips the update of that row.
                long _updateResult0 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("TaskDetailInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter0.getUpdateOnConflictAction()));
                // As in delete, observers are notified only when at least one row changed. A zero
                // count leaves open cursors alone.
                if (_updateResult0 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                // The count comes from SQLiteDatabase as an int, so the cast back from long does
                // not truncate.
                return (int) _updateResult0;
            case 1:
                ModelAdapter _adapter1  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskResource"));
                long _updateResult1 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("TaskResource", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter1.getUpdateOnConflictAction()));
                if (_updateResult1 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult1;
            case 2:
                ModelAdapter _adapter2  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "CommonTask"));
                long _updateResult2 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("CommonTask", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter2.getUpdateOnConflictAction()));
                if (_updateResult2 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult2;
            case 3:
                ModelAdapter _adapter3  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyTaskInfo"));
                long _updateResult3 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("StudyTaskInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter3.getUpdateOnConflictAction()));
                if (_updateResult3 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult3;
            case 4:
                ModelAdapter _adapter4  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankReportInfo"));
                long _updateResult4 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("RankReportInfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter4.getUpdateOnConflictAction()));
                if (_updateResult4 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult4;
            case 5:
                ModelAdapter _adapter5  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyStat"));
                // Code 5 updates StudyStat using StudyStat's update conflict action.
                long _updateResult5 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("StudyStat", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter5.getUpdateOnConflictAction()));
                if (_updateResult5 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult5;
            case 6:
                ModelAdapter _adapter6  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RecommendsBannerItem"));
                long _updateResult6 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("RecommendsBannerItem", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter6.getUpdateOnConflictAction()));
                if (_updateResult6 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult6;
            case 7:
                ModelAdapter _adapter7  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "RankChangeinfo"));
                long _updateResult7 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("RankChangeinfo", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter7.getUpdateOnConflictAction()));
                if (_updateResult7 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult7;
            case 8:
                ModelAdapter _adapter8  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "TaskRank"));
                long _updateResult8 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("TaskRank", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter8.getUpdateOnConflictAction()));
                if (_updateResult8 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult8;
            case 9:
                ModelAdapter _adapter9  = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearning", "StudyLog"));
                // StudyLog case. It uses that model's update conflict action and the same
                // notify-on-change rule.
                long _updateResult9 = FlowManager.getDatabase("ForceLearning").getWritableDatabase().updateWithOnConflict("StudyLog", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(_adapter9.getUpdateOnConflictAction()));
                if (_updateResult9 > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return (int) _updateResult9;
        }
        // Reached only on NO_MATCH. Like insert and bulkInsert, it reports IllegalStateException.
        throw new IllegalStateException("Unknown Uri" + uri);
    }

    /**
     * Gives BaseContentProvider the database name. It must equal the "ForceLearning" string used
     * in each FlowManager.getDatabase call above.
     */
    @Override
    public String getDatabaseName() {
        // Changing this alone would leave every operation above still using "ForceLearning".
        return "ForceLearning";
    }
}

// Stand-in for ActiveAndroid (not served by Maven Central): a row of a model's table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {
    Long id;

    public Model() {
    }

    public final Long getId() {
        return id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        info.ensure(db);
        ContentValues values = info.toValues(this);
        if (id == null) {
            id = db.insert(info.name, null, values);
        } else if (db.update(info.name, values, info.idName + "=" + id, null) == 0) {
            values.put(info.idName, id);
            db.insert(info.name, null, values);
        }
        ContentProvider.notifyChange(getClass(), id);
        return id;
    }

    public final void delete() {
        if (id != null) {
            delete(getClass(), id);
            Cache.removeEntity(this);
        }
    }

    public static void delete(Class<? extends Model> type, long id) {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        info.ensure(db);
        db.delete(info.name, info.idName + "=?", new String[] {String.valueOf(id)});
        ContentProvider.notifyChange(type, id);
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.of(type).idName + "=?", id).executeSingle();
    }

    public void loadFromCursor(Cursor cursor) {
        TableInfo.of(getClass()).fill(this, cursor);
        if (id != null) {
            Cache.addEntity(this);
        }
    }

    /** The rows of {@code type} whose column {@code foreignKey} points at this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + "=?", getId()).execute();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Model) || obj.getClass() != getClass() || id == null) {
            return super.equals(obj);
        }
        return id.equals(((Model) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? super.hashCode() : id.hashCode();
    }
}

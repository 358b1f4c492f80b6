package com.nd.hy.android.hermes.frame.loader;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * Writes and reads the rows of a model table that a selection picks: an update replaces the
 * picked rows with the ones given, so that the loaders watching the table see the new data.
 */
public class ModelDao<T extends Model> {
    private final Class<T> type;
    private final String selection;
    private final String[] args;

    public ModelDao(Class<T> type) {
        this(type, (String) null, null);
    }

    public ModelDao(Class<T> type, ProviderCriteria criteria) {
        this(type, criteria.getWhereClause(), criteria.getWhereParams());
    }

    public ModelDao(Class<T> type, String selection, String[] args) {
        this.type = type;
        this.selection = selection;
        this.args = args;
    }

    private From<T> where(From<T> from) {
        return selection == null ? from : from.where(selection, (Object[]) args);
    }

    /** Puts the item in place of the rows picked. */
    public void update(T item) {
        ActiveAndroid.beginTransaction();
        try {
            delete();
            if (item != null) {
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Saves the items; from offset 0 (a first page) they replace the rows picked, after it they are
     * added to them. With no selection nothing is removed.
     */
    public void updateList(List<T> items, int offset) {
        ActiveAndroid.beginTransaction();
        try {
            if (offset == 0 && selection != null) {
                delete();
            }
            if (items != null) {
                for (T item : items) {
                    item.save();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void delete() {
        where(new Delete().from(type)).execute();
    }

    public List<T> query() {
        return where(new Select().from(type)).execute();
    }

    public T querySingle() {
        return where(new Select().from(type)).executeSingle();
    }
}

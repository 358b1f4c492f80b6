package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

/** Stand-in for DBFlow's table observer (DBFlow is not served): the listener told of a row's change. */
public class FlowContentObserver {
    public interface OnModelStateChangedListener {
        void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action, SQLCondition[] primaryKeyValues);
    }
}

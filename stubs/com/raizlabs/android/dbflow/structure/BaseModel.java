package com.raizlabs.android.dbflow.structure;

/** Stand-in for DBFlow's base row (DBFlow is not served): the kinds of change a row goes through. */
public class BaseModel implements Model {
    public enum Action {
        SAVE, INSERT, UPDATE, DELETE, CHANGE
    }
}

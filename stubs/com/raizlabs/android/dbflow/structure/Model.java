package com.raizlabs.android.dbflow.structure;

/** Stand-in for DBFlow's table row type (DBFlow is not served). */
public interface Model {
}

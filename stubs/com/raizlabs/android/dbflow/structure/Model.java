// Stand-in for DBFlow's table row type (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.structure;

public interface Model {
    void save();

    void delete();
}

// Stand-in for ActiveAndroid (not served by Maven Central): DELETE over a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<T>(type, true);
    }
}

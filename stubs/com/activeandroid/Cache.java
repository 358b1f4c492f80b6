// Stand-in for ActiveAndroid (not served by Maven Central): the objects of the rows read, by table
// and id, so that a row read again refills the object read before, as the library does.
package com.activeandroid;

import android.util.LruCache;

public final class Cache {
    private static final LruCache<String, Model> ENTITIES = new LruCache<String, Model>(1024);

    private Cache() {
    }

    private static String key(Class<?> type, long id) {
        return TableInfo.of(type).getTableName() + "@" + id;
    }

    public static Model getEntity(Class<? extends Model> type, long id) {
        return ENTITIES.get(key(type, id));
    }

    public static void addEntity(Model entity) {
        ENTITIES.put(key(entity.getClass(), entity.getId()), entity);
    }

    public static void removeEntity(Model entity) {
        ENTITIES.remove(key(entity.getClass(), entity.getId()));
    }

    public static void clear() {
        ENTITIES.evictAll();
    }
}

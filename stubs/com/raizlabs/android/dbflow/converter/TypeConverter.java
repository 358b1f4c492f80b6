// Stand-in for DBFlow's column type converter (DBFlow is not served by Maven Central): turns a model
// value into the value stored in the database column, and back.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}

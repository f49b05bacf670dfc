/*
 * Abstract contract for reading, copying, merging, writing and freezing field data on an untyped
 * target object. Every method is abstract, so all behavior and any call-order rules come from
 * subclasses.
 */
package app.core;

public abstract class FieldAccessor {

    public abstract int getSerializedSize(Object target);

    public abstract int getFieldValue(Object target);

    public abstract Object getFieldSet(Object target);

    public abstract Object copyFieldSet(Object target);

    public abstract Object mergeFields(Object target, Object other);

    public abstract void putLongField(Object target, int field, long value);

    public abstract void makeImmutable(Object target);

    public abstract void setFieldValue(Object target, Object value);

    public abstract void readFrom(Object target, FieldReader reader);
}

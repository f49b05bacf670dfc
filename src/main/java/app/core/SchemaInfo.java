package app.core;

/**
 * What a SchemaInfoFactory gives for a message class; UnsupportedClassFactory asks nothing of it.
 */
public interface SchemaInfo {
}

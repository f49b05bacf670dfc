package app.core;

/**
 * A value a ValueTransformer takes and gives back; ValueTransformer asks nothing of it.
 */
public interface TransformableValue {
}

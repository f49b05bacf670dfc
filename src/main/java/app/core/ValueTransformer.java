package app.core;

/**
 * Transforms a value into another value.
 */
public interface ValueTransformer {

    /**
     * Input and output share the TransformableValue type.
     */
    TransformableValue transform(TransformableValue value);

}

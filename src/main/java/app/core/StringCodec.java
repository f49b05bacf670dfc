package app.core;

/**
 * Encodes values to strings and decodes them back, as JsonCodec does.
 */
public interface StringCodec extends StringEncoder, StringDecoder {
}

/*
 * supports tells whether a message class is handled, and infoFor gives that class's schema info.
 */
package app.core;

/**
 * Gives the schema info of the message classes it supports (UnsupportedClassFactory supports
 * none).
 */
public interface SchemaInfoFactory {
    boolean supports(Class messageClass);

    SchemaInfo infoFor(Class messageClass);
}

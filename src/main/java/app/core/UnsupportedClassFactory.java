/*
 * Schema factory that supports no class: supports always answers false, and infoFor throws if it
 * is called anyway.
 */
package app.core;

public final class UnsupportedClassFactory implements SchemaInfoFactory {

    @Override
    public final SchemaInfo infoFor(Class paramClass) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean supports(Class paramClass) {
        return false;
    }

}

/*
 * Static factory that returns a new Builder on every call.
 */
package app.core;

public abstract class BuilderFactory {

    public static final Builder createInstance() {
        return new Builder();
    }

}

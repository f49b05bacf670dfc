/*
 * Holds a single Defaults, built by DefaultsFactory.create() when the class initializes.
 */
package app.core;

public abstract class DefaultsHolder {

    public static final Defaults instance = DefaultsFactory.create();

    public static final Defaults getInstance() {
        return instance;
    }
}

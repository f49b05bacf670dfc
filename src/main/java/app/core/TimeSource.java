/*
 * Abstract clock; subclasses supply the current time, whose unit isn't fixed here.
 */
package app.core;

public abstract class TimeSource {
    public abstract long now();

}

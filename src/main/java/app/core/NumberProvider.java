package app.core;

/** Interface for providing a number value. */
public interface NumberProvider {
    /** Get the number value from this provider. */
    int getNumber();
}

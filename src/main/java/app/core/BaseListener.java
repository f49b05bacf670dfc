package app.core;

/**
 * The listener RequestableListener extends with request(long); it adds nothing of its own.
 */
public interface BaseListener {
}

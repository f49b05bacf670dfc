package app.core;

/**
 * A registered listener that can be cancelled (DelegatingListener hands cancel() on to it).
 */
public interface ListenerHandle extends Cancellable {
}

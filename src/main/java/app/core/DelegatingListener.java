/*
 * Adapts a ListenerHandle to Cancellable: cancel() forwards straight to the wrapped handle, which
 * the getter also exposes.
 */
package app.core;

public final class DelegatingListener implements Cancellable {
  public final ListenerHandle delegate;

  public DelegatingListener(ListenerHandle delegate) {
    this.delegate = delegate;
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }

  public final ListenerHandle getDelegate() {
    return delegate;
  }
}

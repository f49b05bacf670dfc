/*
 * Listener that also accepts a request for a long amount.
 */
package app.core;

public interface RequestableListener extends BaseListener {

  void request(long requested);
}

/*
 * Turns each incoming raw event into a ready notification. onEvent wraps the event in a new
 * MapHandle and passes that to the listener given at construction, so every event produces its own
 * handle.
 */
package app.core;

public final class EventForwarder extends OnMapReadyCallbackStub {

  // ---------------------------------------------------------------------------
  // Dependencies
  // ---------------------------------------------------------------------------

  public final EventSink listener;

  // ---------------------------------------------------------------------------
  // Construction
  // ---------------------------------------------------------------------------

  public EventForwarder(ForwarderConfig config, EventSink sink) {
    this.listener = sink;
  }

  // ---------------------------------------------------------------------------
  // Forward dispatch
  // ---------------------------------------------------------------------------

  @Override
  public final void onEvent(RawEvent raw) {
    listener.onReady(new MapHandle(raw));
  }
}

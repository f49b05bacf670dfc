/*
 * Wraps each RawEvent it receives in a new MapController and hands that to the sink given at
 * construction.
 */
package app.core;

public final class EventForwarder2 extends OnMapReadyCallbackStub {
  public final EventSink sink;

  public EventForwarder2(MapViewWrapper mapView, EventSink sink) {
    this.sink = sink;
  }

  @Override public final void onEvent(RawEvent event) {
    this.sink.accept(new MapController(event));
  }
}

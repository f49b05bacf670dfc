/*
 * Passes its upstream through unchanged, but wraps each subscriber in a SerializedObserver first.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class ObservableAdapter2 extends UpstreamObservable {
  public ObservableAdapter2(Observable source) {
    super(source);
  }

  @Override
  public void subscribeActual(Observer observer) {
    source.subscribe(new SerializedObserver(observer));
  }
}

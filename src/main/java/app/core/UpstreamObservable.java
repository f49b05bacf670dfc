/*
 * A base class that stores one upstream ObservableSource in a public final field for subclasses to
 * build on.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * An Observable that works on one upstream source (RxJava keeps its own such base,
 * AbstractObservableWithUpstream, package-private).
 */
public abstract class UpstreamObservable extends Observable {
  public final ObservableSource source;

  public UpstreamObservable(ObservableSource source) {
    this.source = source;
  }
}

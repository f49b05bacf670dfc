package app.core;

import com.badoo.reaktive.observable.Observable;

/**
 * Keyed provider whose result is exposed as an Observable.
 */
public interface ResultProvider extends Keyed {
    Observable<StopState> result();
}

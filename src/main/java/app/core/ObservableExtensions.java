/*
 * Maps each item of a Reaktive observable through a function and wraps the mapped observable back
 * into an ObservableWrapper.
 */
package app.core;

import com.badoo.reaktive.observable.MapKt;
import com.badoo.reaktive.observable.ObservableWrapper;
import com.badoo.reaktive.observable.ObservableWrapperKt;

import kotlin.jvm.functions.Function1;

public abstract class ObservableExtensions {
    public static final ObservableWrapper mapObservable(ObservableWrapper source, Function1 mapper) {
        return ObservableWrapperKt.wrap(MapKt.map(source, mapper));
    }
}

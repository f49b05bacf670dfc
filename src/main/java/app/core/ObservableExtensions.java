package app.core;

import com.badoo.reaktive.observable.MapKt;

import kotlin.jvm.functions.Function1;

public abstract class ObservableExtensions {
    /**
     * Maps each item with Reaktive's map, then wraps the result.
     */
    public static final ObservableSource mapObservable(ObservableSource source, Function1 mapper) {
        return ObservableWrappers.wrap(MapKt.map(source, mapper));
    }
}

/*
 * A base for Flowable operators that holds a non-null upstream. A null source throws
 * NullPointerException with the message "source is null".
 */
package app.core;

import io.reactivex.Flowable;
import java.util.Objects;

public abstract class FlowableWrapper extends Flowable {

    public final Flowable source;

    public FlowableWrapper(Flowable source) {
        this.source = (Flowable) Objects.requireNonNull(source, "source is null");
    }
}

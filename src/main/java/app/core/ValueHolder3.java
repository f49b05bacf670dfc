/*
 * Base for Glide resources that wrap a non-null object. The reported size is fixed at 1, recycling
 * does nothing, and the resource class is the wrapped value's runtime class.
 */
package app.core;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class ValueHolder3 implements Resource {
    public final Object value;

    public ValueHolder3(Object value) {
        // Rejecting null here lets getResourceClass call getClass without a check.
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        return this.value.getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }
}

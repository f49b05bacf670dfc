package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Subclasses supply only the key. Every context operation goes to the shared Element helpers,
 * which receive this element.
 */
public abstract class ContextElement implements CoroutineContext.Element {
    public final CoroutineContext.Key key;

    public ContextElement(CoroutineContext.Key key) {
        super();
        this.key = key;
    }

    @Override
    public CoroutineContext R(CoroutineContext.Key key) {
        return CoroutineContext.Element.a_2.c(this, key);
    }

    @Override
    public CoroutineContext.Element a(CoroutineContext.Key key) {
        return CoroutineContext.Element.a_2.b(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext s(CoroutineContext context) {
        return CoroutineContext.Element.a_2.d(this, context);
    }

    @Override
    public Object t0(Object initial, Function2 operation) {
        return CoroutineContext.Element.a_2.a(this, initial, operation);
    }
}

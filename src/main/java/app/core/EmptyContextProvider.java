package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A single shared owner whose context is always empty.
 */
public final class EmptyContextProvider implements CoroutineContextOwner {

	public final static EmptyContextProvider EMPTY = new EmptyContextProvider();

	@Override
	public CoroutineContext getCoroutineContext() {
		return EmptyCoroutineContext.INSTANCE;
	}
}

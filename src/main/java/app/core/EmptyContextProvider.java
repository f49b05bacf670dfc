/*
 * A shared CoroutineScope whose context is the empty coroutine context, so it carries no job,
 * dispatcher or other elements.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class EmptyContextProvider implements CoroutineScope {

	public final static EmptyContextProvider EMPTY = new EmptyContextProvider();

	@Override
	public CoroutineContext getCoroutineContext() {
		return EmptyCoroutineContext.INSTANCE;
	}
}

package core

import kotlinx.coroutines.CoroutineScope

/**
 * The app's coroutine scopes on Android: the main thread, I/O work and network work.
 */
class AndroidDispatcherProvider(
    override val mainDispatcher: CoroutineScope,
    override val ioDispatcher: CoroutineScope,
    override val networkDispatcher: CoroutineScope,
) : DispatcherProvider

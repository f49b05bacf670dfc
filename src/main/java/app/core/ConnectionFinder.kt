@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package app.core

import java.io.IOException
import java.net.Socket

import okhttp3.Address
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Route
import okhttp3.internal.closeQuietly
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.RealConnectionPool as ConnectionPool
import okhttp3.internal.http.ExchangeCodec
import okhttp3.internal.http.RealInterceptorChain as InterceptorChain
import okhttp3.internal.canReuseConnectionFor
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RouteException
import okhttp3.internal.connection.RouteSelector
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException

@Suppress("DEPRECATION")
class ConnectionFinder(
    private val connectionPool: ConnectionPool,
    val address: Address,
    private val call: RealCall,
    private val eventListener: EventListener
) {
    private var routeSelector: RouteSelector? = null
    private var nextRouteSelection: RouteSelector.Selection? = null
    private var nextRoute: Route? = null
    var refusedStreamCount = 0
    var connectionShutdownCount = 0
    var otherFailureCount = 0

    /**
     * Finds a healthy connection and creates a new codec on it for [chain].
     *
     * @throws RouteException if the attempt to connect fails
     */
    fun execute(client: OkHttpClient, chain: InterceptorChain): ExchangeCodec {
        return try {
            // Requests other than GET get extensive health checks before a connection is accepted.
            findHealthyConnection(
                connectTimeout = chain.connectTimeoutMillis(),
                readTimeout = chain.readTimeoutMillis(),
                writeTimeout = chain.writeTimeoutMillis(),
                pingIntervalMillis = client.pingIntervalMillis,
                connectionRetryEnabled = client.retryOnConnectionFailure,
                doExtensiveHealthChecks = chain.request().method != "GET"
            ).newCodec(client, chain)
        } catch (e: RouteException) {
            // The underlying cause is counted, then the original RouteException is rethrown
            // unchanged.
            trackFailure(e.lastConnectException)
            throw e
        } catch (e: IOException) {
            // Other I/O failures are counted, then wrapped so callers only see RouteException.
            trackFailure(e)
            throw RouteException(e)
        }
    }

    /**
     * Finds a connection and returns it if it is healthy. If it is unhealthy the process is repeated
     * until a healthy connection is found.
     */
    @Throws(IOException::class)
    private fun findHealthyConnection(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int,
        pingIntervalMillis: Int,
        connectionRetryEnabled: Boolean,
        doExtensiveHealthChecks: Boolean
    ): RealConnection {
        while (true) {
            val candidate = findConnection(
                connectTimeout,
                readTimeout,
                writeTimeout,
                pingIntervalMillis,
                connectionRetryEnabled
            )

            // Confirm that the connection is good.
            if (candidate.isHealthy(doExtensiveHealthChecks)) {
                return candidate
            }

            candidate.noNewExchanges()

            // Make sure we have some routes left to try.
            if (nextRoute != null) continue
            // An unhealthy candidate is retried while a pending route, a route in the current
            // selection, or a further selection remains; a selector not yet created counts as
            // having more.
            val routesLeft = nextRouteSelection?.run { this.hasNext() } ?: true
            if (routesLeft) continue
            val routesSelectionLeft = routeSelector?.run { this.hasNext() } ?: true
            if (!routesSelectionLeft) {
                throw IOException("exhausted all routes")
            }
        }
    }

    /**
     * Returns a connection to host a new stream. If the [pool][connectionPool] contains a
     * connection to [address][address] it is returned.  Otherwise a new connection is
     * created.
     *
     * @throws IOException if the connection attempt is canceled.
     */
    @Throws(IOException::class)
    private fun findConnection(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int,
        pingIntervalMillis: Int,
        connectionRetryEnabled: Boolean
    ): RealConnection {
        // Cancellation is checked before any pool or network work.
        if (call.isCanceled()) throw IOException("Canceled")

        val callConnection = call.connection
        if (callConnection != null) {
            var toClose: Socket? = null
            // Release the call's connection unless it can still serve this address.
            synchronized(callConnection) {
                if (callConnection.noNewExchanges || !matchesUrl(
                        callConnection.route().address.url
                    )
                ) {
                    // The released connection's socket is captured so it is closed only after the
                    // lock is left.
                    call.releaseConnectionNoEvents().also { toClose = it }
                }
            }

            // If the call's connection wasn't released, reuse it.
            if (call.connection != null) {
                // A connection still attached means nothing was released, so no socket can be
                // pending close.
                check(toClose == null)
                return callConnection
            }

            // The call's connection was released.
            toClose?.closeQuietly()
            eventListener.connectionReleased(call, callConnection)
        }

        // Failure counters reset whenever a new connection is sought, so findReusableRoute judges
        // only failures since then.
        refusedStreamCount = 0
        connectionShutdownCount = 0
        otherFailureCount = 0

        // Attempt to get a connection from the pool.
        if (connectionPool.callAcquirePooledConnection(address, call, null, false)) {
            val result = call.connection!!
            eventListener.connectionAcquired(call, result)
            return result
        }

        // Nothing in the pool. Figure out what route we'll try next.
        val routes: List<Route>?
        val route: Route
        // Route order: a pending retry route, then the rest of the current selection, then a new
        // selection from a lazily created selector.
        val pendingRoute = nextRoute
        if (pendingRoute != null) {
            routes = null
            route = pendingRoute
            nextRoute = null
        } else {
            val existingRouteSelection = nextRouteSelection
            if (existingRouteSelection != null && existingRouteSelection.hasNext()) {
                routes = null
                route = existingRouteSelection.next()
            } else {
                val previousSelector = routeSelector
                val routeSelector = if (previousSelector != null) {
                    previousSelector
                } else {
                    val freshRouteSelector = RouteSelector(address, call.client.routeDatabase, call, eventListener)
                    this@ConnectionFinder.routeSelector = freshRouteSelector
                    freshRouteSelector
                }

                val selection = routeSelector.next()
                this@ConnectionFinder.nextRouteSelection = selection
                routes = selection.routes

                // Now that we have a set of routes, make another attempt at getting a connection from
                // the pool.
                if (call.isCanceled()) throw IOException("Canceled")
                // Second pool lookup, now with this selection's routes known.
                if (connectionPool.callAcquirePooledConnection(address, call, routes, false)) {
                    val result = call.connection!!
                    eventListener.connectionAcquired(call, result)
                    return result
                }

                route = selection.next()
            }
        }

        // Create a connection and hand it to the call while it connects.
        val newConnection = RealConnection(connectionPool, route)
        // Exposed during connect so a cancel can reach it; cleared in finally even if connect
        // throws.
        call.connectionToCancel = newConnection

        try {
            newConnection.connect(
                connectTimeout,
                readTimeout,
                writeTimeout,
                pingIntervalMillis,
                connectionRetryEnabled,
                call,
                eventListener
            )
        } finally {
            call.connectionToCancel = null
        }

        // Look in the pool once more; if a connection is found there, use it and close the new one.
        call.client.routeDatabase.connected(newConnection.route())
        // A pooled connection found after connecting wins; the new socket is closed and its route
        // kept as nextRoute for a later retry.
        if (connectionPool.callAcquirePooledConnection(address, call, routes, true)) {
            val result = call.connection!!
            nextRoute = route
            newConnection.socket().closeQuietly()
            eventListener.connectionAcquired(call, result)
            return result
        }

        // Pooling and attaching happen under the connection's lock so neither is seen without the
        // other.
        synchronized(newConnection) {
            connectionPool.put(newConnection)
            call.acquireConnectionNoEvents(newConnection)
        }

        eventListener.connectionAcquired(call, newConnection)
        return newConnection
    }

    fun hasRouteToTry(): Boolean {
        // With no recorded failure there is nothing to retry.
        if (refusedStreamCount == 0 && connectionShutdownCount == 0 && otherFailureCount == 0) {
            return false // Nothing has failed.
        }
        if (nextRoute != null) {
            return true // Retry the same route.
        }

        // Try the route of the call's current connection, if it can be reused.
        val reusableRoute = findReusableRoute()
        if (reusableRoute != null) {
            nextRoute = reusableRoute
            return true
        }

        // If we haven't initialized the route selector yet, assume it'll have a route to try.
        val existingRouteSelection = nextRouteSelection
        val hasNextSelection = existingRouteSelection != null && existingRouteSelection.hasNext()
        if (hasNextSelection) return true
        val previousSelector = routeSelector
        return if (previousSelector != null) {
            previousSelector.hasNext()
        } else {
            true
        }
    }

    private fun findReusableRoute(): Route? {
        // After too many failures the call's connection route is not reused.
        if (refusedStreamCount > 1 || connectionShutdownCount > 1 || otherFailureCount > 0) {
            return null
        }

        val connection = call.connection
        return when {
            connection != null -> {
                synchronized(connection) {
                    when {
                        connection.routeFailureCount != 0 -> null
                        !connection.route().address.url.canReuseConnectionFor(address.url()) -> null
                        else -> connection.route()
                    }
                }
            }

            else -> null
        }
    }

    private fun matchesUrl(url: HttpUrl): Boolean {
        val routeUrl = address.url()
        return url.port == routeUrl.port && url.host == routeUrl.host
    }

    private fun trackFailure(e: IOException) {
        // A failed route is never kept as the pending route.
        nextRoute = null

        // Only REFUSED_STREAM resets count as refused; other stream resets fall into
        // otherFailureCount.
        if (e is StreamResetException && e.errorCode == ErrorCode.REFUSED_STREAM) {
            refusedStreamCount++
        } else if (e is ConnectionShutdownException) {
            connectionShutdownCount++
        } else {
            otherFailureCount++
        }
    }
}

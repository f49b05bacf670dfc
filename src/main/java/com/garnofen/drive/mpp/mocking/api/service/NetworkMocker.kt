/*
 * Simulates network failures: each call returns either null or an IOException, with a countdown of
 * forced failures checked before a random pick weighted by errorProbability.
 */
package com.garnofen.drive.mpp.mocking.api.service

import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.util.interop.exception.IOException

class NetworkMocker(probability: Double) {

    object NetworkMockerFactory {
        fun create(): NetworkMocker {
            return NetworkMocker(DEFAULT_CHANCE_OF_ERROR)
        }

    }

    private var failuresRemaining: Int = 0
    @Volatile
    private var errorProbability: Double = probability
    private val fakist = Fakist.instance
    @Volatile
    private var generation: Int = 1

    fun generateNextNetworkResult(): IOException? {
        val networkError = IOException("Mock Network Error")

        fun nextError(): IOException? {
            return fakist.chooseBy(errorProbability,
                { null },
                { networkError })
        }
        // Post-decrement: with failuresRemaining at 2, the first two calls return the error, and
        // the third falls through to the random pick, leaving the counter at -1.
        return if (failuresRemaining-- > 0) networkError else nextError()
    }

    private companion object {
        const val DEFAULT_CHANCE_OF_ERROR = 1.0
    }
}

/*
 * Produces one mock network outcome per call: the shared Fakist picks, using failureRate, between
 * no error (null) and an IOException.
 */
package com.garnofen.drive.testing.mock

import com.garnofen.drive.mpp.mocking.Fakist
import java.io.IOException

class Old_NetworkMocker(var failureRate: Double) {
    val fakist = Fakist.globalFakist
    var enabled = true

    fun generateNextNetworkResult(): IOException? {
        return fakist.chooseBy(failureRate, { null }, { IOException("Mock Network Error") })
    }

    object DefaultMockerFactory {

        fun create(): Old_NetworkMocker {
            return Old_NetworkMocker(1.0)
        }
    }
}

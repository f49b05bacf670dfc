/*
 * Implements BlobStorage's text form of timestamps by delegating both directions to one
 * TimeFactory, so a timestamp the app formats is parsed back with the same pattern.
 */
package com.garnofen.drive.mpp.mocking.api.service

import app.core.BlobStorage
import app.core.Timestamp
import com.garnofen.drive.mpp.util.time.TimeFactory

/**
 * The mock backend's reading of the proof-of-delivery upload times: the event time the app sends
 * as text is read back with the same time factory that formats it.
 */
class PodStorage(private val timeFactory: TimeFactory) : BlobStorage {
    override fun format(timestamp: Timestamp): String = timeFactory.format(timestamp)

    override fun getTimestamp(text: String): Timestamp = timeFactory.parse(text)
}

/*
 * Both directions delegate to the one time factory on Solstice. This class adds no format of its
 * own and catches no parse errors.
 */
package app.core

import com.garnofen.drive.androidcore.util.time.timeFactory
import com.garnofen.drive.mpp.util.time.Solstice

/**
 * The app's reading of the proof-of-delivery upload times: the event time is written as text and
 * read back with the app's time factory.
 */
class BlobStorageImpl : BlobStorage {
    override fun format(timestamp: Timestamp): String = Solstice.timeFactory.format(timestamp)

    override fun getTimestamp(text: String): Timestamp = Solstice.timeFactory.parse(text)
}

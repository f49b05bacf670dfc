/*
 * format turns a timestamp into upload text; getTimestamp parses such text back.
 */
package app.core

/**
 * Writes the event time sent with a proof-of-delivery upload as text, and reads it back.
 */
interface BlobStorage {
    fun format(timestamp: Timestamp): String

    fun getTimestamp(text: String): Timestamp
}

/*
 * Aliases kotlinx Json under separate reader and writer names, and adds decode and encode
 * extensions that pass straight to decodeFromString and encodeToString.
 */
package core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** Reads JSON text into values: the app's kotlinx [Json]. */
typealias JsonDecoder = Json

/** Writes values as JSON text: the app's kotlinx [Json]. */
typealias JsonEncoder = Json

fun <T> Json.decode(serializer: DeserializationStrategy<T>, source: String): T =
    decodeFromString(serializer, source)

fun <T> Json.encode(serializer: SerializationStrategy<T>, source: T): String =
    encodeToString(serializer, source)

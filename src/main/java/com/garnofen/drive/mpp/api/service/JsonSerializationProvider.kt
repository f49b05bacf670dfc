package com.garnofen.drive.mpp.api.service

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Generates JSON serializers with the shared settings.
 *
 * An optional serializers module can be provided to augment contextual
 * serialization available in the module.
 */
object JsonSerializationProvider {
  /**
   * Each call builds a new serializer. Passing null leaves contextual types such as DateTimeValue
   * without a registered serializer from here.
   */
  fun generateJsonSerializer(serializersModule: SerializersModule? = null): Json {
    return Json {
      // Shared builder settings; the module is only applied when one is given
      useArrayPolymorphism = false
      coerceInputValues = true
      prettyPrint = true
      isLenient = true
      ignoreUnknownKeys = true
      explicitNulls = false
      encodeDefaults = true
      // The module is applied last and only when given; with null the builder keeps its default
      // module.
      serializersModule?.let { this.serializersModule = it }
    }
  }
}

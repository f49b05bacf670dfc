package com.garnofen.drive.mpp.api.service

import app.core.kq3
import app.core.op1
import app.core.so1
import app.core.wo1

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
  fun generateJsonSerializer(serializersModule: kq3? = null): so1 {
    return op1.b(null, { builder: wo1 ->
      // Shared builder settings; the module is only applied when one is given
      builder.i(false)
      builder.h(true)
      builder.g(true)
      builder.e(true)
      builder.f(true)
      builder.d(false)
      builder.c(true)
      // The module is applied last and only when given; with null the builder keeps its default
      // module.
      serializersModule?.let { builder.j(it) }
    }, 1, null)
  }
}

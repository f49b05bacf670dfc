/*
 * Thin wrapper over one GsonBuilder. Every adapter registered before build is in each Gson it
 * creates, and configure adds no settings.
 */
package app.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Builds a [Gson] from type adapters; configure() keeps Gson's plain defaults.
 */
class GsonConfigBuilder {

    private val builder = GsonBuilder()

    /** [adapter] as GsonBuilder.registerTypeAdapter takes it (serializer, deserializer, TypeAdapter, InstanceCreator). */
    fun registerTypeAdapter(type: Type, adapter: Any): GsonConfigBuilder {
        builder.registerTypeAdapter(type, adapter)
        return this
    }

    fun configure(): GsonConfigBuilder = this

    /**
     * Each call creates a new Gson from the builder's state at that moment.
     */
    fun build(): Gson = builder.create()
}

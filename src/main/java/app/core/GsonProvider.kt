/*
 * Chainable wrapper over one GsonBuilder. build returns the same provider unchanged, so only
 * create makes a Gson, a new one on each call.
 */
package app.core

import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Collects Gson adapters and the field naming; create() gives the Gson.
 */
class GsonProvider {
    private val builder = GsonBuilder()

    /**
     * As with GsonBuilder.registerTypeAdapter, the adapter covers the exact class only, not its
     * subclasses.
     */
    fun registerAdapter(type: Class<*>, adapter: Any): GsonProvider = apply { builder.registerTypeAdapter(type, adapter) }

    fun namingStrategy(strategy: FieldNamingStrategy): GsonProvider = apply { builder.setFieldNamingStrategy(strategy) }

    fun build(): GsonProvider = this

    fun create(): Gson = builder.create()
}

/*
 * Works out the Lazy's type argument so that Gson reads the held value as that type.
 */
package com.pelmerix.powdroid.serial.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Gson adapter for [Lazy] fields: written as the value it holds, read back as an initialized Lazy.
 */
class LazyTypeAdapter : JsonSerializer<Lazy<*>>, JsonDeserializer<Lazy<*>> {
    /**
     * Reading src.value runs a lazy initializer that has not run yet, so serializing forces it.
     */
    override fun serialize(src: Lazy<*>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.value)

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Lazy<*> {
        // A raw Lazy has no type argument and falls back to Any, which Gson reads as plain maps,
        // lists, strings or doubles.
        var valueType: Type = (typeOfT as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
        // A wildcard such as ? extends List<String> is replaced by its first upper bound,
        // List<String>.
        if (valueType is WildcardType) valueType = valueType.upperBounds[0]
        return lazyOf(context.deserialize<Any?>(json, valueType))
    }
}

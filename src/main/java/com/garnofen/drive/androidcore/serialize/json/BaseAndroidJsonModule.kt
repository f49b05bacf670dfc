/*
 * Builds the JSON setup around BaseJsonModule from the two instant converters, so the exposed
 * config, parser and writer all come from one module built with them.
 */
package com.garnofen.drive.androidcore.serialize.json

import com.garnofen.drive.mpp.util.json.BaseJsonModule
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.toDateTimeValue
import core.InstantCodec

class BaseAndroidJsonModule {
    /**
     * Text written here is read back through InstantCodec.parse in stringToInstantConverter, so
     * the two must stay inverse to each other.
     */
    val instantToStringConverter: (DateTimeValue) -> String = InstantCodec::format
    /**
     * A value that is not already a DateTimeValue is converted from its epoch millis and
     * nanoseconds.
     */
    val stringToInstantConverter: (String) -> DateTimeValue = {
        val value = InstantCodec.parse(it)
        if (value is DateTimeValue)
            value
        else
            value.toDateTimeValue()
    }
    private val jsonModule = BaseJsonModule(instantToStringConverter, stringToInstantConverter)

    val jsonConfig = jsonModule.module
    val jsonParser = jsonModule.json
    val jsonWriter = jsonModule.jsonFormat
}

/*
 * Two inline value classes that wrap country code strings; code returns the alpha-2 value
 * unchanged.
 */
package com.garnofen.drive.mpp.location.model

import kotlin.jvm.JvmInline

/** An ISO 3166-1 alpha-2 country code, such as IE. */
@JvmInline
value class Alpha2Code(val value: String) {
    val code: String get() = value
}

/** An ISO 3166-1 alpha-3 country code, such as IRL. */
@JvmInline
value class Alpha3Code(val value: String)

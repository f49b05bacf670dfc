/*
 * Holds a postal address as optional serializable parts and derives display forms from them: a
 * delimiter-joined string, an ordered list of non-blank lines, and a short form of two lines plus
 * a postcode. The short forms are built once at construction and, like the cached joined string,
 * are not serialized. A set full_address takes priority over the joined string.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import app.core.LocationClassifier
import app.core.LocationStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Address(
    @SerialName("country_code")
    val countryCode: String,
    @SerialName("line_1")
    val line1: String? = null,
    @SerialName("line_2")
    val line2: String? = null,
    @SerialName("line_3")
    val line3: String? = null,
    @SerialName("city")
    val city: String? = null,
    @SerialName("postcode")
    val postcode: String? = null
) {
    @Transient
    private var cachedFullAddress: String? = null
    @SerialName("full_address")
    var fullAddress: String? = null
    @Transient
    val line1OrEmpty: String = line1 ?: ""
    @Transient
    val line2OrEmpty: String = line2 ?: ""
    @Transient
    val shortDisplayLocal = shortDisplayAddress(true)
    @Transient
    val shortDisplay = shortDisplayAddress(false)

    // Appends input, preceded by the separator once the builder holds text
    fun StringBuilder.append(input: String?, separator: String?): StringBuilder {
        // Only null parts are skipped; an empty or blank part is still appended, and the separator
        // goes in only once the builder holds non-blank text.
        return input?.let {
            if (!isBlank()) {
                append(separator)
            }
            append(it)
        } ?: this
    }

    private fun joinWith(delim: String): String {
         // With delim ", ", line1 1 High St, city Leeds, postcode LS1 and the rest null give 1
         // High St, Leeds, LS1.
         return StringBuilder()
            .append(line1, delim)
            .append(line2, delim)
            .append(line3, delim)
            .append(city, delim)
            .append(postcode, delim)
            .toString()
    }

    // The postcode goes right after line 1 or at the end, depending on the country's classification
    fun buildLines(postcodeFirst: Boolean): List<String> {
        // With postcodeFirst false the classifier is skipped and LocationStatus.Default decides
        // where the postcode goes.
        val code = (if (postcodeFirst) LocationClassifier.instance.classify(countryCode) else LocationStatus.Default)
        return mutableListOf<String>().apply {
            line1?.let { if (it.isNotBlank()) add(it) }
            postcode?.let { if (!it.isBlank() && code.postcodeFirst()) add(it) }
            line2?.let { if (it.isNotBlank()) add(it) }
            line3?.let { if (it.isNotBlank()) add(it) }
            city?.let { if (it.isNotBlank()) add(it) }
            if (postcode != null && !postcode.isBlank() && !code.postcodeFirst()) {
                add(postcode)
            }
        }
    }

    fun shortDisplayAddress(postcodeFirst: Boolean): ShortDisplayAddress {
        val twoLines = firstTwoLines(postcodeFirst)
        val post = postcode.takeIf {
            it == null || (twoLines.first?.contains(it) != true && twoLines.second?.contains(it) != true)
        }
        val secondLine = twoLines.second.takeIf {
            it != null && it != twoLines.first && it != post
        }
        return ShortDisplayAddress(twoLines.first ?: "UNKNOWN ADDRESS", secondLine, post)
    }

    fun firstTwoLines(postcodeFirst: Boolean = true): Pair<String?, String?> {
        val lines = buildLines(postcodeFirst)
        return Pair(lines.getOrNull(0), lines.getOrNull(1))
    }

    fun defaultFullAddress(): String? {
        // Filled on the first call and reused afterwards; the parts are read-only, so the cached
        // text stays in step with them.
        if (cachedFullAddress == null) {
            cachedFullAddress = joinWith(", ")
        }
        return cachedFullAddress
    }

    fun fullAddressOrDefault(): String? {
        return fullAddress ?: defaultFullAddress()
    }

    fun displayAddress(): String? {
        return fullAddressOrDefault()
    }

    fun formatWith(separator: String): String {
        return joinWith(separator)
    }
}

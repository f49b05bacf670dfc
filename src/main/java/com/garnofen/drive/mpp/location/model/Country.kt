/*
 * A serializable country whose identity is its two-letter code alone. Code keys are upper-cased
 * with Locale.ROOT, so casing does not depend on the device locale.
 */
package com.garnofen.drive.mpp.location.model

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Country(
    @SerialName("display_name_en") val displayNameEn: String,
    @SerialName("display_name_local") val displayNameLocal: String,
    @SerialName("iso_alpha2") val alpha2: String,
    @SerialName("iso_alpha3") val alpha3: String,
) {
    @kotlinx.serialization.Transient
    val alpha2Upper = alpha2.uppercase(Locale.ROOT)

    @kotlinx.serialization.Transient
    val alpha2Key = Alpha2Code(alpha2.uppercase(Locale.ROOT))

    @kotlinx.serialization.Transient
    val alpha3Key = Alpha3Code(alpha3.uppercase(Locale.ROOT))

    /**
     * Only alpha2Upper is compared. "us" and "US" count as equal even when the names or
     * three-letter codes differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false
        if (alpha2Upper != other.alpha2Upper) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the same key as equals, so countries that are equal always hash the same.
        return alpha2Upper.hashCode()
    }

    override fun toString(): String {
        return "Country(displayNameEn=$displayNameEn, displayNameLocal=$displayNameLocal, alpha2=$alpha2, alpha3=$alpha3)"
    }
}

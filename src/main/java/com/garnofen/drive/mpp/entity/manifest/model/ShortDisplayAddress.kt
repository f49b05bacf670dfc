/*
 * Formats a short address of up to three parts for display, either one part per line or joined by
 * commas, and wraps itself with an id as a ReferenceLocation.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import app.core.ReferenceLocation

data class ShortDisplayAddress(
    val line1: String,
    val line2: String?,
    val postcode: String?,
) {

    /**
     * A null or blank line2 or postcode is dropped; e.g. line1 "A", line2 " ", postcode "B" gives
     * "A" and "B" on two lines.
     */
    val multiLineAddress: String by lazy {
        line1 +
                if (line2 != null && !line2.isBlank()) {
                    if (postcode != null && !postcode.isBlank()) {
                        "\n${line2}\n$postcode"
                    } else {
                        "\n$line2"
                    }
                } else if (postcode != null && !postcode.isBlank()) {
                    "\n$postcode"
                } else {
                    ""
                }
    }

    /**
     * Same dropping rule with ", " between parts, so that example gives "A, B".
     */
    val singleLineAddress by lazy {
        line1 +
                if (line2 != null && !line2.isBlank()) {
                    if (postcode != null && !postcode.isBlank()) {
                        ", ${line2}, $postcode"
                    } else {
                        ", $line2"
                    }
                } else if (postcode != null && !postcode.isBlank()) {
                    ", $postcode"
                } else {
                    ""
                }
    }

    /**
     * Reads the lazy string, so it is built once per instance.
     */
    val singleLine: String
        get() = singleLineAddress

    val multiLine: String
        get() = multiLineAddress

    fun toReference(id: LocationReferenceId) =
        ReferenceLocation(
            id,
            this,
        )
}

/*
 * Converts stored service-level codes to tiers, throwing on unknown codes, and tells whether a
 * tier is paid.
 */
package com.garnofen.drive.mpp.entity.profile.subscription

import com.garnofen.drive.mpp.scaffold.error.UnexpectedValueException

enum class ProductServiceLevel(val internalCode: String) {
    FREE("F_0"),
    STANDARD("S_0") ;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "f_0" throws rather than returning FREE.
         */
        fun fromInternalCode(code: String): ProductServiceLevel {
            return when(code) {
                FREE.internalCode -> FREE
                STANDARD.internalCode -> STANDARD
                else -> throw UnexpectedValueException("PrSeLe-UnknownCode; code=$code; ")
            }
        }
    }

    /**
     * The when has no else branch, so adding a tier without a case here stops compilation.
     */
    fun isPro(): Boolean {
        return when(this) {
            FREE -> false
            STANDARD -> true
        }
    }
}

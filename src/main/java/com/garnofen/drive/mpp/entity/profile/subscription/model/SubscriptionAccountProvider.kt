/*
 * Turns the one-letter stored provider code into a provider constant, throwing
 * UnexpectedValueException with the code in its message when no constant matches.
 */
package com.garnofen.drive.mpp.entity.profile.subscription.model

import com.garnofen.drive.mpp.scaffold.error.UnexpectedValueException

enum class SubscriptionAccountProvider(val internalCode: String) {
    FLEETCORE("F"),
    GOOGLE("G") ;

    companion object {
        /**
         * Each internalCode must stay unique, or the earlier matching branch hides the later
         * constant.
         */
        fun fromInternalCode(code: String): SubscriptionAccountProvider {
            return when(code) {
                FLEETCORE.internalCode -> FLEETCORE
                GOOGLE.internalCode -> GOOGLE
                else -> throw UnexpectedValueException("AccountProvider-UnknownCode; code=$code; ")
            }
        }
    }

}

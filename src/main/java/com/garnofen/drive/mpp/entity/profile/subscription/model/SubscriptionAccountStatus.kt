/*
 * Lists subscription states with their stored codes and two flags that callers can read instead of
 * switching on the state, and parses stored codes back to states.
 */
package com.garnofen.drive.mpp.entity.profile.subscription.model

import com.garnofen.drive.mpp.scaffold.error.UnexpectedValueException

/**
 * ACTIVE, CANCELLED and IN_GRACE_PERIOD count as active, and of those only CANCELLED and
 * IN_GRACE_PERIOD are in danger of expiry, so a cancelled account stays usable but at risk.
 */
enum class SubscriptionAccountStatus(
    val internalCode: String,
    val isAccountActive: Boolean,
    val isInDangerOfExpiry: Boolean
) {

    ACTIVE("ACTIVE", true, false),
    CANCELLED("CANCELLED", true, true),
    IN_GRACE_PERIOD("IN_GRACE_PERIOD", true, true),
    ON_HOLD("ON_HOLD", false, false),
    EXPIRED("EXPIRED", false, false),
    REVOKED("REVOKED", false, false),
    PAUSED("PAUSED", false, false) ;

    companion object {
        /**
         * Codes repeat the constant names as literal strings, so renaming a constant does not
         * change what is stored or parsed.
         */
        fun fromInternalCode(code: String): SubscriptionAccountStatus {
            return when(code) {
                ACTIVE.internalCode -> ACTIVE
                CANCELLED.internalCode -> CANCELLED
                IN_GRACE_PERIOD.internalCode -> IN_GRACE_PERIOD
                ON_HOLD.internalCode -> ON_HOLD
                EXPIRED.internalCode -> EXPIRED
                REVOKED.internalCode -> REVOKED
                PAUSED.internalCode -> PAUSED
                else -> throw UnexpectedValueException("SubscriptionAccountStatus-Unknown; code=$code;")
            }
        }
    }

}

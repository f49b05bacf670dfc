/*
 * Pairs each error message kind with the account status it relates to and with its stored code,
 * and parses that code back.
 */
package com.garnofen.drive.mpp.entity.profile.subscription.model

import com.garnofen.drive.mpp.scaffold.error.UnexpectedValueException

/**
 * accountStatus does not identify a message kind, because EXPIRED_PRO and EXPIRED_FREE_TRIAL both
 * carry EXPIRED, so lookups from storage go through internalCode.
 */
enum class SubscriptionErrorMessageType(
    val accountStatus: SubscriptionAccountStatus,
    val internalCode: String,
) {

    CANCELLED(SubscriptionAccountStatus.CANCELLED, "CANCELLED"),
    GRACE_PERIOD(SubscriptionAccountStatus.IN_GRACE_PERIOD, "GRACE_PERIOD"),
    ON_HOLD(SubscriptionAccountStatus.EXPIRED, "ON_HOLD"),
    EXPIRED_PRO(SubscriptionAccountStatus.EXPIRED, "EXPIRED_PRO"),
    EXPIRED_FREE_TRIAL(SubscriptionAccountStatus.EXPIRED, "EXPIRED_FREE_TRIAL"),
    PAUSED(SubscriptionAccountStatus.PAUSED, "PAUSED"),
    REVOKED(SubscriptionAccountStatus.REVOKED, "REVOKED")
    ;

    companion object {
        /**
         * An unmatched code throws, and unlike the other parsers here the message leaves out the
         * code, so the bad value is not in the exception text.
         */
        fun fromInternalCode(internalCode: String): SubscriptionErrorMessageType {
            return when(internalCode) {
                CANCELLED.internalCode -> CANCELLED
                GRACE_PERIOD.internalCode -> GRACE_PERIOD
                ON_HOLD.internalCode -> ON_HOLD
                EXPIRED_PRO.internalCode -> EXPIRED_PRO
                EXPIRED_FREE_TRIAL.internalCode -> EXPIRED_FREE_TRIAL
                PAUSED.internalCode -> PAUSED
                REVOKED.internalCode -> REVOKED
                else -> throw UnexpectedValueException("SubErrMessage-InternalCode-Invalid")
            }
        }
    }



}

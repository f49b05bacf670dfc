/*
 * Converts subscription account JSON from the API into domain models and rejects any code it does
 * not recognise. toAccountState maps the main and fallback accounts through toAccount, which uses
 * the parse functions and toProduct for each field. Every unknown status, provider, message,
 * service level or active account code throws AppUpdateRequiredException with a tag and the
 * unrecognised value.
 */
package app.core

import com.garnofen.drive.mpp.api.model.SubscriptionAccountJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStateJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStatusMessageJson
import com.garnofen.drive.mpp.api.model.SubscriptionProductJson
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountProvider
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType
import com.garnofen.drive.mpp.scaffold.error.AppUpdateRequiredException

class SubscriptionAccountMapper {

    internal fun toAccount(json: SubscriptionAccountJson): SubscriptionAccount {
        // Billing is kept only when both standard price and currency code are present; if either
        // is null, the account has no price. For example, a price with no currency gives null
        // billing.
        val billing =
            if (json.standardPrice != null && json.currencyCode != null) {
                SubscriptionAccountBilling(json.standardPrice, json.currencyCode)
            } else {
                null
            }
        // Each parse call below can throw, so one unknown code fails the whole account and no
        // partly mapped account is returned.
        return SubscriptionAccount(
            id = json.id,
            price = billing,
            status = parseAccountStatus(json.status),
            provider = parseAccountProvider(json.provider),
            statusMessage = parseStatusMessage(json.statusMessage),
            expireAt = json.expireAt,
            renewAt = json.renewAt,
            subscriptionProduct = toProduct(json.subscriptionProduct),
        )
    }

    internal fun toAccountState(json: SubscriptionAccountStateJson): SubscriptionAccountState {
        val main = json.mainSubscriptionAccount?.let { toAccount(it) }
        val fallback = json.fallbackSubscriptionAccount?.let { toAccount(it) }
        // At least one of the two accounts must be present. A state with both missing throws,
        // while a state with only one missing keeps that side as null.
        if (main == null && fallback == null) {
            throw AppUpdateRequiredException("SubscriptionAccountState-main-fallback-null")
        }
        // Whether the main account is active comes from activeAccountType. A null value throws its
        // own tagged AppUpdateRequiredException, MAIN gives true and FALLBACK gives false.
        return SubscriptionAccountState(
            mainSubscriptionAccount = main,
            fallbackSubscriptionAccount = fallback,
            isActiveSubscriptionAccountMain =
                parseActiveAccountType(
                    json.activeAccountType
                        ?: throw AppUpdateRequiredException(
                            "SubscriptionAccountState-activeAccountType-null"
                        )
                ),
        )
    }

    /**
     * A missing is_free_trial is read as false.
     */
    fun toProduct(json: SubscriptionProductJson): SubscriptionProduct =
        SubscriptionProduct(
            sku = json.sku,
            serviceLevel = parseServiceLevel(json.serviceCode),
            isFreeTrial = json.isFreeTrial ?: false,
        )

    // A missing provider code is treated as FLEETCORE.
    fun parseAccountProvider(providerCode: String?): SubscriptionAccountProvider =
        when (providerCode) {
            null,
            "FLEETCORE" ->
                SubscriptionAccountProvider.FLEETCORE
            "GOOGLE" -> SubscriptionAccountProvider.GOOGLE
            else ->
                throw AppUpdateRequiredException(
                    "SubscriptionAccount-provider-unknown", "providerCode=$providerCode",
                )
        }

    /**
     * Matches the status code exactly and case-sensitively, so a lowercase "active" is not ACTIVE
     * and throws.
     */
    fun parseAccountStatus(statusCode: String): SubscriptionAccountStatus =
        when (statusCode) {
            "ACTIVE" -> SubscriptionAccountStatus.ACTIVE
            "IN_GRACE_PERIOD" ->
                SubscriptionAccountStatus.IN_GRACE_PERIOD
            "ON_HOLD" -> SubscriptionAccountStatus.ON_HOLD
            "PAUSED" -> SubscriptionAccountStatus.PAUSED
            "CANCELLED" -> SubscriptionAccountStatus.CANCELLED
            "EXPIRED" -> SubscriptionAccountStatus.EXPIRED
            "REVOKED" -> SubscriptionAccountStatus.REVOKED
            else ->
                throw AppUpdateRequiredException(
                    "SubscriptionAccount-status-unknown", "statusCode=$statusCode",
                )
        }

    fun parseStatusMessage(
        statusMessage: SubscriptionAccountStatusMessageJson?,
    ): SubscriptionErrorMessageType? {
        // A missing status message maps to no message; only a present message with an unknown code
        // throws.
        if (statusMessage == null) return null
        // The FLEETCORE expiry code maps to EXPIRED_FREE_TRIAL, while the Google Play expiry code
        // maps to EXPIRED_PRO. The other Google Play codes map one to one onto the matching
        // message type.
        return when (statusMessage.messageCode) {
            "MESSAGE_FLEETCORE_STATUS_EXPIRED" ->
                SubscriptionErrorMessageType.EXPIRED_FREE_TRIAL
            "MESSAGE_GOOGLE_PLAY_STATUS_EXPIRED" ->
                SubscriptionErrorMessageType.EXPIRED_PRO
            "MESSAGE_GOOGLE_PLAY_STATUS_IN_GRACE_PERIOD" ->
                SubscriptionErrorMessageType.GRACE_PERIOD
            "MESSAGE_GOOGLE_PLAY_STATUS_ON_HOLD" ->
                SubscriptionErrorMessageType.ON_HOLD
            "MESSAGE_GOOGLE_PLAY_STATUS_PAUSED" ->
                SubscriptionErrorMessageType.PAUSED
            "MESSAGE_GOOGLE_PLAY_STATUS_CANCELLED" ->
                SubscriptionErrorMessageType.CANCELLED
            "MESSAGE_GOOGLE_PLAY_STATUS_REVOKED" ->
                SubscriptionErrorMessageType.REVOKED
            else ->
                throw AppUpdateRequiredException(
                    "SubscriptionAccount-statusMessage-unknown",
                    "statusMessageCode=${statusMessage.messageCode}",
                )
        }
    }

    /**
     * Only FREE_0 and STANDARD_0 are accepted; any other code, such as STANDARD_1, throws.
     */
    fun parseServiceLevel(serviceLevelCode: String): ProductServiceLevel =
        when (serviceLevelCode) {
            "FREE_0" -> ProductServiceLevel.FREE
            "STANDARD_0" -> ProductServiceLevel.STANDARD
            else ->
                throw AppUpdateRequiredException(
                    "SubscriptionProduct-serviceLevel-unknown",
                    "serviceLevelCode=$serviceLevelCode",
                )
        }

    /**
     * Takes a non-null value, because toAccountState throws its own tagged exception for null
     * before calling this.
     */
    fun parseActiveAccountType(activeAccountType: String): Boolean =
        when (activeAccountType) {
            "MAIN" -> true
            "FALLBACK" -> false
            else ->
                throw AppUpdateRequiredException(
                    "SubscriptionAccountState-activeAccountType-unknown",
                    "activeAccountType=$activeAccountType",
                )
        }
}

/*
 * Converts between the AppSession the app uses and the flat cache models stored across starts. map
 * reads a stored session back and the public toCacheModel writes one. Each direction is split into
 * config and account helpers that mirror each other field for field. A field added on one side has
 * to be added to both helpers, or it is lost on the round trip. Enum values are stored as their
 * internal codes, so the cache stays readable when a constant is renamed but not when its code
 * changes.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson
import com.garnofen.drive.mpp.entity.profile.cache.model.AppConfigCacheModel
import com.garnofen.drive.mpp.entity.profile.cache.model.AppSessionCacheModel
import com.garnofen.drive.mpp.entity.profile.cache.model.SubscriptionAccountCacheModel
import com.garnofen.drive.mpp.entity.profile.cache.model.SubscriptionStateCacheModel
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountProvider
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType
import com.garnofen.drive.mpp.util.time.DateTimeValue

/**
 * Stores an app session and reads it back: the user as stored, the app settings, and the subscription
 * accounts with their codes read by the enums' internal codes.
 */
class AppSessionCacheMapper {

    /**
     * Either subscription account may be absent and then stays null. The flag saying which account
     * is active is copied as stored.
     */
    fun map(model: AppSessionCacheModel): AppSession = AppSession(
        header = model.user,
        settings = toAppConfig(model.appConfig),
        accountState = SubscriptionAccountState(
            mainSubscriptionAccount = model.subscriptionState.mainAccount?.let { toAccount(it) },
            fallbackSubscriptionAccount = model.subscriptionState.fallbackAccount?.let { toAccount(it) },
            isActiveSubscriptionAccountMain = model.subscriptionState.isMainAccountActive,
        ),
    )

    /**
     * Cache and JSON name some fields differently, for example googleGeocoderApiKey against
     * googleApiKey. Each direction pairs them by hand.
     */
    private fun toAppConfig(model: AppConfigCacheModel) = AppConfigJson(
        osrmDomainUrl = model.osrmDomainUrl,
        osrmAuthToken = model.osrmAuthToken,
        googleApiKey = model.googleGeocoderApiKey,
        placesApiSessionMillis = model.googlePlacesApiMaxSessionMillis,
        autocompleteMaxRequestsPerSession = model.googleAutocompleteMaxRequestsPerSession,
        // A session stored without an AWS geocoder config has an empty client id.
        awsGeocoderConfig = model.awsClientId.takeIf { it.isNotEmpty() }?.let {
            // All five AWS fields come from the stored flat fields together.
            AwsGeocoderConfigJson(
                clientId = model.awsClientId,
                clientSecret = model.awsClientSecret,
                region = model.awsRegion,
                indexName = model.awsIndexName,
                maxQueriesPerDay = model.awsMaxQueriesPerDay,
            )
        },
    )

    /**
     * Rebuilds one account. Optional codes and times stay null when they were stored as null.
     */
    private fun toAccount(model: SubscriptionAccountCacheModel) = SubscriptionAccount(
        id = model.id,
        price = if (model.standardPrice != null && model.currencyCode != null) {
            // A price is built only when both the amount and the currency are stored. An amount
            // without a currency reads back with no price at all.
            SubscriptionAccountBilling(model.standardPrice, model.currencyCode)
        } else {
            null
        },
        status = SubscriptionAccountStatus.fromInternalCode(model.statusCode),
        provider = SubscriptionAccountProvider.fromInternalCode(model.providerCode),
        statusMessage = model.statusMessageCode?.let { SubscriptionErrorMessageType.fromInternalCode(it) },
        expireAt = model.expireAtMillis?.let { DateTimeValue.ofMillis(it) },
        renewAt = model.renewAtMillis?.let { DateTimeValue.ofMillis(it) },
        subscriptionProduct = SubscriptionProduct(
            model.sku,
            ProductServiceLevel.fromInternalCode(model.serviceLevelCode),
            model.isFreeTrial,
        ),
    )

    /**
     * The session and its subscription state model each carry CACHE_VERSION.
     */
    fun toCacheModel(session: AppSession): AppSessionCacheModel = AppSessionCacheModel(
        version = CACHE_VERSION,
        user = session.header,
        appConfig = toCacheModel(session.settings),
        subscriptionState = SubscriptionStateCacheModel(
            version = CACHE_VERSION,
            isMainAccountActive = session.accountState.isActiveSubscriptionAccountMain,
            mainAccount = session.accountState.mainSubscriptionAccount?.let { toCacheModel(it) },
            fallbackAccount = session.accountState.fallbackSubscriptionAccount?.let { toCacheModel(it) },
        ),
    )

    /**
     * A session without an AWS config is written with empty strings and a null query limit. map
     * turns this back into no config.
     */
    private fun toCacheModel(config: AppConfigJson) = AppConfigCacheModel(
        version = CACHE_VERSION,
        osrmDomainUrl = config.osrmDomainUrl,
        osrmAuthToken = config.osrmAuthToken,
        googleGeocoderApiKey = config.googleApiKey,
        googlePlacesApiMaxSessionMillis = config.placesApiSessionMillis,
        googleAutocompleteMaxRequestsPerSession = config.autocompleteMaxRequestsPerSession,
        awsClientId = config.awsGeocoderConfig?.clientId.orEmpty(),
        awsClientSecret = config.awsGeocoderConfig?.clientSecret.orEmpty(),
        awsRegion = config.awsGeocoderConfig?.region.orEmpty(),
        awsIndexName = config.awsGeocoderConfig?.indexName.orEmpty(),
        awsIsAutocompleteEnabled = null,
        awsAutocompleteInterval = null,
        awsAutocompleteMinChars = null,
        awsMaxQueriesPerDay = config.awsGeocoderConfig?.maxQueriesPerDay,
    )

    /**
     * Mirrors toAccount: enums become internal codes and times become epoch milliseconds.
     */
    private fun toCacheModel(account: SubscriptionAccount) = SubscriptionAccountCacheModel(
        id = account.id,
        statusCode = account.status.internalCode,
        providerCode = account.provider.internalCode,
        statusMessageCode = account.statusMessage?.internalCode,
        expireAtMillis = account.expireAt?.toEpochMillis(),
        renewAtMillis = account.renewAt?.toEpochMillis(),
        sku = account.subscriptionProduct.sku,
        serviceLevelCode = account.subscriptionProduct.serviceLevel.internalCode,
        isFreeTrial = account.subscriptionProduct.isFreeTrial,
        standardPrice = account.price?.standardPrice,
        currencyCode = account.price?.currencyCode,
    )

    /**
     * Written into the session, config and subscription state models.
     */
    private companion object {
        // The layout these models are written in.
        const val CACHE_VERSION = 1
    }
}

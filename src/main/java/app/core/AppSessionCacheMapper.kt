package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson
import com.garnofen.drive.mpp.entity.profile.cache.model.AppConfigCacheModel
import com.garnofen.drive.mpp.entity.profile.cache.model.AppSessionCacheModel
import com.garnofen.drive.mpp.entity.profile.cache.model.SubscriptionAccountCacheModel
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountProvider
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType
import com.garnofen.drive.mpp.util.time.DateTimeValue

/**
 * Reads a stored app session back: the user as stored, the app settings, and the subscription
 * accounts with their codes read by the enums' internal codes.
 */
class AppSessionCacheMapper {

    fun map(model: AppSessionCacheModel): AppSession = AppSession(
        header = model.user,
        settings = toAppConfig(model.appConfig),
        accountState = SubscriptionAccountState(
            mainSubscriptionAccount = model.subscriptionState.mainAccount?.let { toAccount(it) },
            fallbackSubscriptionAccount = model.subscriptionState.fallbackAccount?.let { toAccount(it) },
            isActiveSubscriptionAccountMain = model.subscriptionState.isMainAccountActive,
        ),
    )

    private fun toAppConfig(model: AppConfigCacheModel) = AppConfigJson(
        osrmDomainUrl = model.osrmDomainUrl,
        osrmAuthToken = model.osrmAuthToken,
        googleApiKey = model.googleGeocoderApiKey,
        placesApiSessionMillis = model.googlePlacesApiMaxSessionMillis,
        autocompleteMaxRequestsPerSession = model.googleAutocompleteMaxRequestsPerSession,
        awsGeocoderConfig = AwsGeocoderConfigJson(
            clientId = model.awsClientId,
            clientSecret = model.awsClientSecret,
            region = model.awsRegion,
            indexName = model.awsIndexName,
            maxQueriesPerDay = model.awsMaxQueriesPerDay,
        ),
    )

    private fun toAccount(model: SubscriptionAccountCacheModel) = SubscriptionAccount(
        id = model.id,
        price = if (model.standardPrice != null && model.currencyCode != null) {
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
}

/*
 * Groups the three profile endpoints so that a builder can take them from one provider.
 */
package app.core

/**
 * The driver profile and subscription purchase endpoints.
 */
interface ProfileManagementApiProvider {
    val subscriptionPurchaseApi: SubscriptionPurchaseApi

    val driverProfileDownloadApi: DriverProfileDownloadApi

    val driverProfileUploadApi: DriverProfileUploadApi
}

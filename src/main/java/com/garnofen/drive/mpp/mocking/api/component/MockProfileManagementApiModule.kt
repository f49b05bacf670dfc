/*
 * Provides mocked subscription purchase and driver profile download and upload APIs, each created
 * lazily from a mocker on first access. The subscription mocker is built here and seeded with the
 * subscription account's state, while the profile mockers come from the FleetcoreMocker.
 */
package com.garnofen.drive.mpp.mocking.api.component

import app.core.DriverProfileDownloadApi
import app.core.DriverProfileUploadApi
import app.core.ProfileManagementApiProvider
import app.core.SubscriptionPurchaseApi
import com.garnofen.drive.mpp.mocking.api.endpoint.DriverProfileDownloadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.DriverProfileUploadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.SubscriptionPurchaseApiMocker
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

class MockProfileManagementApiModule(fleetcoreMocker: FleetcoreMocker) : ProfileManagementApiProvider {

    /**
     * Built eagerly, so accountState is read from fleetcoreMocker.subscriptionAccount once, when
     * this module is constructed.
     */
    val subscriptionPurchaseApiMocker = SubscriptionPurchaseApiMocker(fleetcoreMocker).apply {
        accountState = fleetcoreMocker.subscriptionAccount.accountState
    }
    override val subscriptionPurchaseApi: SubscriptionPurchaseApi by lazy { subscriptionPurchaseApiMocker.createMockApi() }

    /**
     * Fetched from the FleetcoreMocker on first access rather than constructed here.
     */
    val driverProfileDownloadApiMocker: DriverProfileDownloadApiMocker by lazy { fleetcoreMocker.driverProfileDownloadApi }
    override val driverProfileDownloadApi: DriverProfileDownloadApi by lazy { driverProfileDownloadApiMocker.createMockApi() }

    val driverProfileUploadApiMocker: DriverProfileUploadApiMocker by lazy { fleetcoreMocker.driverProfileUploadApi }
    override val driverProfileUploadApi: DriverProfileUploadApi by lazy { driverProfileUploadApiMocker.createMockApi() }
}

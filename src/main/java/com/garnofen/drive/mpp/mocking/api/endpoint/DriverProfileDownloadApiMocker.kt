/*
 * Serves a fake driver profile download built from the shared fleetcore mocker. Each fetch is
 * recorded first. A response is then assembled from a lazily created user profile, the current app
 * config and a subscription account state, and that response is recorded too. Which account is
 * returned depends on cacheEnabled and on the number of recorded fetches.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.DriverProfileDownloadApi
import app.core.EventStore
import app.core.UserProfileMocker
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStateJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileDownloadResponseJson
import com.garnofen.drive.mpp.mocking.api.generator.AppConfigJsonMocker
import com.garnofen.drive.mpp.mocking.api.generator.MockSubscriptionAccountState
import com.garnofen.drive.mpp.mocking.api.generator.SubscriptionAccountJsonMocker
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

class DriverProfileDownloadApiMocker(
        private val fleetcore: FleetcoreMocker,
        var cacheEnabled: Boolean = false
) : GarnoFenApiServiceMocker() {

    val profileRecorder = EventStore<Unit, Any?>()

    /**
     * This value is kept when cacheEnabled is turned off, so turning caching back on returns the
     * same cached account.
     */
    var cachedAccountState: SubscriptionAccountStateJson? = null

    val subscriptionStore: SubscriptionAccountJsonMocker = fleetcore.subscriptionAccountJsonMocker

    val userProfileMocker by lazy {
        UserProfileMocker(
            fleetcore.timeFactory,
            source, subscriptionStore
        )
    }

    private val source: AppConfigJsonMocker get() = fleetcore.appConfigJsonMocker

    val recordCount: Int get() = profileRecorder.getRequests().size

    /**
     * With caching off, every read gives the default account. With caching on, reads give the
     * default until more than three requests are recorded. PRO_ACTIVE is then fetched once and
     * cached. For example, if each response is built right after its request is recorded, fetches
     * one to three get the default and the fourth and later fetches get PRO_ACTIVE.
     */
    val subscriptionAccountState: SubscriptionAccountStateJson get() = when {
        !cacheEnabled ->
            subscriptionStore.defaultAccount()
        cachedAccountState != null ->
            cachedAccountState!!
        recordCount > 3 ->
            subscriptionStore.accountWith(MockSubscriptionAccountState.PRO_ACTIVE).also { cachedAccountState = it }
        else ->
            subscriptionStore.defaultAccount()
    }

    fun createMockApi() = object : DriverProfileDownloadApi {
        override fun fetchDriverProfile(): ApiCall<DriverProfileDownloadResponseJson> {
            profileRecorder.recordRequest(Unit)
            return executeDataCall {
                buildDriverProfileResponse()
            }
        }
    }

    private fun buildDriverProfileResponse(): DriverProfileDownloadResponseJson {
        val userProfile = userProfileMocker.buildUserProfile()
        val accountState = subscriptionAccountState
        return DriverProfileDownloadResponseJson(userProfile, source.current(), accountState).also(profileRecorder::recordResponse)
    }
}

/*
 * Builds the app's API clients lazily from a single service object. The first read of retrofitApis
 * reads apiService, which calls GarnoFenApi.instance.createService() once. One ApiClientProvider
 * is then filled with a client for each endpoint interface, all made from that same apiService.
 * The pod signature and pod photo clients get their own read and write timeouts, and every other
 * client uses whatever createService sets. The dispatcher and the subscription set are made at
 * construction and are not touched by either lazy value.
 */
package com.garnofen.drive.lifecycle.main

import app.core.ApiClientProvider
import app.core.RequestDispatcher
import com.badoo.reaktive.disposable.CompositeDisposable as SubscriptionSet
import com.garnofen.drive.api.GarnoFenApi
import com.garnofen.drive.api.endpoint.addressbook.AddressBookDownloadRetrofitApi
import com.garnofen.drive.api.endpoint.addressbook.AddressBookUpdateRetrofitApi
import com.garnofen.drive.api.endpoint.autocompletereport.AutocompleteSessionReportRetrofitApi
import com.garnofen.drive.api.endpoint.fileupload.FileUploadRetrofitApi
import com.garnofen.drive.api.endpoint.location.GpsTraceDownloadRetrofitApi
import com.garnofen.drive.api.endpoint.location.LocationUploadRetrofitApi
import com.garnofen.drive.api.endpoint.manifest.DeleteManifestRetrofitApi
import com.garnofen.drive.api.endpoint.manifest.ManifestAccessRetrofitApi
import com.garnofen.drive.api.endpoint.manifest.ManifestUploadRetrofitApi
import com.garnofen.drive.api.endpoint.manifest.PodPhotoRetrofitApi
import com.garnofen.drive.api.endpoint.manifest.PodSignatureRetrofitApi
import com.garnofen.drive.api.endpoint.mastatus.MaStatusEventRetrofitApi
import com.garnofen.drive.api.endpoint.optimise.RouteOptimisationRetrofitApi
import com.garnofen.drive.api.endpoint.optimise.RouteOrderUploadRetrofitApi
import com.garnofen.drive.api.endpoint.profile.DriverProfileDownloadRetrofitApi
import com.garnofen.drive.api.endpoint.profile.DriverProfileUploadRetrofitApi
import com.garnofen.drive.api.endpoint.subscription.AccountSubscriptionRetrofitApi
import ie.ixmerel.paloma.ApiService

/**
 * Each instance has its own dispatcher, subscription set, service and clients, so two modules
 * share none of them.
 */
class GarnoFenApiModule {
    /**
     * Made eagerly, so it exists even if no API client is ever requested.
     */
    val dispatcher = RequestDispatcher()
    val subscriptions = SubscriptionSet()

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still run createService
     * only once per module.
     */
    val apiService: ApiService by lazy {
        GarnoFenApi.instance.createService()
    }
    /**
     * Reading this forces apiService first, and each endpoint client is made once and then reused.
     * The photo client gets 30_000L for both timeouts and the signature client 20_000L, which
     * leaves uploads of photos the longer allowance.
     */
    val retrofitApis by lazy {
        ApiClientProvider(
            manifestUpload = apiService.createService(ManifestUploadRetrofitApi::class.java),
            routeOptimisation = apiService.createService(RouteOptimisationRetrofitApi::class.java),
            routeOrderUpload = apiService.createService(RouteOrderUploadRetrofitApi::class.java),
            maStatusEvent = apiService.createService(MaStatusEventRetrofitApi::class.java),
            podSignature = apiService.createServiceWithTimeouts(PodSignatureRetrofitApi::class.java, readTimeout = 20_000L, writeTimeout = 20_000L),
            podPhoto = apiService.createServiceWithTimeouts(PodPhotoRetrofitApi::class.java, readTimeout = 30_000L, writeTimeout = 30_000L),
            locationUpload = apiService.createService(LocationUploadRetrofitApi::class.java),
            autocompleteSessionReport = apiService.createService(AutocompleteSessionReportRetrofitApi::class.java),
            accountSubscription = apiService.createService(AccountSubscriptionRetrofitApi::class.java),
            driverProfileDownload = apiService.createService(DriverProfileDownloadRetrofitApi::class.java),
            driverProfileUpload = apiService.createService(DriverProfileUploadRetrofitApi::class.java),
            manifestAccess = apiService.createService(ManifestAccessRetrofitApi::class.java),
            deleteManifest = apiService.createService(DeleteManifestRetrofitApi::class.java),
            gpsTraceDownload = apiService.createService(GpsTraceDownloadRetrofitApi::class.java),
            addressBookDownload = apiService.createService(AddressBookDownloadRetrofitApi::class.java),
            addressBookUpdate = apiService.createService(AddressBookUpdateRetrofitApi::class.java),
            fileUpload = apiService.createService(FileUploadRetrofitApi::class.java)
        )
    }
}

package app.core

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

/**
 * The Retrofit clients of the backend's endpoints, one for each endpoint interface.
 */
class ApiClientProvider(
    val manifestUpload: ManifestUploadRetrofitApi,
    val routeOptimisation: RouteOptimisationRetrofitApi,
    val routeOrderUpload: RouteOrderUploadRetrofitApi,
    val maStatusEvent: MaStatusEventRetrofitApi,
    val podSignature: PodSignatureRetrofitApi,
    val podPhoto: PodPhotoRetrofitApi,
    val locationUpload: LocationUploadRetrofitApi,
    val autocompleteSessionReport: AutocompleteSessionReportRetrofitApi,
    val accountSubscription: AccountSubscriptionRetrofitApi,
    val driverProfileDownload: DriverProfileDownloadRetrofitApi,
    val driverProfileUpload: DriverProfileUploadRetrofitApi,
    val manifestAccess: ManifestAccessRetrofitApi,
    val deleteManifest: DeleteManifestRetrofitApi,
    val gpsTraceDownload: GpsTraceDownloadRetrofitApi,
    val addressBookDownload: AddressBookDownloadRetrofitApi,
    val addressBookUpdate: AddressBookUpdateRetrofitApi,
    val fileUpload: FileUploadRetrofitApi,
)

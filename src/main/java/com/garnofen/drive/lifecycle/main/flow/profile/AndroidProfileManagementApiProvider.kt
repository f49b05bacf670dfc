/*
 * Supplies the three profile and subscription API objects, each built lazily on its first getter
 * call and then reused by every later call. Each object's method hands a lambda that calls the
 * matching apiFactory client to a RetrofitApiCall on the httpConfig scheduler. It then returns
 * that call's cancelHandle as the typed ApiCall. No state is shared apart from the two constructor
 * values.
 */
package com.garnofen.drive.lifecycle.main.flow.profile

import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.body.AccountSubscriptionResponseJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileDownloadResponseJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadResponseJson
import com.badoo.reaktive.scheduler.Scheduler
import app.core.ApiClientProvider
import app.core.DriverProfileDownloadApi
import app.core.DriverProfileUploadApi
import app.core.ProfileManagementApiProvider
import app.core.SubscriptionPurchaseApi
import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadRequestJson
import com.garnofen.drive.mpp.api.model.body.PostSubscriptionPurchaseOrderRequestJson

class AndroidProfileManagementApiProvider(
  private val httpConfig: Scheduler,
  private val apiFactory: ApiClientProvider
) : ProfileManagementApiProvider {

  /**
   * @suppress
   */
  private val driverProfileDownloadApiHolder = lazy {
    // Kotlin's default lazy is synchronized, so concurrent first reads still build a single
    // instance.
    object : DriverProfileDownloadApi {
      override fun fetchDriverProfile(): ApiCall<DriverProfileDownloadResponseJson> {
        // The client call goes into the lambda instead of running here, so RetrofitApiCall decides
        // when to invoke it.
        return RetrofitApiCall(httpConfig) { apiFactory.driverProfileDownload.fetchDriverProfile() }
            .cancelHandle as ApiCall<DriverProfileDownloadResponseJson>
      }
    }
  }

  /**
   * The first read creates the object and every later read returns that same instance.
   */
  override val driverProfileDownloadApi: DriverProfileDownloadApi get() {
    return driverProfileDownloadApiHolder.value
  }

  /**
   * @suppress
   */
  private val subscriptionPurchaseApiHolder = lazy {
    object : SubscriptionPurchaseApi {
      override fun postPurchaseOrder(params: DataJson<PostSubscriptionPurchaseOrderRequestJson>)
          : ApiCall<AccountSubscriptionResponseJson> {
        // The params are captured by the lambda unchanged and only reach the client when
        // RetrofitApiCall invokes it.
        return RetrofitApiCall(httpConfig) { apiFactory.accountSubscription.postPurchaseOrder(params) }
            .cancelHandle as ApiCall<AccountSubscriptionResponseJson>
      }
    }
  }

  override val subscriptionPurchaseApi: SubscriptionPurchaseApi get() {
    return subscriptionPurchaseApiHolder.value
  }

  /**
   * @suppress
   */
  private val driverProfileUploadApiHolder = lazy {
    object : DriverProfileUploadApi {
      override fun uploadDriverProfile(params: DataJson<DriverProfileUploadRequestJson>): ApiCall<DriverProfileUploadResponseJson> {
        // Same pattern as the download call, with the upload request passed through.
        return RetrofitApiCall(httpConfig) { apiFactory.driverProfileUpload.uploadDriverProfile(params) }
            .cancelHandle as ApiCall<DriverProfileUploadResponseJson>
      }
    }
  }

  /**
   * Reading this getter is what builds the upload object.
   */
  override val driverProfileUploadApi: DriverProfileUploadApi get() {
    return driverProfileUploadApiHolder.value
  }
}

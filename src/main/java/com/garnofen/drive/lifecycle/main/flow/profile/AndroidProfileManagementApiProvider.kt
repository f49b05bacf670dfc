package com.garnofen.drive.lifecycle.main.flow.profile

import app.core.ApiCall
import com.badoo.reaktive.scheduler.Scheduler as ApiClient2
import app.core.ApiClientProvider
import app.core.DriverProfileDownloadApi
import app.core.DriverProfileUploadApi
import app.core.ProfileManagementApiProvider
import app.core.SubscriptionPurchaseApi
import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadRequestJson
import com.garnofen.drive.mpp.api.model.body.PostSubscriptionPurchaseOrderRequestJson

/**
 * Each API facade is built once, on first request, and then reused, so every caller of a getter
 * shares the same instance.
 */
class AndroidProfileManagementApiProvider(
  private val httpConfig: ApiClient2,
  private val apiFactory: ApiClientProvider
) : ProfileManagementApiProvider {

  /**
   * @suppress
   */
  private val driverProfileDownloadApi = lazy {
    object : DriverProfileDownloadApi {
      override fun fetchDriverProfile(): ApiCall {
        // Each call wraps the service request in a new RetrofitApiCall and returns only its cancel
        // handle, so the caller can cancel the request but never sees its result here.
        return RetrofitApiCall(httpConfig) { apiFactory.driverProfileDownloadService().fetchDriverProfile() }
            .cancelHandle
      }
    }
  }

  override fun getDriverProfileDownloadApi(): DriverProfileDownloadApi {
    return driverProfileDownloadApi.value
  }

  /**
   * @suppress
   */
  private val subscriptionPurchaseApi = lazy {
    object : SubscriptionPurchaseApi {
      override fun postPurchaseOrder(params: DataJson<PostSubscriptionPurchaseOrderRequestJson>)
          : ApiCall {
        // The params object is captured by the lambda, so it is read when the service call is
        // made.
        return RetrofitApiCall(httpConfig) { apiFactory.subscriptionPurchaseService().postPurchaseOrder(params) }
            .cancelHandle
      }
    }
  }

  override fun getSubscriptionPurchaseApi(): SubscriptionPurchaseApi {
    return subscriptionPurchaseApi.value
  }

  /**
   * @suppress
   */
  private val driverProfileUploadApi = lazy {
    object : DriverProfileUploadApi {
      override fun uploadDriverProfile(params: DataJson<DriverProfileUploadRequestJson>): ApiCall {
        // Same pattern as the download call: one new request per invocation, with only the cancel
        // handle returned.
        return RetrofitApiCall(httpConfig) { apiFactory.driverProfileUploadService().uploadDriverProfile(params) }
            .cancelHandle
      }
    }
  }

  override fun getDriverProfileUploadApi(): DriverProfileUploadApi {
    return driverProfileUploadApi.value
  }
}

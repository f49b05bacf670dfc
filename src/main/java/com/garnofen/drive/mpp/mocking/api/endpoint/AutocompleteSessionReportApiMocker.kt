/*
 * Stands in for the autocomplete session report endpoint. Each upload has its unwrapped payload
 * stored in reportRecorder, and the call is answered through executeDataCall with an empty
 * AnyJson.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportRequestBodyJson
import app.core.AutocompleteSessionReportApi
import app.core.EventStore
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson

class AutocompleteSessionReportApiMocker : GarnoFenApiServiceMocker() {

  val reportRecorder = EventStore<AutocompleteSessionReportRequestBodyJson, Any?>()

  fun createMockApi() = object : AutocompleteSessionReportApi {
    override fun uploadSessionReport(
      body: DataJson<AutocompleteSessionReportRequestBodyJson>
    ): ApiCall<AnyJson> {
      // requireData unwraps the body. Only the request is recorded here, never the response.
      reportRecorder.recordRequest(body.requireData)
      return executeDataCall { AnyJson() }
    }
  }
}

/*
 * Uploads one finished autocomplete session report inside a data envelope; the call's result is
 * untyped JSON.
 */
package app.core

import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportRequestBodyJson
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson

interface AutocompleteSessionReportApi {
    fun uploadSessionReport(body: DataJson<AutocompleteSessionReportRequestBodyJson>): ApiCall<AnyJson>
}

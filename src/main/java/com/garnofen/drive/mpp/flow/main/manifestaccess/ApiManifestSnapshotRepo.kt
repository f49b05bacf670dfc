/*
 * Fetches one manifest snapshot over the API and reports progress through a ResourceAccessProcess
 * that is returned at once. The process is marked loading before the call is subscribed. It then
 * receives either a failure built from a bad response, a serialization error or a transport
 * exception, or a success carrying the response's first manifest mapped by the combiner.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import app.core.EventTracker
import app.core.ApiClient
import app.core.ManifestDownloadApi
import app.core.ManifestSnapshotCombiner
import core.ManifestSnapshotRepo
import app.core.ResourceAccessProcess
import app.core.ResourceFailure
import app.core.ResultState
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.body.ManifestDownloadResponseJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId

class ApiManifestSnapshotRepo(
  private val client: ApiClient,
  private val api: ManifestDownloadApi,
  private val mapper: ManifestSnapshotCombiner
) : ManifestSnapshotRepo {

  override fun findManifestSnapshot(id: EntityId): ResourceAccessProcess {
    val process = ResourceAccessProcess(id)
    process.publish(ResultState.loading())

    DataApiCallResultHandler<ManifestDownloadResponseJson>(
        "APIMSNR-FMS",
        client,
        onBadResponse = { process.publish(ResourceFailure.fromErrorModel(it.errorModel)) },
        onSerializationError = { process.publish(ResourceFailure.fromApiFailure(it)) },
        onNetworkError = { process.publish(ResourceFailure.fromTransportException(it)) },
        successfulDataResponseHandler = { json: ManifestDownloadResponseJson ->
          // Log for analytics
          runCatching { EventTracker.INSTANCE.recordMetric("getManifestById", json.toString().length) }
          val snapshot = mapper.toManifestSnapshot(json.manifests.first())
          process.publish(ResultState.success(snapshot))
        }
    ).subscribe(api.getManifestById(id.globalId.orEmpty(), id.localId))

    return process
  }

}

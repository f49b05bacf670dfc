package com.garnofen.drive.mpp.flow.main.manifestaccess

import core.Analytics
import app.core.ApiClient
import core.ApiResultMapper
import app.core.CollectionsUtil
import app.core.ManifestDownloadApi
import app.core.ManifestSnapshotCombiner
import core.ManifestSnapshotRepo
import core.ResourceAccessProcess
import core.ResourceState
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.body.ManifestDownloadResponseJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId

class ApiManifestSnapshotRepo(
  private val client: ApiClient,
  private val api: ManifestDownloadApi,
  private val mapper: ManifestSnapshotCombiner
) : ManifestSnapshotRepo {

  /**
   * Publishes loading before the call starts, so subscribers always see a loading state ahead of
   * any result or error.
   */
  override fun findManifestSnapshot(id: EntityId): ResourceAccessProcess {
    val process = ResourceAccessProcess(id)
    process.publish(ResourceState.loading())

    DataApiCallResultHandler(
        "APIMSNR-FMS",
        client,
        onClientError = { process.publish(ApiResultMapper.fromErrorModel(it.errorModelOrNull())) },
        onHttpFailure = { process.publish(ApiResultMapper.fromResponse(it)) },
        onError = { process.publish(ApiResultMapper.fromError(it)) },
        onResult = { json: ManifestDownloadResponseJson ->
          // Log for analytics
          runCatching { Analytics.logCall("getManifestById", json.toString().length) }
          val snapshot = mapper.combine(CollectionsUtil.first(json.manifests))
          process.publish(ResourceState.success(snapshot))
        }
    ).run(api.getManifestById(id.idValue, id.id))

    // Returned while the call may still be running; results arrive later through publish.
    return process
  }

}

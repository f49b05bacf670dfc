/*
 * Declares one call that uploads a manifest-creation request wrapped in DataJson and yields the
 * upload response.
 */
package app.core;

import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.ManifestCreatorRequestJson;
import com.garnofen.drive.mpp.api.model.body.ManifestUploadResponseJson;

public interface ManifestUploadApi {
    ApiCall<ManifestUploadResponseJson> uploadManifest(DataJson<ManifestCreatorRequestJson> data);
}

package app.core;

import com.garnofen.drive.mpp.api.model.DataJson;

/**
 * Each call uploads a single DataJson payload.
 */
public interface ManifestUploadApi {
    ApiCall uploadManifest(DataJson data);
}

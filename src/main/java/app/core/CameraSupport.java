package app.core;

import android.content.Context;
import android.util.Size;

import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.SurfaceConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances are built only through Initializer, which may throw InitializationException.
 * getStreamSpecs uses raw Map and List, so callers must keep element types consistent themselves.
 */
public interface CameraSupport {

  /** Get the surface config. */
  SurfaceConfig getSurfaceConfig(String cameraId, int imageFormat, Size size);

  /**
   * Returns a map computed from the new and the current use cases of the given camera.
   */
    Map getStreamSpecs(String cameraId, List newUseCases, List currentUseCases);

  /** The initializer for creating a new CameraSupport. */
  interface Initializer {

    /** Create a new initialized CameraSupport. */
      CameraSupport create(Context context, Object config, Set set)
              throws InitializationException;
  }
}

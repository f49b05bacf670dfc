package app.core;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.Quirks;

import java.util.concurrent.Executor;

/**
 * Keyed, prioritised result whose capture updates go to registered listeners.
 */
public interface ResultSource extends CameraInfo {
    String getKey();

    Integer getPriority();

    Quirks getFlow();

    void addListener(Executor config2, CameraCaptureCallback config1);
    void setCallback(CameraCaptureCallback config);
}

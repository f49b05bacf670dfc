package app.core;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

public class AeFpsRangeOption {
    public final Range fpsRange;

    /**
     * With no exact FpsRangeFeature present, the range stays null and applyTo does nothing.
     */
    public AeFpsRangeOption(FeatureCollection featureCollection) {
        FpsRangeFeature fpsRangeFeature =
                (FpsRangeFeature)featureCollection.getFeature(FpsRangeFeature.class);
        if (fpsRangeFeature == null) {
            fpsRange = null;
        } else {
            fpsRange = fpsRangeFeature.getFpsRange();
        }
    }

    public void applyTo(CaptureRequests.Builder builder) {
        if (fpsRange != null) {
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }
}

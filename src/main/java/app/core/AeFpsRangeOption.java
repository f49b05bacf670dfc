/*
 * Reads the target auto-exposure frame-rate range from a legacy quirk in the feature collection
 * and copies it onto each capture request passed to applyTo. Without that quirk the range stays
 * null and requests are left untouched.
 */
package app.core;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;

public class AeFpsRangeOption {
    public final Range fpsRange;

    public AeFpsRangeOption(FeatureCollection featureCollection) {
        // getFeature matches the exact class only, so a subclass of this quirk would not be found.
        AeFpsRangeLegacyQuirk fpsRangeFeature =
                (AeFpsRangeLegacyQuirk)featureCollection.getFeature(AeFpsRangeLegacyQuirk.class);
        if (fpsRangeFeature == null) {
            fpsRange = null;
        } else {
            fpsRange = fpsRangeFeature.getTargetAeFpsRange();
        }
    }

    public void applyTo(CaptureRequest.Builder builder) {
        if (fpsRange != null) {
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }
}

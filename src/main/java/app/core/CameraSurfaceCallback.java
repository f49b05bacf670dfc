/*
 * Callbacks a camera surface owner receives: a surface is ready with its format, the size changes,
 * or the capture state changes.
 */
package app.core;

import android.util.Size;
import android.view.Surface;

public interface CameraSurfaceCallback {
	void onSurfaceReady(Surface surface, int format);
	void onSurfaceSizeChanged(Size size);
	void onCaptureStateChanged(CaptureState state);
}

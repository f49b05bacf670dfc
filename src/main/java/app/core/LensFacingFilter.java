/*
 * A CameraX camera filter that keeps only the cameras whose lens facing equals the value given at
 * construction, preserving their input order. Every camera info must be the internal
 * implementation type, or the filter call fails.
 */
package app.core;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LensFacingFilter implements CameraFilter {
    public int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public List filter(List list) {
        // A new list is returned and the input is left untouched; an empty input gives an empty
        // result.
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CameraInfo camera = (CameraInfo) it.next();
            // checkArgument throws IllegalArgumentException for a non-internal camera info,
            // aborting the whole call rather than skipping that camera.
            Preconditions.checkArgument(camera instanceof CameraInfoInternal, "The camera info doesn't contain internal implementation.");
            Integer facing = ((CameraInfoInternal) camera).getLensFacing();
            // Cameras that report no lens facing (null) are dropped.
            if (facing != null && facing.intValue() == this.lensFacing) {
                arrayList.add(camera);
            }
        }
        return arrayList;
    }

    public int getLensFacing() {
        return this.lensFacing;
    }
}

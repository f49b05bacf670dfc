package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LensFacingFilter implements CameraInfoFilter {
    public int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public List filter(List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CameraDescriptor camera = (CameraDescriptor) it.next();
            // Every element must be a CameraDescriptorInternal, and the check runs before the
            // cast.
            ArgumentChecks.check(camera instanceof CameraDescriptorInternal, "The camera info doesn't contain internal implementation.");
            Integer facing = ((CameraDescriptorInternal) camera).getLensFacing();
            // Cameras with a null facing are always excluded, and input order is kept.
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

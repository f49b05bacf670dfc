/*
 * Builds ListSource objects that hold an unmodifiable, non-empty list of capture stages. fromArray
 * and empty both go through fromList, which constructs ListCaptureStage. The emptiness check and
 * the copy both happen in that constructor.
 */
package app.core;

import androidx.camera.core.impl.CaptureStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CaptureStages {

    public static ListSource fromList(List list) {
        return new ListCaptureStage(list);
    }

    public static ListSource fromArray(CaptureStage... arrf) {
        return CaptureStages.fromList(Arrays.asList(arrf));
    }

    /**
     * Returns a one-element list holding a fresh default stage, because ListCaptureStage rejects
     * empty lists.
     */
    public static ListSource empty() {
        CaptureStage.DefaultCaptureStage stage = new CaptureStage.DefaultCaptureStage();
        return CaptureStages.fromArray(stage);
    }

    public static final class ListCaptureStage implements ListSource {
        public final List stages;

        public ListCaptureStage(List list) {
            if (list == null || list.isEmpty()) {
                throw new IllegalArgumentException("Cannot set an empty CaptureStage list.");
            }
            // Copying first means later changes to the caller's list do not show up in stages.
            ArrayList arrayList = new ArrayList(list);
            this.stages = Collections.unmodifiableList(arrayList);
        }

        @Override
        public List getItems() {
            return this.stages;
        }
    }
}

/*
 * Static helpers that set max-scroll values and the source view on an AccessibilityRecord. Each
 * public method on the outer class reads the SDK level and hands the record to a nested helper,
 * which makes the framework call directly. The helpers hold no state, so the calls can come in any
 * order.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public abstract class AccessibilityRecordCompat {

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        int sdk = Build.VERSION.SDK_INT;
        MaxScrollHelper.setMaxScrollXValue(record, maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        int sdk = Build.VERSION.SDK_INT;
        MaxScrollHelper.setMaxScrollYValue(record, maxScrollY);
    }

    /**
     * Ends in AccessibilityRecord.setSource(View, int), so the record's source becomes the given
     * virtual descendant of the view rather than the view itself.
     */
    public static void setSource(AccessibilityRecord record, View source, int virtualDescendantId) {
        int sdk = Build.VERSION.SDK_INT;
        SourceHelper.setSourceView(record, source, virtualDescendantId);
    }

    public abstract static class SourceHelper {
        public static void setSourceView(AccessibilityRecord record, View source, int virtualDescendantId) {
            record.setSource(source, virtualDescendantId);
        }
    }

    public abstract static class MaxScrollHelper {
        public static void setMaxScrollXValue(AccessibilityRecord record, int value) {
            record.setMaxScrollX(value);
        }

        public static void setMaxScrollYValue(AccessibilityRecord record, int value) {
            record.setMaxScrollY(value);
        }

        /**
         * Read-back counterparts of the setters; they return whatever the record currently holds.
         */
        public static int getMaxScrollX(AccessibilityRecord record) {
            return record.getMaxScrollX();
        }

        public static int getMaxScrollY(AccessibilityRecord record) {
            return record.getMaxScrollY();
        }
    }
}

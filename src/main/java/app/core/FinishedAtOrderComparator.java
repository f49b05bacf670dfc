/*
 * Orders manifest review list items by finish-time ordinal, ascending, through Kotlin's
 * compareValues; both arguments must be ManifestReviewListItem instances.
 */
package app.core;

import java.util.Comparator;

public final class FinishedAtOrderComparator implements Comparator {
    @Override
    public final int compare(Object previous, Object next) {
        return kotlin.comparisons.ComparisonsKt.compareValues(
                ((ManifestReviewListItem) previous).getFinishTimeOrdinal(),
                ((ManifestReviewListItem) next).getFinishTimeOrdinal());
    }
}

/*
 * Orders manifest review list items by created-at ordinal, ascending, through Kotlin's
 * compareValues; both arguments must be ManifestReviewListItem instances.
 */
package app.core;

import java.util.Comparator;

public final class CreatedAtOrderComparator implements Comparator {
    @Override
    public final int compare(Object previous, Object next) {
        return kotlin.comparisons.ComparisonsKt.compareValues(
                ((ManifestReviewListItem) previous).getCreatedAtOrdinal(),
                ((ManifestReviewListItem) next).getCreatedAtOrdinal());
    }
}

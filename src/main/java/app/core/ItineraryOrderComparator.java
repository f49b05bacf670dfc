/*
 * Orders manifest review list items by itinerary-position ordinal, ascending, through Kotlin's
 * compareValues; both arguments must be ManifestReviewListItem instances.
 */
package app.core;

import java.util.Comparator;

public final class ItineraryOrderComparator implements Comparator {
    @Override
    public final int compare(Object previous, Object next) {
        return kotlin.comparisons.ComparisonsKt.compareValues(
                ((ManifestReviewListItem) previous).getItineraryPositionOrdinal(),
                ((ManifestReviewListItem) next).getItineraryPositionOrdinal());
    }
}

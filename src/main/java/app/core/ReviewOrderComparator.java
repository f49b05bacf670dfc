package app.core;

import java.util.Comparator;

/** Orders review rows by their CSV row number. */
public final class ReviewOrderComparator implements Comparator {
	/**
	 * Items with equal order compare as 0, so their relative order depends on the sort.
	 */
	@Override
	public final int compare(Object t, Object t2) {
		return kotlin.comparisons.ComparisonsKt.compareValues(((FileImportReviewRow) t).getRow().rowNumber(), ((FileImportReviewRow) t2).getRow().rowNumber());
	}
}

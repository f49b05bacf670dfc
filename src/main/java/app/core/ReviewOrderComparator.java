package app.core;

import java.util.Comparator;

/** Orders review items by the order value of their key. */
public final class ReviewOrderComparator implements Comparator {
	/**
	 * Items with equal order compare as 0, so their relative order depends on the sort.
	 */
	@Override
	public final int compare(Object t, Object t2) {
		return ValueComparator.compareValues(((ReviewItem) t).getKey().getOrder(), ((ReviewItem) t2).getKey().getOrder());
	}
}

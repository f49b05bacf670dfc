package app.core;

/**
 * Two singleton implementations, each returning a fixed answer from isEnabled; also an address's
 * display format (TrueFlag for a United Kingdom address).
 */
public interface LocationStatus {

	final class FalseFlag implements LocationStatus {
		public static final FalseFlag INSTANCE = new FalseFlag();

		private FalseFlag() {}

		public static final boolean VALUE = false;

		@Override
		public boolean isEnabled() {
			return VALUE;
		}
	}

	final class TrueFlag implements LocationStatus {
		public static final TrueFlag INSTANCE = new TrueFlag();

		private TrueFlag() {}

		public static final boolean VALUE = true;

		@Override
		public boolean isEnabled() {
			return VALUE;
		}
	}

	boolean isEnabled();

	/**
	 * Address display: an enabled status (a United Kingdom address) puts the postcode right after
	 * line 1 and shows it prominently.
	 */
	default boolean postcodeFirst() {
		return isEnabled();
	}

	default boolean showPostcode() {
		return isEnabled();
	}

	// A new instance, not FalseFlag.INSTANCE: a flag's class initialises this interface first (for
	// its default methods), and while FalseFlag is initialising its INSTANCE is still null.
	LocationStatus Default = new FalseFlag();
}

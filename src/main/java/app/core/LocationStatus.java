package app.core;

/**
 * Two singleton implementations, each returning a fixed answer from isEnabled.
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
}

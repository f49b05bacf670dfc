/*
 * Supplies list-item styles for manifest entries. Two nested holders each build a fixed light or
 * dark set of ListItemStyle objects from the colour schemes when the holder class first
 * initialises, and resolveStyle picks one by MaStatusCode and theme. The two remember helpers run
 * inside Compose: they read whether the light theme is active and cache the chosen style in the
 * composition, so it is recomputed only when the status or the theme changes. Every style returned
 * is a shared static instance, so callers get the same object each time.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme;
import com.garnofen.drive.androidcore.ui.theme.SrDarkColorScheme;
import com.garnofen.drive.androidcore.ui.theme.SrLightColorScheme;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode;

import kotlin.NoWhenBranchMatchedException;

public final class ManifestStyles {
  public static final ManifestStyles INSTANCE = new ManifestStyles();

	private ManifestStyles() {}

	public static final class LightStyles {
		public static final LightStyles INSTANCE = new LightStyles();

		/**
		 * Base light style: the third and fifth colour arguments are the pending colour, and
		 * inProgressStyle and activeStyle are copies of it.
		 */
		private static final ListItemStyle pendingStyle = new ListItemStyle(
				SrLightColorScheme.getColorScheme().getBackgroundColor(),
				SrLightColorScheme.getColorScheme().getNeutralColor(),
				SrLightColorScheme.getColorScheme().getPendingColor(),
				SrLightColorScheme.getColorScheme().getNeutralColor(),
				SrLightColorScheme.getColorScheme().getPendingColor(),
				false,
				null
		);

		/**
		 * In the copy mask a set bit keeps the source's value: 51 sets bits 0, 1, 4 and 5, so only
		 * the third and fourth colours become the active colour, and the 0 and false passed for
		 * the kept slots are ignored.
		 */
		private static final ListItemStyle inProgressStyle = ListItemStyle.copy$default(
				pendingStyle,
				0, 0,
				SrLightColorScheme.getColorScheme().getActiveColor(),
				SrLightColorScheme.getColorScheme().getActiveColor(),
				0,
				false,
				51,
				null
		);

		private static final ListItemStyle finishedStyle = new ListItemStyle(
				SrLightColorScheme.getColorScheme().getBackgroundColor(),
				SrLightColorScheme.getColorScheme().getNeutralColor(),
				SrLightColorScheme.getColorScheme().getFinishedColor(),
				SrLightColorScheme.getColorScheme().getMutedColor(),
				SrLightColorScheme.getColorScheme().getNeutralColor(),
				true,
				null
		);

		/**
		 * Mask 59 sets bits 0, 1, 3, 4 and 5, so this is finishedStyle with only its third colour
		 * switched to the cancelled colour, and its flag stays true.
		 */
		private static final ListItemStyle cancelledStyle = ListItemStyle.copy$default(
				finishedStyle,
				0, 0,
				SrLightColorScheme.getColorScheme().getCancelledColor(),
				0, 0,
				false,
				59,
				null
		);

		/**
		 * Mask 3 keeps only the first two colours of pendingStyle; the last three colours and the
		 * flag (false) come from the arguments.
		 */
		private static final ListItemStyle activeStyle = ListItemStyle.copy$default(
				pendingStyle,
				0, 0,
				SrLightColorScheme.getColorScheme().getActiveColor(),
				SrLightColorScheme.getColorScheme().getHighlightColor(),
				SrLightColorScheme.getColorScheme().getActiveColor(),
				false,
				3,
				null
		);

		/**
		 * Reading this initialises DarkStyles first; light inactive and dark defaultStyle
		 * therefore return the same dark finished instance.
		 */
		private static final ListItemStyle inactiveStyle = DarkStyles.INSTANCE.finished();

		public final ListItemStyle pending() {
			return pendingStyle;
		}

		public final ListItemStyle inProgress() {
			return inProgressStyle;
		}

		public final ListItemStyle finished() {
			return finishedStyle;
		}

		public final ListItemStyle cancelled() {
			return cancelledStyle;
		}

		public final ListItemStyle active() {
			return activeStyle;
		}

		public final ListItemStyle inactive() {
			return inactiveStyle;
		}
	}

	public static final class DarkStyles {
		public static final DarkStyles INSTANCE = new DarkStyles();

		private DarkStyles() {}

		private static final ListItemStyle pendingStyle = new ListItemStyle(
				SrDarkColorScheme.getColorScheme().getBackgroundColor(),
				SrDarkColorScheme.getColorScheme().getNeutralColor(),
				SrDarkColorScheme.getColorScheme().getHighlightColor(),
				SrDarkColorScheme.getColorScheme().getNeutralColor(),
				SrDarkColorScheme.getColorScheme().getHighlightColor(),
				false,
				null
		);

		private static final ListItemStyle inProgressStyle = ListItemStyle.copy$default(
				pendingStyle,
				0, 0,
				SrDarkColorScheme.getColorScheme().getActiveColor(),
				SrDarkColorScheme.getColorScheme().getActiveColor(),
				0,
				false,
				51,
				null
		);

		/**
		 * All five colours are the dark neutral colour; cancelledStyle and defaultStyle derive
		 * from it.
		 */
		private static final ListItemStyle finishedStyle = new ListItemStyle(
				SrDarkColorScheme.getColorScheme().getNeutralColor(),
				SrDarkColorScheme.getColorScheme().getNeutralColor(),
				SrDarkColorScheme.getColorScheme().getNeutralColor(),
				SrDarkColorScheme.getColorScheme().getNeutralColor(),
				SrDarkColorScheme.getColorScheme().getNeutralColor(),
				true,
				null
		);

		private static final ListItemStyle cancelledStyle = ListItemStyle.copy$default(
				finishedStyle,
				0, 0,
				SrDarkColorScheme.getColorScheme().getCancelledColor(),
				0, 0,
				false,
				59,
				null
		);

		private static final ListItemStyle dimmedStyle = ListItemStyle.copy$default(
				pendingStyle,
				0, 0,
				SrDarkColorScheme.getColorScheme().getActiveColor(),
				SrDarkColorScheme.getColorScheme().getHighlightColor(),
				SrDarkColorScheme.getColorScheme().getActiveColor(),
				false,
				3,
				null
		);

		private static final ListItemStyle defaultStyle = finishedStyle;

		public final ListItemStyle pending() {
			return pendingStyle;
		}

		public final ListItemStyle inProgress() {
			return inProgressStyle;
		}

		public final ListItemStyle finished() {
			return finishedStyle;
		}

		public final ListItemStyle cancelled() {
			return cancelledStyle;
		}

		public final ListItemStyle dimmed() {
			return dimmedStyle;
		}

		public final ListItemStyle defaultStyle() {
			return defaultStyle;
		}
	}

	/**
	 * Maps each of the four status codes to its style for the given theme; any other constant
	 * throws NoWhenBranchMatchedException, and a null code makes the switch throw
	 * NullPointerException.
	 */
	public final ListItemStyle resolveStyle(MaStatusCode code, boolean isLight) {
		switch (code) {
			case PENDING:
				return isLight ? LightStyles.INSTANCE.pending() : DarkStyles.INSTANCE.pending();
			case IN_PROGRESS:
				return isLight ? LightStyles.INSTANCE.inProgress() : DarkStyles.INSTANCE.inProgress();
			case FINISHED:
				return isLight ? LightStyles.INSTANCE.finished() : DarkStyles.INSTANCE.finished();
			case CANCELLED:
				return isLight ? LightStyles.INSTANCE.cancelled() : DarkStyles.INSTANCE.cancelled();
			default:
				throw new NoWhenBranchMatchedException();
		}
	}

	/**
	 * Chooses by isAlive, not by exact status: an alive status gives light active or dark dimmed,
	 * and any other status gives the dark finished style in both themes.
	 */
	public final ListItemStyle rememberStartEndActivityStyle(MaStatusCode code, Composer composer, int $changed) {
		ListItemStyle style;

		composer.startReplaceableGroup(-1847644535);
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventStart(-1847644535, $changed, -1,
					"com.garnofen.drive.androidcore.ui.theme.entity.ManifestListTheme.rememberStartEndActivityStyle (ManifestListTheme.kt:92)");
		}

		boolean isLight = GarnoFenAppTheme.INSTANCE.isLightTheme(composer, 8);

		// Inner group around the remember logic; the two start calls must be closed by
		// endReplaceableGroup in reverse order before returning.
		composer.startReplaceableGroup(511388516);
		boolean changedCode = composer.changed(code);
		boolean changedStyle = composer.changed(Boolean.valueOf(isLight));
		Object result = composer.rememberedValue();

		// Recomputes when either key changed since the last composition or nothing has been
		// remembered yet, as on first composition; otherwise the cached style is reused.
		if (changedCode | changedStyle || result == Composer.Companion.getEmpty()) {
			boolean isAlive = code.isAlive();
			if (isAlive) {
				result = isLight ? LightStyles.INSTANCE.active() : DarkStyles.INSTANCE.dimmed();
			} else {
				if (isAlive) {
					throw new NoWhenBranchMatchedException();
				}
				result = isLight ? LightStyles.INSTANCE.inactive() : DarkStyles.INSTANCE.defaultStyle();
			}
			composer.updateRememberedValue(result);
		}
		composer.endReplaceableGroup();
		style = (ListItemStyle) result;

		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd();
		}

		composer.endReplaceableGroup();
		return style;
	}

	/**
	 * Same caching pattern as above, but the style follows the exact status through resolveStyle.
	 */
	public final ListItemStyle rememberStopStyle(MaStatusCode code, Composer composer, int $changed) {
		ListItemStyle style;

		composer.startReplaceableGroup(881400771);
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventStart(881400771, $changed, -1,
					"com.garnofen.drive.androidcore.ui.theme.entity.ManifestListTheme.rememberStopStyle (ManifestListTheme.kt:105)");
		}

		boolean isLight = GarnoFenAppTheme.INSTANCE.isLightTheme(composer, 8);

		composer.startReplaceableGroup(511388516);
		boolean changedCode = composer.changed(code);
		boolean changedStyle = composer.changed(Boolean.valueOf(isLight));
		Object result = composer.rememberedValue();

		if (changedCode | changedStyle || result == Composer.Companion.getEmpty()) {
			result = styleFor(INSTANCE, code, isLight);
			composer.updateRememberedValue(result);
		}
		composer.endReplaceableGroup();
		style = (ListItemStyle) result;

		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd();
		}

		composer.endReplaceableGroup();
		return style;
	}

	/**
	 * Static bridge used by rememberStopStyle; gives the same result as calling resolveStyle on
	 * the given instance.
	 */
	public static final ListItemStyle styleFor(ManifestStyles styles, MaStatusCode code, boolean isLight) {
		return styles.resolveStyle(code, isLight);
	}
}

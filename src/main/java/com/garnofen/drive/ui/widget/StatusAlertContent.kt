package com.garnofen.drive.ui.widget

import app.core.RouteAction
import org.threeten.bp.Duration

/**
 * Data class for showing the [StatusAlertBar]. You should either set a message resource ID
 * (e.g., `R.string.xxxx`) to [messageRes] or pass a message for display through
 * [messageString].
 *
 * @property alertType The alert state to display.
 * @property messageString Message text, used when [messageRes] is not set.
 * @property messageRes ID of a String resource.
 * @property duration Optional [Duration] of the alert.
 * @see StatusAlertBar
 */
data class StatusAlertContent(
	val alertType: Int,
	val messageString: String? = null,
	val messageRes: Int? = null,
	val duration: Duration? = null
) {
	companion object Factory {
		//--------------//
		//  Alert Types //
		//--------------//
		const val TYPE_NONE = 0
		/**
		 * Values are powers of two, but showAlert compares them with equality, never as flags.
		 */
		const val TYPE_INFO = 2
		const val TYPE_OPTIMISE_IN_PROGRESS = 4
		const val TYPE_WARN = 8
		const val TYPE_DANGER = 16

		/**
		 * Has neither message nor duration; only meant for hiding the bar.
		 */
		fun empty(): StatusAlertContent = StatusAlertContent(TYPE_NONE)

		/**
		 * Alerts built from a RouteAction always show as warnings.
		 */
		fun fromSource(source: RouteAction, duration: Duration?) =
			create(TYPE_WARN, source, duration)

		fun create(type: Int, source: RouteAction, duration: Duration?) =
			StatusAlertContent(
				alertType = type,
				messageString = source.messageString,
				messageRes = source.messageRes,
				duration = duration
			)
	}

	/**
	 * Identity hash of this instance. [System.identityHashCode] does not use
	 * the overridden [hashCode].
	 */
	val identityHash = System.identityHashCode(this)
	/**
	 * Lets callers tell apart two equal alerts, e.g. the same message shown twice.
	 */

	/**
	 * Compares the constructor properties; [identityHash] is left out.
	 * @param other Incoming instance for comparison.
	 * @return [Boolean] of whether the two [StatusAlertContent] instances are equal.
	 */
	override fun equals(other: Any?): Boolean {
		// Identity is checked first; identityHash is never compared, so equal content counts as
		// equal.
		if( this === other) return true
		if( other !is StatusAlertContent) return false
		if( alertType != other.alertType) return false
		if( messageString != other.messageString) return false
		if( messageRes != other.messageRes) return false
		if( duration != other.duration) return false
		return true
	}

	/**
	 * Hash of the constructor properties; [identityHash] is left out.
	 */
	override fun hashCode(): Int =
		((this.alertType.hashCode() * 31 +
		(this.messageString?.hashCode() ?: 0)) * 31 +
		(this.messageRes?.hashCode() ?: 0)) * 31 +
		(this.duration?.hashCode() ?: 0)
}

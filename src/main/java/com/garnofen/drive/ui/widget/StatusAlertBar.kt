package com.garnofen.drive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.core.Logger as AppLog
import app.core.BaseWidget
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager as SceneTransitions
import androidx.transition.Scene as TransitionScene
import com.garnofen.drive.R

/**
 * Custom view to display an optional status alert message.
 * The message is displayed on a default-colored background by default. This
 * can be configured via [StatusAlertContent.alertType]. Messages can also be
 * hard-coded through [StatusAlertContent.messageRes] or be set through
 * [StatusAlertContent.messageString] when necessary.
 *
 * @property container View holding the alert, colored by the alert type.
 * @property messageView [TextView] for displaying the alert message.
 * @see StatusAlertContent
 */

class StatusAlertBar @JvmOverloads constructor(
	context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWidget(context, attrs, defStyleAttr) {
	lateinit var container: ViewGroup
	lateinit var messageView: TextView

	//---------//
	//  View   //
	//---------//
	override fun getLayoutId() = R.layout.widget_status_alert_bar
	override fun shouldInitialize() = true

	//-----------------//
	//  Initializing   //
	//-----------------//
	override fun bindViews() {
		container = findViewById(R.id.statusAlertBar_container)
		messageView = findViewById(R.id.statusAlertBar_message)
	}

	/**
	 * Views are bound here first, because showAlert touches messageView and container.
	 */
	override fun initialize() {
		bindViews()

		// Start out with the optimisation-in-progress alert.
		showAlert(StatusAlertContent(StatusAlertContent.TYPE_OPTIMISE_IN_PROGRESS, messageRes = R.string.optimisation_in_progress))
	}

	/**
	 * Show the alert contained in [alert].
	 *
	 * @param alert The target alert to display.
	 * @see StatusAlertContent
	 */
	fun showAlert(alert: StatusAlertContent) {
		val type = alert.alertType
		// TYPE_NONE clears the text and hides the bar without a transition; color and scene are
		// left as they were.
		if (type == StatusAlertContent.TYPE_NONE) {
			messageView.text = null
			visibility = GONE
			return
		}

		when {
			(alert.messageRes != null) -> messageView.setText(alert.messageRes)
			(alert.messageString != null) -> messageView.text = alert.messageString
			else -> AppLog.e("StatusAlertContent contains no message.")
		}
		// Types without a branch here, including unknown ints, fall back to dark_arsenic.
		val colorId = when (type) {
			StatusAlertContent.TYPE_OPTIMISE_IN_PROGRESS -> R.color.success
			StatusAlertContent.TYPE_INFO -> R.color.info
			StatusAlertContent.TYPE_WARN -> R.color.warning
			StatusAlertContent.TYPE_DANGER -> R.color.danger
			else -> R.color.dark_arsenic
		}
		// Passing null as the theme resolves the color from resources alone.
		container.setBackgroundColor(ResourcesCompat.getColor(context.resources, colorId, null))
		visibility = VISIBLE

		// Run a scene transition on the alert container.
		SceneTransitions.go(TransitionScene(container))
	}

	/**
	 * Hide the current alert.
	 */
	fun hide() {
		// hide() is only a TYPE_NONE alert, so it goes through the same path as showAlert.
		val nilAlert = StatusAlertContent.Factory.empty()
		showAlert(nilAlert)
	}
}

package com.garnofen.drive.android.flow.main.activemanifest.overlay.view

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.OverlayConfig
import app.core.OverlayState
import app.core.TimeCommitLabels
import com.garnofen.drive.R

/**
 * The navigation overlay: a panel drawn over the navigation app (a system overlay window, shown
 * once the driver has allowed display over other apps) with the stop being driven to, a button to
 * go back to the app, and a finish button. Its views are built in code; every change runs on the
 * UI thread through [uiRunner], and the window is added on the first change that shows something.
 */
class NavigationOverlayView(
    context: Context,
    private val uiRunner: OverlayConfig,
    private val presenter: NavigationOverlayPresenter,
) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val stopNumberText = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    private val addressText = TextView(context)
    private val noteText = TextView(context)
    private val scheduleText = TextView(context)
    private val etaText = TextView(context)

    /** The stop's picture: a plain placeholder, as no photo of the stop can be fetched here. */
    private val photoView = ImageView(context).apply { visibility = View.GONE }

    private val openInAppButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_launcher)
        contentDescription = context.getString(R.string.app_name)
        setOnClickListener { presenter.onOpenInApp() }
    }

    private val finishButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_finish_flag)
        contentDescription = context.getString(R.string.done)
        setOnClickListener { presenter.onFinishStop() }
    }

    /** The stop's details, shown while a stop is being driven to. */
    private val detailsPanel = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        addView(photoView)
        addView(stopNumberText)
        addView(addressText)
        addView(noteText)
        addView(scheduleText)
        addView(etaText)
        addView(openInAppButton)
    }

    /** The finish button, also shown when there are no details. */
    private val finishPanel = LinearLayout(context).apply {
        visibility = View.GONE
        addView(finishButton)
    }

    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(24, 24, 24, 24)
        addView(detailsPanel)
        addView(finishPanel)
    }

    private var isAdded = false

    fun bindData(state: OverlayState) = uiRunner.post {
        stopNumberText.text = state.stopNumber.orEmpty()
        addressText.text = listOfNotNull(state.addressLine1, state.addressLine2).joinToString("\n")
        noteText.text = state.note.orEmpty()
        state.schedule?.let { TimeCommitLabels.forCommit(it).bind(scheduleText) } ?: scheduleText.setText("")
        etaText.text = state.eta.orEmpty()
        detailsPanel.visibility = View.VISIBLE
        finishPanel.visibility = View.VISIBLE
        addToWindow()
    }

    fun clearPhoto() = uiRunner.post {
        photoView.setImageDrawable(null)
        photoView.visibility = View.GONE
    }

    fun showPhoto() = uiRunner.post {
        if (photoView.drawable == null) {
            photoView.setImageResource(R.drawable.ic_launcher)
        }
        photoView.visibility = View.VISIBLE
    }

    fun hideConfirmFinishOverlay() = uiRunner.post {
        finishPanel.visibility = View.GONE
    }

    fun hideOverlay() = uiRunner.post {
        detailsPanel.visibility = View.GONE
    }

    /** Takes the overlay off the screen; the view is not shown again. */
    fun close() = uiRunner.post {
        if (isAdded) {
            windowManager.removeView(root)
            isAdded = false
        }
    }

    private fun addToWindow() {
        if (isAdded) return
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.END }
        windowManager.addView(root, params)
        isAdded = true
    }
}

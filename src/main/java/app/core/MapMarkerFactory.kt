/*
 * Builds map markers for manifests from a status code, a highlight flag, an on-top flag and an
 * optional priority. The icon and alpha come from these inputs. The icon is then drawn into a
 * bitmap through MarkerIconGenerator, with the priority number as text when there is one. The
 * position gets a random offset from the shared Fakist instance. Every Context lookup goes through
 * the WeakContext extension at the end, which throws once the host is gone.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory as MarkerIcons
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions as MapMarkerOptions
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.mocking.Fakist
import kotlin.math.min

/**
 * When highlightInProgress is true, in-progress markers get the in-progress icon no matter what
 * the highlight and on-top flags say.
 */
class MapMarkerFactory(
    private val host: app.core.WeakContext,
    private val highlightInProgress: Boolean = true,
) {

    private val jitter: Fakist = Fakist.globalFakist

    companion object

    fun createMarkerOptions(
        manifestId: String,
        position: app.core.LatLng2,
        title: String,
        statusCode: MaStatusCode,
        btn: Boolean,
        priority: Int?,
        shouldBeOnTop: Boolean,
    ): MapMarkerOptions? {
        // btn is passed on as the highlight flag.
        val icon = pickMarkerIcon(statusCode, btn, shouldBeOnTop)
        val alpha = computeMarkerAlpha(statusCode, priority)

        // A null priority gives the regular badge size and an icon with no text.
        val bitmap = createMarkerBitmap(icon, selectBadgeSize(priority), priority)

        val posJittered = jitteredPosition(position)

        // The anchor (0.5, 1.0) puts the bottom centre of the bitmap on the position.
        return MapMarkerOptions()
            .position(posJittered)
            .title(title)
            .icon(MarkerIcons.fromBitmap(bitmap))
            .alpha(alpha)
            .anchor(0.5f, 1.0f)
    }

    fun createMarkerBitmap(iconResId: Int, badgeSize: Int, priority: Int?): Bitmap {

        val iconMaker = createIconGenerator()

        // The cast throws if the resource yields no drawable.
        val background = ContextCompat.getDrawable(
            host.context,
            iconResId
        ) as Drawable

        val iconH = background.intrinsicHeight

        iconMaker.setBackground(background)

        val txt = TextView(host.context)
        txt.id = app.core.ViewIds.markerText
        txt.gravity = Gravity.CENTER

        // The larger bottom padding lifts the text up within the icon. createPlainBitmap uses 27
        // instead of 6.
        txt.setPadding(
            2,
            2,
            2,
            6
        )

        val widthPx = host.context.resources.getDimensionPixelSize(
            app.core.DimensionResIds.markerWidth
        )

        val heightPx = host.context.resources.getDimensionPixelSize(
            app.core.DimensionResIds.markerHeight
        )

        txt.layoutParams = ViewGroup.LayoutParams(widthPx, heightPx)

        iconMaker.setContentView(txt)

        val iconBitmap = if (priority != null) {
            val text = priority.toString()
            // The badge size is the text appearance the number is drawn in.
            iconMaker.setTextAppearance(badgeSize)
            iconMaker.makeIcon(text)
        } else {
            iconMaker.makeIcon()
        }

        return iconBitmap
    }

    fun selectBadgeSize(priority: Int?): Int {
        // Null counts as -1, so it is regular. Only values above 100 are large: 101 gives large
        // and 100 gives regular.
        return if ((priority ?: -1) > 100) app.core.BadgeSizes.large else app.core.BadgeSizes.regular
    }

    fun computeMarkerAlpha(manifestSc: MaStatusCode, priority: Int?): Float {
        val base = if (manifestSc.isAlive()) {
            0.9f
        } else {
            0.1f
        }
        // A null priority is treated as 1000, and larger values are capped at 1000.
        val p = min(
            priority ?: 1000,
            1000
        )
        // This is integer division. For p from 1 to 1000 the term is 0, so alpha is just base (0.9
        // or 0.1). Priority 0 adds 1 (a live manifest gets 1.9), and -1000 adds 2.
        return base + (1000 - p) / 1000
    }

    fun pickMarkerIcon(
        manifestStatusCode: MaStatusCode,
        isHighlight: Boolean,
        isOnTop: Boolean,
    ): Int {
        // The when is used as a value, so it must cover every MaStatusCode to compile.
        return when (manifestStatusCode) {
            MaStatusCode.PENDING -> when {
                isHighlight -> app.core.IconResourceIds.markerHighlighted
                // Highlight is checked before on-top, so a pending marker with both flags gets the
                // highlighted icon.
                isOnTop -> app.core.IconResourceIds.markerOnTop
                else -> app.core.IconResourceIds.markerPending
            }

            MaStatusCode.IN_PROGRESS -> when {
                highlightInProgress -> app.core.IconResourceIds.markerInProgress
                isHighlight -> app.core.IconResourceIds.markerHighlighted
                isOnTop -> app.core.IconResourceIds.markerOnTop
                else -> app.core.IconResourceIds.markerPending
            }

            MaStatusCode.FINISHED -> when {
                // Finished and cancelled markers share the done-on-top icon. The highlight flag is
                // ignored for both.
                isOnTop -> app.core.IconResourceIds.markerDoneOnTop
                else -> app.core.IconResourceIds.markerFinished
            }
            MaStatusCode.CANCELLED -> when {
                isOnTop -> app.core.IconResourceIds.markerDoneOnTop
                else -> app.core.IconResourceIds.markerCancelled
            }

        }
    }

    fun createIconGenerator(): MarkerIconGenerator {
        return MarkerIconGenerator(host.context)
    }

    /**
     * Builds the same layout as createMarkerBitmap but always without text. The !! throws if the
     * resource yields no drawable.
     */
    fun createPlainBitmap(iconResId: Int): Bitmap {
        val iconMaker = createIconGenerator()

        val background = ContextCompat.getDrawable(
            host.context,
            iconResId
        )!!

        iconMaker.setBackground(background)

        val txt = TextView(host.context)
        txt.id = app.core.ViewIds.markerText
        txt.gravity = Gravity.CENTER

        txt.setPadding(
            2,
            2,
            2,
            27
        )

        val widthPx = host.context.resources.getDimensionPixelSize(
            app.core.DimensionResIds.markerWidth
        )


        val heightPx = host.context.resources.getDimensionPixelSize(
            app.core.DimensionResIds.markerHeight
        )

        txt.layoutParams = ViewGroup.LayoutParams(widthPx, heightPx)

        iconMaker.setContentView(txt)

        val iconBitmap = iconMaker.makeIcon()

        return iconBitmap
    }

    // Shifts the position by a small random offset.
    fun jitteredPosition(position: app.core.LatLng2): LatLng {
        // Each call draws new offsets, so the same position gives slightly different markers. Both
        // offsets are requested with bounds 1e-05 and 4e-05 degrees.
        return LatLng(
            position.latitude + jitter.randomDouble(1e-05, 4e-05),
            position.longitude + jitter.randomDouble(1e-05, 4e-05)
        );
    }
}

/** The host's context; the factory is used only while its host lives. */
private val WeakContext.context: Context
    get() = requireNotNull(get())

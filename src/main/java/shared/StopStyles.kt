/*
 * Forwards the status to the manifest stop styles' getStopStyle, passing currentComposer and 0
 * directly as its last arguments, so forStatus must run during composition.
 */
package shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.core.ManifestStopStyles
import app.core.StopStyle
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

/**
 * The stop card colour set for a status, as the manifest's stop styles give it.
 */
object StopStyles {
    @Composable
    fun forStatus(code: MaStatusCode): StopStyle = ManifestStopStyles.INSTANCE.getStopStyle(code, currentComposer, 0)
}

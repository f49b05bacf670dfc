/*
 * Keeps the latest saved value of each manifest part in its own volatile field, so a write on one
 * thread is visible to readers on another. Each save replaces one field and merges nothing. Start
 * and end activities may be saved as null, but the other parts may not.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig

/**
 * The last saved parts of one manifest (its properties, config, start and end activities and the
 * start activity's config), written by the manifest's holders each time they change one.
 */
class ManifestStore(val manifestId: String) {
    @Volatile
    private var properties: ManifestProperties? = null

    @Volatile
    private var config: ManifestConfig? = null

    @Volatile
    private var startActivity: StartActivity? = null

    @Volatile
    private var endActivity: EndActivity? = null

    @Volatile
    private var startActivityConfig: StartActivityConfig? = null

    fun saveProperties(properties: ManifestProperties) {
        this.properties = properties
    }

    fun saveConfig(config: ManifestConfig) {
        this.config = config
    }

    fun saveStartActivity(activity: StartActivity?) {
        startActivity = activity
    }

    fun saveEndActivity(activity: EndActivity?) {
        endActivity = activity
    }

    fun saveStartActivityConfig(config: StartActivityConfig) {
        startActivityConfig = config
    }
}

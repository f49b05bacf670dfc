/*
 * Sealed with exactly two cases, so a when over it must handle both; the companion's factories
 * return each case typed as the base class.
 */
package core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * A manifest the access screen opens: for review, with its recorded GPS trace, or as the active
 * manifest.
 */
sealed class ManifestEvent {
    class Review(val result: FusedResult) : ManifestEvent()

    class Open(val snapshot: ManifestSnapshot) : ManifestEvent()

    companion object {
        fun fromReview(result: FusedResult): ManifestEvent = Review(result)

        fun fromSnapshot(snapshot: ManifestSnapshot): ManifestEvent = Open(snapshot)
    }
}

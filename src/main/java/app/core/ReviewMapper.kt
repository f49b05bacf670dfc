/*
 * The untyped map leaves the key and value types to the implementation, so callers must cast them.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState

/**
 * Turns a file import's reviewed rows into manifest entries and stores them in the manifest,
 * returning the entries it stored by their row.
 */
interface ReviewMapper {
    fun mapAndStore(reviewState: FileImportReviewState): Map<*, *>
}

/*
 * Gathers one import's intermediate results in volatile fields that only this class's setters
 * write. Other threads see the latest value of each field, but updates across fields are not
 * applied together. Every field starts null except mappings, which starts empty.
 */
package core

import app.core.CsvDocument
import app.core.CsvImportResult
import app.core.FileImportReviewManager
import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig

/**
 * What one file import has reached so far: the file, its header configuration, the parsed
 * document, the geocoding result and its review, and the row mappings. Mappings set with
 * [setMappings] stay pending until [commitMappings] makes them the session's own.
 */
class ImportSession(val fileName: String, val rawContent: RawManifestCsvContent) {
    /**
     * The setters may be called in any order and overwrite earlier values; nothing enforces the
     * order of the import's steps.
     */
    @Volatile var headerConfig: ManifestCsvHeaderConfig? = null
        private set
    @Volatile var parsedDocument: CsvDocument? = null
        private set
    @Volatile var geocodingResult: CsvImportResult? = null
        private set
    @Volatile var geocodingHolder: FileImportReviewManager? = null
        private set
    /**
     * Pending mappings stay here, unseen by readers of mappings, until they are committed.
     */
    @Volatile private var pendingMappings: Map<*, *>? = null
    @Volatile var mappings: Map<*, *> = emptyMap<Any?, Any?>()
        private set

    fun setHeaderConfig(config: ManifestCsvHeaderConfig) {
        headerConfig = config
    }

    fun setParsedDocument(document: CsvDocument) {
        parsedDocument = document
    }

    fun setGeocodingResult(result: CsvImportResult) {
        geocodingResult = result
    }

    fun setGeocodingHolder(result: FileImportReviewManager) {
        geocodingHolder = result
    }

    /**
     * Calling this twice before a commit keeps only the second map.
     */
    fun setMappings(map: Map<*, *>) {
        pendingMappings = map
    }

    fun commitMappings() {
        // With nothing pending, mappings stays as it was; a second commit in a row therefore
        // changes nothing.
        pendingMappings?.let { mappings = it }
        pendingMappings = null
    }
}

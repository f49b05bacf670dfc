/*
 * Keeps a mapping from CSV file headers to manifest properties for one import and republishes a
 * rebuilt view state through a BehaviorSubject whenever that mapping changes. attachFlow stores
 * the import flow, which supplies the raw CSV content, and seeds the mapping from it.
 * setHasHeaderRow and setMapping then edit the mapping, and each one ends in validateAndPublish.
 * That method rebuilds the whole state: the headers still free, each mapped property's item and
 * preview, and the derived validity flags. onProceed checks the address flag and either hands a
 * config rebuilt from the state back to the flow or publishes an error; reset restores all three
 * pieces of state to their starting values.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header

import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent
import com.garnofen.drive.mpp.flow.main.csvimport.process.FileImportProcessFlow
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import kotlinx.atomicfu.atomic
import app.core.ImportErrorReporter
import shared.DisplayText
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderFieldItem
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderPreview
import com.garnofen.drive.mpp.flow.main.csvimport.header.IndexedHeaderValue
import app.core.StateObservable
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

class HeaderMappingPresenter(private val router: ImportErrorReporter) {
    /**
     * Null until attachFlow runs; while it is null getContent returns null, so getHeaders yields
     * an empty list and previews come out empty.
     */
    private val flow = atomic<FileImportProcessFlow?>(null)

    /**
     * Starts in named-header mode, the same value reset restores.
     */
    private val config = atomic(ManifestCsvHeaderConfig(isNamedHeaders = true))

    /**
     * The subject is created on first access and seeded with the default state, so viewState.value
     * always has a value to read or copy.
     */
    private val viewStateLazy = lazy { BehaviorSubject(HeaderMappingViewState.createDefault()) }

    val viewState: BehaviorSubject<HeaderMappingViewState>
        get() = viewStateLazy.value

    val state: HeaderMappingViewState
        get() = viewState.value

    /**
     * The default state is published before the flow and config are cleared, so subscribers see
     * the reset even before the next attach.
     */
    fun reset() {
        viewState.onNext(HeaderMappingViewState.createDefault())
        flow.lazySet(null)
        config.lazySet(ManifestCsvHeaderConfig(isNamedHeaders = true))
    }

    /**
     * Only an actual change of mode rebuilds anything. The new config is built from the flag
     * alone, without the current map, because named headers and column-index headers come from
     * different lists in getHeaders.
     */
    fun setHasHeaderRow(hasHeader: Boolean) {
        if (hasHeader != config.value.isNamedHeaders) {
            val newConfig = ManifestCsvHeaderConfig(isNamedHeaders = hasHeader)
            config.value = newConfig
            validateAndPublish(
                config = newConfig
            )
        }
    }

    /**
     * The flow must be stored before validateAndPublish runs, because getHeaders, getPreview and
     * toFieldItem all read the CSV content through flow.value.
     */
    fun attachFlow(flow: FileImportProcessFlow) {
        this.flow.value = flow
        val filteredConfig = flow.buildFilteredConfig()
        config.value = filteredConfig
        validateAndPublish(
            config = filteredConfig
        )
    }

    fun observeState(): StateObservable<HeaderMappingViewState> {
        return viewState.asCommonObservable()
    }

    /**
     * The map is keyed by header, so giving a header a new property replaces its old one. A null
     * or unusable header instead clears the property by removing the first entry whose value is
     * that property; if there is no such entry, the map is left unchanged.
     */
    fun setMapping(property: ManifestCsvHeaderProperty, header: FileHeader?) {
        val currentConfig = config.value
        val newHeaderMap = currentConfig.headerToPropertyMap.toMutableMap()

        // Remove existing mapping for this property if any
        if (header == null || !header.isUsable) {
            val existingHeaderIndex = newHeaderMap.entries.find { it.value == property }
            existingHeaderIndex?.let {
                newHeaderMap.remove(it.key)
            }
        }
        // Otherwise map this file header to the property
        else {
            newHeaderMap[header] = property
        }

        val newConfig = ManifestCsvHeaderConfig.create(
            isNamedHeaders = currentConfig.isNamedHeaders,
            savedHeaderMap = newHeaderMap
        )
        config.value = newConfig

        // Validate and publish the changes
        validateAndPublish(
            config = newConfig
        )
    }

    /**
     * Builds the state from nothing but the config and the content, starting with every flag
     * false; only the error message carries over from the previous state, and withDerivedFlags may
     * still clear it.
     */
    fun validateAndPublish(config: ManifestCsvHeaderConfig) {
        val currentState = viewState.value

        // Filter out headers that are already in use
        val availableHeaders = getHeaders(config.isNamedHeaders)
            .filterNot { config.containsHeader(it) }
            .map { it.toFieldItem() }

        var newState = HeaderMappingViewState(
            isNamedHeaders = config.isNamedHeaders,
            firstRowAsMessage = flow.value?.rawContent?.firstRowAsMessage ?: "",
            availableFileHeaders = availableHeaders,
            isAddressMappingValid = false,
            isFullAddressMappingSufficient = false,
            isAddressLinesMappingSufficient = false,
            isMandatoryAddressMappingComplete = false,
            errorMessage = currentState.errorMessage, // Preserve the current error message
        )

        // Set the selected headers in their respective properties
        config.headerToPropertyMap.forEach { (header, property) ->
            val headerItem = header.toFieldItem()
            // Each mapped entry copies its header item and preview into the state field for its
            // property, so a property with no entry stays at its default.
            newState = when (property) {
                ManifestCsvHeaderProperty.FULL_ADDRESS -> newState.copy(
                    fullAddressHeader = headerItem,
                    fullAddressPreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.ADDRESS_LINE_1 -> newState.copy(
                    addressLine1Header = headerItem,
                    addressLine1Preview = getPreview(header)
                )

                ManifestCsvHeaderProperty.ADDRESS_LINE_2 -> newState.copy(
                    addressLine2Header = headerItem,
                    addressLine2Preview = getPreview(header)
                )

                ManifestCsvHeaderProperty.ADDRESS_LINE_3 -> newState.copy(
                    addressLine3Header = headerItem,
                    addressLine3Preview = getPreview(header)
                )

                ManifestCsvHeaderProperty.CITY -> newState.copy(
                    cityHeader = headerItem,
                    cityPreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.POSTCODE -> newState.copy(
                    postcodeHeader = headerItem,
                    postcodePreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.LATITUDE -> newState.copy(
                    latitudeHeader = headerItem,
                    latitudePreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.LONGITUDE -> newState.copy(
                    longitudeHeader = headerItem,
                    longitudePreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.TRACKING_NUMBER -> newState.copy(
                    trackingNumberHeader = headerItem,
                    trackingNumberPreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.CONTACT_NAME -> newState.copy(
                    contactNameHeader = headerItem,
                    contactNamePreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.PHONE_NUMBER -> newState.copy(
                    phoneNumberHeader = headerItem,
                    phoneNumberPreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.NOTES -> newState.copy(
                    notesHeader = headerItem,
                    notesPreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.COMMIT_TIME_EARLY -> newState.copy(
                    earlyCommitTimeHeader = headerItem,
                    earlyCommitTimePreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.COMMIT_TIME_LATE -> newState.copy(
                    lateCommitTimeHeader = headerItem,
                    lateCommitTimePreview = getPreview(header)
                )

                ManifestCsvHeaderProperty.SERVICE_TYPE,
                ManifestCsvHeaderProperty.DWELL_TYPE -> {
                    // These two properties cannot be shown here, so any config that maps one of
                    // them aborts the rebuild and nothing is published.
                    throw NotImplementedError("HMP-MCHP-NotSupported; type=$property")
                }
            }
        }

        // Recompute validation flags
        newState = newState.withDerivedFlags()
        // Every change reaches subscribers through this one emission.
        viewState.onNext(newState)
    }

    /**
     * The state is read once here. On success the config sent on is rebuilt from that state rather
     * than taken from the config field, and nothing is forwarded while no flow is attached.
     */
    fun onProceed() {
        val currentState = state

        if (currentState.isMandatoryAddressMappingComplete) {
            viewState.onNext(
                viewState.value.copy(
                    errorMessage = null
                )
            )
            flow.value?.onHeaderConfigured(buildConfig(currentState))
        } else {
            viewState.onNext(
                viewState.value.copy(
                    errorMessage = DisplayText.fromString("You cannot proceed until Address headers are set")
                )
            )
        }
    }

    /**
     * Asks the reporter to switch the import to the header-mapping scene.
     */
    fun navigateToHeaderMapping() {
        router.handleSceneRequest(CsvFileImportEvent.SceneChanged(CsvFileImportScene.HeaderMapping))
    }

    /**
     * A null header has no preview. With no content attached, buildPreview returns an empty
     * preview instead of null.
     */
    fun getPreview(header: FileHeader?): HeaderPreview? {
        header ?: return null
        return buildPreview(getContent(), header)
    }

    /**
     * Named mode reads the file's own header row; otherwise each column is offered by its index.
     */
    fun getHeaders(namedHeaders: Boolean): List<FileHeader> {
        val content = getContent() ?: return emptyList()
        return if (namedHeaders) {
            content.namedHeaderRow
        } else {
            content.columnIndexHeaderRow
        }
    }

    fun getContent(): RawManifestCsvContent? {
        return flow.value?.rawContent
    }

    /**
     * A column-index header is labelled with its default label plus a sample of its values. For
     * example, a column holding [null, "Leeds", "Leeds", "York"] gives "<defaultLabel> (Leeds,
     * York)"; with no content the label falls back to the default label alone.
     */
    fun FileHeader.toFieldItem(): HeaderFieldItem {
        val label = when (val header = this) {
            is FileHeader.ColumnNumberFileHeader -> {
                getContent()
                    ?.columns?.get(header.columnIndex)
                    ?.summarizeHeaders()
                    ?.let { sample ->
                        "${header.defaultLabel} ($sample)"
                    }
                    ?: header.defaultLabel
            }

            is FileHeader.CustomFileHeader -> {
                header.name
            }
        }
        return HeaderFieldItem(
            fileHeader = this,
            displayName = displayName,
            label = label,
        )
    }

    /**
     * serviceType and dwellTime are always null because validateAndPublish rejects those two
     * properties and the state has no fields for them.
     */
    fun buildConfig(currentState: HeaderMappingViewState): ManifestCsvHeaderConfig {
        return ManifestCsvHeaderConfig(
            isNamedHeaders = currentState.isNamedHeaders,
            fullAddress = currentState.fullAddressHeader?.fileHeader,
            addressLine1 = currentState.addressLine1Header?.fileHeader,
            addressLine2 = currentState.addressLine2Header?.fileHeader,
            addressLine3 = currentState.addressLine3Header?.fileHeader,
            city = currentState.cityHeader?.fileHeader,
            postcode = currentState.postcodeHeader?.fileHeader,
            latitude = currentState.latitudeHeader?.fileHeader,
            longitude = currentState.longitudeHeader?.fileHeader,
            trackingNumber = currentState.trackingNumberHeader?.fileHeader,
            contactName = currentState.contactNameHeader?.fileHeader,
            phoneNumber = currentState.phoneNumberHeader?.fileHeader,
            notes = currentState.notesHeader?.fileHeader,
            serviceType = null,
            dwellTime = null,
            earlyTimeCommit = currentState.earlyCommitTimeHeader?.fileHeader,
            lateTimeCommit = currentState.lateCommitTimeHeader?.fileHeader,
        )
    }

    /**
     * Takes the first non-blank value, then the first non-blank value that differs from it. For
     * example, ["", "A", "A", "B"] gives "A, B", ["A", "A"] gives "A", and an empty or all-blank
     * list gives "All Empty".
     */
    fun List<String?>.summarizeHeaders(): String {
        val sample = this
            .firstOrNull { value -> !value.isNullOrBlank() } ?: return "All Empty"
        val sample2 = this.firstOrNull { value ->
            !value.isNullOrBlank() && value != sample
        }
        return if (sample2 != null) {
            "$sample, $sample2"
        } else {
            sample
        }
    }

    companion object {
        fun HeaderMappingViewState.withDerivedFlags(): HeaderMappingViewState {
            // Check if full address header is mapped
            val hasFullAddress = this.fullAddressHeader != null

            // Check if address line 1 is mapped
            val hasAddressLine1 = this.addressLine1Header != null

            // Check if both latitude and longitude are mapped
            val hasCoordinates =
                this.latitudeHeader != null && this.longitudeHeader != null

            // Validation logic: a full address, address line 1 or both coordinates must be mapped
            val isAddressMappingValid = hasFullAddress || hasAddressLine1 || hasCoordinates

            // Additional derived flags for specific validation
            val isFullAddressMappingSufficient = hasFullAddress
            val isAddressLinesMappingSufficient = hasAddressLine1
            // onProceed gates on this flag: any of the address categories is enough to proceed.
            val isMandatoryAddressMappingComplete = isAddressMappingValid

            return this.copy(
                isAddressMappingValid = isAddressMappingValid,
                isFullAddressMappingSufficient = isFullAddressMappingSufficient,
                isAddressLinesMappingSufficient = isAddressLinesMappingSufficient,
                isMandatoryAddressMappingComplete = isMandatoryAddressMappingComplete,
                errorMessage =
                    if (isAddressMappingValid) {
                        // Once the mapping is valid, any earlier message such as the one from
                        // onProceed is dropped.
                        null
                    } else {
                        errorMessage
                    },
            )
        }

        /**
         * Blank values are counted over the whole column. Non-blank values keep their 1-based
         * position in the column, and only the first three are shown. For example, ["x", "", "y",
         * "z", "w"] gives values (1,x), (3,y), (4,z), a sampleCount of 5 and an emptySampleCount
         * of 1.
         */
        fun buildPreview(content: RawManifestCsvContent?, header: FileHeader): HeaderPreview {
            val columnValues = content?.columnValues(header) ?: emptyList()
            val emptySampleCount =
                columnValues.count { value ->
                    value.isNullOrBlank()
                }
            val values =
                columnValues.mapIndexed { i, value ->
                    if (!value.isNullOrBlank()) IndexedHeaderValue(i + 1, value) else null
                }.filterNotNull()
            return HeaderPreview(
                values = values.subList(0, minOf(3, values.size)),
                sampleCount = columnValues.size,
                emptySampleCount = emptySampleCount,
            )
        }
    }
}

/*
 * Immutable holder for a mapping from file headers to import fields: four address-related flags,
 * the file's available headers, an optional error message, and, for each of fourteen target
 * fields, a nullable chosen header paired with a nullable preview. Every property is a val, so a
 * changed state comes from copy rather than mutation.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header

import shared.DisplayText
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderFieldItem
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderPreview

/**
 * Every header and preview pair defaults to null, so a caller passes only the flags, the first-row
 * text and the header list, then fills in mappings in later copies. availableFileHeaders is typed
 * List<*>, so callers need a cast to read elements as a specific type.
 */
data class HeaderMappingViewState(
    val isNamedHeaders: Boolean,
    val firstRowAsMessage: String,
    val availableFileHeaders: List<*>,
    val isMandatoryAddressMappingComplete: Boolean,
    val isFullAddressMappingSufficient: Boolean,
    val isAddressLinesMappingSufficient: Boolean,
    val isAddressMappingValid: Boolean,
    val errorMessage: DisplayText? = null,
    val fullAddressHeader: HeaderFieldItem? = null,
    val fullAddressPreview: HeaderPreview? = null,
    val addressLine1Header: HeaderFieldItem? = null,
    val addressLine1Preview: HeaderPreview? = null,
    val addressLine2Header: HeaderFieldItem? = null,
    val addressLine2Preview: HeaderPreview? = null,
    val addressLine3Header: HeaderFieldItem? = null,
    val addressLine3Preview: HeaderPreview? = null,
    val cityHeader: HeaderFieldItem? = null,
    val cityPreview: HeaderPreview? = null,
    val postcodeHeader: HeaderFieldItem? = null,
    val postcodePreview: HeaderPreview? = null,
    val latitudeHeader: HeaderFieldItem? = null,
    val latitudePreview: HeaderPreview? = null,
    val longitudeHeader: HeaderFieldItem? = null,
    val longitudePreview: HeaderPreview? = null,
    val trackingNumberHeader: HeaderFieldItem? = null,
    val trackingNumberPreview: HeaderPreview? = null,
    val contactNameHeader: HeaderFieldItem? = null,
    val contactNamePreview: HeaderPreview? = null,
    val phoneNumberHeader: HeaderFieldItem? = null,
    val phoneNumberPreview: HeaderPreview? = null,
    val notesHeader: HeaderFieldItem? = null,
    val notesPreview: HeaderPreview? = null,
    val earlyCommitTimeHeader: HeaderFieldItem? = null,
    val earlyCommitTimePreview: HeaderPreview? = null,
    val lateCommitTimeHeader: HeaderFieldItem? = null,
    val lateCommitTimePreview: HeaderPreview? = null
) {
    companion object {
        /**
         * Starting state: named headers is true, the first-row text and the header list are empty,
         * and all four address flags are false. No address mapping counts as complete or valid
         * until a later state sets them, and every mapping and errorMessage stays null.
         */
        fun createDefault(): HeaderMappingViewState {
            return HeaderMappingViewState(
                isNamedHeaders = true,
                firstRowAsMessage = "",
                availableFileHeaders = emptyList<Any>(),
                isMandatoryAddressMappingComplete = false,
                isFullAddressMappingSufficient = false,
                isAddressLinesMappingSufficient = false,
                isAddressMappingValid = false
            )
        }
    }
}

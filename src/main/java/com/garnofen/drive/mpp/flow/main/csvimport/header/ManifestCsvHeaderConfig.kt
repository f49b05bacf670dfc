/*
 * Records which file header, whether a named column or a column position, supplies each manifest
 * property, and answers lookups in both directions. The constructor fields are folded once,
 * lazily, into a header-to-property map, which backs every query: column indexes, custom names,
 * membership, and matching a parsed header line to column positions. The companion create inverts
 * a saved header-to-property map back into these fields.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header

import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.*

/**
 * Class that contains the configuration of a headerline that contains this order: City, Address, Postcode, ... etc
 * This configuration also tells which FileHeader is it mapping. In the above example,
 * City is mapped to Header 1, Address is mapped to Header 2, and Postcode is mapped to Header 3.
 */
data class ManifestCsvHeaderConfig(
    val isNamedHeaders: Boolean,
    val fullAddress: FileHeader? = null,
    val addressLine1: FileHeader? = null,
    val addressLine2: FileHeader? = null,
    val addressLine3: FileHeader? = null,
    val city: FileHeader? = null,
    val postcode: FileHeader? = null,
    val latitude: FileHeader? = null,
    val longitude: FileHeader? = null,
    val trackingNumber: FileHeader? = null,
    val contactName: FileHeader? = null,
    val phoneNumber: FileHeader? = null,
    val notes: FileHeader? = null,
    val serviceType: FileHeader? = null,
    val dwellTime: FileHeader? = null,
    val earlyTimeCommit: FileHeader? = null,
    val lateTimeCommit: FileHeader? = null
) {
    // Unset headers are dropped; if two properties share an equal header, associate keeps the
    // later pair, so with city and postcode both CustomFileHeader("Zip") the key maps to POSTCODE.
    val headerToPropertyMap: Map<FileHeader, ManifestCsvHeaderProperty> by lazy {
        listOf(
            trackingNumber to TRACKING_NUMBER,
            fullAddress to FULL_ADDRESS,
            addressLine1 to ADDRESS_LINE_1,
            addressLine2 to ADDRESS_LINE_2,
            addressLine3 to ADDRESS_LINE_3,
            city to CITY,
            postcode to POSTCODE,
            latitude to LATITUDE,
            longitude to LONGITUDE,
            contactName to CONTACT_NAME,
            phoneNumber to PHONE_NUMBER,
            notes to NOTES,
            serviceType to SERVICE_TYPE,
            dwellTime to DWELL_TYPE,
            earlyTimeCommit to COMMIT_TIME_EARLY,
            lateTimeCommit to COMMIT_TIME_LATE
        )
            .filter { it.first != null }
            .associate { it.first!! to it.second }
    }

    // Only column-number keys contribute; named headers give null and are skipped, so an all-named
    // config yields an empty set.
    val allColumnIndexes: Set<Int> by lazy {
        val nonNullColumnNumberHeaders = headerToPropertyMap.keys
            .mapNotNull { it.columnIndexOrNull }

        nonNullColumnNumberHeaders
            .toSet()
    }

    // Scans left to right, so a header repeated in the line ends up mapped to its last position;
    // e.g. line [Name, City] with city = CustomFileHeader("City") gives {CITY: 1}. Properties with
    // no matching column are absent from the result.
    fun mapColumnsToProperties(headerLine: List<FileHeader>): Map<ManifestCsvHeaderProperty, Int> {
        val toReturn = mutableMapOf<ManifestCsvHeaderProperty, Int>()
        var columnIndex = 0
        while (columnIndex < headerLine.size) {
            val savedFileHeader = headerLine[columnIndex]

            val property = headerToPropertyMap[savedFileHeader]
            if (property != null) {
                toReturn[property] = columnIndex
            }

            columnIndex++
        }

        return toReturn
    }

    // Column-number headers have no custom name and are left out.
    fun getColumnNames(): Set<String> {
        return headerToPropertyMap
            .keys
            .mapNotNull { it.customName }
            .toSet()
    }

    fun containsHeader(header: FileHeader): Boolean {
        return headerToPropertyMap.containsKey(header)
    }

    companion object {
        fun create(isNamedHeaders: Boolean, savedHeaderMap: Map<FileHeader, ManifestCsvHeaderProperty>): ManifestCsvHeaderConfig {
            // When several saved headers point to one property, the entry iterated last wins;
            // properties with no entry become null below.
            val propertyToSavedHeaderMap = savedHeaderMap.entries.associate { it.value to it.key }

            // Arguments are positional, so their order must track the constructor's parameter
            // order, not the map's order.
            return ManifestCsvHeaderConfig(
                isNamedHeaders,
                propertyToSavedHeaderMap[FULL_ADDRESS],
                propertyToSavedHeaderMap[ADDRESS_LINE_1],
                propertyToSavedHeaderMap[ADDRESS_LINE_2],
                propertyToSavedHeaderMap[ADDRESS_LINE_3],
                propertyToSavedHeaderMap[CITY],
                propertyToSavedHeaderMap[POSTCODE],
                propertyToSavedHeaderMap[LATITUDE],
                propertyToSavedHeaderMap[LONGITUDE],
                propertyToSavedHeaderMap[TRACKING_NUMBER],
                propertyToSavedHeaderMap[CONTACT_NAME],
                propertyToSavedHeaderMap[PHONE_NUMBER],
                propertyToSavedHeaderMap[NOTES],
                propertyToSavedHeaderMap[SERVICE_TYPE],
                propertyToSavedHeaderMap[DWELL_TYPE],
                propertyToSavedHeaderMap[COMMIT_TIME_EARLY],
                propertyToSavedHeaderMap[COMMIT_TIME_LATE]
            )
        }
    }

}

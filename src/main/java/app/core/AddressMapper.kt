/*
 * Turns one imported CSV row into an Address in the given country. Each address line prefers its
 * own cell and only then falls back to the split full-address cell.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

/**
 * Builds a waypoint's [Address] from the address cells of an imported CSV row.
 */
object AddressMapper {

    /**
     * The row's address lines, city and postcode as mapped from its headers, in [countryCode]. A row
     * whose address is one full-address cell takes its comma-separated parts as the lines, as a
     * geocoder's formatted address gives them.
     */
    fun map(row: CsvRow, countryCode: String): Address {
        val parts = if (row.addressLine1() == null) row.fullAddress()?.split(",")?.map { it.trim() }.orEmpty() else emptyList()
        // The unsplit full-address cell is also stored on the Address.
        return Address(
            countryCode = countryCode,
            line1 = row.addressLine1() ?: parts.getOrNull(0),
            line2 = row.addressLine2() ?: parts.getOrNull(1),
            line3 = row.properties[ManifestCsvHeaderProperty.ADDRESS_LINE_3] ?: parts.getOrNull(2),
            city = row.city(),
            postcode = row.postcode(),
        ).apply { fullAddress = row.fullAddress() }
    }
}

/*
 * Adds presenter-facing names to the review row. Extension properties read its fields under other
 * names, and a copy overload maps those names back onto the data class's own copy. Because the
 * overload's parameter names differ from the data class's, the names a caller passes decide which
 * copy runs. isGeocoded defaults to true, which keeps the existing pick. In address(), blank parts
 * are dropped and exact duplicates removed, so a city equal to the full address appears once.
 * rowIndex returns the row number unchanged.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * A file import's row under review, as the review and refine presenters name it: the review row
 * itself, with the names they read it by.
 */
typealias ImportRow = FileImportReviewRow

/** The row's parsed CSV cells. */
val ImportRow.csvRow: CsvRow get() = row

/**
 * Function form of csvRow, for callers that call it rather than read it.
 */
fun ImportRow.csvRow(): CsvRow = row

/**
 * Reads the same stopDetails that the GeocodeErrorPresenter copies when it shows and saves a row.
 */
val ImportRow.stopState: StopState get() = stopDetails

/**
 * Null while the row has no place suggestion.
 */
val ImportRow.addressInfo: AddressInfo? get() = geocodingPlaceSuggestion

/** Where the row's marker goes: the driver's pick, else its geocoded or given location. */
val ImportRow.waypoint: Waypoint? get() = resolveWaypoint()

val ImportRow.hasGeocodingError: Boolean get() = isGeocodingError

/** The row's address as its non-blank parts, the full address first when the file gave one. */
fun ImportRow.address(): List<String> =
    listOfNotNull(address.fullAddress, address.line1, address.line2, address.line3, address.city, address.postcode)
        .filter { it.isNotBlank() }.distinct()

/**
 * A copy of the row under the presenters' names. A row that is not [isGeocoded] (a new place
 * suggestion still being looked up) drops the driver's earlier pick, so its marker falls back to
 * the row's own geocoded location until the lookup ends.
 */
fun ImportRow.copy(
    stopState: StopState = stopDetails,
    addressInfo: AddressInfo? = geocodingPlaceSuggestion,
    isGeocoded: Boolean = true,
    address: Address = this.address,
    waypoint: Waypoint? = userSelectedWaypoint,
    isGeocodingInProgress: Boolean = this.isGeocodingInProgress,
    hasGeocodingError: Boolean = isGeocodingError,
): ImportRow = copy(
    stopDetails = stopState,
    geocodingPlaceSuggestion = addressInfo,
    address = address,
    userSelectedWaypoint = if (isGeocoded) waypoint else null,
    isGeocodingInProgress = isGeocodingInProgress,
    isGeocodingError = hasGeocodingError,
)

/** The row's index among the file's rows: its 1-based row number. */
fun CsvRow.rowIndex(): Int = rowNumber

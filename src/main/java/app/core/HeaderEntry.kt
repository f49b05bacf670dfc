package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderPreview
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

/**
 * One row of the header-mapping page: the property, its label, the name of the file column mapped
 * to it (null while unmapped) and a preview of that column's values.
 */
data class HeaderEntry(
    val property: ManifestCsvHeaderProperty,
    val label: String,
    val headerName: String?,
    val preview: HeaderPreview?,
)

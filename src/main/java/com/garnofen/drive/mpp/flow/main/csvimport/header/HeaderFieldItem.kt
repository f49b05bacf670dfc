package com.garnofen.drive.mpp.flow.main.csvimport.header

/**
 * A file header as offered on the header-mapping screen, with the label shown for it.
 */
data class HeaderFieldItem(
    val fileHeader: FileHeader,
    val displayName: String,
    val label: String,
)

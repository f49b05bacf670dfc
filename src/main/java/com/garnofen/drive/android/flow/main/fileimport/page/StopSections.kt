package com.garnofen.drive.android.flow.main.fileimport.page

/**
 * The review list's rows in its three sections, by geocoding quality.
 */
data class StopSections(
    val green: List<StopRowViewItem>,
    val orange: List<StopRowViewItem>,
    val red: List<StopRowViewItem>,
)

/*
 * Plain data holder for one imported stop row: its number, quality, location and geocoding state,
 * address text, time constraint, and notes, return-service and phone flags.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import app.core.TimeConstraint as Location2

data class StopRowViewItem(
    val rowNumber: Int,
    val rowQuality: RowQuality,
    val isLocationSet: Boolean,
    val isGeocodingInProgress: Boolean,
    val fullAddress: String?,
    val addressLine1: String?,
    val timeConstraint: Location2,
    val isNotesSet: Boolean,
    val isServiceTypeReturn: Boolean,
    val isPhoneNumberSet: Boolean,
)

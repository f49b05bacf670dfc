/*
 * Holds the app's and device's details as one serializable value, mapping camelCase properties to
 * snake_case JSON keys; the Android and iOS version fields are nullable so one shape covers either
 * platform.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, decoding requires androidSdkInt and both iOS fields to be present
 * (null allowed), while fields with defaults may be absent and are omitted from output when null.
 */
@Serializable
public data class DeviceInfoJson(
    public val os: String,
    @SerialName(value = "app_version_int")
    public val appVersionInt: Int,
    @SerialName(value = "app_version_name")
    public val appVersionName: String,
    @SerialName(value = "android_sdk_int")
    public val androidSdkInt: Int?,
    @SerialName(value = "ios_version_name")
    public val iosVersionName: String?,
    @SerialName(value = "ios_version_int")
    public val iosVersionInt: Int?,
    @SerialName(value = "device_id")
    public val deviceId: String? = null,
    @SerialName(value = "screen_size")
    public val screenSize: Double? = null,
    @SerialName(value = "model_name")
    public val modelName: String? = null,
    @SerialName(value = "screen_density_dpi")
    public val screenDensityDpi: Int? = null,
    @SerialName(value = "product_name")
    public val productName: String? = null,
    public val languages: List<String>? = null
)

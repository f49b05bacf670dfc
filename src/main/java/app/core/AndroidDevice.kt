/*
 * Describes the device and its display as a record that serializes to JSON, and builds one from
 * the running device. Collector starts with a record holding only the SDK level and the
 * ANDROID_ID. It then passes that record through three steps in turn, and each step returns a copy
 * with more fields filled. Each step catches any exception and returns its input unchanged, so a
 * failed probe leaves its fields null and collection still goes on.
 */
package app.core

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.annotations.SerializedName as JsonName
import kotlin.math.sqrt

data class AndroidDevice(
    @field:JsonName("android_sdk_int") val androidSdkInt: Int,
    @field:JsonName("device_id") val deviceId: String? = null,
    @field:JsonName("model_name") val modelName: String? = null,
    @field:JsonName("device_name") val deviceName: String? = null,
    @field:JsonName("product_code") val productCode: String? = null,
    @field:JsonName("screen_size") val screenSize: Double? = null,
    @field:JsonName("height_pixels") val heightPixels: Int? = null,
    @field:JsonName("width_pixels") val widthPixels: Int? = null,
    @field:JsonName("xdpi") val xdpi: Float? = null,
    @field:JsonName("ydpi") val ydpi: Float? = null,
    @field:JsonName("height_inches") val heightInches: Double? = null,
    @field:JsonName("width_inches") val widthInches: Double? = null,
    @field:JsonName("screen_density_dpi") val screenDensityDpi: Int? = null,
    @field:JsonName("imei") val imei: String? = null,
    @field:JsonName("device_serial") val deviceSerialCode: String? = null,
    @field:JsonName("sim_serial") val simSerial: String? = null,
    @field:JsonName("phone_number_primary") val primaryPhoneNumber: String? = null,
    @field:JsonName("languages") val languages: List<String>? = null,
) {
    object Collector {

        fun withBuildInfo(device: AndroidDevice) = try {
            device.copy(
                modelName = Build.MODEL,
                deviceName = Build.DEVICE,
                productCode = Build.PRODUCT,
            )
        } catch (_: Exception) { device }

        fun withDisplayMetrics(device: AndroidDevice, context: Context) = try {
            val dm = context.resources.displayMetrics
            // Physical size is pixels divided by dots per inch on the same axis; for example, 2400
            // px / 400 ydpi gives 6.0 in.
            val heightIn = (dm.heightPixels / dm.ydpi).toDouble()
            val widthIn = (dm.widthPixels / dm.xdpi).toDouble()
            device.copy(
                screenSize = sqrt(widthIn * widthIn + heightIn * heightIn),
                heightPixels = dm.heightPixels,
                widthPixels = dm.widthPixels,
                xdpi = dm.xdpi,
                ydpi = dm.ydpi,
                heightInches = heightIn,
                widthInches = widthIn,
                screenDensityDpi = dm.densityDpi,
            )
        } catch (_: Exception) { device }

        fun withLanguages(device: AndroidDevice) = try {
            val locales = AppCompatDelegate.getApplicationLocales()
            // Null locales are skipped, and an empty locale list sets languages to an empty list,
            // not null.
            val tags = (0 until locales.size()).mapNotNull { locales.get(it)?.toLanguageTag() }
            device.copy(languages = tags)
        } catch (_: Exception) { device }

        fun getAndroidId(context: Context): String? = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (_: Exception) { null }

        fun collect(context: Context): AndroidDevice {
            val base = AndroidDevice(
                androidSdkInt = Build.VERSION.SDK_INT,
                deviceId = getAndroidId(context),
            )
            // Steps run innermost first: build info, then display metrics, then languages.
            return withLanguages(withDisplayMetrics(withBuildInfo(base), context))
        }
    }
}

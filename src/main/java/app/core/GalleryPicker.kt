/*
 * Starts the system content picker for openable content of any image type through the given
 * launcher. The raw activity result is turned into an Optional uri for the caller.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.util.Optional

/**
 * Lets the driver pick one image from the device's gallery; the callback gets the picked image's
 * uri, or an empty value when the picker was left without a choice.
 */
object GalleryPicker {
    fun pick(activity: ResultCallbackLauncher, callback: (Optional<Uri>) -> Unit) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        // A RESULT_OK with no intent, or with an intent that has no uri, also yields an empty
        // value through ofNullable.
        activity.launchForResult(intent) { resultCode, data ->
            callback(if (resultCode == Activity.RESULT_OK) Optional.ofNullable(data?.data) else Optional.empty())
        }
    }
}

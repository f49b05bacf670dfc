/*
 * Inverts a visibility flag, so true becomes false and false becomes true.
 */
package com.garnofen.drive.android.flow.main.addressfinder

internal object PlaceLookupSceneHidden : (Boolean) -> Boolean {

    override fun invoke(isPlaceLookupVisible: Boolean): Boolean {
        return !isPlaceLookupVisible
    }

}

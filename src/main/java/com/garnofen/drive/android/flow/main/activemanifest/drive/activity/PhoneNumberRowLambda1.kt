/*
 * Click handler that dials the stop's phone number through PhoneDialer. The number is read from
 * stopItem at click time, not at construction. When it is null, the click does nothing.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import app.core.PhoneDialer
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PhoneNumberRowLambda1(
    private val stopItem: StopItem,
) : Lambda<Unit>(0), Function0<Unit> {
    private fun dialPhoneNumber() {
        stopItem.phoneNumber?.let { phoneNumber ->
            PhoneDialer.dial(phoneNumber)
        }
    }

    override fun invoke() {
        dialPhoneNumber()
    }
}

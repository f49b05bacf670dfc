package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import kotlin.jvm.internal.Lambda

/**
 * Click handler of the in-progress stop action button row; forwards to [onClickDone].
 */
internal class InProgressStopOnClick(
    private val onClickDone: () -> Unit,
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * The click is forwarded unchanged, so repeated taps call the handler each time.
     */
    override fun invoke() {
        onClickDone.invoke()
    }
}

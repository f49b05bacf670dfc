/*
 * Forwards a wrapped (Composer, Int) content function as the surface content of the card scaffold,
 * and skips its group when the incoming flags allow.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.Composer

/**
 * Surface content of the upcoming activity card scaffold, rendering minimizedContent
 */
internal class MinimizedContent(
    private val minimizedContent: Function2<Composer, Int, Unit>,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        renderMinimizedContent(p1, p2)
    }

    private fun renderMinimizedContent(composer: Composer, p1: Int) {
        // Masked flags of exactly 2 with a skipping composer bypass the wrapped content; any other
        // value, such as 3, calls it.
        if ((p1 and 11) != 2 || !composer.skipping) {
            minimizedContent(
                composer,
                0 and dirty
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

}

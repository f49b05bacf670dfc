/*
 * Composable lambda that picks an icon according to isConsignmentDetailsVisible and hands it to
 * AnimatedContent, which draws it through headerMappingLambda4. The resolver result is kept in
 * remembered state, so the state persists across recompositions.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.core.ConsignmentIconResolver
import app.core.IconResolver
import app.core.IconTheme

class AnimatedDetailsContent(

    private val isConsignmentDetailsVisible: Boolean

    ) : (Composer, Int) -> Unit {

    fun drawAnimatedContent(composer: Composer, changed: Int) {

        // The initial IconResolver value only seeds the state, because the branch below overwrites
        // it on every call.
        var detailsState by remember {
            mutableStateOf(IconResolver.resolve(IconTheme.Default))
        }

        // For example, true selects ConsignmentIconResolver.resolve(IconTheme.Default) and false
        // selects the IconResolver result. Flipping the flag changes targetState, which
        // AnimatedContent animates.
        if (isConsignmentDetailsVisible) {
            detailsState = ConsignmentIconResolver.resolve(IconTheme.Default)
        } else {
            detailsState = IconResolver.resolve(IconTheme.Default)
        }

        AnimatedContent(
            targetState = detailsState,
            content = ComposableSingletons.HeaderMappingPageControllerKt.headerMappingLambda4,
        )
    }

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) = drawAnimatedContent(
        composer = composer,
        changed = changed,
    )

}

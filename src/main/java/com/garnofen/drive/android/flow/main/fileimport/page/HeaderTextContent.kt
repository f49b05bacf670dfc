/*
 * Composable lambda that draws a single header's text as a Text element; HeaderItemContent uses it
 * as the text slot of each list row.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import app.core.HeaderItem

class HeaderTextContent(

    private val header: HeaderItem,

) : (Composer, Int) -> Unit {

    fun drawHeaderText(composer: Composer, changed: Int) {
        Text(text = header.text)
    }

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) = drawHeaderText(composer = composer, changed = changed)

}

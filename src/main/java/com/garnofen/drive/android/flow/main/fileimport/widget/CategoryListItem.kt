package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * One entry in the help category list; code picks which info section the dialog body shows, and
 * iconColor tints the icon.
 */
data class CategoryListItem(
    val displayName: String,
    val code: CategoryCode,
    @DrawableRes val iconId: Int,
    val iconColor: Color
)

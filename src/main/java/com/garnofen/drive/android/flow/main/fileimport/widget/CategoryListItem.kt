package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * One entry in the help category list; category picks which info section the dialog body shows, and
 * color tints the icon.
 */
data class CategoryListItem(
    val displayName: String,
    val category: CategoryCode,
    @DrawableRes val icon: Int,
    val color: Color
)

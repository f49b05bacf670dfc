/*
 * Constrain block placing the content below the parent's bottom edge, centred horizontally on the
 * parent.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.constraintlayout.compose.ConstrainScope

internal val ContentConstrainBlock =
  {
    it: ConstrainScope ->
    it.top.linkTo(it.parent.bottom)
    it.centerHorizontallyTo(
      it.parent,
    )
  }

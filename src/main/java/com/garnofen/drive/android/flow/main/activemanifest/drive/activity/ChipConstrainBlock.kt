/*
 * Constrain block for the start chip: links its top to the parent's top and its start to the
 * parent's start, each with StopActivityComposer.defaultPadding as margin.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.constraintlayout.compose.ConstrainScope

internal val ChipConstrainBlock =
  {
    it: ConstrainScope ->
    it.top.linkTo(
      it.parent.top,
      com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.defaultPadding,
    )
    it.start.linkTo(
      it.parent.start,
      com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.defaultPadding,
    )
  }

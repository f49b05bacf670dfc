/*
 * Holds one shared composable lambda for the edit-profile page: a 16dp trash icon that is labelled
 * with the delete string and tinted with the theme's error colour.
 */
package com.garnofen.drive.android.flow.main.profile.editprofile

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

internal object ComposableSingletons {

    internal object EditProfilePageComposerKt {

        /**
         * The error tint marks the action as destructive, and the size stays at 16dp whatever the
         * enclosing button is.
         */
        val lambda1: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.ic_trash_alt),
                contentDescription = stringResource(R.string.delete),
                modifier = Modifier
                    .size(16.dp),
                tint = GarnoFenAppTheme.colors.error,
            )
        }
    }
}

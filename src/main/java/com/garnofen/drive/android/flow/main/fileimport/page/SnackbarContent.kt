/*
 * Composable lambda used as the scaffold's snackbar host content. Each call renders the
 * scaffoldState passed at construction through its render method, whatever SnackbarHostState the
 * scaffold supplies. The invoke method forwards its three arguments unchanged to drawSnackbarHost.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import app.core.ScaffoldState

/**
 * Snackbar host content of the header mapping scaffold.
 */
class SnackbarContent(

    private val scaffoldState: ScaffoldState

    ) : (SnackbarHostState, Composer, Int) -> Unit {

    fun drawSnackbarHost(
        hostState: SnackbarHostState,
        composer: Composer,
        changed: Int,
    ) {
        scaffoldState.render()
    }

    override fun invoke(
        hostState: SnackbarHostState,
        composer: Composer,
        changed: Int,
    ) = drawSnackbarHost(
        hostState = hostState,
        composer = composer,
        changed = changed,
    )

}

package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnofen.drive.R
import app.core.HeaderMappingPropertyGroup as HeaderGroupViewState
import app.core.HeaderGroups as HeaderGroupsViewState

/**
 * Creates the initial header groups view state, with every group empty.
 */
internal class HeaderGroupsViewStateInitializer : () -> MutableState<HeaderGroupsViewState> {
    companion object {
        val instance = HeaderGroupsViewStateInitializer()
    }

    /**
     * Each call builds a new mutable state, so separate screens never share one state holder even
     * though the companion instance is shared.
     */
    override fun invoke(): MutableState<HeaderGroupsViewState> {
        // All four groups share the same empty group instance.
        val emptyGroup = HeaderGroupViewState(R.string.empty_string, emptyList<Any>(), false)
        // The four groups are the same empty instance, with no headers and the flag false.
        return mutableStateOf(
            HeaderGroupsViewState(
                emptyGroup,
                emptyGroup,
                emptyGroup,
                emptyGroup
            )
        )
    }
}

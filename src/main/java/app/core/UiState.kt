/*
 * Closed set of singleton UI states, so a when over them can be exhaustive.
 */
package app.core

sealed class UiState : StateBase() {
    object Idle : UiState()
    object Loading : UiState()
    object Success : UiState()
    object Collapsed : UiState()
    object Expanded : UiState()
    object Hidden : UiState()
    object Visible : UiState()
    object Failure : UiState()
    object Dragging : UiState()
}

/*
 * One abstract submit call with three default aliases.
 */
package app.core

import core.ScreenState

/**
 * Takes the screen the main scene should show next (MainScreenCoordinator implements it).
 */
interface StopRepository {
    fun submitState(state: ScreenState)

    /**
     * post, dispatch and navigate all forward to submitState, so an implementer needs only that
     * one method.
     */
    fun post(state: ScreenState) = submitState(state)

    fun dispatch(state: ScreenState) = submitState(state)

    fun navigate(state: ScreenState) = submitState(state)
}

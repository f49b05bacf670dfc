/*
 * Declares what hosted code can reach from its activity: the context, root view, activity provider
 * and resume events, plus launchers for permission requests and activity results.
 */
package app.core

import android.content.Context
import android.view.View

/**
 * What an activity of the scaffold offers the code it hosts (BaseMajorActivity implements it,
 * MajorActivityProcessor is its default backing).
 */
interface ActivityHost {
    fun toContext(): Context

    fun getRootView(): View

    /**
     * Nullable, so a host may have no activity provider.
     */
    fun getActivityProvider(): ActivityContextProvider?

    fun getResumeEvents(): ResumeEvents

    /** Requests a permission and hands its result to the callback. */
    fun getPermissionResultCallbackLauncher(): (String, (Any?) -> Unit) -> Unit

    fun getActivityResultCallbackManager(): ResultCallbackLauncher
}

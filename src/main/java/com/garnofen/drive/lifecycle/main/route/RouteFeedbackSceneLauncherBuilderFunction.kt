/*
 * Adapts the launcher builder into a function that turns a manifest id into its dialog launcher.
 */
package com.garnofen.drive.lifecycle.main.route

import core.RouteFeedbackLauncherBuilder

internal class RouteFeedbackSceneLauncherBuilderFunction(
    private val receiver: RouteFeedbackLauncherBuilder
) : (String) -> RouteFeedbackDialogLauncher {
    override fun invoke(manifestId: String): RouteFeedbackDialogLauncher = receiver.build(manifestId)
}

/*
 * Adapts a RouteFeedbackLauncherBuilder into a function from manifest id to dialog launcher by
 * wrapping it in RouteFeedbackSceneLauncherBuilderFunction.
 */
package com.garnofen.drive.lifecycle.main.route

import core.RouteFeedbackLauncherBuilder

/**
 * The route feedback launcher builder as the main session takes it: a launcher per manifest id.
 */
internal object RouteFeedbackDialogLauncherBuilder {
    fun asRouteFeedbackSceneLauncherBuilder(builder: RouteFeedbackLauncherBuilder): (String) -> RouteFeedbackDialogLauncher =
        RouteFeedbackSceneLauncherBuilderFunction(builder)
}

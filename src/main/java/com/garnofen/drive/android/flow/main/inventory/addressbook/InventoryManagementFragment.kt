package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.platform.ComposeView

import app.core.ComposeViewSetup
import app.core.navControllerHolder

import com.garnofen.drive.androidcore.ui.theme.AppTheme
import com.garnofen.drive.lifecycle.scene.ComposeSceneBase

class InventoryManagementFragment : ComposeSceneBase() {

    override fun setupComposeView(view: ComposeView) {
        ComposeViewSetup.configure(view)
        // Built outside setContent so recompositions reuse one flow controller and its page
        // controllers.
        val flowController = createFlowController()
        view.setContent {
            AppTheme {
                // Must run before the attach call, since navController is only assigned while this
                // page composes.
                flowController.InventoryManagementFlowPage()
                // Hands the flow's nav controller over to the session navigation
                navControllerHolder(router.dependencies().navigation()).attach(flowController.navController)
            }
        }
    }

    fun createFlowController(): InventoryManagementFlowController {
        val sceneRouter = router
        return InventoryManagementFlowController(
            childFragmentRouter, sceneRouter.appSessionModule(), sceneRouter.dependencies()
        )
    }

}

/*
 * Shows the inventory address book flow inside a Compose scene: the flow controller is built from
 * the main component's session module and inventory component, then rendered under the app theme,
 * and its nav controller is handed to the session navigation.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.platform.ComposeView

import app.core.ComposeViewFactory
import app.core.navControllerHolder

import com.garnofen.drive.androidcore.ui.theme.AppTheme
import com.garnofen.drive.lifecycle.scene.ComposeSceneBase

class InventoryManagementFragment : ComposeSceneBase() {

    override fun buildContent(view: ComposeView) {
        ComposeViewFactory.prepare(view)
        // Built once per buildContent, outside setContent, so recompositions reuse the same
        // controller and its page controllers.
        val flowController = createFlowController()
        view.setContent {
            AppTheme {
                // Has to run before the attach below, since composing the flow page is what
                // initializes navController.
                flowController.InventoryManagementFlowPage()
                // Hands the flow's nav controller over to the session navigation
                navControllerHolder(router.dependencies().navigation()).attach(flowController.navController)
            }
        }
    }

    fun createFlowController(): InventoryManagementFlowController {
        val sceneRouter = router
        return InventoryManagementFlowController(
            childFragmentRouter(), sceneRouter.appSessionModule(), sceneRouter.dependencies()
        )
    }

    // The session module and inventory component of the main component that hosts the page.
    private fun core.Router.appSessionModule() = mainActivity.mainComponent().appSessionModule()

    private fun core.Router.dependencies() = mainActivity.mainComponent().inventoryManagementComponent()
}

/*
 * Click handler that, when invoked, calls openHelp on the controller's mapping router.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

class ActionClickAction(

    private val controller: HeaderMappingPageController

    ) : () -> Unit {

    fun onActionClicked() = controller.getMappingRouter().openHelp()
    override fun invoke() = onActionClicked()

}

/*
 * Click handler for the floating action button; invoking it calls controller.saveMapping().
 */
package com.garnofen.drive.android.flow.main.fileimport.page

class FabClickAction(

    private val controller: HeaderMappingPageController

    ) : () -> Unit {

    fun onFabClicked() = controller.saveMapping()
    override fun invoke() = onFabClicked()

}

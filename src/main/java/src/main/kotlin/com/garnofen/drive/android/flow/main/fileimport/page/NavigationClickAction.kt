/*
 * Click handler for the navigation icon; invoking it calls controller.navigateBack().
 */
package com.garnofen.drive.android.flow.main.fileimport.page

class NavigationClickAction(

    private val controller: HeaderMappingPageController

    ) : () -> Unit {

    fun onNavigationClick() = controller.navigateBack()

    override fun invoke() = onNavigationClick()

}

/*
 * Hosts SelectTerritoryFragment inside a transient dialog and passes the dialog's destruction on
 * to a caller-supplied callback. create sets that callback. initialiseView reuses a restored child
 * fragment or adds a new one, and routes its dismiss to dismissAllowingStateLoss.
 */
package com.garnofen.drive.lifecycle.profile.territory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.garnofen.drive.R
import com.garnofen.drive.ui.dialog.TransientDialog

class SelectTerritoryDialog : TransientDialog() {

  override val dialogType: Int = 1

  /**
   * Set only through create and not saved with state, so a dialog the system recreates holds null
   * here and invokes nothing.
   */
  private var dismissCallback: (() -> Unit)? = null

  fun setDismissCallback(callback: () -> Unit) {
    this.dismissCallback = callback
  }

  override fun onDestroy() {
    super.onDestroy()
    dismissCallback?.invoke()
  }

  override val layoutId: Int = R.layout.fragment_container_screen

  override fun initialiseView(view: View, savedInstanceState: Bundle?) {
    val container = view.findViewById<FragmentContainerView>(R.id.fragmentContainerScreen_container)
    // The listener is set again even on a restored child, since listeners are not kept across
    // recreation.
    val selectTerritoryFragment =
        childFragmentManager.findFragmentById(container.id) as? SelectTerritoryFragment
            ?: SelectTerritoryFragment()
    selectTerritoryFragment.setOnDismiss {
      dismissAllowingStateLoss()
    }
    // The child fragment is added only when no restored one is already present.
    if (!selectTerritoryFragment.isAdded) {
      childFragmentManager
          .beginTransaction()
          .add(container.id, selectTerritoryFragment)
          .commit()
    }
  }

  override val hasContent: Boolean = true

  companion object {
    fun create(onDismiss: () -> Unit): SelectTerritoryDialog =
        SelectTerritoryDialog().apply {
          setDismissCallback(onDismiss)
        }
  }
}

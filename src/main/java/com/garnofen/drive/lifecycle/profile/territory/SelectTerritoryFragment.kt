/*
 * Shows a map on which the user frames a territory, then saves or clears it through a
 * TerritoryModel built from the profile interactor. Each map delivered by the map manager's live
 * data gets a new TerritoryCreatorMapController, seeded with any saved box. The select button
 * saves the controller's current box and the remove button clears the model. Both end in dismiss,
 * which calls the listener the host set, or a back press by default.
 */
package com.garnofen.drive.lifecycle.profile.territory

import android.widget.Button
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.garnofen.drive.R
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import app.core.BaseFragment
import app.core.Analytics
import app.core.EventTracker
import com.google.android.gms.maps.GoogleMap
import app.core.MapManager
import core.TerritoryModel
import core.TerritoryStore
import app.core.WeakContext
import app.core.HostActivity

class SelectTerritoryFragment : BaseFragment() {
  override val layoutId: Int = R.layout.scene_territory_map

  /**
   * Lazy so that requireContext is first called from bindViews, once the fragment is attached.
   */
  private val mapManager: MapManager by lazy { MapManager(R.id.territory_mapContainer, WeakContext(requireContext())) }

  /**
   * Built on first use from the profile's current territory and its update event source.
   * territoryStore reads the store of this same instance.
   */
  private val territoryModel: TerritoryModel by lazy { TerritoryModel(profile().profile.territory, profile().profileUpdateEventSource) }

  private val territoryStore: TerritoryStore get() = territoryModel.store

  var mapController: TerritoryCreatorMapController? = null

  private var onDismissListener: () -> Unit = {
    activity?.onBackPressed()
  }

  override fun bindViews() {
    @Suppress("DEPRECATION")
    mapManager.attach(childFragmentManager)
    mapManager.mapLiveData.observe(viewLifecycleOwner, Observer { it?.let(::attachMap) })

    val subscriber = LifecycleSubscriber.create(viewLifecycleOwner, SelectTerritoryFragment::class.java)
    // Both click disposables are bound to a subscriber tied to viewLifecycleOwner rather than to
    // the fragment itself.
    subscriber.bindDisposable(
      (findView(R.id.territory_selectButton) as Button).onDebounceClick(identifier = "territorySelect", onClickListener = { confirmTerritory() })
    )
    subscriber.bindDisposable(
      (findView(R.id.territory_removeButton) as Button).onDebounceClick(identifier = "territoryCancel", onClickListener = { cancelTerritory() })
    )
  }

  private fun cancelTerritory() {
    EventTracker.INSTANCE.logUser("SETUP_TERRITORY_CANCEL", null)
    territoryModel.clear()
    dismiss()
  }

  private fun attachMap(map: GoogleMap) {
    mapController?.release()
    mapController = TerritoryCreatorMapController(
      nav = navigator,
      googleMap = map,
      store = territoryStore,
    ).also {
      // A box already in the model is shown and zoomed to. With none, the camera stays where it
      // is.
      territoryModel.box.value?.let { b ->
        it.showTerritory(b)
      }
    }
  }

  private fun confirmTerritory() {
    EventTracker.INSTANCE.logUser("setupTerritory_onSelect", null)
    try {
      // A null box means no map has been delivered yet, so the user is asked to wait. If
      // territoryBox throws, for example when the map has no projection, the catch logs the stack
      // trace and shows an error instead of saving.
      val box = mapController?.territoryBox
      if (box == null) {
        Snackbar.make(
            getRootView()!!, R.string.territory_snackbar_wait_until_ready, Snackbar.LENGTH_SHORT
        )
            .show()
        return
      } else {
        territoryModel.saveBox(box)
        dismiss()
      }
    } catch (e: Exception) {
      val message = Axe.stackTraceOf(e)
      EventTracker.INSTANCE.logUser(
          "setupTerritory_onSelect_error",
          Analytics.fromPairs("error" to message)
      )

      Snackbar.make(
          getRootView()!!, R.string.territory_snackbar_error_could_not_set_territory, Snackbar.LENGTH_SHORT
      )
          .show()
    }
  }

  // The page's views, looked up in its root view.
  private fun findView(id: Int): android.view.View = pageView().findViewById(id)

  private fun getRootView(): android.view.View? = view

  /** The profile interactor of the main component that hosts this page. */
  private fun profile() = (requireActivity() as HostActivity).mainComponent().profileManagementComponent().interactor()

  private val navigator: WeakContext get() = WeakContext(requireContext())

  fun setOnDismiss(onDismiss: () -> Unit) {
    this.onDismissListener = onDismiss
  }

  fun dismiss() {
    onDismissListener()
  }
}

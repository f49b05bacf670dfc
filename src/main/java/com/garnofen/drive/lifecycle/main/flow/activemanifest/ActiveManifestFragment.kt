/*
 * Hosts the active-manifest screen's nested navigation and connects it to the session presenter.
 * onCreate binds a new component holder's view model and the presenter as host, builds the
 * foreground service manager and registers back handling. initViews then builds an
 * ActiveManifestNavigator on the host's root scene. It replays any unhandled pending request and
 * subscribes both to the navigator's actions and to the host's scene requests. Navigator actions
 * become dialogs, the end of the session or a manifest review, and the subscriptions are dropped
 * in onDestroyView.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.core.ActiveManifestNavigator
import app.core.ActivityHolder
import app.core.BackPressHandler
import app.core.OverlayNavigator
import core.ActiveManifestNav
import core.ManifestReviewEvent
import app.core.ActivityHolder as WeakActivity
import app.core.createActiveManifestComponentHolder
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.reordermanual.ManualReorderingDialog
import com.garnofen.drive.android.flow.main.activemanifest.scene.ExitActiveManifestDialog
import com.garnofen.drive.lifecycle.main.AndroidMainActivityComponent
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundServiceManager
import com.garnofen.drive.lifecycle.scene.MainDestinationFragment
import com.garnofen.drive.manifest.model.ManifestViewModel
import com.garnofen.drive.mpp.flow.main.activemanifest.SceneAction as ActiveManifestSceneFlowAction
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors as subscribeTagged
import com.garnofen.drive.util.rx.MixedDisposableHolder

class ActiveManifestFragment : MainDestinationFragment() {
    private val disposables = MixedDisposableHolder()

    private var viewModel: ManifestViewModel? = null
    /**
     * Set by bindHost, and initViews dereferences it with !!, so bindHost must run first.
     */
    private var host: ActiveManifestNav? = null
    private var navigator: ActiveManifestNavigator? = null

    override val layoutId: Int get() {
        return R.layout.fragment_active_manifest;
    }

    /**
     * Only ExecuteRequest actions are handled; any other action does nothing.
     */
    private fun handleSceneRequestAction(action: ActiveManifestSceneFlowAction) {
        if (action is ActiveManifestSceneFlowAction.ExecuteRequest) {
            val request = action.sceneRequest;
            if (request is ActiveManifestSceneRequest.ExitActiveManifestModal) {
                // The dialog calls host.dismiss only through this callback, which leaves the
                // presenter to decide the exit.
                val d = ExitActiveManifestDialog.create {
                    host?.dismiss()
                }
                d.show(childFragmentManager, "ExitActiveManifestDialog")
            } else if (request is ActiveManifestSceneRequest.Dismiss) {
                // A Dismiss request ends the session outright, without the confirmation dialog.
                host?.endSession()
            } else if (request is ActiveManifestSceneRequest.ManualReorder) {
                // Despite its name, this is the active manifest component itself and not a
                // component holder.
                val holder = mainActivity.mainComponent().activeManifestComponent()
                // The dialog receives the sub rib routeService value at the moment of the request,
                // not a live reference.
                val dialog = ManualReorderingDialog.newInstance(holder.manifestManager, holder.subRib.routeService)
                dialog.show(childFragmentManager, "ManualReorderingDialog")
            }
            // The route panel's review button: the review of the route as it stands. At a session's end
            // the review is open already (with the submitted route) when this request arrives.
            if (request is ActiveManifestSceneRequest.ManifestReview) openManifestReview()
        }
    }

    /**
     * Returns early when the review router already shows a scene, so a review request that arrives
     * while a review is open opens no second one. Otherwise it passes the manifest id and the
     * current GPS trace to the review presenter.
     */
    private fun openManifestReview() {
        val main = mainActivity.mainComponent()
        val review = main.sessionOverviewComponent()
        if (review.router().current() != null) return
        val component = main.activeManifestComponent()
        val trace = component.locationServicesComponent.activeGpsTraceManager.currentTrace()
        review.presenter().onManifestReview(ManifestReviewEvent(false, component.manifestId, trace))
    }

    fun bindHost(viewModel: ManifestViewModel?, host: ActiveManifestNav?) {
        this.viewModel = viewModel
        this.host = host
    }

    override fun initViews() {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        // Roots the nested navigation at the host's root scene, and throws if bindHost has not set
        // a host.
        val oRibNavigator = ActiveManifestNavigator(navHostFragment, this.host!!.sceneConfig().rootScene())
        this.navigator = oRibNavigator;

        // Subscribed before the pending request below is replayed.
        val sceneRequestStream = oRibNavigator.actions().subscribeIgnoringErrors("AMF-SRNV-UA") { action: ActiveManifestSceneFlowAction ->
            handleSceneRequestAction(action)
        }

        disposables.attachResource(sceneRequestStream)

        // A request the presenter made before the view existed is navigated to here, but only if
        // nothing has handled it yet.
        val cachedRequest = this.host!!.pendingRequest();
        if (cachedRequest != null && !cachedRequest.isHandled()) {
            this.navigator?.navigate(cachedRequest);
        }

        // Each request is moved to the UI thread, and while the fragment has no activity the
        // request is dropped rather than queued.
        val updates = this.host!!.sceneRequests().subscribeTagged("AMFaMSRP-bV") { sceneRequest ->
            activity?.runOnUiThread {
                navigator?.navigate(sceneRequest);
            }
        }

        disposables.addResource(updates);
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = mainActivity.mainComponent().activeManifestComponent()
        val componentHolder = component.storageProvider.createActiveManifestComponentHolder()
        componentHolder.bindComponent(component)
        // Binds the view model that the holder just built and the component's presenter as host.
        bindHost(componentHolder.getViewModel(), component.activeManifestPresenter)

        // The stop-tracking lambda is passed in two argument positions, so both call
        // manifestActivityTracker.stopTracking.
        val manager = ActiveManifestForegroundServiceManager(
            component.schedulers,
            { component.manifestActivityTracker.stopTracking() },
            WeakActivity(requireActivity()),
            component.activeManifestPresenter,
            component.manifestMonitor,
            ActivityHolder.wrap(requireActivity()),
            component.locationSource,
            { component.manifestActivityTracker.stopTracking() }
        )
        manager.bindComponent(component)
        // The notification's navigate action opens the stop in the driver's navigation app.
        (mainActivity.mainComponent() as? AndroidMainActivityComponent)?.navigationLauncher?.bindComponent(component)

        // Back presses go to the presenter's handleBack along with the navigator's current scene,
        // which is read lazily at each press.
        val callback =
            BackPressHandler({ request -> host?.handleBack(request) }, { navigator?.currentScene() });

        // Tied to this fragment's lifecycle, so the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Made again by the next initViews, so a recreated view does not keep stale subscriptions.
        disposables.clear()
    }

}

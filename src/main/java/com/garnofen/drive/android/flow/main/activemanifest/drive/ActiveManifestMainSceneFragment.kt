package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.ui.platform.ComposeView
import com.garnofen.drive.R
import app.core.SettingsStore
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.lang.ref.WeakReference
import androidx.navigation.Navigation
import app.core.SessionIdProvider
import app.core.SubscriptionOverviewDirections
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import core.ServiceLevelPolicy

/**
 * Fragment that hosts the main scene of an active manifest
 */
internal class ActiveManifestMainSceneFragment : ActiveManifestDestinationFragment() {

    private val composeLayoutId = R.layout.compose_fragment

    override val layoutId: Int get() = composeLayoutId

    private fun createPageComposer() : ActiveManifestPageComposer {
        val activeManifestComponent = component
        return ActiveManifestPageComposer(
            activeManifestComponent.schedulers,
            activityRef,
            childFragmentRouter(),
            uiActionRunner,
            getResourceProvider(),
            SettingsStore.INSTANCE.createKeyValueStorage(requireContext()),
            activeManifestComponent.mainScenePresenter,
            activeManifestComponent.manifestActivityTracker,
            activeManifestComponent.sceneRequestPublisher.toRequestListener(),
            { activeManifestComponent.exitActiveManifest() },
            serviceLevelAccess(activeManifestComponent.serviceLevelChecker),
            activeManifestComponent.podCaptureHandler,
            mainComponent.sessionSink,
        ).apply { setup() }
    }

    override fun initViews() { //NOSONAR
        // The composer is started here, before the request subscription and content are attached.
        val pageComposer = createPageComposer()
        // The subscription holds only a weak reference, so a pending request never keeps the
        // composer alive; the content lambda below holds the strong one.
        val pageComposerRef = WeakReference(pageComposer)

        getDisposables().addResource(
            activeComponent.sceneRequestPublisher.requests().subscribeIgnoringErrors(
                "$TAG-AMCR"
            ) { activeSceneRequest ->
                when (activeSceneRequest) {
                    is ActiveManifestSceneRequest.ManifestConfig2 -> {
                        // Only this request type triggers a reload; if the composer is already
                        // collected the request is dropped.
                        pageComposerRef.get()?.showManifestConfig()
                    }
                    else -> {}
                }
            }
        )

        // rootView must already be inflated when initViews runs, or this throws.
        getRootView()!!.findViewById<ComposeView>(R.id.fullComposeView).setContent(
            content = {
                garnoFenAppTheme(
                    surface = true,
                ) {
                    pageComposer.ActiveManifestPage()
                }
            }
        )
    }

    /**
     * The status dialog's service level check; its upgrade button opens the subscription overview.
     */
    private fun serviceLevelAccess(policy: ServiceLevelPolicy): SessionIdProvider = object : SessionIdProvider {
        override fun getServiceLevel(): ProductServiceLevel = policy.serviceLevel

        override fun getAction(): () -> Unit = {
            Navigation.findNavController(requireActivity(), R.id.mainActivity_nav_host_fragment)
                .navigate(SubscriptionOverviewDirections.create())
        }

        override fun close() = Unit
    }

    companion object {
        private const val TAG = "AcMaMaScFr"
    }
}

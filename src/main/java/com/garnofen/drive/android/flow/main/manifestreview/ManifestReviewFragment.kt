package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.lifecycle.scene.ComposeSceneBase

import app.core.ChildFragmentRouter
import app.core.ComposeViewFactory as ComposeViewBinder
import app.core.ManifestReviewComponent

class ManifestReviewFragment : ComposeSceneBase() {

    override fun buildContent(view: ComposeView) {
        // Binding runs before setContent so the view is prepared before any content is attached.
        ComposeViewBinder.bindContentView(view)

        // Built once, outside the composition, and shared by the content lambda.
        val pageComposer = ManifestOverviewPageComposer.create(
            ChildFragmentRouter(childFragmentManager),
            router.manifestStore().getManifest()
        )

        // The page follows the presenter's state while the fragment's view lives.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) pageComposer.cancel()
        })

        // The composer and the manifest read above are captured once per setup call, so
        // recomposition reuses them instead of rebuilding.
        view.setContent {
            garnoFenAppTheme {
                pageComposer.OverviewPage()
            }
        }
    }

    // The page's view is disposed with the fragment's view (ComposeViewFactory.prepare).
    private fun ComposeViewBinder.bindContentView(view: ComposeView) = prepare(view)

    // The main session's manifest review: its page presenter holds the manifest on review.
    private fun core.Router.manifestStore(): ManifestReviewComponent = mainActivity.mainComponent().sessionOverviewComponent()

    private fun ManifestReviewComponent.getManifest() = overviewPresenter()
}

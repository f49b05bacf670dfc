/*
 * Shows the manifest access page as Compose content inside the fragment's layout. The page
 * controller is built lazily from the router's session presenter and from the shared scheduler and
 * time-format instances.
 */
package com.garnofen.drive.lifecycle.scene.access

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import core.SceneComponent
import com.garnofen.drive.R
import com.garnofen.drive.android.ui.message.TimeToDisplayFormatConverter
import com.garnofen.drive.androidcore.scaffold.rx.AndroidSchedulerProvider
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.lifecycle.scene.MainDestinationFragment
import com.garnofen.drive.util.rx.LifecycleBinder

class ManifestAccessFragment : MainDestinationFragment() {
    override val layoutId: Int = R.layout.compose_fragment

    private val sceneComponent: SceneComponent
        get() = router.sceneComponent

    private val lifecycleBinder = LifecycleBinder()

    override fun initViews() {
        lifecycleBinder.bind(viewLifecycleOwner)

        (findView(R.id.fullComposeView) as ComposeView).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                garnoFenAppTheme(dynamicColor = true) {
                    manifestAccessPageController.ManifestAccessPage()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any failure while refreshing the padding is swallowed so resuming continues.
        try {
            sceneComponent.contentPadding.refresh()
        } catch (_: Exception) {
        }
    }

    /**
     * Built on first composition and kept for this fragment instance, so it outlives view
     * recreation; that first access needs an attached activity, because router casts
     * requireActivity().
     */
    private val manifestAccessPageController by lazy {
        ManifestAccessPageController(
            AndroidSchedulerProvider.getDefaultAndroidSchedulerProvider(),
            TimeToDisplayFormatConverter.globalInstance,
            router.session.presenter
        )
    }
}

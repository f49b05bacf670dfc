package com.garnofen.drive.android.flow.main.activemanifest.drive.action

import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutIdKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.FragmentManager

import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoDisplayDialog
import com.garnofen.drive.android.flow.main.activemanifest.pod.signature.SignatureDisplayDialog
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import androidx.compose.ui.Alignment
import androidx.compose.runtime.Applier
import app.core.ChangedFlags
import app.core.ComposablesKt
import app.core.CornerShapes
import androidx.compose.ui.unit.Density
import app.core.Dp
import app.core.ChildFragmentRouter
import app.core.ListUtilsKt
import androidx.compose.ui.layout.MeasurePolicy
import app.core.PainterResources
import app.core.PodPhoto
import app.core.PodSignature
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.SkippableUpdater
import app.core.Spacer
import androidx.compose.ui.platform.ViewConfiguration

/**
 * Draws proof-of-delivery thumbnails and opens their detail dialogs through the host's fragment
 * manager.
 */
class PodImageGallery(val host: ChildFragmentRouter) {
    /**
     * Every thumbnail is 48dp square.
     */
    val thumbnailSize: Float = Dp.p(48)

    fun photoThumbnail(podPhoto: PodPhoto, parentComposer: Composer, changed: Int) {
        val composer = parentComposer.q(499343249)
        if (ComposerKt.M()) {
            ComposerKt.X(499343249, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.action.PodImageGallery.PhotoThumbnail (PodImageGallery.kt:98)")
        }
        // The layout id uses the "signature_" prefix even for photos, so a photo and a signature
        // with the same id share a layout id.
        val modifier: Modifier = ClickableKt.e(SizeKt.y(LayoutIdKt.b(Modifier, "signature_" + podPhoto.id), thumbnailSize), false, null, null, { showPhotoDialog(podPhoto) }, 7, null)
        // 1dp border with 2dp rounded corners in the theme icon color; the 4dp padding is added
        // after it, so the icon sits inside the border.
        val bordered: Modifier = BorderKt.f(modifier, Dp.p(1), GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).iconColor(), CornerShapes.rounded(Dp.p(2)))
        IconKt.a(PainterResources.painter(com.garnofen.drive.R.drawable.ic_camera, composer, 0), null, PaddingKt.i(bordered, Dp.p(4)), GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).iconColor(), composer, 56, 0)
        if (ComposerKt.M()) {
            ComposerKt.W()
        }
        // When a recompose scope exists, it reruns this call with the same photo; or-ing 1 into
        // changed forces it to recompose.
        val scope: RecomposeScope? = composer.x()
        if (scope != null) {
            scope.a { nextComposer: Composer, _: Int ->
                photoThumbnail(podPhoto, nextComposer, ChangedFlags.update(changed or 1))
            }
        }
    }

    fun signatureThumbnail(podSignature: PodSignature, parentComposer: Composer, changed: Int) {
        val composer = parentComposer.q(2083957253)
        if (ComposerKt.M()) {
            ComposerKt.X(2083957253, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.action.PodImageGallery.SignatureThumbnail (PodImageGallery.kt:77)")
        }
        // Tapping opens the signature dialog for this one signature.
        val modifier: Modifier = ClickableKt.e(SizeKt.y(LayoutIdKt.b(Modifier, "signature_" + podSignature.id), thumbnailSize), false, null, null, { showSignatureDialog(podSignature) }, 7, null)
        val bordered: Modifier = BorderKt.f(modifier, Dp.p(1), GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).iconColor(), CornerShapes.rounded(Dp.p(2)))
        IconKt.a(PainterResources.painter(com.garnofen.drive.R.drawable.ic_signature, composer, 0), null, PaddingKt.i(bordered, Dp.p(4)), GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).iconColor(), composer, 56, 0)
        if (ComposerKt.M()) {
            ComposerKt.W()
        }
        // Restart path that mirrors the one in photoThumbnail.
        val scope: RecomposeScope? = composer.x()
        if (scope != null) {
            scope.a { nextComposer: Composer, _: Int ->
                signatureThumbnail(podSignature, nextComposer, ChangedFlags.update(changed or 1))
            }
        }
    }

    fun thumbnailRow(podSignatures: List<PodSignature>, podPhotos: List<PodPhoto>, parentComposer: Composer, changed: Int) {
        val composer = parentComposer.q(1397259550)
        if (ComposerKt.M()) {
            ComposerKt.X(1397259550, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.action.PodImageGallery.ThumbnailRow (PodImageGallery.kt:48)")
        }
        // Scroll state starts at 0 and is kept across recompositions, so the row keeps its
        // position.
        val scrollState: ScrollState = ScrollKt.c(0, composer, 0, 1)
        val modifier: Modifier = ScrollKt.b(LayoutIdKt.b(Modifier, "podThumbnailRow"), scrollState, false, null, false, 14, null)
        val horizontalArrangement: Arrangement.d = Arrangement.g()
        val verticalAlignment: Alignment.c = Alignment.Companion.i()
        // Each group started here is matched by a close after the children; the order must stay
        // balanced.
        composer.e(693286680)
        val measurePolicy: MeasurePolicy = RowKt.a(horizontalArrangement, verticalAlignment, composer, 54)
        composer.e(-1323940314)
        val density: Density = composer.F(CompositionLocalsKt.e())
        val layoutDirection: LayoutDirection = composer.F(CompositionLocalsKt.j())
        val viewConfiguration: ViewConfiguration = composer.F(CompositionLocalsKt.n())
        val factory = ComposeUiNode.Companion.a()
        val materializer = LayoutKt.b(modifier)
        // The row needs a layout-node applier and fails on any other.
        if (composer.v() !is Applier) {
            ComposablesKt.c()
        }
        composer.s()
        // Inserting creates a new node; otherwise the existing node is reused.
        if (composer.m()) {
            composer.y(factory)
        } else {
            composer.G()
        }
        composer.u()
        val updater = Updater.a(composer)
        // Measure policy, density, layout direction and view configuration are written to the node
        // only when they change.
        Updater.c(updater, measurePolicy, ComposeUiNode.Companion.d())
        Updater.c(updater, density, ComposeUiNode.Companion.b())
        Updater.c(updater, layoutDirection, ComposeUiNode.Companion.c())
        Updater.c(updater, viewConfiguration, ComposeUiNode.Companion.f())
        composer.h()
        materializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
        composer.e(2058660585)
        composer.e(739968733)
        // Signatures come before photos, and each is followed by an 8dp spacer, including the last
        // one. Empty lists leave an empty row.
        for (podSignature in podSignatures) {
            // Passes the fixed flag value 72 on to each thumbnail.
            signatureThumbnail(podSignature, composer, 72)
            Spacer.emit(SizeKt.C(Modifier, Dp.p(8)), composer, 6)
        }
        composer.M()
        for (podPhoto in podPhotos) {
            photoThumbnail(podPhoto, composer, 72)
            Spacer.emit(SizeKt.C(Modifier, Dp.p(8)), composer, 6)
        }
        // Closes the two groups opened before the loops, then the node, then the layout groups, in
        // reverse order.
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        if (ComposerKt.M()) {
            ComposerKt.W()
        }
        val scope: RecomposeScope? = composer.x()
        if (scope != null) {
            scope.a { nextComposer: Composer, _: Int ->
                thumbnailRow(podSignatures, podPhotos, nextComposer, ChangedFlags.update(changed or 1))
            }
        }
    }

    /**
     * Does nothing when the host has no fragment manager.
     */
    fun showPhotoDialog(podPhoto: PodPhoto) {
        val fragmentManager: FragmentManager? = host.fragmentManager
        if (fragmentManager != null) {
            // The dialog gets a list holding just this one photo.
            val dialog = PodPhotoDisplayDialog.companion.newInstance(ListUtilsKt.listOf(podPhoto))
            dialog.show(fragmentManager, "PodPhotoDisplay")
        }
    }

    /**
     * Does nothing when the host has no fragment manager. The tag "PodSignatureDisplay" identifies
     * the shown dialog.
     */
    fun showSignatureDialog(podSignature: PodSignature) {
        val fragmentManager: FragmentManager? = host.fragmentManager
        if (fragmentManager != null) {
            val factory = SignatureDisplayDialog.FACTORY
            factory.newInstance(podSignature).show(fragmentManager, "PodSignatureDisplay")
        }
    }
}

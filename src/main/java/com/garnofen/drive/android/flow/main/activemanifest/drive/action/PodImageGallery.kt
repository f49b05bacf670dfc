/*
 * Draws a horizontally scrollable row of bordered 48 dp icon thumbnails, one for each PodSignature
 * followed by one for each PodPhoto, and opens a display dialog for a tapped item. ThumbnailRow
 * calls SignatureThumbnail and PhotoThumbnail. Their click handlers call showSignatureDialog or
 * showPhotoDialog, which show the dialog through the fragment manager read from the host
 * ChildFragmentRouter. Each thumbnail shows a fixed camera or signature icon, not the stored
 * image.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.action

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager

import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoDisplayDialog
import com.garnofen.drive.android.flow.main.activemanifest.pod.signature.SignatureDisplayDialog
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import androidx.compose.ui.Alignment
import app.core.ChildFragmentRouter
import app.core.PodPhoto
import app.core.PodSignature

/**
 * The host is asked for its fragment manager only when a thumbnail is tapped, so the value is
 * always current at click time.
 */
class PodImageGallery(val host: ChildFragmentRouter) {
    val thumbnailSize = 48.dp

    @Composable
    fun PhotoThumbnail(podPhoto: PodPhoto) {
        val modifier: Modifier = Modifier.layoutId("signature_" + podPhoto.id).size(thumbnailSize).clickable { showPhotoDialog(podPhoto) }
        val bordered: Modifier = modifier.border(1.dp, GarnoFenAppTheme.colors.iconColor, RoundedCornerShape(2.dp))
        // Padding is applied after the border, so the icon sits 4 dp inside the 1 dp border within
        // the 48 dp box.
        Icon(painterResource(com.garnofen.drive.R.drawable.ic_camera), null, bordered.padding(4.dp), GarnoFenAppTheme.colors.iconColor)
    }

    @Composable
    fun SignatureThumbnail(podSignature: PodSignature) {
        val modifier: Modifier = Modifier.layoutId("signature_" + podSignature.id).size(thumbnailSize).clickable { showSignatureDialog(podSignature) }
        val bordered: Modifier = modifier.border(1.dp, GarnoFenAppTheme.colors.iconColor, RoundedCornerShape(2.dp))
        Icon(painterResource(com.garnofen.drive.R.drawable.ic_signature), null, bordered.padding(4.dp), GarnoFenAppTheme.colors.iconColor)
    }

    @Composable
    fun ThumbnailRow(podSignatures: List<PodSignature>, podPhotos: List<PodPhoto>) {
        // Scroll position starts at 0 and is remembered across recompositions of the row.
        val scrollState = rememberScrollState(0)
        val modifier: Modifier = Modifier.layoutId("podThumbnailRow").horizontalScroll(scrollState)
        Row(modifier, Arrangement.Start, Alignment.CenterVertically) {
            // Each item, including the last, is followed by an 8 dp spacer; two empty lists
            // produce an empty row.
            for (podSignature in podSignatures) {
                SignatureThumbnail(podSignature)
                Spacer(Modifier.width(8.dp))
            }
            for (podPhoto in podPhotos) {
                PhotoThumbnail(podPhoto)
                Spacer(Modifier.width(8.dp))
            }
        }
    }

    /**
     * Wraps the single photo in a one-element list, since PodPhotoDisplayDialog.newInstance is
     * given a list.
     */
    fun showPhotoDialog(podPhoto: PodPhoto) {
        val fragmentManager: FragmentManager? = host.fragmentManager
        // When the host has no fragment manager, the tap does nothing and no dialog is created.
        if (fragmentManager != null) {
            val dialog = PodPhotoDisplayDialog.newInstance(listOf(podPhoto))
            dialog.show(fragmentManager, "PodPhotoDisplay")
        }
    }

    fun showSignatureDialog(podSignature: PodSignature) {
        val fragmentManager: FragmentManager? = host.fragmentManager
        if (fragmentManager != null) {
            // Shown under the tag "PodSignatureDisplay", separate from the photo dialog's
            // "PodPhotoDisplay" tag.
            SignatureDisplayDialog.create(podSignature).show(fragmentManager, "PodSignatureDisplay")
        }
    }
}

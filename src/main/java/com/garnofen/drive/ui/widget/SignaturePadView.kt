/*
 * Adds one call to the library's pad that chooses between its transparent and its plain bitmap
 * getter by a flag, so callers pick the background with a single method.
 */
package com.garnofen.drive.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.github.gcacace.signaturepad.views.SignaturePad

/**
 * The pad the driver signs on in the POD signature dialog: the signature-pad library's pad, whose
 * image is taken on white or, when [transparentBackground] is set, on a transparent background.
 */
class SignaturePadView(context: Context, attrs: AttributeSet?) : SignaturePad(context, attrs) {

    fun getSignatureBitmap(transparentBackground: Boolean): Bitmap =
        if (transparentBackground) getTransparentSignatureBitmap() else getSignatureBitmap()
}

/*
 * Holds two flags in MutableLiveData, loading (true at first) and empty (false at first), handed
 * out writable so callers set them; reset restores both starting values.
 */
package core

import androidx.lifecycle.MutableLiveData

/**
 * State of the signature image in the signature display dialog: loading until the image is found
 * or known to be missing.
 */
class SignatureDisplayViewModel {
    private val imageLoading = MutableLiveData(true)
    private val imageEmpty = MutableLiveData(false)

    fun imageLoadingState(): MutableLiveData<Boolean> = imageLoading

    fun imageEmptyState(): MutableLiveData<Boolean> = imageEmpty

    /**
     * Back to loading with no result, as when the dialog opens.
     */
    fun reset() {
        // setValue, so reset must run on the main thread.
        imageLoading.value = true
        imageEmpty.value = false
    }
}

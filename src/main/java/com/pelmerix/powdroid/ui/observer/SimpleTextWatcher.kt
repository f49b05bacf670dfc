/*
 * Forwards each non-null text from onTextChanged to a listener held in an AtomicReference. cancel
 * swaps in a no-op lambda, so later edits reach nothing, but it does not remove the watcher from
 * its view.
 */
package com.pelmerix.powdroid.ui.observer

import android.text.Editable
import android.text.TextWatcher
import app.core.Cancellable
import java.util.concurrent.atomic.AtomicReference

class SimpleTextWatcher(
    listener: (CharSequence) -> Unit
) : TextWatcher, Cancellable {

    private val listener = AtomicReference<((CharSequence) -> Unit)?>(listener)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (text != null) {
            listener.get()?.let { it.invoke(text) }
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun cancel() {
        listener.getAndSet { }
    }
}

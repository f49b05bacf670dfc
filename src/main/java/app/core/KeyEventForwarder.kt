/*
 * Routes an activity's four key callbacks to whichever KeyEvent.Callback is set at the moment.
 */
package app.core

import android.view.KeyEvent

/**
 * Hands an activity's key events on to [callback]; each call returns whether it handled the
 * event (false while no callback is set).
 */
class KeyEventForwarder {
    /**
     * It is volatile so that a callback set or cleared on one thread is seen by the thread that
     * delivers key events.
     */
    @Volatile
    var callback: KeyEvent.Callback? = null

    /**
     * With no callback the safe call gives null, and null == true is false.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        event != null && callback?.onKeyDown(keyCode, event) == true

    fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean =
        event != null && callback?.onKeyMultiple(keyCode, repeatCount, event) == true

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean =
        event != null && callback?.onKeyUp(keyCode, event) == true

    fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean =
        event != null && callback?.onKeyLongPress(keyCode, event) == true
}

/*
 * Abstract DestinationFragment subclass whose overrides only delegate to super, so subclasses get
 * the parent's view setup and teardown unchanged.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelmerix.powdroid.screen.DestinationFragment

abstract class BaseDestinationFragment2 : DestinationFragment() {
    /**
     * The empty companion gives extension functions a place to attach.
     */
    companion object;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

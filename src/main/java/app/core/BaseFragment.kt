/*
 * Inflates layoutId without attaching it to the container, since the fragment manager attaches it.
 * It then calls bindViews after the superclass's onViewCreated, so pageView already returns the
 * new view there. bindViews runs again whenever the view is recreated, so bound view references
 * belong to one view lifetime only.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page fragment that inflates its layout and then binds its views once the view exists (the
 * manifest builder's pages).
 */
abstract class BaseFragment : Fragment() {
    /** The page's layout resource. */
    abstract val layoutId: Int

    /** Looks up and binds the page's views; runs each time the view is created. */
    abstract fun bindViews()

    /** The page's root view; only valid while the view exists. */
    fun pageView(): View = requireView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }
}

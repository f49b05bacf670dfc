/*
 * Base fragment that inflates layoutId in onCreateView, keeps it as the root view, then calls
 * initViews and onViewReady before marking the view created. The navigator and resource wrappers
 * are built lazily on first use, and the disposable bag is disposed in onDestroy.
 */
package com.pelmerix.powdroid.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.core.ChildFragmentRouter
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.WeakContext
import app.core.WeakContext as Navigator2
import app.core.ResourceProvider
import app.core.ResourceWrapper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base fragment that inflates its layout and provides:
 *
 *    navigator: [Navigator2]
 *    resource: [ResourceProvider]
 *    rootView?: [View]
 *    viewLifecycleOwner: [LifecycleOwner]
 *    disposableBag: [CompositeDisposable]
 *    viewCreated: [AtomicBoolean]
 *    runSafely: run(->)
 */
abstract class DestinationFragment : Fragment() {
    private val disposables = CompositeDisposable()
    private val viewCreated: AtomicBoolean = AtomicBoolean(false)
    /**
     * requireContext throws if this is first read while the fragment is not attached; after that
     * the lazy value keeps the wrapper built from that first context.
     */
    private val contextProvider by lazy { WeakContext(requireContext()) }
    private val resourceProvider by lazy { ResourceWrapper(resources) }

    /**
     * Throws NullPointerException if called before onCreateView has stored the root view.
     */
    fun findView(id: Int) = getRootView()!!.findViewById<View>(id)

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        setRootView(inflater.inflate(layoutId, container, false))
        // initViews runs before onViewReady, so onViewReady can rely on views bound there;
        // viewCreated is set only after both return and stays false if either throws.
        initViews()
        onViewReady()
        viewCreated.set(true)
        return getRootView()
    }

    fun runOnUiThread(invoke: () -> Unit) {
        // Does nothing when the fragment has no activity; the block is wrapped in runSafely, so
        // its exceptions are swallowed.
        activity?.runOnUiThread { runSafely(invoke) }
    }

    open fun onViewReady() {}

    abstract fun initViews()

    abstract val layoutId: Int

    fun getNavigator() = contextProvider as Navigator2

    fun getResourceProvider() = resourceProvider as ResourceProvider

    fun getRootView(): View? = rootView.let { it }

    /** The root view once the views are built; throws before that, as findView does. */
    fun requireRootView(): View = getRootView()!!

    fun setRootView(view: View?) {
        rootView = view
    }

    /**
     * Before a view exists or after it is destroyed, view is null and viewLifecycleOwner would
     * throw, so the fragment itself is returned instead.
     */
    fun lifeCycleOwnerInstance(): LifecycleOwner = if (view != null) viewLifecycleOwner else this

    fun childFragmentRouter() = ChildFragmentRouter(childFragmentManager)

    private var rootView: View? = null

    companion object {
        // Runs the block and ignores any exception it throws.
        @JvmStatic
        fun runSafely(invoke: () -> Unit) {
            // Only Exception subclasses are caught; Errors such as OutOfMemoryError still
            // propagate.
            try {
                invoke.invoke()
            } catch (e: java.lang.Exception) {
            }
        }
    }
}

/*
 * Base for the activity's destination fragments. It reaches the hosting activity as MainActivity
 * and as RouterHost, and keeps two holders of subscriptions that onDestroy clears. Subscribers
 * bound to the view lifecycle are registered in one of those holders.
 */
package com.garnofen.drive.lifecycle.scene

import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.screen.DestinationFragment
import core.Router
import core.RouterHost
import core.SubscriptionSet
import app.core.WeakContext

abstract class MainDestinationFragment : DestinationFragment() {

    /**
     * Casts requireActivity() on every read, so it throws while detached or when the host is
     * another type; routerHost and router behave the same way.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    protected val disposableHolder = MixedDisposableHolder()
    protected val subscriptions = SubscriptionSet()
    val weakContextProvider: WeakContext by lazy { WeakContext(requireContext()) }

    val router: Router
        get() = routerHost.router

    val routerHost: RouterHost
        get() = requireActivity() as RouterHost

    override fun onDestroy() {
        super.onDestroy()
        disposableHolder.clear()
        subscriptions.clear()
    }

    protected fun createViewLifecycleSubscriber(): LifecycleSubscriber {
        // Adding the subscriber to subscriptions lets onDestroy clear it as well, even after the
        // view lifecycle has ended.
        val subscriber = LifecycleSubscriber.create(viewLifecycleOwner, javaClass)
        subscriptions.add(subscriber)
        return subscriber
    }
}

/*
 * Ties a set of disposables and finish callbacks to one LifecycleOwner. It registers itself as an
 * observer when created. On ON_DESTROY, or when finish is called directly, it disposes both
 * disposable groups and then runs every added callback. The bind and add variants are aliases that
 * all feed the same holder.
 */
package com.garnofen.drive.util.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.badoo.reaktive.disposable.Disposable as DisposeHandle
import app.core.Finishable
import androidx.lifecycle.LifecycleObserver as LifecycleListener
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

class LifecycleSubscriber(owner: LifecycleOwner): LifecycleListener, Finishable {

    private var tag: String? = null

    private val identityHash: Int by lazy {
        System.identityHashCode(this)
    }

    private val disposables: MixedDisposableHolder = MixedDisposableHolder()
    private val callbacks = ArrayList<Finishable>()

    private val ownerRef = WeakReference(owner)

    /**
     * Registering in init means the subscriber reacts to ON_DESTROY without any separate start
     * call.
     */
    init {
        // Bind lifecycle
        owner.lifecycle.addObserver(this)
    }

    fun addCallback(function: () -> Unit) {
        addFinishable(object : Finishable {
            override fun finish() = function()
        })
    }

    fun addFinishable(finishable: Finishable) {
        callbacks.add(finishable)
    }

    override fun finish() {
        disposeAll()
    }

    /**
     * Disposables are cleared before callbacks run, and the callback list is kept, so a second
     * call runs every callback again.
     */
    fun disposeAll() {
        disposables.clear()
        callbacks.forEach { it.finish() }
    }

    fun addDisposable(disposable: Disposable) {
        disposables.attachDisposable(disposable)
    }

    fun addDisposeHandle(handle: DisposeHandle) {
        disposables.attachResource(handle)
    }

    fun bindDisposable(disposable: Disposable) {
        addDisposable(disposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleFinished() {
        disposeAll()
    }

    fun bindDisposeHandle(handle: DisposeHandle) {
        addDisposeHandle(handle)
    }

    fun setTag(value: String) {
        tag = value
    }

    companion object {
        /**
         * When tagClass is given, the class's simple name becomes the tag.
         */
        fun create(owner: LifecycleOwner, tagClass: Class<*>? = null): LifecycleSubscriber {
            return LifecycleSubscriber(owner).apply {
                if (tagClass != null) {
                    setTag(tagClass.simpleName)
                }
            }
        }
    }

}

/*
 * Holds the activity that an ActivityHost implementation works on and serves key forwarding and
 * resume events for it. attachActivity must run first. Until then the activity getter, and
 * toContext through it, throw, while getActivityProvider returns null. Root view, permission and
 * result launching are not served here and throw.
 */
package com.pelmerix.powdroid.activity

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.core.ActivityContextProvider
import app.core.ActivityHolder
import app.core.ActivityHost
import app.core.KeyEventForwarder
import app.core.LifecycleHelper
import app.core.ResultCallbackLauncher
import app.core.ResumeEvents
import app.core.ResumePublisher

open class MajorActivityProcessor: ActivityHost {

    private var activityHolder: ActivityHolder? = null

    override fun toContext(): Context {
        return this.activity
    }

    override fun getRootView(): View {
        throw UnsupportedOperationException("getRootView is not supported by MajorActivityProcessor.")
    }

    override fun getActivityProvider(): ActivityContextProvider? {
        return activityHolder
    }

    override fun getResumeEvents(): ResumeEvents {
        return this.onResumePublisher
    }

    override fun getPermissionResultCallbackLauncher(): (String, (Any?) -> Unit) -> Unit {
        throw UnsupportedOperationException("MajorActivityProcessor_permissionResultCallbackLauncher_notImplemented")
    }

    override fun getActivityResultCallbackManager(): ResultCallbackLauncher {
        throw UnsupportedOperationException("MajorActivityProcessor_getActivityResultCallbackManager_notImplemented")
    }

    /**
     * Wraps the activity in a new ActivityHolder, replacing any earlier one.
     */
    fun attachActivity(activity: AppCompatActivity) {
        this.activityHolder = ActivityHolder(activity)
    }

    /**
     * A null from findActivity, not only a missing holder, also ends in this exception.
     */
    open val activity: FragmentActivity
        get() = activityHolder?.findActivity()
            ?: throw UnsupportedOperationException("toActivity is not supported by MajorActivityProcessor.")

    public val keyEventDelegate = KeyEventForwarder()
    /**
     * Each dispatch method returns the forwarder's result unchanged; subclasses may override them
     * to intercept keys first.
     */
    open fun dispatchKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return keyEventDelegate.onKeyDown(keyCode, event)
    }
    open fun dispatchKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        return keyEventDelegate.onKeyMultiple(keyCode, repeatCount, event)
    }
    open fun dispatchKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return keyEventDelegate.onKeyUp(keyCode, event)
    }
    open fun dispatchKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return keyEventDelegate.onKeyLongPress(keyCode, event)
    }

    private val resultCallbacks = HashMap<Any?, Any?>()

    private val permissionCallbacks = HashMap<Any?, Any?>()

    private val lifecycleHelper = LifecycleHelper()

    /**
     * Created on first use, so getResumeEvents and publishResume share one publisher whichever
     * runs first.
     */
    private val onResumePublisher: ResumePublisher by lazy { ResumePublisher() }

    /**
     * Called from BaseMajorActivity.onResume, so each resume produces one publish.
     */
    fun publishResume() {
        onResumePublisher.publish()
    }

}

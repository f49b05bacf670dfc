/*
 * Base activity that routes framework callbacks to helpers. Activity results and permission
 * results go to lazily built handlers, and key presses and resume go to a MajorActivityProcessor.
 * ResultCallbackLauncher requests start activities whose results come back through
 * onActivityResult. The processor is attached in onCreate, so processor-backed getters only work
 * after that.
 */
package com.pelmerix.powdroid.activity

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.core.ActivityContextProvider
import app.core.ActivityHost
import app.core.ActivityResults
import app.core.ActivityResultStarter
import app.core.ChildFragmentRouter
import app.core.Constants
import com.pelmerix.powdroid.activity.PermissionRequester
import app.core.PermissionResultHandler
import app.core.ResultCallbackLauncher
import app.core.ResumeEvents
import io.reactivex.plugins.RxJavaPlugins as RxErrorHooks
import app.core.WeakContext

/**
 * The processor defaults to a fresh MajorActivityProcessor; a subclass can pass its own, for
 * example one that overrides the dispatch methods.
 */
abstract class BaseMajorActivity(
    val processor: MajorActivityProcessor = MajorActivityProcessor()
): AppCompatActivity(), ActivityHost, ResultCallbackLauncher {

    val activityResultHandler by lazy { Constants(ActivityResultStarter(this)) }
    /**
     * Permission requests go out one permission per ActivityCompat call, with the request code
     * passed in.
     */
    val permissionHandler by lazy { PermissionResultHandler(object: PermissionRequester {
        override fun requestPermission(permission: String, requestCode: Int) {
            ActivityCompat.requestPermissions(this@BaseMajorActivity, arrayOf(permission), requestCode)
        }
    }) }
    val fragmentSwitcher = ChildFragmentRouter(supportFragmentManager)
    val navigator = WeakContext(this)

    /**
     * Each result reaches both the per-activity handler and the shared ActivityResults instance,
     * after the superclass has dispatched it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler.dispatchResult(requestCode, resultCode, data)
        ActivityResults.INSTANCE.onActivityResult(requestCode, resultCode, data)
    }

    abstract val contentContainer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processor.attachActivity(this)
    }

    /**
     * Returns a bound reference, so calling it forces the lazy permission handler to be created.
     */
    override fun getPermissionResultCallbackLauncher(): (String, (Any?) -> Unit) -> Unit = permissionHandler::submitPermissionRequest

    override fun toContext(): Context = this

    override fun launchForResult(intent: Intent, function: (Int, Intent?) -> Unit) {
        activityResultHandler.launchIntent(intent, function)
    }

    override fun launchIntentSenderForResult(sender: IntentSender, function: (Int, Intent?) -> Unit) {
        activityResultHandler.launchIntentSender(sender, function)
    }

    override fun getRootView(): View {
        return contentContainer
    }

    override fun getActivityProvider(): ActivityContextProvider? {
        return processor.getActivityProvider()
    }

    override fun getResumeEvents(): ResumeEvents {
        return processor.getResumeEvents()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The processor's Boolean is ignored; the superclass result alone decides whether the key
        // counts as handled.
        processor.dispatchKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        processor.dispatchKeyMultiple(keyCode, repeatCount, event)
        return super.onKeyMultiple(keyCode, repeatCount, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        processor.dispatchKeyUp(keyCode, event)
        return super.onKeyUp(keyCode, event)
    }
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        processor.dispatchKeyLongPress(keyCode, event)
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Resume subscribers are notified only after super.onResume has finished.
        processor.publishResume()
    }

    override fun getActivityResultCallbackManager(): ResultCallbackLauncher {
        return this
    }

    /**
     * Installs a process-wide RxJava hook, so it replaces any handler set earlier and affects
     * every stream, not just this activity's.
     */
    fun setupRxJavaErrorHandler() {
        RxErrorHooks.setErrorHandler { RxErrorHandler(it) }
    }

    open fun asFragmentActivity(): FragmentActivity {
        return this
    }

    /**
     * Each call wraps this activity in a new WeakContext, unlike the navigator field, which is
     * created once.
     */
    fun newNavigator(): WeakContext {
        return WeakContext(context = this)
    }

}

/*
 * Test helpers that run the app against a local backend and drive its screens under Robolectric.
 * ScriptedBackend and jsonServer answer HTTP from queued or computed replies, and pointAppAt aims
 * the app's API at them. storeSignedInDriver writes a stored login so that MainActivity starts
 * signed in. startNewRoute and the screen helpers then walk the fragment tree, the windows and the
 * Compose semantics, idling the main looper until the expected screen or control shows. The
 * backend must be pointed at before the app's API is first built, because the base URL is read
 * once per process.
 */
package com.garnofen.drive.api

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.core.FlowDispatcher
import app.core.KeyStore
import app.core.SessionFlow
import app.core.SettingsStore
import com.garnofen.drive.android.flow.main.activemanifest.drive.ActiveManifestMainSceneFragment
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundService
import com.garnofen.drive.lifecycle.scene.access.ManifestAccessFragment
import com.garnofen.drive.mpp.api.model.LoginResponseJson
import com.garnofen.drive.persist.session.FileSystemAppSessionRepo
import com.garnofen.drive.persist.session.FileSystemAuthCredentialsRepo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue

/**
 * The backend on this machine: answers each path with the replies queued for it (the last one
 * repeats) and keeps every request's path and body. [useForApp] points the app's API at it.
 */
class ScriptedBackend {
    /**
     * An HTTP status and the body text sent with it.
     */
    class Reply(val status: Int, val body: String)

    /**
     * For each path, the replies still to give. The last entry in a list is never removed.
     */
    private val replies = ConcurrentHashMap<String, MutableList<Reply>>()
    /**
     * The (path, body) of every request in arrival order. It is a copy-on-write list because the
     * server thread appends while tests read.
     */
    val requests = CopyOnWriteArrayList<Pair<String, String>>()

    /**
     * Runs on the server's thread for every request.
     */
    private val server = jsonServer { exchange ->
        val path = exchange.requestURI.path
        /**
         * The body is read in full and recorded before any reply is chosen, so requests to
         * unrouted paths are kept too.
         */
        requests += path to exchange.requestBody.readBytes().decodeToString()
        val queue = replies[path]
        /**
         * For example, with on(p, a, b), the first request to p gets a and every later one gets b.
         */
        val reply = when {
            queue == null -> Reply(404, """{"error":{"message":"no route","error_flag":"NOT_FOUND"}}""")
            // Removes the head only while more than one reply remains, which leaves the last one
            // to repeat.
            queue.size > 1 -> queue.removeAt(0)
            else -> queue[0]
        }
        /**
         * jsonServer sends this pair back with a JSON content type.
         */
        reply.status to reply.body
    }

    val baseUrl: String get() = server.baseUrl

    /**
     * Replaces any replies already queued for the path, and returns this backend so calls can be
     * chained.
     */
    fun on(path: String, vararg answers: Reply) = apply { replies[path] = answers.toMutableList() }

    /** The bodies sent to [path], with the layout's whitespace taken out. */
    fun bodiesOf(path: String): List<String> =
        requests.filter { it.first == path }.map { it.second.replace(Regex("\\n\\s*|(?<=[:,]) "), "") }

    /**
     * Must be called before the app's API is first built.
     */
    fun useForApp() = apply { pointAppAt(baseUrl) }

    /**
     * Stops at once, without waiting for exchanges still in progress.
     */
    fun stop() = server.stop(0)

    companion object {
        // ok replies with 200. error wraps the flag in the app's error shape, with a fixed
        // message.
        fun ok(body: String) = Reply(200, body)
        fun error(status: Int, flag: String) =
            Reply(status, """{"error":{"message":"refused","error_flag":"$flag"}}""")
    }
}

/** A JSON backend on this machine: [answer] reads each request and gives the status and body it replies with. */
fun jsonServer(answer: (HttpExchange) -> Pair<Int, String>): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Port 0 above lets the system pick a free port. This single context takes every path.
        createContext("/") { exchange ->
            val (status, body) = answer(exchange)
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count, not the character count, so bodies with non-ASCII text
            // are sized correctly.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            // Closing the response stream ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

/**
 * Ends in a slash, as Retrofit requires of a base URL.
 */
val HttpServer.baseUrl: String get() = "http://127.0.0.1:${address.port}/"

/**
 * Points the app's API at [baseUrl] (read once per process: each test class has its own JVM).
 * Retrofit answers calls on the main thread only on a device's VM ("Dalvik"), as it does here.
 */
fun pointAppAt(baseUrl: String) {
    // The app's API takes its base URL from this property.
    System.setProperty("garnofen.api.baseUrl", baseUrl)
    val vm = System.getProperty("java.vm.name")
    // Retrofit's Platform chooses its platform from java.vm.name when the class is first
    // initialized. The property is faked only while Class.forName loads that class.
    System.setProperty("java.vm.name", "Dalvik")
    // finally restores the real VM name even if loading fails. If Platform was already loaded, the
    // choice made earlier stays.
    try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
}

/** A signed-in driver's profile, settings and active subscription, as the backend sends them. */
const val DRIVER_PROFILE_JSON = """
            "user": {"id": "drv-1", "status": "ACTIVE", "first_name": "Aoife", "email": "aoife@depot.example.com",
              "country": {"display_name_en": "Ireland", "display_name_local": "Éire", "iso_alpha2": "IE", "iso_alpha3": "IRL"},
              "distance_unit": "METRIC",
              "manifest_config": {"start_location_type": "DEVICE_LOCATION", "end_location_type": "ANYWHERE", "service_time": 120}},
            "app_config": {"osrm_domain_url": "http://127.0.0.1:1/", "osrm_auth_token": "t"},
            "subscription_account_state": {"active_account_type": "MAIN", "main_subscription_account": {"id": "sub-1",
              "status": "ACTIVE", "provider": "FLEETCORE", "subscription_product": {"sku": "standard.monthly", "service_code": "STANDARD_0"}}}
        """

/**
 * The driver signed in earlier on this device: the login with [profile] is stored as a login stores
 * it, and the first steps [seen] (the onboarding and the first session) are behind them.
 */
fun storeSignedInDriver(
    app: Application, profile: String = DRIVER_PROFILE_JSON,
    seen: SessionFlow.() -> Unit = { markOnboardingShown(); markFirstSessionStarted() },
) {
    // The app's JSON settings, used both to decode the login and by the repos that store it.
    val json = KeyStore().json()
    // The session store that the repos and the dispatcher below are given.
    val schedulers = MainServiceInjector.appSessionModule.sessionStore
    // The profile fragment is spliced in after auth_credentials, which makes one login response
    // object.
    val login = json.decodeFromString(LoginResponseJson.serializer(), """{"auth_credentials": {"token_type": "Bearer",
        "access_token": "a-1", "access_token_expires_on": "2099-01-01T00:00:00Z"}, $profile}""")
    // Stores the login through the same file repos that the main screen's session restore reads.
    FlowDispatcher(schedulers, FileSystemAuthCredentialsRepo(app, schedulers, json), FileSystemAppSessionRepo(app, schedulers, json)) {}
        .storeLogin(login)
    // By default, marks the onboarding and the first session as done.
    SessionFlow(SettingsStore.INSTANCE.createKeyValueStorage(app)).seen()
}

/** That driver opens the app: MainActivity starts. */
fun startSignedIn(profile: String = DRIVER_PROFILE_JSON): MainActivity {
    storeSignedInDriver(RuntimeEnvironment.getApplication(), profile)
    // setup() takes the activity through to a resumed, visible state.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** The fragments that [MainActivity] shows, nested ones included. */
fun MainActivity.screens(): List<Fragment> = supportFragmentManager.fragments.flatMap { it.all() }

/**
 * Depth-first, with each fragment listed before its children.
 */
private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

/** The windows that [MainActivity] shows: its page and the dialogs shown over it. */
fun MainActivity.windows(): List<View> = listOf(window.decorView) + ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView }

/** Taps the control that shows [text] on the page or its dialogs, once it shows. */
fun MainActivity.tap(text: String) = tap(text) { windows() }

/**
 * That driver opens the app (the driving notification's service bound, as the system binds it) and
 * starts a new route from the list: the driving page opens on it.
 */
fun startNewRoute(
    service: ActiveManifestForegroundService = Robolectric.buildService(ActiveManifestForegroundService::class.java).create().get(),
): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    storeSignedInDriver(app)
    // Any bindService from the app for this component gets the binder of the service built above.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ActiveManifestForegroundService::class.java), service.onBind(null))
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The manifest list shows first. Its router's session presenter is reached through that
    // fragment.
    awaitOnMain { activity.screens().any { it is ManifestAccessFragment } }
    // The !! operators fail the test if the list has no router, session or presenter yet.
    activity.screens().filterIsInstance<ManifestAccessFragment>().first().router!!.session!!.presenter!!.createNewManifest()
    // Then waits for the driving page to show.
    awaitOnMain { activity.screens().any { it is ActiveManifestMainSceneFragment } }
    return activity
}

/** Runs the main looper until [done] holds (at most 20 s), as the app's screens work on it. */
fun awaitOnMain(done: () -> Boolean) {
    // Checks for up to 20 s, idling the main looper and sleeping 50 ms between checks.
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    // Fails with "timed out" if done still does not hold at the deadline.
    assertTrue("timed out", done())
}

/**
 * Taps the Compose control whose merged text or description is [label] in the [windows] (the page,
 * its dialogs), once it shows (at most 20 s). A change inside a page only invalidates its ComposeView,
 * which lays it out when it draws; Robolectric draws nothing, so each look lays it out here (as a
 * compose test rule's waitForIdle does).
 */
fun tap(label: String, windows: () -> List<View>) {
    // A node's labels are its content descriptions, then its text pieces, then its editable text.
    // The label must equal one of them exactly.
    fun SemanticsNode.labels() = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)
    val looper = shadowOf(Looper.getMainLooper())
    // Advances the main looper's clock by 100 ms, so pending posts and short delays run before the
    // first look.
    looper.idleFor(Duration.ofMillis(100))
    var nodes = emptyList<SemanticsNode>()
    // Also keeps the last nodes seen, for the failure message.
    fun find() = semanticsNodes(windows())
        .also { nodes = it }.firstOrNull { label in it.labels() && it.config.getOrNull(SemanticsActions.OnClick) != null }
    val deadline = System.currentTimeMillis() + 20_000
    var node = find()
    while (node == null && System.currentTimeMillis() < deadline) {
        // idleFor moves the looper's clock, so delayed work advances between looks.
        looper.idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
        node = find()
    }
    // If nothing matched by the deadline, the message lists every label seen, showing what was on
    // screen instead.
    checkNotNull(node) { nodes.map { it.labels() } }.config[SemanticsActions.OnClick].action!!.invoke()
    // Lets the click's effects run before returning.
    looper.idleFor(Duration.ofMillis(100))
}

/** The merged semantics nodes of the Compose views in [windows], each laid out first (Robolectric draws nothing). */
@OptIn(ExperimentalComposeUiApi::class)
fun semanticsNodes(windows: List<View>): List<SemanticsNode> {
    // A view that is a Compose root is taken as one and not searched inside. Other view groups are
    // searched child by child.
    fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
    // Each root is measured and laid out before its merged nodes are read, since nothing else lays
    // it out here.
    return windows.flatMap(::roots).flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
}

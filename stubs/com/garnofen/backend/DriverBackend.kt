// Stand-in for the driver backend, the server behind the app's API under api/driver/v1/ (it can't be
// had here), and for the routing server that its app config names (osrm_domain_url points back here).
// It keeps accounts, routes, statuses, proofs of delivery, GPS traces, files and address books in
// memory and answers from what the app sent, on 127.0.0.1. Run: DriverBackendKt [port] (default 8080).
package com.garnofen.backend

import app.core.KeyStore
import app.core.LatLng2
import app.core.OsrmGeometry
import app.core.PolylineCodec
import app.core.ScheduleDate
import com.garnofen.drive.mpp.api.endpoint.addressbook.AddressBookEventRequestJson
import com.garnofen.drive.mpp.api.endpoint.fileimport.CsvFileUploadResponseBody
import com.garnofen.drive.mpp.api.endpoint.fileimport.RawFileUploadResponseBody
import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportRequestBodyJson
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.AuthCredentialsJson
import com.garnofen.drive.mpp.api.model.CountryJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.DeviceInfoJson
import com.garnofen.drive.mpp.api.model.EntityIdJson
import com.garnofen.drive.mpp.api.model.GeoPointJson
import com.garnofen.drive.mpp.api.model.GpsTraceJson
import com.garnofen.drive.mpp.api.model.LocationEntityUpdate
import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.api.model.LoginRequestJson
import com.garnofen.drive.mpp.api.model.LoginResponseJson
import com.garnofen.drive.mpp.api.model.ManifestConfigJson
import com.garnofen.drive.mpp.api.model.ManifestDateScheduleJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.ManifestScheduleResponseBody
import com.garnofen.drive.mpp.api.model.ManifestSummaryJson
import com.garnofen.drive.mpp.api.model.ManifestUpdateReportJson
import com.garnofen.drive.mpp.api.model.MaStatusEventJson
import com.garnofen.drive.mpp.api.model.RoItineraryActivityJson
import com.garnofen.drive.mpp.api.model.RoLocationJson
import com.garnofen.drive.mpp.api.model.ServiceActivityJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStateJson
import com.garnofen.drive.mpp.api.model.SubscriptionProductJson
import com.garnofen.drive.mpp.api.model.UserProfileDownloadJson
import com.garnofen.drive.mpp.api.model.body.AddressBookDownloadResponseJson
import com.garnofen.drive.mpp.api.model.body.ChangePasswordRequestJson
import com.garnofen.drive.mpp.api.model.body.CreateAccountRequestJson
import com.garnofen.drive.mpp.api.model.body.CreateAccountResponseJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileDownloadResponseJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadRequestJson
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadResponseJson
import com.garnofen.drive.mpp.api.model.body.GpsTraceDownloadResponseJson
import com.garnofen.drive.mpp.api.model.body.LocationUploadRequestJson
import com.garnofen.drive.mpp.api.model.body.MaStatusEventUploadJson
import com.garnofen.drive.mpp.api.model.body.ManifestCreatorRequestJson
import com.garnofen.drive.mpp.api.model.body.ManifestDownloadResponseJson
import com.garnofen.drive.mpp.api.model.body.ManifestUploadResponseJson
import com.garnofen.drive.mpp.api.model.body.PodPhotoJson
import com.garnofen.drive.mpp.api.model.body.PodSignatureJson
import com.garnofen.drive.mpp.api.model.body.RoTaskStatusResponseBody
import com.garnofen.drive.mpp.api.model.error.ApiErrorJson
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import com.garnofen.drive.mpp.api.model.location.addressbook.AddressBookEntryJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitResponseJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordUpdatePasswordRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenRequestJson
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenResponseJson
import com.garnofen.drive.mpp.api.model.login.UsernameStatusRequestJson
import com.garnofen.drive.mpp.api.model.login.UsernameStatusResponseJson
import com.garnofen.drive.mpp.api.model.route.ItineraryActivityDto
import com.garnofen.drive.mpp.api.model.route.ItineraryJson
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadRequestJson
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadResponseJson
import com.garnofen.drive.mpp.api.model.route.RouteStatsJson
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRoute
import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRouteApiResponse
import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmWaypointDto
import com.garnofen.drive.mpp.location.directions.osrm.model.RouteLeg
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.StringReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.encodeToString
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import org.apache.commons.csv.CSVFormat

fun main(args: Array<String>) {
    val backend = DriverBackend(args.firstOrNull()?.toInt() ?: 8080)
    println("Driver backend stand-in on ${backend.baseUrl}")
}

class DriverBackend(port: Int = 8080) {
    private class Account(var password: String, var user: UserProfileDownloadJson)
    private class Reset(val clientToken: String, val shortCode: String, val apiToken: String)
    private class Route(val id: String, val owner: String, var json: ManifestJson) {
        val ids = HashMap<String, String>() // the app's local ids -> the ids given here
        var stopsLastSolved: String? = null
        var itinerary: RouteItineraryDto? = null
        fun isCalled(id: String?) = id != null && (id == this.id || id == json.internalId)
    }
    private class Step(val type: String, val uuid: String?, val at: LatLng2?, val metres: Int, val travel: Long,
                       val service: Long, val arrive: Long)

    private val json = KeyStore().json()
    private val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, String>()
    private val resets = HashMap<String, Reset>()
    private val routes = LinkedHashMap<String, Route>()
    private val tasks = HashMap<String, String>()
    private val traces = HashMap<String, MutableList<Pair<GeoPoint, Long>>>()
    private val files = HashMap<String, ByteArray>()
    private val addressBooks = HashMap<String, LinkedHashMap<String, AddressBookEntryJson>>()
    private val devices = ArrayList<Pair<String, DeviceInfoJson>>()
    private val autocompleteReports = ArrayList<Pair<String, AutocompleteSessionReportRequestBodyJson>>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange ->
            val (status, body) = try {
                synchronized(this@DriverBackend) { answer(exchange) }
            } catch (e: Exception) {
                e.printStackTrace()
                refuse(400, "BAD_REQUEST", e.toString())
            }
            send(exchange, status, "application/json", body.toByteArray())
        }
        // The proofs of delivery's images, where their image_url points.
        createContext("/files/") { exchange ->
            val image = synchronized(this@DriverBackend) { files[exchange.requestURI.path.removePrefix("/files/")] }
            send(exchange, if (image == null) 404 else 200, "image/*", image ?: ByteArray(0))
        }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, String> {
        val path = exchange.requestURI.path
        val call = "${exchange.requestMethod} ${path.removePrefix("/api/driver/v1/")}"
        val owner = tokens[exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ')]
        when {
            call == "POST login/username-status" -> {
                val email = exchange.data<UsernameStatusRequestJson>().emailAddress.lowercase()
                return ok(UsernameStatusResponseJson(1, email in accounts, "EMAIL_PASSWORD"))
            }
            call == "POST register" -> {
                val profile = exchange.data<CreateAccountRequestJson>().userProfile
                val email = profile.email.lowercase()
                if (email in accounts) return refuse(409, "EMAIL_ALREADY_REGISTERED", "An account with this e-mail exists")
                val user = UserProfileDownloadJson(newId(), "ACTIVE", profile.firstName, profile.lastName, email,
                    profile.phoneNumber, country(profile.countryIso2), distanceUnit = DistanceUnit.METRIC,
                    manifestConfig = ManifestConfigJson(startLocationType = StartLocationType.DEVICE_LOCATION,
                        endLocationType = EndLocationType.ANYWHERE, serviceTime = 120))
                accounts[email] = Account(profile.password, user)
                return ok(CreateAccountResponseJson(session(email)))
            }
            call == "POST login" -> {
                val credentials = exchange.data<LoginRequestJson>().userCredentials
                val email = credentials.email.lowercase()
                if (accounts[email]?.password != credentials.password)
                    return refuse(400, "INVALID_CREDENTIALS", "Wrong e-mail or password")
                return ok(session(email))
            }
            call == "POST oauth/google" -> return refuse(400, "GOOGLE_SIGN_IN_UNAVAILABLE", "Google sign-in is not available here")
            call == "POST password/reset" -> {
                val email = exchange.data<ForgotPasswordProcessInitRequestJson>().email.lowercase()
                if (email !in accounts) return refuse(400, "RESET_PASSWORD_ERROR", "No account with this e-mail")
                val reset = Reset(newId(), (100000..999999).random().toString(), newId())
                resets[email] = reset
                println("Password reset code for $email: ${reset.shortCode}")
                return ok(ForgotPasswordProcessInitResponseJson(reset.clientToken))
            }
            call == "POST password/reset/verify-token" -> {
                val request = exchange.data<ForgotPasswordVerifyTokenRequestJson>()
                val reset = resets[request.email.lowercase()]
                if (reset == null || reset.clientToken != request.clientToken)
                    return refuse(400, "RESET_PASSWORD_ERROR", "Invalid client_token")
                if (reset.shortCode != request.shortCode.trim()) return refuse(400, "INCORRECT_CODE", "Incorrect short code")
                return ok(ForgotPasswordVerifyTokenResponseJson(reset.apiToken))
            }
            call == "POST password/reset/update" -> {
                val request = exchange.data<ForgotPasswordUpdatePasswordRequestJson>()
                val email = request.email.lowercase()
                if (resets[email]?.apiToken != request.apiToken) return refuse(400, "RESET_PASSWORD_ERROR", "Invalid api_token")
                resets.remove(email)
                accounts.getValue(email).password = request.updatedPassword
                return ok(AnyJson())
            }
            // The routing request's query string is never read, so OSRM options such as overview,
            // geometries or steps change nothing here.
            path.startsWith("/route/v1/driving/") -> return plain(drivingRoute(path.removePrefix("/route/v1/driving/")))
            owner == null -> return refuse(401, "UNAUTHORIZED", "Sign in first")
        }
        val account = accounts.getValue(owner!!)
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        return when {
            call == "POST account/password" -> {
                val request = exchange.data<ChangePasswordRequestJson>()
                if (request.currentPassword != account.password) return refuse(400, "INVALID_CREDENTIALS", "Wrong password")
                account.password = request.newPassword
                ok(AnyJson())
            }
            call == "GET account/profile" ->
                ok(DriverProfileDownloadResponseJson(account.user, appConfig(), subscription(account)))
            call == "POST account/profile" -> {
                val sent = exchange.data<DriverProfileUploadRequestJson>().userProfile
                account.user = account.user.copy(firstName = sent.firstName, lastName = sent.lastName,
                    phoneNumber = sent.phoneNumber, country = country(sent.countryIso2), territory = sent.territory,
                    distanceUnit = sent.distanceUnit ?: account.user.distanceUnit, manifestConfig = sent.manifestConfig)
                ok(DriverProfileUploadResponseJson(account.user))
            }
            call == "POST account/subscription/google/purchase" ->
                refuse(400, "PURCHASE_NOT_VERIFIED", "Purchases can't be verified here")
            call == "POST manifest/creator" -> ok(upload(owner, exchange.data<ManifestCreatorRequestJson>().manifest))
            call.startsWith("GET route/task/") -> {
                val taskId = call.removePrefix("GET route/task/")
                val route = tasks[taskId]?.let(routes::get) ?: return refuse(404, "NOT_FOUND", "No such task")
                val stops = route.json.serviceActivities.orEmpty().toMutableList()
                var at: LatLng2? = route.json.startActivity?.location
                val order = List(stops.size) {
                    stops.minBy { stop -> at?.let { metres(it, stop.location) } ?: 0.0 }.also { stops.remove(it); at = it.location }
                }
                route.itinerary = itinerary(route, order, "ROUTE_OPTIMIZATION")
                ok(RoTaskStatusResponseBody(taskId, "FINISHED", 1.0, itineraries = listOf(route.itinerary!!)))
            }
            call == "POST route/reorder" -> {
                val request = json.decodeFromString<RouteOrderUploadRequestJson>(exchange.text())
                val route = find(owner, request.manifestUuid) ?: return refuse(404, "NOT_FOUND", "No such route")
                val stops = route.json.serviceActivities.orEmpty()
                val order = request.stopOrder.map { id -> stops.firstOrNull { it.internalId == id || it.globalId == id } }
                if (null in order) return plain(RouteOrderUploadResponseJson(false,
                    rejectedActivityUuids = request.stopOrder.filter { id -> stops.none { it.internalId == id || it.globalId == id } }))
                route.itinerary = itinerary(route, order.filterNotNull(), "MANUAL_ROUTE_ORDER")
                val steps = route.itinerary!!.activities
                plain(RouteOrderUploadResponseJson(true, ItineraryJson(route.itinerary!!.id, route.itinerary!!.createdAt,
                    steps.mapIndexed { position, step -> RoItineraryActivityJson(position, step.positionType, step.activityType,
                        step.manifestActivityUuid.orEmpty(), step.arriveAt, step.departAt, step.distance, step.travelDuration,
                        step.waitingDuration, step.location?.let { RoLocationJson(it.latitude, it.longitude) }) },
                    routeStatsEstimate = route.itinerary!!.routeStatsEstimate)))
            }
            call == "GET manifest/schedule" -> {
                val from = ScheduleDate.parse(query["date"] ?: query.getValue("dateFrom"))
                val to = ScheduleDate.parse(query["date"] ?: query.getValue("dateTo"))
                val days = routes.values.filter { it.owner == owner && it.json.scheduleDate?.let { day -> day in from..to } == true }
                    .groupBy { it.json.scheduleDate!! }.toSortedMap()
                ok(ManifestScheduleResponseBody(days.map { (day, onDay) -> ManifestDateScheduleJson(day, onDay.map(::summary)) }))
            }
            call == "GET manifest" -> {
                val route = find(owner, query["id"]) ?: find(owner, query["uuid"]) ?: return refuse(404, "NOT_FOUND", "No such route")
                ok(ManifestDownloadResponseJson(listOf(route.json.copy(itineraries = listOfNotNull(route.itinerary)))))
            }
            call.startsWith("DELETE manifest/") -> {
                val route = find(owner, call.removePrefix("DELETE manifest/")) ?: return refuse(404, "NOT_FOUND", "No such route")
                routes.remove(route.id)
                plain(AnyJson())
            }
            call == "POST manifest/activity/status" -> {
                val upload = exchange.data<MaStatusEventUploadJson>()
                val route = find(owner, upload.manifestId) ?: return refuse(404, "NOT_FOUND", "No such route")
                route.json = route.json.let { m -> m.copy(
                    startActivity = m.startActivity?.run { copy(activityStatusEvents = activityStatusEvents.plusSent(upload, localId, globalId)) },
                    endActivity = m.endActivity?.run { copy(activityStatusEvents = activityStatusEvents.plusSent(upload, localId, globalId)) },
                    serviceActivities = m.serviceActivities?.map { it.copy(statusEvents = it.statusEvents.plusSent(upload, it.internalId, it.globalId)) },
                ) }
                ok(AnyJson())
            }
            call == "POST manifest/activity/pod/photo" || call == "POST manifest/activity/pod/signature" -> {
                val parts = exchange.parts()
                fun part(name: String) = parts[name]?.decodeToString()
                val id = part("photo_id") ?: part("signature_id")!!
                val stopId = part("manifest_activity_uuid")!!
                files[id] = parts.getValue("image_content")
                val eventAt = json.decodeFromString(json.serializersModule.getContextual(DateTimeValue::class)!!, "\"${part("event_at")}\"")
                val route = routes.values.firstOrNull { it.owner == owner && it.json.serviceActivities.orEmpty().any { s -> s.internalId == stopId } }
                    ?: return refuse(404, "NOT_FOUND", "No such stop")
                if (part("photo_id") != null) {
                    val photo = PodPhotoJson(id, stopId, part("description"), eventAt, part("image_format")!!, "${baseUrl}files/$id")
                    route.json = route.json.copy(serviceActivities = route.json.serviceActivities!!.map {
                        if (it.internalId == stopId) it.copy(podPhotos = it.podPhotos.orEmpty().filter { p -> p.id != id } + photo) else it })
                    ok(photo)
                } else {
                    val signature = PodSignatureJson(id, stopId, part("signed_by"), eventAt, part("image_format")!!, "${baseUrl}files/$id")
                    route.json = route.json.copy(serviceActivities = route.json.serviceActivities!!.map {
                        if (it.internalId == stopId) it.copy(podSignature = signature) else it })
                    ok(signature)
                }
            }
            call == "POST location/gps" -> {
                val upload = exchange.data<LocationUploadRequestJson>()
                var previous = 0L
                val times = upload.gpsTrace.timestamps.split(';').filter { it.isNotBlank() }.map { previous += it.toLong(); previous }
                @Suppress("UNCHECKED_CAST")
                val points = PolylineCodec.decodePolyline(upload.gpsTrace.encodedPolyline, 5) as List<GeoPoint>
                traces.getOrPut(find(owner, upload.manifestId)?.id ?: upload.manifestId) { ArrayList() } += points.zip(times)
                ok(AnyJson())
            }
            call == "GET location/gps" -> {
                val uuid = query.getValue("manifestUuid")
                val trace = traces[find(owner, uuid)?.id ?: uuid]?.sortedBy { it.second }
                var previous = 0L
                plain(GpsTraceDownloadResponseJson(uuid, trace?.let {
                    GpsTraceJson(1, PolylineCodec.encodePolyline(it.map { p -> p.first }, 5),
                        it.joinToString(";") { p -> (p.second - previous).also { previous = p.second }.toString() })
                }))
            }
            call == "POST file-import/csv/upload" || call == "POST file-import/raw/upload" -> {
                val parts = exchange.parts()
                val id = newId()
                files[id] = parts.getValue("file_content")
                if (call.endsWith("csv/upload")) ok(CsvFileUploadResponseBody(id)) else {
                    val rows = CSVFormat.DEFAULT.parse(StringReader(files.getValue(id).decodeToString().removePrefix("\uFEFF")))
                        .map { record -> record.toList() }
                    ok(RawFileUploadResponseBody(id, rows))
                }
            }
            call == "GET saved-address/all" ->
                ok(AddressBookDownloadResponseJson(addressBooks[owner].orEmpty().values.toList()))
            call == "POST saved-address/event" -> {
                val book = addressBooks.getOrPut(owner) { LinkedHashMap() }
                exchange.data<AddressBookEventRequestJson>().events.sortedBy { it.eventAt.epochMillis }.forEach { event ->
                    when (event.savedAddressEventType) {
                        "CREATE" -> book[event.savedAddressId] = event.createdSavedAddress!!
                        "UPDATE" -> book[event.savedAddressId] = event.updatedSavedAddress!!
                        "DELETE" -> book.remove(event.savedAddressId)
                    }
                }
                plain(AnyJson())
            }
            call == "POST session/device" -> { devices += owner to exchange.data<DeviceInfoJson>(); plain(AnyJson()) }
            call == "POST report/autocomplete-session" -> {
                autocompleteReports += owner to exchange.data<AutocompleteSessionReportRequestBodyJson>()
                plain(AnyJson())
            }
            else -> refuse(404, "NOT_FOUND", "No such path: $call")
        }
    }

    /** Stores the route as sent under the ids given here; a task id when its stops changed since the last solution. */
    private fun upload(owner: String, sent: ManifestJson): ManifestUploadResponseJson {
        val route = find(owner, sent.globalId) ?: find(owner, sent.internalId)
            ?: Route(newId(), owner, sent).also { routes[it.id] = it }
        fun idOf(local: String?) = local?.let { route.ids.getOrPut(it, ::newId) }
        val before = route.json.serviceActivities.orEmpty().associateBy { it.internalId }
        fun <T> merged(old: List<T>?, new: List<T>?, key: (T) -> Any?) = (old.orEmpty() + new.orEmpty()).distinctBy(key)
        route.json = sent.copy(
            globalId = route.id, uuid = sent.internalId, deletedServices = null,
            startActivity = sent.startActivity?.run { copy(globalId = idOf(localId), uuid = localId,
                activityStatusEvents = merged(route.json.startActivity?.activityStatusEvents, activityStatusEvents) { it.uuid }) },
            endActivity = sent.endActivity?.run { copy(globalId = idOf(localId), uuid = localId,
                activityStatusEvents = merged(route.json.endActivity?.activityStatusEvents, activityStatusEvents) { it.uuid }) },
            serviceActivities = sent.serviceActivities.orEmpty().map { stop ->
                val old = before[stop.internalId]
                stop.copy(globalId = idOf(stop.internalId), uuid = stop.internalId,
                    statusEvents = merged(old?.statusEvents, stop.statusEvents) { it.uuid },
                    podPhotos = merged(old?.podPhotos, stop.podPhotos) { it.id }, podSignature = stop.podSignature ?: old?.podSignature)
            },
        )
        val m = route.json
        val stops = m.serviceActivities.orEmpty()
        val locations = listOfNotNull(m.startActivity?.location, m.endActivity?.location) + stops.map { it.location } +
            stops.flatMap { stop -> stop.consignments.map { it.getLocation() } }
        val stopsNow = stops.map { "${it.internalId}@${it.location.latitude},${it.location.longitude}" }.sorted().joinToString(";") +
            listOfNotNull(m.startActivity?.location, m.endActivity?.location).joinToString { "${it.latitude},${it.longitude}" }
        val taskId = if (m.routeConfig?.autoCalculateRoute != false && stops.isNotEmpty() && stopsNow != route.stopsLastSolved) {
            route.stopsLastSolved = stopsNow
            newId().also { tasks[it] = route.id }
        } else null
        return ManifestUploadResponseJson(
            message = "Stored", isRoTaskInProgess = taskId != null, roTaskId = taskId,
            manifestUpdateReport = ManifestUpdateReportJson(
                manifestEntityId = EntityIdJson(route.id, m.internalId ?: route.id),
                activityUpdates = listOfNotNull(m.startActivity?.let { it.globalId to it.localId },
                    m.endActivity?.let { it.globalId to it.localId }).plus(stops.map { it.globalId to it.internalId })
                    .filter { it.second != null }.map { EntityIdJson(it.first!!, it.second!!) },
                consignmentUpdates = stops.flatMap { it.consignments }.mapNotNull { c -> c.getLocalId()?.let { EntityIdJson(idOf(it)!!, it) } },
                locationUpdates = locations.distinctBy { it.externalId to it.locationProviderCode }.map {
                    LocationEntityUpdate(idOf("location ${it.locationProviderCode} ${it.externalId}")!!, it.externalId, it.locationProviderCode)
                },
            ),
        )
    }

    /** The route in [order] from its start to its end: legs at a fixed speed, each stop's service time. */
    private fun itinerary(route: Route, order: List<ServiceActivityJson>, source: String): RouteItineraryDto {
        val m = route.json
        var clock = m.startActivity?.expectedStartTime?.epochMillis ?: System.currentTimeMillis()
        var from: LatLng2? = null
        val plan = listOfNotNull(m.startActivity?.let { Triple("START", it.localId, it.location) }) +
            order.map { Triple("SERVICE", it.internalId, it.location) } +
            listOfNotNull(m.endActivity?.let { Triple("END", it.localId, it.location) })
        val steps = plan.map { (type, uuid, at) ->
            val metres = from?.let { f -> at?.let { metres(f, it) } } ?: 0.0
            val service = order.firstOrNull { it.internalId == uuid && type == "SERVICE" }?.consignments
                ?.sumOf { it.getServiceTime() ?: 0L } ?: 0L
            clock += (metres / SPEED * 1000).toLong()
            Step(type, uuid, at, metres.toInt(), (metres / SPEED).toLong(), service, clock)
                .also { clock += service * 1000; if (at != null) from = at }
        }
        return RouteItineraryDto(newId(), source, DateTimeValue(System.currentTimeMillis()),
            steps.map { ItineraryActivityDto(it.uuid, "ESTIMATED", it.type, it.at?.let { at -> GeoPointJson(at.latitude, at.longitude) },
                DateTimeValue(it.arrive), DateTimeValue(it.arrive + it.service * 1000), it.metres, it.travel, 0, it.service) },
            RouteStatsJson((clock - steps.first().arrive) / 1000, steps.sumOf { it.travel }, 0, steps.sumOf { it.metres }),
            issues = emptyList())
    }

    private fun summary(route: Route): ManifestSummaryJson {
        val stops = route.json.serviceActivities.orEmpty()
        val stats = route.itinerary?.routeStatsEstimate
        return ManifestSummaryJson(route.json.internalId ?: route.id, route.id, route.json.name.orEmpty(), route.json.scheduleDate!!,
            stops.size, stops.count { it.statusEvents.maxByOrNull { e -> e.eventAt.epochMillis }?.statusCode in setOf("FINISHED", "CANCELLED") },
            route.itinerary != null, stats?.drivingDistance, stats?.totalTime)
    }

    /** The routing server: legs between the given points, great-circle distances at a fixed speed. */
    private fun drivingRoute(coordinates: String): OsrmRouteApiResponse {
        @Suppress("UNCHECKED_CAST")
        val points = if (coordinates.startsWith("polyline(")) {
            PolylineCodec.decodePolyline(coordinates.removePrefix("polyline(").removeSuffix(")"), 5) as List<GeoPoint>
        } else coordinates.split(';').map { it.split(',').let { (lng, lat) -> GeoPoint(lat.toDouble(), lng.toDouble()) } }
        // Each leg's duration is its distance over SPEED: 1,000 m takes about 72 s.
        val legs = points.zipWithNext { a, b -> metres(a, b).let { RouteLeg(it, it / SPEED) } }
        // Every waypoint comes back at the point sent, with a snapping distance of 0, and any
        // reply built here says Ok. OSRM reports how far it moved each point onto the road.
        return OsrmRouteApiResponse("Ok", points.map { OsrmWaypointDto(location = listOf(it.longitude, it.latitude), distance = 0.0) },
            listOf(OsrmRoute(legs.sumOf { it.distance }, legs.sumOf { it.duration }, OsrmGeometry(points),
                legs.sumOf { it.duration }, "duration", legs)))
    }

    private fun List<MaStatusEventJson>.plusSent(upload: MaStatusEventUploadJson, vararg ids: String?) =
        (this + upload.activityStatusEvents.filter { it.manifestActivityUuid != null && it.manifestActivityUuid in ids })
            .distinctBy { it.uuid }

    private fun find(owner: String, id: String?) = routes.values.firstOrNull { it.owner == owner && it.isCalled(id) }

    private fun session(email: String): LoginResponseJson {
        val token = newId()
        tokens[token] = email
        val expires = Instant.now().plus(365, ChronoUnit.DAYS).toString()
        val account = accounts.getValue(email)
        return LoginResponseJson(AuthCredentialsJson("Bearer", token, expires), account.user, appConfig(), subscription(account))
    }

    private fun appConfig() = AppConfigJson(osrmDomainUrl = baseUrl, osrmAuthToken = "stand-in")

    /** Every account is on the app's free tier: purchases are refused here. */
    private fun subscription(account: Account) = SubscriptionAccountStateJson("MAIN", SubscriptionAccountJson(
        id = "free-${account.user.id}", status = "ACTIVE", provider = "FLEETCORE",
        subscriptionProduct = SubscriptionProductJson("com.garnofen.drive.driver.account.beta.free", "FREE_0")))

    private fun country(iso2: String): CountryJson {
        val region = Locale("", iso2.uppercase())
        val spoken = Locale.getAvailableLocales().filter { it.country == region.country }
        val local = spoken.firstOrNull { it.language == region.country.lowercase() } ?: spoken.firstOrNull() ?: Locale.ENGLISH
        return CountryJson(region.getDisplayCountry(Locale.ENGLISH), region.getDisplayCountry(local), region.country, region.isO3Country)
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun HttpExchange.text() = requestBody.readBytes().decodeToString()

    private inline fun <reified T> HttpExchange.data(): T = json.decodeFromString<DataJson<T>>(text()).requireData

    private fun HttpExchange.parts(): Map<String, ByteArray> {
        val reader = MultipartReader(requestBody.source().buffer(), requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"'))
        return generateSequence { reader.nextPart() }.associate { part ->
            Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())!!.groupValues[1] to part.body.readByteArray()
        }
    }

    private inline fun <reified T> ok(value: T) = 200 to json.encodeToString(DataJson(value))

    private inline fun <reified T> plain(value: T) = 200 to json.encodeToString(value)

    private fun refuse(status: Int, flag: String, message: String) =
        status to json.encodeToString(ErrorResponseJson(ApiErrorJson(message, flag)))

    private fun newId() = UUID.randomUUID().toString()

    private companion object {
        // One speed, 50 km/h or about 13.9 m/s, is used for every leg this stub times, where OSRM
        // uses a speed for each road from its profile.
        const val SPEED = 50 / 3.6 // metres a second

        fun metres(a: LatLng2, b: LatLng2): Double {
            fun rad(degrees: Double) = Math.toRadians(degrees)
            val h = sin(rad(b.latitude - a.latitude) / 2).pow(2) +
                cos(rad(a.latitude)) * cos(rad(b.latitude)) * sin(rad(b.longitude - a.longitude) / 2).pow(2)
            return 2 * 6_371_000 * asin(sqrt(h))
        }
    }
}

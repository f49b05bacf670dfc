/*
 * Builds the Retrofit-backed ApiService for the driver API. One Gson with date, duration, enum and
 * naming rules and one kotlinx Json converter are attached to a shared GsonFactory when the object
 * initialises. createService then points that builder at the driver path, optionally swaps in mock
 * interceptors, and signs the built service with the app key and secret. Property order matters
 * because initialisation runs top to bottom.
 */
package com.garnofen.drive.api

import app.core.ApiConfig
import app.core.ConverterFactories
import app.core.DefaultApiConfig
import app.core.Duration2
import app.core.GsonFactory
import app.core.GsonProvider
import kotlinx.serialization.json.Json
import com.garnofen.drive.androidcore.serialize.json.BaseAndroidJsonModule
import app.core.MockConfig
import app.core.NamingPolicyStrategy
import app.core.ScheduleDate
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.garnofen.drive.api.adapter.StrictEnumAdapter
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.testing.mock.MockInterceptors
import com.garnofen.drive.util.json.CommonDurationGsonAdapter
import com.garnofen.drive.util.json.CommonLocalDateGsonAdapter
import com.pelmerix.powdroid.serial.json.LazyTypeAdapter
import ie.ixmerel.paloma.ApiService
import ie.ixmerel.paloma.adapters.DurationConverter
import ie.ixmerel.paloma.adapters.DurationTypeAdapter
import ie.ixmerel.paloma.adapters.LocalDateAdapter
import ie.ixmerel.paloma.adapters.LocalDateConverter
import ie.ixmerel.paloma.adapters.LocalTimeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.logging.HttpLoggingInterceptor
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import retrofit2.Converter

internal object GarnoFenApi {

    /**
     * Lets Java code read the singleton as a static field named instance.
     */
    @JvmField
    val instance = this

    val config: ApiConfig = DefaultApiConfig

    /**
     * Key and secret are read once, when the object is first touched, and reused for every
     * service.
     */
    val appKey = config.appKey()

    val appSecret = config.appSecret()

    private val jsonComponentLazy = lazy {
        BaseAndroidJsonModule()
    }

    /**
     * Runs createRetrofitBuilder during initialisation, which reads converterFactory and so
     * jsonComponentLazy; that lazy must be declared above this line or it would still be null
     * here.
     */
    private val apiBuilder = createRetrofitBuilder()

    val gson: Gson = createGson().create()

    /**
     * Placed after gson so the builder receives the fully configured instance it produced.
     */
    init {
        apiBuilder.gson(gson)
    }

    internal fun createService(): ApiService {
        // Logging stays off; mocking follows MockConfig at the moment of each call.
        return buildService(withMock = MockConfig.useMock(), withLogging = false)
    }

    private fun createRetrofitBuilder(): GsonFactory {
        return GsonFactory()
            .enableDefaults()
            .converterFactory(converterFactory)
    }

    /**
     * The path is appended directly, so the configured base URL must end with a slash.
     */
    private fun baseBuilder() =
        apiBuilder.baseUrl("${config.baseUrl()}api/driver/v1/")

    private fun createGson(): GsonProvider {
        // One LocalDateConverter and, below, one DurationConverter each back two adapters, so the
        // ThreeTen and the common types share one text format.
        val baseAdapter =
            LocalDateConverter()

        val dateAdapter = LocalDateAdapter(baseAdapter)

        val coreScheduleDateAdapter =
            CommonLocalDateGsonAdapter(baseAdapter)

        val baseDurationAdapter = DurationConverter()

        val durationAdapter = DurationTypeAdapter(baseDurationAdapter)

        val commonDurationAdapter =
            CommonDurationGsonAdapter(baseDurationAdapter)

        // Maps field names to snake case, so a field named startLocation is read and written as
        // start_location.
        val policy = NamingPolicyStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)

        return apiBuilder.gsonBuilder().registerAdapter(LocalDate::class.java, dateAdapter)
            .registerAdapter(ScheduleDate::class.java, coreScheduleDateAdapter)
            .registerAdapter(Duration::class.java, durationAdapter)
            .registerAdapter(Duration2::class.java, commonDurationAdapter)
            .registerAdapter(LocalTime::class.java, LocalTimeAdapter())
            .registerAdapter(StartLocationType::class.java, StrictEnumAdapter(StartLocationType::class.java))
            .registerAdapter(EndLocationType::class.java, StrictEnumAdapter(EndLocationType::class.java))
            .registerAdapter(DistanceUnit::class.java, StrictEnumAdapter(DistanceUnit::class.java))
            .registerAdapter(Lazy::class.java, LazyTypeAdapter())
            .namingStrategy(policy)
            .build()
    }

    private fun buildService(withMock: Boolean, withLogging: Boolean): ApiService {

        val builder = baseBuilder()

        if (withMock) {
            builder.serviceOverride(MockInterceptors.create())
        }

        if (withLogging) {
            addLoggingInterceptor(builder)
        }

        val service = builder
            .build()

        // Credentials are attached only after build, then onReset is called on the finished
        // service.
        service.addClientCredentials(appSecret, appKey)
        service.onReset()

        return service
    }

    private val converterFactory: Converter.Factory
        get() {
            // A getter, so each read builds a new converter factory over the module's jsonWriter.
            val type = "application/json".toMediaType()
            val factory = clientFactory
            return ConverterFactories.createConverterFactory(factory, type)
        }

    private val clientFactory: Json
        get() = jsonComponent.jsonWriter

    private val jsonComponent: BaseAndroidJsonModule
        get() = jsonComponentLazy.value

    private fun addLoggingInterceptor(builder: GsonFactory) {
        val interceptor =
            HttpLoggingInterceptor(
                OkHttpLogger
            )
        // BASIC records request and response lines without headers or bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        builder.loggingInterceptor(interceptor)
    }
}

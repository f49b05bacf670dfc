/*
 * Builds Retrofit service proxies over a shared OkHttpClient whose interceptors add headers,
 * optional auth and optional logging. The client and the Retrofit instance are both created lazily
 * on the first createService call, so authEnabled is read then. Headers go into one
 * HeaderInterceptor instance used by every client built here. A ServiceOverride that claims a
 * class supplies that service instead of Retrofit.
 */
package ie.ixmerel.paloma

import com.google.gson.Gson
import app.core.AuthInterceptor
import app.core.HeaderInterceptor
import app.core.ServiceOverride
import app.core.AuthCredentials as Token
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Sequence
 *      [okHttpClientLazy] - okHttp HttpClient
 *      [retrofitLazy] - Retrofit.Builder::client()
 */
class ApiService constructor(
    private val gson: Gson,
    private val baseUrl: String,
    private val converterFactories: List<Converter.Factory>,
    private val loggingInterceptor: HttpLoggingInterceptor? = null,
    private val serviceOverride: ServiceOverride? = null
) {
    private val headerInterceptor: HeaderInterceptor = HeaderInterceptor()
    private val authInterceptor = AuthInterceptor()
    /**
     * Read only when a client builder is made; changing it after the shared client exists affects
     * only clients built later by createServiceWithTimeouts.
     */
    var authEnabled: Boolean = false

    private val okHttpClientLazy: Lazy<OkHttpClient> = lazy { buildClient() }

    private val okHttpClient get() = okHttpClientLazy.value

    private val retrofitLazy: Lazy<Retrofit> = lazy {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .client(okHttpClient)
        // Factories are added in list order and Retrofit consults them in that order, so the first
        // one that handles a type wins.
        converterFactories.forEach { builder.addConverterFactory(it) }
        return@lazy builder.build()
    }

    private val retrofit get() = retrofitLazy.value

    fun onReset() {}

    init {
        // An empty list throws IllegalArgumentException at construction, before anything lazy is
        // built.
        require(converterFactories.isNotEmpty()) { "ApiService-converterFactories-EMPTY" }
    }

    fun addHeader(key: String, value: String) {
        headerInterceptor.putHeader(key, value)
    }

    fun addClientCredentials(clientId: String, clientSecret: String) {
        headerInterceptor.putHeader("Client-Id", clientId)
        headerInterceptor.putHeader("Client-Secret", clientSecret)
    }

    fun addAuthorization(token: Token) {
        // With tokenType "Bearer" and accessToken "abc" the header value is "Bearer abc".
        addHeader("Authorization", "${token.tokenType} ${token.accessToken}")
    }

    /**
     * Returns the registered override for [c] if there is one, otherwise Retrofit::create(c).
     */
    fun <Service> createService(c: Class<Service>): Service {
        // The == true check also treats a null answer from overrides as no override; if nothing
        // claims c or the override yields null, Retrofit builds the service.
        val override = serviceOverride?.let { it.takeIf { it.overrides(c) == true }?.provide(c) }
        if (null != override) return override
        return retrofit.create(c)
    }

    fun <Service> createServiceWithTimeouts(
        c: Class<Service>,
        writeTimeout: Long? = null,
        readTimeout: Long? = null,
        firstByteTimeout: Long? = null
    ): Service {
        val override = serviceOverride?.let { it.takeIf { it.overrides(c) == true }?.provide(c) }
        if (null != override) return override

        // Starts from the 10 s write, 60 s connect and 12 s read defaults and replaces only
        // non-null arguments, in milliseconds; readTimeout = 30_000 gives 10 s write, 60 s
        // connect, 30 s read. firstByteTimeout sets the connect timeout.
        val okHttpClient = newClientBuilder().apply {
            if (writeTimeout != null)
                writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            if (readTimeout != null)
                readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            if (firstByteTimeout != null)
                connectTimeout(firstByteTimeout, TimeUnit.MILLISECONDS)
        }.build()

        // newBuilder keeps the shared base URL, call adapter and converters but uses this fresh
        // client, which has its own connection pool rather than the shared one.
        return retrofit
            .newBuilder()
            .client(okHttpClient)
            .build()
            .create(c)
    }

    private fun newClientBuilder(): OkHttpClient.Builder {
        // Header interceptor first, then auth if enabled, then logging, so the logger sees the
        // headers the earlier interceptors added.
        val okHttpClientBuilder = OkHttpClient.Builder().addInterceptor(headerInterceptor)
        if (authEnabled) {
            okHttpClientBuilder.addInterceptor(authInterceptor)
        }
        okHttpClientBuilder.apply {
            writeTimeout(10_000L, TimeUnit.MILLISECONDS) // 10 secs
            connectTimeout(60_000L, TimeUnit.MILLISECONDS) // 60 secs
            readTimeout(12_000L, TimeUnit.MILLISECONDS) // 12 secs

            loggingInterceptor?.let { addInterceptor(it) }
        }
        return okHttpClientBuilder
    }

    private fun buildClient(): OkHttpClient = newClientBuilder().build()
}

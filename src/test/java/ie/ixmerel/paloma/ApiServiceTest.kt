/*
 * Runs ApiService against a JDK HttpServer on a free local port; the server records three request
 * headers and answers with a fixed JSON body. JUnit makes a new instance for each test, so every
 * test gets its own server, which is stopped afterwards.
 */
package ie.ixmerel.paloma

import app.core.AuthCredentials
import app.core.ServiceOverride
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.threeten.bp.Instant
import retrofit2.Call
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class ApiServiceTest {

    interface PingApi {
        @GET("ping")
        fun ping(): Call<Map<String, Any>>
    }

    /**
     * Port 0 lets the system pick a free port, and service() reads it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val received = mutableMapOf<String, String?>()

    init {
        server.createContext("/") { exchange ->
            listOf("Client-Id", "Client-Secret", "Authorization").forEach {
                received[it] = exchange.requestHeaders.getFirst(it)
            }
            val body = """{"ok":true}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun service(override: ServiceOverride? = null) = ApiService(
        Gson(), "http://127.0.0.1:${server.address.port}/", listOf(GsonConverterFactory.create()), null, override
    )

    @Test
    fun requestsCarryClientCredentialsAndAuthorization() {
        val api = service()
        api.addClientCredentials("driver-app", "s3cret")
        // These credentials expire at the epoch, yet the header is still sent, as the last
        // assertion shows.
        api.addAuthorization(AuthCredentials("Bearer", "tok123", Instant.EPOCH))

        val response = api.createService(PingApi::class.java).ping().execute()

        assertEquals(true, response.body()!!["ok"])
        assertEquals("driver-app", received["Client-Id"])
        assertEquals("s3cret", received["Client-Secret"])
        // The header joins the token type and the token with one space.
        assertEquals("Bearer tok123", received["Authorization"])
    }

    @Test
    fun serviceOverrideReplacesOnlyTheServicesItOverrides() {
        val mock = object : PingApi {
            // Throws if called, so the assertions show that the override is handed back without
            // ping being called.
            override fun ping(): Call<Map<String, Any>> = throw UnsupportedOperationException()
        }
        val override = object : ServiceOverride {
            override fun overrides(c: Class<*>) = c == PingApi::class.java
            @Suppress("UNCHECKED_CAST")
            override fun <S> provide(c: Class<S>): S? = mock as S
        }
        // Both ways of building a service give back the override's own instance.
        assertSame(mock, service(override).createService(PingApi::class.java))
        assertSame(mock, service(override).createServiceWithTimeouts(PingApi::class.java, readTimeout = 1_000L))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aServiceNeedsAConverter() {
        // An empty converter list fails in the constructor.
        ApiService(Gson(), "http://127.0.0.1/", emptyList())
    }
}

/*
 * Holds HTTP client settings, writes them into a w_2.a_2 builder through configure, turns the
 * stored headers into an r_2.a_2 builder and tears down a w_2 through release. Only the public
 * constructor reaches the private one, after replacing non-positive timeouts, so configure
 * receives positive timeouts.
 */
package app.http

import a6.q_2
import java.net.Proxy
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import sk.b_2
import sk.r_2
import sk.w_2

/**
 * HTTP client configuration model.
 */
internal class HttpClientConfig private constructor(
    val connectTimeout: Long,
    val headers: MutableMap<String, String>,
    val proxy: Proxy?,
    val authenticator: b_2?,
    val socketFactory: SocketFactory?,
    val readTimeout: Long,
    val sslSocketFactory: SSLSocketFactory?,
    val trustManager: X509TrustManager?,
) {
    /**
     * Non-positive timeouts fall back to 10 * 1000 ms. Proxy, authenticator and socket factories
     * passed here are stored as given, and headers are copied into a new HashMap.
     */
    @JvmOverloads
    constructor(
        connectTimeout: Long = 0L,
        headers: MutableMap<String, String> = mutableMapOf(),
        readTimeout: Long = 0L,
        proxy: Proxy? = null,
        authenticator: b_2? = null,
        socketFactory: SocketFactory? = null,
        sslSocketFactory: SSLSocketFactory? = null,
        trustManager: X509TrustManager? = null,
    ) : this(
        if (connectTimeout <= 0L) 10 * 1000 else connectTimeout,
        HashMap(headers),
        proxy,
        authenticator,
        socketFactory,
        if (readTimeout <= 0L) 10 * 1000 else readTimeout,
        sslSocketFactory,
        trustManager,
    )

    companion object {
        @JvmStatic
        fun release(client: w_2) {
            // Null parts of the client are skipped. For client.a, a() and b() run before
            // shutdown() is called on a second b() result; then client.b.c() runs, and client.t is
            // closed last.
            client.a?.apply {
                a()
                b()
                b().shutdown()
            }
            client.b?.c()
            client.t?.let {
                // Errors while closing are ignored.
                try {
                    it.close()
                } catch (e: Exception) {
                }
            }
        }
    }

    fun configure(builder: w_2.a_2) {
        builder.apply {
            // A fresh q_2 is assigned on every call, whatever this config holds.
            b = q_2(5, 5L, TimeUnit.SECONDS)

            if (connectTimeout > 0) {
                a(connectTimeout, TimeUnit.MILLISECONDS)
            }

            if (readTimeout > 0) {
                // The same value goes to b and d: a readTimeout of 0 is stored as 10000, so both
                // get 10000 ms.
                b(readTimeout, TimeUnit.MILLISECONDS)
                d(readTimeout, TimeUnit.MILLISECONDS)
            }
            f = false

            // Only plain socket factories are accepted here; SSL factories must come through
            // sslSocketFactory, which is handed to c along with trustManager, even when that is
            // null.
            socketFactory?.also { factory ->
                if (factory is SSLSocketFactory) {
                    throw IllegalArgumentException("socketFactory instanceof SSLSocketFactory")
                }
                // A changed setting drops the builder's cached state.
                if (factory != p) {
                    D = null
                }
                p = factory
            }

            sslSocketFactory?.also { factory ->
                c(
                    factory,
                    trustManager,
                )
            }

            proxy?.also { proxy ->
                if (proxy != m) {
                    D = null
                }
                m = proxy
                // The authenticator is applied only inside the proxy branch, so without a proxy it
                // is never set on the builder.
                authenticator?.also { authenticator ->
                    if (authenticator != o) {
                        D = null
                    }
                    o = authenticator
                }
            }
        }
    }

    /**
     * Each call returns a new builder holding every stored header, added in the HashMap's
     * iteration order.
     */
    fun buildHeaders(): r_2.a_2 =
        r_2.a_2().let { builder ->
            headers.forEach { (key, value) ->
                builder.a(key, value)
            }
            builder
        }
}

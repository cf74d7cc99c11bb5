/*
 * Builds and caches one shared Retrofit GestorApi, and rebuilds it whenever the base URL returned
 * by the provider changes. init must run before api(), or api() throws; init and reset clear the
 * cache so the next api() call builds a new client. Each built client adds a Bearer token only to
 * requests sent to the configured host and port. When a non-login request gets a 401 or 503 while
 * a token is present, it calls the session callback.
 */
package com.belratec.rjgestor.data

import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    @Volatile private var api: GestorApi? = null
    @Volatile private var currentBaseUrl: String? = null
    @Volatile private var tokenProvider: (() -> String?)? = null
    @Volatile private var baseUrlProvider: (() -> String?)? = null
    @Volatile private var onSessionInvalid: (() -> Unit)? = null

    fun init(
        tokenProvider: () -> String?,
        baseUrlProvider: () -> String?,
        onSessionInvalid: (() -> Unit)? = null
    ) {
        this.tokenProvider = tokenProvider
        this.baseUrlProvider = baseUrlProvider
        this.onSessionInvalid = onSessionInvalid
        this.api = null
        this.currentBaseUrl = null
    }

    fun api(): GestorApi {
        val base = baseUrlProvider?.invoke() ?: error("ApiClient não inicializado")
        val current = api
        // Fast path without locking: the volatile fields let a thread reuse a client that another
        // thread has already built.
        if (current != null && currentBaseUrl == base) return current

        return synchronized(this) {
            // Checked again under the lock because another thread may have built the client for
            // this base URL while this one waited.
            if (api == null || currentBaseUrl != base) {
                api = build(base)
                currentBaseUrl = base
            }
            api!!
        }
    }

    // força recriar o cliente na próxima chamada de api()
    fun reset() {
        api = null
        currentBaseUrl = null
    }

    /**
     * Fails if baseUrl cannot be parsed as an HTTP URL, and Retrofit rejects a base URL that does
     * not end in a slash.
     */
    private fun build(baseUrl: String): GestorApi {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // só adiciona Authorization se houver token e o pedido for ao servidor configurado
        // (um redirecionamento para outro host não leva o token)
        val base = baseUrl.toHttpUrl()
        val authInterceptor = Interceptor { chain ->
            val original = chain.request()
            val token = tokenProvider?.invoke()

            val newReq = if (token.isNullOrBlank() || original.url.host != base.host || original.url.port != base.port) {
                original
            } else {
                original.newBuilder()
                    .header("Authorization", "Bearer $token")
                    .build()
            }

            chain.proceed(newReq)
        }

        val responseInterceptor = Interceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            // Any path containing "/login", such as "/api/login", is skipped, so a failed login
            // never invalidates the session.
            val isLogin = request.url.encodedPath.contains("/login", ignoreCase = true)
            if (!isLogin && (response.code == 401 || response.code == 503)) {
                // With no token there is no session to end, so a 401 or 503 while logged out does
                // not trigger the callback.
                val hasToken = !tokenProvider?.invoke().isNullOrBlank()
                if (hasToken) {
                    onSessionInvalid?.invoke()
                }
            }
            response
        }

        // Because redirects are followed, the network interceptor checks the host again on each
        // hop.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            // aplicado como interceptor de aplicação e de rede
            .addInterceptor(authInterceptor)
            .addNetworkInterceptor(authInterceptor)
            .addInterceptor(responseInterceptor)
            .addInterceptor(logging)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(GestorApi::class.java)
    }
}

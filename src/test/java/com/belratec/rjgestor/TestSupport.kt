package com.belratec.rjgestor

import android.os.Looper
import com.belratec.rjgestor.data.ApiClient
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: the app, a path-routed MockWebServer, a saved login, a looper pump. */
fun app(): RjGestorApp = RuntimeEnvironment.getApplication() as RjGestorApp

/**
 * The JSON Content-Type lets the client parse the body.
 */
fun ok(body: String): MockResponse =
    MockResponse().setHeader("Content-Type", "application/json").setBody(body)

fun erro(code: Int, mensagem: String): MockResponse =
    ok("""{"erro":"$mensagem"}""").setResponseCode(code)

/**
 * Answers by "METHOD /path" (query left out), so calls made at the same time by several screens
 * get their own answers; a path with no answer gets 404.
 */
fun MockWebServer.answer(routes: Map<String, MockResponse>) {
    // Gives the same answer every time for a route, unlike the queued dispatcher in
    // SolicitacaoDetailActivityTest.
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse =
            routes["${request.method} ${request.requestUrl!!.encodedPath}"] ?: erro(404, "sem rota")
    }
}

/**
 * The first recorded request to "METHOD /path", skipping the others; the main looper runs while it
 * waits, since calls start there.
 */
fun MockWebServer.requestTo(route: String): RecordedRequest {
    var found: RecordedRequest? = null
    waitUntil(route) {
        // Requests that don't match are taken off the queue and dropped; a timeout of 0 s returns
        // null when no request is queued.
        found = found ?: takeRequest(0, TimeUnit.SECONDS)?.takeIf { "${it.method} ${it.requestUrl!!.encodedPath}" == route }
        found != null
    }
    return found!!
}

/** Points the app at [server] with a saved login, as LoginActivity leaves it. */
fun logIn(server: MockWebServer, roles: List<String> = listOf("Administrador")) {
    val session = app().session
    session.baseUrl = server.url("/").toString()
    session.saveLogin("tok-1", "Gestor Teste", roles, null, null)
    // Resets the client so it picks up the new baseUrl and the saved login.
    ApiClient.reset()
}

/** Runs the paused main looper until [done] holds (coroutines resume there after OkHttp calls). */
fun waitUntil(what: String = "condition", done: () -> Boolean) {
    // 10 s of real time, because OkHttp answers arrive on other threads, and looper time alone
    // cannot wait for them.
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // Checked once more, so a condition that is met right at the deadline still passes.
    assertTrue("timed out waiting for $what", done())
}

/** Runs the main looper for [millis] of real time, past a slow answer. */
fun pumpFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

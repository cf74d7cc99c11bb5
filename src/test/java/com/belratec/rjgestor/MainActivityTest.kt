/*
 * Tests the main screen. They cover the greeting, the banners and tab badges driven by home
 * counts, and tab blocking when the subscription has expired. They also cover manual and forced
 * logout, including that the server address is kept. The last test checks that the bearer token is
 * not forwarded when a request is redirected to another host.
 */
package com.belratec.rjgestor

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.forEach
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.LoginRequest
import com.belratec.rjgestor.notify.NotificacaoForegroundService
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Answers home with the given counts. The request and IPVA lists are answered empty.
     */
    private fun home(nome: String, pendentes: Int, ipva: Int, vencida: Boolean) = server.answer(mapOf(
        "GET /api/gestor/home" to ok(
            """{"nome":"$nome","pendentes":$pendentes,"ipvaAlertas":$ipva,"assinaturaVencida":$vencida}"""
        ),
        "GET /api/gestor/solicitacoes" to ok("[]"),
        "GET /api/gestor/ipva" to ok("[]")
    ))

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun homeShowsNameBannersBadgesAndBlocksTabsWhenSubscriptionExpired() {
        logIn(server)
        home("Marina", 2, 1, false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        waitUntil("home") { activity.text(R.id.txtUsuario).text == "Marina" }
        // onCreate and onResume each ask home(); both are answered before the answer changes below.
        repeat(2) { server.requestTo("GET /api/gestor/home") }

        // With a count of 2 the banner uses the plural form.
        assertEquals("2 solicitações aguardando — toque para abrir", activity.text(R.id.bannerSolicitacoes).text)
        assertEquals("1 IPVA vencendo — toque para ver", activity.text(R.id.bannerIpva).text)
        assertEquals(View.VISIBLE, activity.text(R.id.bannerIpva).visibility)
        // Each badge carries the matching count from home.
        assertEquals(2, nav.getBadge(R.id.solicitacoesFragment)?.number)
        assertEquals(1, nav.getBadge(R.id.ipvaFragment)?.number)
        assertEquals(View.GONE, activity.text(R.id.bannerAssinatura).visibility)

        // Tapping a banner switches the bottom navigation to that tab.
        activity.text(R.id.bannerIpva).performClick()
        assertEquals(R.id.ipvaFragment, nav.selectedItemId)
        activity.text(R.id.bannerSolicitacoes).performClick()
        assertEquals(R.id.solicitacoesFragment, nav.selectedItemId)
        // An open_ipva extra on a new intent to the running activity selects the IPVA tab.
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("open_ipva", true))
        assertEquals(R.id.ipvaFragment, nav.selectedItemId)

        // Zero counts hide the banners and drop the badges; an expired subscription blocks the tabs.
        home("Marina", 0, 0, true)
        // Pause then resume triggers a new home request, which gets the changed answer.
        controller.pause().resume()
        waitUntil("expired") { activity.text(R.id.bannerAssinatura).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.text(R.id.bannerSolicitacoes).visibility)
        assertEquals(View.GONE, activity.text(R.id.bannerIpva).visibility)
        assertNull(nav.getBadge(R.id.solicitacoesFragment))
        assertNull(nav.getBadge(R.id.ipvaFragment))
        // The content area is dimmed to alpha 0.35.
        assertEquals(0.35f, activity.findViewById<View>(R.id.nav_host).alpha)
        // Every tab in the menu is disabled.
        nav.menu.forEach { assertFalse(it.isEnabled) }
    }

    @Test
    fun logoutStopsServiceClearsSessionKeepsServerAndReopeningGoesToLogin() {
        logIn(server)
        home("Marina", 0, 0, false)
        val session = app().session
        val baseUrl = session.baseUrl
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("home") { activity.text(R.id.txtUsuario).text == "Marina" }

        // Logging out stops the service, clears the session and opens LoginActivity.
        activity.findViewById<View>(R.id.btnSair).performClick()
        val shadowApp = shadowOf(app())
        assertEquals(NotificacaoForegroundService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        assertFalse(session.isLoggedIn)
        // The server address survives the logout.
        assertEquals(baseUrl, session.baseUrl)
        assertEquals(LoginActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // Without a session, a fresh MainActivity finishes at once and sends the user to login.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)
    }

    @Test
    fun refusalWithTokenForcesLogoutToLoginButLoginRefusalDoesNot() {
        logIn(server)
        val session = app().session
        val shadowApp = shadowOf(app())
        server.answer(mapOf(
            "POST /api/gestor/login" to erro(401, "E-mail ou senha inválidos."),
            "GET /api/gestor/home" to erro(401, "Token inválido")
        ))

        // The login call, made as LoginActivity makes it, is left to the login screen.
        runCatching { runBlocking { ApiClient.api().login(LoginRequest("a@b.example", "x")) } }
        // Runs everything posted to the main thread, so a logout triggered by the 401 would
        // already have happened before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        // A 401 on the login call itself leaves the session intact and opens nothing.
        assertTrue(session.isLoggedIn)
        assertNull(shadowApp.nextStartedActivity)

        // The home request gets a 401 while a token is stored, which forces the logout.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("forced logout") { !session.isLoggedIn }
        assertEquals(NotificacaoForegroundService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        // A forced logout keeps the server address, just as a manual one does.
        assertEquals(server.url("/").toString(), session.baseUrl)
        val login = shadowApp.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The manutencao extra tells the login screen why the user was signed out.
        assertTrue(login.getBooleanExtra("manutencao", false))
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masked so that only these two flags are compared, and other flags on the intent do not
        // matter.
        assertEquals(flags, login.flags and flags)

        // Opening login with that intent shows the maintenance toast.
        Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        assertEquals("Sistema em manutenção. Você foi desconectado.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tokenIsNotSentOnARedirectToAnotherServer() {
        logIn(server)
        val outro = MockWebServer()
        outro.answer(mapOf("GET /api/gestor/home" to ok("""{"nome":"Outro"}""")))
        // A 302 redirect sends the home call from the logged-in server to a second server.
        server.answer(mapOf("GET /api/gestor/home" to
            MockResponse().setResponseCode(302).setHeader("Location", outro.url("/api/gestor/home"))))

        // The client follows the redirect and returns the second server's answer.
        assertEquals("Outro", runBlocking { ApiClient.api().home() }.nome)
        // The request to the logged-in server carries the token.
        assertEquals("Bearer tok-1", server.requestTo("GET /api/gestor/home").getHeader("Authorization"))
        // The redirected request to the other host carries no Authorization header.
        assertNull(outro.requestTo("GET /api/gestor/home").getHeader("Authorization"))
        outro.shutdown()
    }
}

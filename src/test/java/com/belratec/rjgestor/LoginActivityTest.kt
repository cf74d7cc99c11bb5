/*
 * Tests the login screen. A good login stores token, name and permissions from the answer, starts
 * the notification service and opens MainActivity. Blank fields and a refused login keep the form
 * with the right message. A stored session skips the form entirely.
 */
package com.belratec.rjgestor

import android.widget.EditText
import com.belratec.rjgestor.notify.NotificacaoForegroundService
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Fills all three fields and taps the button, so each call replaces every field.
     */
    private fun LoginActivity.fill(servidor: String, email: String, senha: String) {
        findViewById<EditText>(R.id.inputServer).setText(servidor)
        findViewById<EditText>(R.id.inputEmail).setText(email)
        findViewById<EditText>(R.id.inputSenha).setText(senha)
        findViewById<android.view.View>(R.id.btnEntrar).performClick()
    }

    @Test
    fun loginSavesSessionStartsServiceAndOpensMain() {
        server.answer(mapOf("POST /api/gestor/login" to ok(
            """{"token":"abc","nome":"Marina","roles":["Administrador"],"podeAprovar":true,"podeCadastrar":false}"""
        )))
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The server field gets the mock server's root URL.
        activity.fill(server.url("/").toString(), "gestor@x.example", "segredo")

        waitUntil("login") { activity.isFinishing }
        val session = app().session
        assertEquals("abc", session.token)
        assertEquals("Marina", session.nome)
        // False here because the answer sent podeCadastrar false.
        assertFalse(session.podeCadastrar)
        // Only email and password go in the body; the server address does not.
        assertEquals(
            """{"email":"gestor@x.example","senha":"segredo"}""",
            server.requestTo("POST /api/gestor/login").body.readUtf8()
        )
        val shadowApp = shadowOf(app())
        // The service is started before MainActivity opens.
        assertEquals(NotificacaoForegroundService::class.java.name, shadowApp.nextStartedService.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)
    }

    @Test
    fun blankFieldsAndRefusedLoginKeepTheForm() {
        server.answer(mapOf("POST /api/gestor/login" to erro(401, "E-mail ou senha inválidos.")))
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        // A blank server is reported even though e-mail and password are filled.
        activity.fill("", "a@b.example", "x")
        assertEquals("Informe o servidor", ShadowToast.getTextOfLatestToast())
        // An empty password with the other fields filled gives the combined e-mail and password
        // message.
        activity.fill(server.url("/").toString(), "a@b.example", "")
        assertEquals("Informe e-mail e senha", ShadowToast.getTextOfLatestToast())

        activity.fill(server.url("/").toString(), "a@b.example", "errada")
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "E-mail ou senha inválidos." }
        assertFalse(activity.isFinishing)
        // A refused login leaves no session behind.
        assertFalse(app().session.isLoggedIn)
        // The button is enabled again after the refusal, so the user can retry.
        assertTrue(activity.findViewById<android.view.View>(R.id.btnEntrar).isEnabled)
    }

    @Test
    fun savedLoginSkipsTheForm() {
        // With a session already stored, the activity finishes straight away and starts
        // MainActivity.
        logIn(server)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

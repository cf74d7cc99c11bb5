/*
 * Tests the driver registration form. Name, CPF and CNH are required, and the form sends nothing
 * until all three are filled. A save posts the driver as JSON using the request's field names,
 * with the Pix type null when none is chosen. The submit button is disabled while the request is
 * out.
 */
package com.belratec.rjgestor

import android.widget.EditText
import android.widget.Spinner
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MotoristaFormActivityTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun abrir(): MotoristaFormActivity {
        // The answer is registered before the activity opens, so any save gets it.
        server.answer(mapOf("POST /api/gestor/motoristas" to ok("""{"id":12,"nome":"Ana"}""")))
        logIn(server)
        return Robolectric.buildActivity(MotoristaFormActivity::class.java).setup().get()
    }

    /**
     * Fills the required fields, saves, and waits for the form to close. Returns the posted JSON
     * body for the test to inspect.
     */
    private fun MotoristaFormActivity.salvar(nome: String, cpf: String, cnh: String): JSONObject {
        findViewById<EditText>(R.id.inputNome).setText(nome)
        findViewById<EditText>(R.id.inputCpf).setText(cpf)
        findViewById<EditText>(R.id.inputCnh).setText(cnh)
        val botao = findViewById<android.view.View>(R.id.btnSalvar)
        botao.performClick()
        // Checked right after the tap, before the request completes.
        assertFalse("no second tap while the first save is out", botao.isEnabled)
        waitUntil("saved") { isFinishing }
        assertEquals("Motorista cadastrado", ShadowToast.getTextOfLatestToast())
        return JSONObject(server.requestTo("POST /api/gestor/motoristas").body.readUtf8())
    }

    @Test
    fun requiredFieldsThenSavedWithoutPix() {
        val activity = abrir()
        activity.findViewById<EditText>(R.id.inputNome).setText("Ana")
        activity.findViewById<android.view.View>(R.id.btnSalvar).performClick()
        // Only the name is filled, so the required-fields message appears and no request is made.
        assertEquals("Preencha nome, CPF e CNH", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)

        // isNull holds for both an explicit null and a missing key.
        assertTrue(activity.salvar("Ana", "12345678909", "998877").isNull("tipoChavePix"))
    }

    @Test
    fun pixTypeIsSentWithTheRequestFieldNames() {
        val activity = abrir()
        // The spinner item at position 3 is sent as "email".
        activity.findViewById<Spinner>(R.id.spinnerTipoPix).setSelection(3, false)
        activity.findViewById<EditText>(R.id.inputValidade).setText("2030-01-31")
        activity.findViewById<EditText>(R.id.inputChavePix).setText("ana@x.example")

        val body = activity.salvar("Ana", "12345678909", "998877")
        assertEquals("Ana", body.getString("nome"))
        assertEquals("12345678909", body.getString("cpf"))
        assertEquals("998877", body.getString("cnh"))
        // The validity field is sent as validadeCnh.
        assertEquals("2030-01-31", body.getString("validadeCnh"))
        assertEquals("email", body.getString("tipoChavePix"))
        assertEquals("ana@x.example", body.getString("chavePix"))
    }
}

/*
 * Tests the truck registration form. A complete form posts the truck as JSON, then closes with a
 * toast. A blank or non-numeric required field is caught before any request, and a server refusal
 * keeps the form open.
 */
package com.belratec.rjgestor

import android.view.View
import android.widget.EditText
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CaminhaoFormActivityTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun abrir(): CaminhaoFormActivity {
        logIn(server)
        return Robolectric.buildActivity(CaminhaoFormActivity::class.java).setup().get()
    }

    /**
     * Sets only the fields given. Unnamed fields keep their earlier text, so later calls in a test
     * build on the form as it stands.
     */
    private fun CaminhaoFormActivity.salvar(vararg campos: Pair<Int, String>) {
        campos.forEach { (id, texto) -> findViewById<EditText>(id).setText(texto) }
        findViewById<View>(R.id.btnSalvar).performClick()
    }

    /**
     * Km is typed with a comma decimal and year as text. The expected body below holds them as
     * 125000.5 and the number 2020.
     */
    private val completo = arrayOf(
        R.id.inputPlaca to "ABC1D23", R.id.inputMarca to "Volvo", R.id.inputModelo to "FH 540",
        R.id.inputAno to "2020", R.id.inputKm to "125000,5", R.id.inputIpva to "2025-03-10",
    )

    @Test
    fun cadastroEnviaCaminhaoEFecha() {
        server.answer(mapOf("POST /api/gestor/caminhoes" to ok("""{"id":7,"nome":"ABC1D23"}""")))
        val activity = abrir()
        activity.salvar(*completo)

        waitUntil("cadastro") { activity.isFinishing }
        assertEquals("Caminhão cadastrado", ShadowToast.getTextOfLatestToast())
        // Compared as an exact string, so both field order and values matter. ativo true is sent
        // even though no field sets it.
        assertEquals(
            """{"placa":"ABC1D23","marca":"Volvo","modelo":"FH 540","ano":2020,"kmAtual":125000.5,""" +
                """"ativo":true,"vencimentoIpva":"2025-03-10"}""",
            server.requestTo("POST /api/gestor/caminhoes").body.readUtf8(),
        )
    }

    @Test
    fun campoFaltandoOuRecusaMantemFormulario() {
        server.answer(mapOf("POST /api/gestor/caminhoes" to erro(400, "Placa já cadastrada.")))
        val activity = abrir()

        // Pairs are applied in order, so the modelo entry after completo blanks that field.
        activity.salvar(*completo, R.id.inputModelo to "")
        assertEquals("Preencha placa, marca, modelo e ano", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // A non-numeric year counts as missing and gives the same message.
        activity.salvar(R.id.inputModelo to "FH 540", R.id.inputAno to "dois mil")
        assertEquals("Preencha placa, marca, modelo e ano", ShadowToast.getTextOfLatestToast())
        // Neither invalid attempt reached the server.
        assertEquals(0, server.requestCount)

        activity.salvar(R.id.inputAno to "2020")
        waitUntil("recusa") { ShadowToast.getTextOfLatestToast() == "Placa já cadastrada." }
        assertFalse(activity.isFinishing)
        // The progress indicator is hidden again after the refusal.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
    }
}

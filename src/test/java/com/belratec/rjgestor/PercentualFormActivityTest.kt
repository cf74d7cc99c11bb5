/*
 * Tests the driver percentage form. The name is checked first, then the percentage must lie
 * between 0 and 100; neither invalid case sends a request. A valid form posts the name and the
 * number and closes with a toast.
 */
package com.belratec.rjgestor

import android.widget.EditText
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PercentualFormActivityTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun nameAndZeroToHundredRuleThenSaved() {
        server.answer(mapOf("POST /api/gestor/percentuais-motorista" to
            ok("""{"id":6,"nome":"Longa","percentual":15.5,"ativo":true}""")))
        logIn(server)
        val activity = Robolectric.buildActivity(PercentualFormActivity::class.java).setup().get()
        val nome = activity.findViewById<EditText>(R.id.inputNome)
        val percentual = activity.findViewById<EditText>(R.id.inputPercentual)
        // Taps save and returns the latest toast text for the assertion.
        fun salvar(): String? {
            activity.findViewById<android.view.View>(R.id.btnSalvar).performClick()
            return ShadowToast.getTextOfLatestToast()
        }

        percentual.setText("15")
        // A percentage alone is not enough; the missing name is reported first.
        assertEquals("Informe o nome da porcentagem", salvar())
        nome.setText("Longa")
        percentual.setText("150")
        // 150 is above 100 and is refused before any request.
        assertEquals("Informe um percentual entre 0 e 100", salvar())
        assertEquals(0, server.requestCount)

        percentual.setText("15.5")
        // A dot typed into the field is shown as a comma, yet the value 15.5 is sent.
        assertEquals("15,5", percentual.text.toString())
        salvar()
        waitUntil("saved") { activity.isFinishing }
        assertEquals("Porcentagem cadastrada", ShadowToast.getTextOfLatestToast())
        val body = JSONObject(server.requestTo("POST /api/gestor/percentuais-motorista").body.readUtf8())
        assertEquals("Longa", body.getString("nome"))
        assertEquals(15.5, body.getDouble("percentual"), 0.0)
    }
}

/*
 * Tests the trip form. Lookups of available drivers, trucks, routes and percentages fill its
 * spinners and defaults. With no available driver, saving is blocked. Choosing a route, a weight
 * unit and a masked freight value posts a trip that starts now.
 */
package com.belratec.rjgestor

import android.widget.EditText
import android.widget.Spinner
import com.google.android.material.textfield.TextInputLayout
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RotaFormActivityTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Only the driver list changes between tests; every other lookup and the trip post get fixed
     * answers.
     */
    private fun abrir(motoristas: String): RotaFormActivity {
        server.answer(mapOf(
            "GET /api/gestor/motoristas" to ok(motoristas),
            "GET /api/gestor/caminhoes" to ok("""[{"id":4,"placa":"ABC1D23","kmAtual":120000.0}]"""),
            "GET /api/gestor/rotas" to ok("""[{"id":9,"origem":"Santos","destino":"Campinas","distanciaKm":160}]"""),
            "GET /api/gestor/percentuais-motorista" to ok("""[{"id":2,"nome":"Padrão","percentual":10,"ativo":true}]"""),
            "POST /api/gestor/viagens" to ok("""{"id":30}"""),
        ))
        logIn(server)
        return Robolectric.buildActivity(RotaFormActivity::class.java).setup().get()
    }

    @Test
    fun noAvailableDriverBlocksSaving() {
        val activity = abrir("[]")
        // An empty driver list shows this message and disables saving.
        waitUntil("message") { ShadowToast.getTextOfLatestToast() == "Não há motorista disponível. Os demais já estão em viagem." }
        assertFalse(activity.findViewById<android.view.View>(R.id.btnSalvar).isEnabled)
        // Drivers are requested with disponiveis=true, so only available drivers are listed.
        assertEquals("true", server.requestTo("GET /api/gestor/motoristas").requestUrl!!.queryParameter("disponiveis"))
    }

    @Test
    fun routeAndTruckFillTheFormAndTripIsSent() {
        val activity = abrir("""[{"id":3,"nome":"Ana"}]""")
        val rota = activity.findViewById<Spinner>(R.id.spinnerRota)
        // An adapter on the route spinner means the lookups have loaded.
        waitUntil("lookups") { rota.adapter != null }
        fun text(id: Int) = activity.findViewById<EditText>(id).text.toString()
        // The starting km comes from the truck's kmAtual, with 120000.0 shown as 120000.
        assertEquals("120000", text(R.id.inputKmInicial))

        // The only route, id 9, sits at position 1. Selecting it fills origin and destination.
        rota.setSelection(1, false)
        // Unit position 1 gives the suffix "t" and is sent as "Tonelada".
        activity.findViewById<Spinner>(R.id.spinnerUnidadePeso).setSelection(1, false)
        waitUntil("route") { text(R.id.inputOrigem) == "Santos" }
        assertEquals("Campinas", text(R.id.inputDestino))
        // Walks up the view parents until it reaches the TextInputLayout that holds the suffix.
        var campo = activity.findViewById<EditText>(R.id.inputPeso).parent
        while (campo !is TextInputLayout) campo = campo.parent
        assertEquals("t", campo.suffixText)

        // A comma decimal is sent as 12.5.
        activity.findViewById<EditText>(R.id.inputPeso).setText("12,5")
        // The mask reads the digits as cents, so 150000 shows as 1.500,00 and is sent as 1500.0.
        activity.findViewById<EditText>(R.id.inputFrete).setText("150000")
        assertEquals("1.500,00", text(R.id.inputFrete))
        activity.findViewById<android.view.View>(R.id.btnSalvar).performClick()
        waitUntil("saved") { activity.isFinishing }
        assertEquals("Rota iniciada", ShadowToast.getTextOfLatestToast())
        val body = JSONObject(server.requestTo("POST /api/gestor/viagens").body.readUtf8())
        assertEquals(3, body.getInt("motoristaId"))
        assertEquals(4, body.getInt("caminhaoId"))
        assertEquals("Santos", body.getString("origem"))
        assertEquals("Campinas", body.getString("destino"))
        assertEquals(12.5, body.getDouble("peso"), 0.0)
        assertEquals("Tonelada", body.getString("unidadePeso"))
        assertEquals(1500.0, body.getDouble("valorFrete"), 0.0)
        assertEquals(9, body.getInt("rotaId"))
        // The trip is sent with iniciarAgora true.
        assertEquals(true, body.getBoolean("iniciarAgora"))
    }
}

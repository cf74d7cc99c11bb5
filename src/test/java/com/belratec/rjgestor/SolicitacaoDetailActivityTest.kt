/*
 * Drives SolicitacaoDetailActivity for request 7 under Robolectric against a MockWebServer whose
 * answers abrir queues per route, then checks the rendered summary, the approve, refuse and
 * new-PIX actions, and the JSON bodies they post. Each test builds its detail JSON from sol plus a
 * fragment spliced into the object, opens the screen and waits for the progress view to hide.
 * Calls finish on OkHttp threads and resume on the paused main looper, so every check after a
 * click goes through waitUntil or requestTo, which idle that looper. The Geocoder shadow's static
 * field decides what address the location test sees.
 */
package com.belratec.rjgestor

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import java.util.Locale
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SolicitacaoDetailActivityTest {
    /**
     * One server per test instance; abrir replaces its dispatcher and tearDown shuts it down after
     * each test.
     */
    private val server = MockWebServer()
    private val s7 = "/api/gestor/solicitacoes/7"
    /**
     * Keys use the same "METHOD /path" form that the dispatcher and requestTo build, so these
     * strings select answer queues and recorded requests alike.
     */
    private val detalhe = "GET $s7"
    private val aprovar = "POST $s7/aprovar"
    private val recusar = "POST $s7/recusar"
    private val pedir = "POST $s7/pedir-novo-pix"
    /**
     * Views shown only while the request is pending and the role may decide; tests expect all
     * three VISIBLE or all three GONE.
     */
    private val decisao = listOf(R.id.acoes, R.id.layoutValor, R.id.layoutObs)
    /**
     * Fragments begin with a comma because sol splices them after its last field inside the
     * object; aguardando adds the flag for a requested QR on top of the old key.
     */
    private val pix = ""","pixDaSolicitacao":true,"chavePix":"chave-antiga""""
    private val aguardando = "$pix,\"pixQrAtualizacaoSolicitada\":true"
    private val novo = ""","pixDaSolicitacao":true,"chavePix":"chave-nova""""

    @After fun tearDown() = server.shutdown()

    @Implements(Geocoder::class)
    class EnderecoGeocoder {
        // Ignores the coordinates and max, returning one address whose first line is linha, or an
        // empty list when linha is null.
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
            listOfNotNull(linha?.let { Address(Locale.US).apply { setAddressLine(0, it) } })

        companion object {
            // Static, so a test sets it before abrir and it holds for every Geocoder the activity
            // creates.
            var linha: String? = null

            @JvmStatic
            @Implementation
            fun isPresent() = true
        }
    }

    /**
     * Fixed detail for id 7 with status defaulting to Pendente; mais must be empty or begin with a
     * comma, since it lands just before the closing brace.
     */
    private fun sol(status: String = "Pendente", mais: String = "") =
        """{"id":7,"tipoNome":"Combustível","status":"$status","valorSolicitado":1250.0,
        "motorista":"João","litros":300.5,"origem":"Santos","destino":"Campinas"$mais}"""

    /** Each route's answers in order, the last repeating. */
    private fun abrir(vararg rotas: Pair<String, MockResponse>, roles: List<String> = listOf("Administrador")):
        ActivityController<SolicitacaoDetailActivity> {
        // groupBy keeps argument order within each key, so the first pair for a route becomes the
        // head of its queue.
        val filas = rotas.groupBy({ it.first }, { it.second }).mapValues { ArrayDeque(it.value) }
        server.dispatcher = object : Dispatcher() {
            // MockWebServer can dispatch on several threads at once and ArrayDeque is not
            // thread-safe, so each take from the queues is locked.
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(filas) {
                // encodedPath leaves out the query string; an unknown route gets a 404 carrying
                // the erro JSON.
                val fila = filas["${request.method} ${request.requestUrl!!.encodedPath}"] ?: return erro(404, "sem rota")
                // The last answer is read without removal, so every later call gets it.
                if (fila.size > 1) fila.removeFirst() else fila.first()
            }
        }
        // Must follow the dispatcher setup and precede the activity build, so the first load
        // reaches this server through a freshly reset ApiClient.
        logIn(server, roles)
        // The extra 7 matches the id in s7; setup runs create, start and resume.
        val c = Robolectric.buildActivity(SolicitacaoDetailActivity::class.java, Intent().putExtra("id", 7)).setup()
        // The progress view going GONE marks the first load as done.
        waitUntil("load") { c.get().v(R.id.progress).visibility == View.GONE }
        return c
    }

    private fun SolicitacaoDetailActivity.v(id: Int): View = findViewById(id)
    private fun SolicitacaoDetailActivity.e(id: Int): EditText = findViewById(id)
    private fun SolicitacaoDetailActivity.t(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Advances the main looper clock by five seconds, running any delayed posts due within that
     * span, such as a scheduled reload.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    /**
     * Titles of every notification posted through NotificationManager.
     */
    private fun notificacoes() = shadowOf(app().getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(Notification.EXTRA_TITLE) }

    @Test
    fun showsPendingRequestAndApprovesTheMaskedValue() {
        val a = abrir(detalhe to ok(sol(mais = ""","descricao":"Diesel","observacao":"Posto BR"""")), aprovar to ok(sol("Aprovada"))).get()
        assertEquals("Combustível", a.t(R.id.txtTipo))
        val resumo = a.t(R.id.txtResumo)
        // Numbers come out in Brazilian format: 1250.0 becomes "R$ 1.250,00" and 300.5 becomes
        // "300,50".
        listOf("Motorista: João", "Valor solicitado: R$ 1.250,00", "Litros: 300,50",
            "Santos → Campinas", "Descrição: Diesel", "Observação: Posto BR")
            .forEach { assertTrue(resumo, resumo.contains(it)) }
        decisao.forEach { assertEquals(View.VISIBLE, a.v(it).visibility) }
        val valor = a.e(R.id.inputValor)
        // The value field starts out as valorSolicitado, run through the mask.
        assertEquals("1.250,00", valor.text.toString())

        // Typed digits count as cents: "98765" shows as 987,65 and is posted as 987.65.
        valor.setText("98765")
        assertEquals("987,65", valor.text.toString())
        a.e(R.id.inputObs).setText("Pago no posto")
        a.v(R.id.btnAprovar).performClick()
        waitUntil("approval") { a.isFinishing }
        assertEquals("Solicitação aprovada", ShadowToast.getTextOfLatestToast())
        // marcarPago is posted as true although the test never sets it.
        assertEquals("""{"valorAprovado":987.65,"observacao":"Pago no posto","marcarPago":true}""",
            server.requestTo(aprovar).body.readUtf8())
    }

    @Test
    fun refusesEmptyOrZeroValueKeepsScreenOnFailureAndRefusesWithNote() {
        // aprovar answers 400, so the first approval that passes validation fails on the server.
        val a = abrir(detalhe to ok(sol()), aprovar to erro(400, "Já decidida."), recusar to ok(sol("Recusada"))).get()
        val valor = a.e(R.id.inputValor)
        val layout = a.findViewById<TextInputLayout>(R.id.layoutValor)
        // Typing and then deleting the only digit must leave the field empty rather than snap back
        // to a zero amount.
        valor.setText("1")
        valor.text.delete(valor.length() - 1, valor.length())
        assertEquals("erased down to nothing", "", valor.text.toString())
        // Both empty and zero are rejected locally with the layout error, and no request is made.
        for (texto in listOf("", "0")) {
            valor.setText(texto)
            a.v(R.id.btnAprovar).performClick()
            assertEquals("Informe o valor aprovado", layout.error)
        }

        // "1000" masks to 10,00 and is posted as 10.0.
        valor.setText("1000")
        a.v(R.id.btnAprovar).performClick()
        // The toast shows the erro text from the 400 body.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "Já decidida." }
        // A failed approval keeps the screen open, clears the field error and enables the button
        // again.
        assertFalse(a.isFinishing)
        assertEquals(null, layout.error)
        assertTrue(a.v(R.id.btnAprovar).isEnabled)
        // empty and zero sent nothing
        assertTrue(server.requestTo(aprovar).body.readUtf8().startsWith("""{"valorAprovado":10.0,"""))

        // The padded note is posted trimmed.
        a.e(R.id.inputObs).setText(" Sem nota fiscal ")
        a.v(R.id.btnRecusar).performClick()
        waitUntil("refuse") { a.isFinishing }
        assertEquals("Solicitação recusada", ShadowToast.getTextOfLatestToast())
        assertEquals("""{"observacao":"Sem nota fiscal"}""", server.requestTo(recusar).body.readUtf8())
    }

    @Test
    fun actionsOnlyWhilePendingForWhoMayApprove() {
        // A decided request seen by an administrator and a pending one seen by the Financeiro role
        // both hide the decision views; the status doubles as the assertion message.
        for ((status, roles) in listOf("Aprovada" to listOf("Administrador"), "Pendente" to listOf("Financeiro"))) {
            val a = abrir(detalhe to ok(sol(status)), roles = roles).get()
            assertEquals(status, a.t(R.id.txtStatus))
            decisao.forEach { assertEquals(status, View.GONE, a.v(it).visibility) }
        }
    }

    @Test
    fun pixCardCopiesAsksNewPixAndSilentTickShowsTheNewKey() {
        // The detail queue gives the old key on load, a 500 on the next reload, and the new key on
        // every reload after that.
        val a = abrir(
            detalhe to ok(sol(mais = pix)), detalhe to erro(500, "Fora"), detalhe to ok(sol(mais = novo)),
            pedir to ok(sol(mais = aguardando))
        ).get()
        assertEquals(View.VISIBLE, a.v(R.id.cardPix).visibility)
        assertEquals("chave-antiga", a.t(R.id.txtPix))
        val qr = a.findViewById<ImageView>(R.id.imgPixQr)
        assertEquals(View.VISIBLE, qr.visibility)
        // The QR image is drawn as a bitmap from the key.
        assertTrue(qr.drawable is BitmapDrawable)

        a.v(R.id.btnCopiarPix).performClick()
        assertEquals("chave-antiga", a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("Chave PIX copiada", ShadowToast.getTextOfLatestToast())

        a.v(R.id.btnPedirNovoPix).performClick()
        waitUntil("waiting") { a.v(R.id.txtPixAguardando).visibility == View.VISIBLE }
        // Confirms the new-PIX POST reached the server.
        server.requestTo(pedir)

        // Each tick fires the screen's own scheduled reloads; the 500 in between must show no
        // toast and post no notification while the screen is open.
        waitUntil("new key") { tick(); a.v(R.id.txtPixNovo).visibility == View.VISIBLE }
        assertEquals("chave-nova", a.t(R.id.txtPix))
        assertEquals(View.GONE, a.v(R.id.txtPixAguardando).visibility)
        assertFalse(ShadowToast.showedToast("Fora"))
        assertTrue(notificacoes().isEmpty())
        // Once the new key arrives reloading stops: three more ticks and 300 ms of real time add
        // no requests.
        val feitos = server.requestCount
        repeat(3) { tick() }
        Thread.sleep(300)
        assertEquals(feitos, server.requestCount)
    }

    @Test
    fun resumeSyncToastsErrorsAndNotifiesTheNewKey() {
        // The initial load takes the waiting state, the first resume gets the 500 and the second
        // resume gets the new key.
        val c = abrir(detalhe to ok(sol(mais = aguardando)), detalhe to erro(500, "Fora"), detalhe to ok(sol(mais = novo)))
        val a = c.get()
        assertEquals(View.VISIBLE, a.v(R.id.txtPixAguardando).visibility)
        c.pause().resume()
        // Unlike the scheduled reload, a reload on resume shows its error as a toast.
        waitUntil("error") { ShadowToast.getTextOfLatestToast() == "Fora" }
        c.pause().resume()
        waitUntil("new key") { a.v(R.id.txtPixNovo).visibility == View.VISIBLE }
        assertEquals("chave-nova", a.t(R.id.txtPix))
        // Exactly one notification, posted when the resume reload finds the new key.
        assertEquals(listOf("Novo QR da maquininha"), notificacoes())
    }

    @Test
    @Config(shadows = [EnderecoGeocoder::class])
    fun locationShowsAddressOrCoordinatesAndMap() {
        val ponto = ""","latitude":-23.55052,"longitude":-46.633308"""
        EnderecoGeocoder.linha = "Praça da Sé"
        var a = abrir(detalhe to ok(sol(mais = ponto))).get()
        assertEquals(View.VISIBLE, a.v(R.id.cardLocalidade).visibility)
        // The address is looked up asynchronously, so the test waits for the text.
        waitUntil("address") { a.t(R.id.txtLocalidade) == "Praça da Sé" }
        val url = shadowOf(a.findViewById<WebView>(R.id.mapaWeb)).lastLoadedUrl
        // The marker uses six decimals: -23.55052 is written as -23.550520.
        assertTrue(url, url.contains("marker=-23.550520,-46.633308"))

        // With no address line the card falls back to "lat, lng" with six decimals each.
        EnderecoGeocoder.linha = null
        a = abrir(detalhe to ok(sol(mais = ponto))).get()
        assertEquals("-23.550520, -46.633308", a.t(R.id.txtLocalidade))

        // Without coordinates the location card stays hidden.
        a = abrir(detalhe to ok(sol())).get()
        assertEquals(View.GONE, a.v(R.id.cardLocalidade).visibility)
    }
}

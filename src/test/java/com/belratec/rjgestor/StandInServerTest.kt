/*
 * Exercises the login screen and the API client against a local Python server started from
 * stubs/server.py before each test and killed after it, so no state carries between tests.
 * startServer blocks on the process's first stdout line and keeps the URL that follows "ready on
 * ". One test logs in through LoginActivity and sees MainActivity's list; the other calls
 * ApiClient methods in an order where each step depends on server state left by the steps before
 * it.
 */
package com.belratec.rjgestor

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belratec.rjgestor.data.AprovarRequest
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.CaminhaoRequest
import com.belratec.rjgestor.data.IpvaPagoRequest
import com.belratec.rjgestor.data.IpvaRequest
import com.belratec.rjgestor.data.LoginRequest
import com.belratec.rjgestor.data.MotoristaRequest
import com.belratec.rjgestor.data.PercentualMotoristaRequest
import com.belratec.rjgestor.data.RecusarRequest
import com.belratec.rjgestor.data.ViagemRequest
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J18: the app's calls against the stand-in server of stubs/, started fresh for each test. */
@RunWith(RobolectricTestRunner::class)
class StandInServerTest {
    private lateinit var server: Process
    private lateinit var url: String

    @Before
    fun startServer() {
        // Only stdout is read, and only its first line; stderr is discarded.
        server = ProcessBuilder("python3", "stubs/server.py", "0")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // readLine blocks until the server prints; if the marker is missing, substringAfter
        // returns the whole line.
        url = server.inputStream.bufferedReader().readLine().substringAfter("ready on ")
    }

    @After
    fun stopServer() {
        server.destroy()
    }

    @Test
    fun managerLogsInAndSeesThePendingRequests() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The server field takes host and port with no scheme and no trailing slash.
        login.findViewById<EditText>(R.id.inputServer).setText(url.removePrefix("http://").trimEnd('/'))
        login.findViewById<EditText>(R.id.inputEmail).setText("gestor@serraazul.example")
        login.findViewById<EditText>(R.id.inputSenha).setText("gestor123")
        login.findViewById<android.view.View>(R.id.btnEntrar).performClick()
        // LoginActivity finishing is the signal that login succeeded.
        waitUntil("login") { login.isFinishing }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lista = main.findViewById<RecyclerView>(R.id.recycler)
        // The server starts with three pending requests, the same count home reports below.
        waitUntil("pending requests") { lista.adapter?.itemCount == 3 }
    }

    @Test
    fun everyCallReachesTheStandIn() = runBlocking {
        val session = app().session
        // The base URL is set first, then reset makes api() build a client for it.
        session.baseUrl = url
        ApiClient.reset()
        val api = ApiClient.api()
        val login = api.login(LoginRequest("gestor@serraazul.example", "gestor123"))
        // The saved token is what the following calls send; nome must be present.
        session.saveLogin(login.token, login.nome!!, login.roles, login.podeAprovar, login.podeCadastrar)

        val home = api.home()
        assertEquals(3, home.pendentes)
        assertEquals(true, home.assinaturaVencida)

        // The PIX round trip: the manager asks, the drivers' app sends, a pix_qr notice appears.
        assertEquals(true, api.pedirNovoPix(1).pixQrAtualizacaoSolicitada)
        // A raw OkHttp POST to the driver endpoint, outside ApiClient, sends the new key; the
        // response is closed to release the connection.
        OkHttpClient().newCall(
            Request.Builder().url("${url}api/motorista/solicitacoes/1/pix")
                .post("""{"chavePix":"000201NOVO"}""".toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
        val s1 = api.solicitacao(1)
        assertEquals("000201NOVO", s1.chavePix)
        // Posting the key clears the pending-QR flag on the request.
        assertFalse(s1.pixQrAtualizacaoSolicitada!!)
        assertEquals("/Pagamentos/Pagar/1", api.notificacoes().first { it.tipo == "pix_qr" }.linkUrl)

        // With marcarPago left at its default the approval ends as Paga; with false it stays
        // Aprovada until pagar moves it to Paga.
        assertEquals("Paga", api.aprovar(1, AprovarRequest(1200.0, "ok")).status)
        assertEquals("Recusada", api.recusar(2, RecusarRequest("não")).status)
        assertEquals("Aprovada", api.aprovar(3, AprovarRequest(50.0, null, marcarPago = false)).status)
        assertEquals("Paga", api.pagar(3).status)
        // All three requests are now decided, so the pending list is empty.
        assertEquals(0, api.solicitacoes().size)
        // Refusing the already paid request 1 fails, and ApiErrors.message returns the server's
        // text naming the current status.
        val refused = runCatching { api.recusar(1, RecusarRequest(null)) }.exceptionOrNull() as Exception
        assertEquals("A solicitação já foi decidida (Paga).", ApiErrors.message(refused, ""))

        val hoje = LocalDate.now()
        assertEquals("vencido", api.ipva().first { it.caminhaoId == 1 }.nivel)
        // Truck 1 is marked paid with a date a year ahead and truck 2 gets one 60 days ahead,
        // after which both report nivel ok.
        api.confirmarIpvaPago(1, IpvaPagoRequest(hoje.plusYears(1).toString()))
        api.atualizarIpva(2, IpvaRequest(hoje.plusDays(60).toString()))
        assertTrue(api.ipva().filter { it.caminhaoId <= 2 }.all { it.nivel == "ok" })

        assertEquals(true, api.marcarNotificacoesLidas()["ok"])
        assertEquals(true, api.excluirNotificacao(api.notificacoes().first().id)["ok"])
        assertEquals(true, api.excluirTodasNotificacoes()["ok"])
        assertTrue(api.notificacoes().isEmpty())

        // Truck 1 and driver 1 are left out when only available ones are asked for.
        assertFalse(api.caminhoes(disponiveis = true).any { it.id == 1 })
        assertNotNull(api.criarCaminhao(CaminhaoRequest("ABC1D23", "Volvo", "FH", 2024, 10.0)).id)
        assertFalse(api.motoristas(disponiveis = true).any { it.id == 1 })
        val motorista = api.criarMotorista(MotoristaRequest("Ana", "1", "2", "2030-01-01", null, null, null)).id!!
        assertEquals("Ana B", api.atualizarMotorista(motorista, MotoristaRequest("Ana B", "1", "2", "2030-01-01", null, null, null)).nome)

        val pct = api.criarPercentualMotorista(PercentualMotoristaRequest("Teste", 20.0))
        assertEquals(true, api.excluirPercentualMotorista(pct.id)["ok"])
        val rota = api.rotasCatalogo().first()
        val viagem = api.criarViagem(
            ViagemRequest(2, 2, rota.origem!!, rota.destino!!, valorFrete = 1000.0, percentualMotoristaId = 1, iniciarAgora = false)
        ).id!!
        val planejada = api.viagens().first { it.id == viagem }
        assertEquals("Planejada", planejada.status)
        // Freight 1000 with percentage 1 yields a commission of 100, that is 10%.
        assertEquals(100.0, planejada.valorComissao!!, 0.001)
        // iniciarAgora=false leaves the trip Planejada until iniciarViagem moves it to Em
        // andamento.
        api.iniciarViagem(viagem)
        assertEquals("Em andamento", api.viagens().first { it.id == viagem }.status)
    }
}

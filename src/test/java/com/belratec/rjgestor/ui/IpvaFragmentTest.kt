/*
 * Tests the IPVA tab reached through MainActivity's bottom navigation: row texts and status
 * colours, the row dialog that marks the tax paid or changes the due date, and what a user without
 * register permission sees. abrirIpva serves fixed routes from a MockWebServer, logs in, selects
 * the tab, finds the IpvaFragment as the nav host's primary fragment and waits for the expected
 * row count. Row lookups lay out the RecyclerView on each call, and dialog clicks idle the main
 * looper afterward, since without those steps no holder is bound and no click is handled.
 */
package com.belratec.rjgestor.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belratec.rjgestor.MainActivity
import com.belratec.rjgestor.R
import com.belratec.rjgestor.answer
import com.belratec.rjgestor.logIn
import com.belratec.rjgestor.ok
import com.belratec.rjgestor.requestTo
import com.belratec.rjgestor.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IpvaFragmentTest {
    private val server = MockWebServer()
    /**
     * Kept so a test can pause and resume the same activity to force a reload.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun tearDown() = server.shutdown()

    /**
     * Only trucks 3 and 4 have write routes; any other write gets the 404 answer.
     */
    private fun rotas(podeCadastrar: Boolean, ipva: String) = mapOf(
        "GET /api/gestor/home" to ok("""{"nome":"Gestor","assinaturaVencida":false,"podeCadastrar":$podeCadastrar}"""),
        "GET /api/gestor/solicitacoes" to ok("[]"),
        "GET /api/gestor/ipva" to ok(ipva),
        "POST /api/gestor/caminhoes/3/ipva/pago" to ok("""{"id":3}"""),
        "PUT /api/gestor/caminhoes/4/ipva" to ok("""{"id":4}"""),
    )

    /** Opens the IPVA tab through MainActivity's bottom nav and waits for [linhas] rows. */
    private fun abrirIpva(roles: List<String>, podeCadastrar: Boolean, ipva: String, linhas: Int): View {
        server.answer(rotas(podeCadastrar, ipva))
        logIn(server, roles)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.ipvaFragment
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // Navigation commits its fragment on the looper, so the test waits until IpvaFragment is
        // the primary one.
        waitUntil("IPVA") { host.childFragmentManager.primaryNavigationFragment is IpvaFragment }
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        waitUntil("linhas") { recycler.adapter!!.itemCount == linhas }
        return view
    }

    /** Row [i]; laid out afresh, as a reload unbinds the holders. */
    private fun View.linha(i: Int): View = findViewById<RecyclerView>(R.id.recycler).run {
        // A height spec of 0 is UNSPECIFIED, so the list can take its full height and bind every
        // row.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.texto(id: Int) = findViewById<TextView>(id).text.toString()

    private fun dialogo() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The dialog hands its button clicks to the main looper. */
    private fun clicar(botao: Int) {
        dialogo().getButton(botao).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listaCoresPagoEAlterarVencimento() {
        val view = abrirIpva(listOf("Administrador"), true, """[
            {"caminhaoId":3,"placa":"ABC1D23","marca":"Volvo","modelo":"FH","vencimentoIpva":"2024-03-10T00:00:00",
             "diasRestantes":-5,"nivel":"vencido","mensagem":"IPVA vencido"},
            {"caminhaoId":4,"placa":"XYZ9K88","marca":"Scania","modelo":"R450","vencimentoIpva":"2025-06-01",
             "diasRestantes":10,"nivel":"atencao","mensagem":"Vence em breve"},
            {"caminhaoId":5,"nivel":"ok"}]""", 3)

        val primeira = view.linha(0)
        assertEquals("ABC1D23", primeira.texto(R.id.txtPlaca))
        assertEquals("Volvo FH", primeira.texto(R.id.txtVeiculo))
        // Both the timestamp form and the plain date form are shown as dd/MM/yyyy; diasRestantes
        // -5 reads "vencido há 5 dias".
        assertEquals("Vencimento: 10/03/2024 · vencido há 5 dias", primeira.texto(R.id.txtVencimento))
        assertEquals("IPVA vencido", primeira.texto(R.id.txtSituacao))
        // Colour follows nivel: vencido uses danger, atencao uses amber and ok uses success, even
        // on the third row, which has nothing but id and nivel.
        listOf(R.color.rj_danger, R.color.rj_amber, R.color.rj_success).forEachIndexed { i, cor ->
            assertEquals(ContextCompat.getColor(view.context, cor),
                view.linha(i).findViewById<TextView>(R.id.txtSituacao).currentTextColor)
        }

        // Consumes the first list request, so each later requestTo for the list matches the reload
        // that follows a change.
        server.requestTo("GET /api/gestor/ipva")
        primeira.performClick()
        // The positive button marks the tax paid; the new due date is one year after 2024-03-10,
        // so 2025-03-10.
        clicar(DialogInterface.BUTTON_POSITIVE)
        assertEquals("""{"novaDataVencimento":"2025-03-10"}""",
            server.requestTo("POST /api/gestor/caminhoes/3/ipva/pago").body.readUtf8())
        waitUntil("pago") { ShadowToast.getTextOfLatestToast() == "IPVA marcado como pago" }
        // A successful change reloads the list.
        server.requestTo("GET /api/gestor/ipva")

        view.linha(1).performClick()
        (dialogo().findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText)
            .setText("2025-07-15")
        // The neutral button sends the date typed into the dialog's own EditText as
        // vencimentoIpva.
        clicar(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("""{"vencimentoIpva":"2025-07-15"}""",
            server.requestTo("PUT /api/gestor/caminhoes/4/ipva").body.readUtf8())
        waitUntil("alterado") { ShadowToast.getTextOfLatestToast() == "Vencimento alterado" }
        server.requestTo("GET /api/gestor/ipva")
    }

    @Test
    fun semPermissaoNaoAbreDialogoEListaVaziaAvisa() {
        val view = abrirIpva(listOf("Financeiro"), false,
            """[{"caminhaoId":3,"placa":"ABC1D23","nivel":"ok"}]""", 1)
        // One row is listed, so the empty label stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.txtVazio).visibility)
        // Without permission a row click shows a toast and opens no dialog.
        view.linha(0).performClick()
        assertEquals("Sem permissão. Use usuário Administrador ou Operacional.", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // The routes switch to an empty list and the resume reloads, which shows the empty label.
        server.answer(rotas(false, "[]"))
        controller.pause().resume()
        waitUntil("vazio") { view.findViewById<View>(R.id.txtVazio).visibility == View.VISIBLE }
    }
}

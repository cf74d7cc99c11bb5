/*
 * Drives the notifications tab of MainActivity under Robolectric against a MockWebServer that
 * answers the routes built by rotas. Each test logs in, opens the tab through the bottom
 * navigation, waits for the list to fill, then checks the rows and the requests the screen sent.
 * Deleting goes through a confirmation dialog, so confirmar has to run after the long press or
 * button click and before the DELETE request is expected at the server.
 */
package com.belratec.rjgestor.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificacoesFragmentTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own server, which
     * tearDown shuts down.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Keys are "METHOD path". Only the notifications list body varies. The read-marking route and
     * both delete routes always answer with a success body, so tests only have to check that those
     * requests arrived.
     */
    private fun rotas(lista: String): Map<String, MockResponse> = mapOf(
        "GET /api/gestor/home" to ok("""{"nome":"Gestor","assinaturaVencida":false}"""),
        "GET /api/gestor/solicitacoes" to ok("[]"),
        "GET /api/gestor/notificacoes" to ok(lista),
        "POST /api/gestor/notificacoes/lidas" to ok("""{"ok":true}"""),
        "DELETE /api/gestor/notificacoes" to ok("""{"ok":true}"""),
        "DELETE /api/gestor/notificacoes/3" to ok("""{"ok":true}"""),
    )

    /** Opens the Notificações tab and returns its view once it shows. */
    private fun abrir(lista: String): View {
        server.answer(rotas(lista))
        logIn(server)
        // setup() takes the activity through create, start and resume, so it is running before the
        // tab switch below.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.notificacoesFragment
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // The navigation host creates the tab's fragment after the switch rather than at once, so
        // requireView on the next line needs this wait.
        waitUntil("tab") { host.childFragmentManager.fragments.firstOrNull() is NotificacoesFragment }
        return host.childFragmentManager.fragments.first().requireView()
    }

    /** Taps the dialog's positive button; AlertDialog delivers the click through the main looper. */
    private fun confirmar() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun marksReadGroupsByDayNewestFirstAndDeletesOneOnLongPress() {
        // The three ids span two days. The screen is expected to put 10/05 first and, within that
        // day, the later 18:40 entry above 09:15.
        val tela = abrir("""[
            {"id":1,"titulo":"Antiga","mensagem":"m1","dataHora":"2024-05-09T08:00:00"},
            {"id":2,"titulo":"Manhã","mensagem":"m2","dataHora":"2024-05-10T09:15:00"},
            {"id":3,"titulo":"Noite","mensagem":"m3","dataHora":"2024-05-10T18:40:00"}]""")
        val recycler = tela.findViewById<RecyclerView>(R.id.recycler)
        // Five items: two day headers plus three notification rows.
        waitUntil("rows") { recycler.adapter?.itemCount == 5 }
        // Loading the list also sends the read-marking POST, and this checks that the server
        // received it.
        server.requestTo("POST /api/gestor/notificacoes/lidas")

        // Measuring and laying out at 1080×1920 binds view holders for the visible positions.
        // Without it, findViewHolderForAdapterPosition returns null and row() throws.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        fun row(i: Int) = recycler.findViewHolderForAdapterPosition(i)!!.itemView
        fun texto(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
        assertEquals("10/05/2024", texto(0, R.id.txtDia))
        // Header totals are pluralised: two entries give "2 avisos", and the single entry below
        // gives "1 aviso".
        assertEquals("2 avisos", texto(0, R.id.txtDiaTotal))
        assertEquals("Noite\nm3\n18:40", texto(1, R.id.txtLinha))
        assertEquals("Manhã\nm2\n09:15", texto(2, R.id.txtLinha))
        assertEquals("09/05/2024", texto(3, R.id.txtDia))
        assertEquals("1 aviso", texto(3, R.id.txtDiaTotal))
        assertEquals("Antiga\nm1\n08:00", texto(4, R.id.txtLinha))

        // Position 1 is "Noite", id 3, so confirming its deletion must reach the /3 route.
        row(1).performLongClick()
        confirmar()
        server.requestTo("DELETE /api/gestor/notificacoes/3")
    }

    @Test
    fun limparTudoConfirmsDeletesAllAndReloadsEmpty() {
        val tela = abrir("""[{"id":3,"titulo":"Noite","dataHora":"2024-05-10T18:40:00"}]""")
        val recycler = tela.findViewById<RecyclerView>(R.id.recycler)
        // One notification yields two items: its day header and its row.
        waitUntil("rows") { recycler.adapter?.itemCount == 2 }

        // The routes are swapped before confirming, so the reload after the bulk delete returns an
        // empty list.
        server.answer(rotas("[]"))
        tela.findViewById<View>(R.id.btnLimparTudo).performClick()
        confirmar()
        server.requestTo("DELETE /api/gestor/notificacoes")
        val vazio = tela.findViewById<View>(R.id.txtVazio)
        // The empty state needs txtVazio visible and no adapter items at all, not even a day
        // header.
        waitUntil("reload") { vazio.visibility == View.VISIBLE && recycler.adapter?.itemCount == 0 }
    }
}

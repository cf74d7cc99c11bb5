/*
 * Checks the requests list that MainActivity shows after login, with no tab switch, against a
 * MockWebServer. Tests cover the default "pendentes" filter, the subtitle with the count and the
 * summed value in Brazilian format, the row texts, and a tap that opens SolicitacaoDetailActivity
 * with the row's id. A further test covers the empty state and checks that choosing another status
 * in the filter sends a new request with that filter value.
 */
package com.belratec.rjgestor.ui

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belratec.rjgestor.MainActivity
import com.belratec.rjgestor.R
import com.belratec.rjgestor.SolicitacaoDetailActivity
import com.belratec.rjgestor.answer
import com.belratec.rjgestor.logIn
import com.belratec.rjgestor.ok
import com.belratec.rjgestor.requestTo
import com.belratec.rjgestor.waitUntil
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SolicitacoesFragmentTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun abrir(lista: String): MainActivity {
        server.answer(mapOf(
            "GET /api/gestor/home" to ok("""{"nome":"Gestor","assinaturaVencida":false}"""),
            "GET /api/gestor/solicitacoes" to ok(lista),
        ))
        logIn(server)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Reads the "filtro" query parameter from the solicitações request that requestTo returns.
     */
    private fun filtroPedido() =
        server.requestTo("GET /api/gestor/solicitacoes").requestUrl!!.queryParameter("filtro")

    @Test
    fun listsPendingRequestsWithTotalAndOpensOne() {
        // The values 1234.5 and 10 sum to 1244.5, which the subtitle shows as "R$ 1.244,50", with
        // dot thousands and a comma decimal.
        val activity = abrir("""[
            {"id":7,"tipoNome":"Combustível","valorSolicitado":1234.5,"statusNome":"Pendente",
             "dataHora":"2024-05-10T14:30:00","motorista":"João","caminhao":"ABC1D23"},
            {"id":8,"tipoNome":"Pedágio","valorSolicitado":10,"statusNome":"Pendente","dataHora":"2024-05-11T08:00:00"}]""")
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        waitUntil("rows") { recycler.adapter?.itemCount == 2 }
        assertEquals("pendentes", filtroPedido())
        assertEquals("Pendentes", activity.findViewById<AutoCompleteTextView>(R.id.filtroStatus).text.toString())
        assertEquals("2 solicitações · R$ 1.244,50", activity.findViewById<TextView>(R.id.txtSubtitulo).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtVazio).visibility)

        // Lays out the list so that position 0 has a bound view holder to read from.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        fun texto(id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals("Combustível", texto(R.id.txtTipo))
        // Driver and truck are joined with " / ".
        assertEquals("João / ABC1D23", texto(R.id.txtMotorista))
        assertEquals("R$ 1.234,50", texto(R.id.txtValor))
        assertEquals("Pendente", texto(R.id.txtStatus))
        assertEquals("10/05/2024 14:30", texto(R.id.txtData))

        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SolicitacaoDetailActivity::class.java.name, started.component!!.className)
        // The extra must carry 7 from the tapped row. The default of 0 would show up as a
        // mismatch.
        assertEquals(7, started.getIntExtra("id", 0))
    }

    @Test
    fun emptyListShowsVazioAndAnotherFilterIsSent() {
        val activity = abrir("[]")
        val vazio = activity.findViewById<View>(R.id.txtVazio)
        waitUntil("empty") { vazio.visibility == View.VISIBLE }
        // An empty list still shows the subtitle, with a zero count and "R$ 0,00".
        assertEquals("0 solicitações · R$ 0,00", activity.findViewById<TextView>(R.id.txtSubtitulo).text.toString())
        assertEquals("pendentes", filtroPedido())

        val filtro = activity.findViewById<AutoCompleteTextView>(R.id.filtroStatus)
        assertEquals("Todas", filtro.adapter.getItem(3))
        // Calls the listener directly with position 3, "Todas", as a user pick would. A null
        // parent and view are enough here.
        filtro.onItemClickListener.onItemClick(null, null, 3, 0)
        // The new choice is sent in lowercase as the next request's filter.
        assertEquals("todas", filtroPedido())
    }
}

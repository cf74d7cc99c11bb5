/*
 * Exercises the trips tab of MainActivity against a MockWebServer. abrir serves two trips, id 7
 * "Planejada" and id 8 "EmAndamento", logs in with the given roles, selects the tab and waits for
 * both rows. The tests check three things: only the planned trip offers a start button, and
 * starting it posts and then reloads the list; the new-trip button follows the session's
 * podeCadastrar flag; and leaving the tab while the list is still loading shows no toast.
 */
package com.belratec.rjgestor.ui

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belratec.rjgestor.*
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RotasFragmentTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The roles go to logIn and podeCadastrar goes into the home response body, so a test can open
     * the screen as a user without create permission.
     */
    private fun abrir(roles: List<String>, podeCadastrar: Boolean): MainActivity {
        server.answer(mapOf(
            "GET /api/gestor/home" to ok("""{"assinaturaVencida":false,"podeCadastrar":$podeCadastrar}"""),
            "GET /api/gestor/solicitacoes" to ok("[]"),
            "GET /api/gestor/viagens" to ok("""[
                {"id":7,"origem":"Santos","destino":"Campinas","status":"Planejada"},
                {"id":8,"origem":"Jundiaí","destino":"Sorocaba","status":"EmAndamento"}]"""),
            "POST /api/gestor/viagens/7/iniciar" to ok("""{"id":7}"""),
        ))
        logIn(server, roles)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.rotasFragment
        waitUntil("trips") { activity.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount == 2 }
        return activity
    }

    private fun RecyclerView.row(i: Int): View {
        // EXACTLY specs give the RecyclerView a real 1080×1920 size, so both rows get laid out and
        // have view holders. It is measured again on each call.
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun listsTripsAndStartsOnlyThePlannedOne() {
        val recycler = abrir(listOf("Administrador"), true).findViewById<RecyclerView>(R.id.recycler)
        assertEquals("Santos → Campinas", recycler.row(0).findViewById<TextView>(R.id.txtRota).text.toString())
        // Only id 7 is "Planejada". The "EmAndamento" row at position 1 hides btnIniciar.
        assertEquals(View.GONE, recycler.row(1).findViewById<View>(R.id.btnIniciar).visibility)
        val iniciar = recycler.row(0).findViewById<View>(R.id.btnIniciar)
        assertEquals(View.VISIBLE, iniciar.visibility)

        iniciar.performClick()
        waitUntil("started") { ShadowToast.getTextOfLatestToast() == "Rota iniciada" }
        // A successful start is followed by a fresh GET of the trip list.
        server.requestTo("POST /api/gestor/viagens/7/iniciar")
        server.requestTo("GET /api/gestor/viagens")
    }

    @Test
    fun newTripNeedsPermission() {
        val activity = abrir(listOf("Financeiro"), false)
        // Drains the queue of activities started so far, so the assertNull below only sees what
        // the click started.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        val novo = activity.findViewById<View>(R.id.btnNovo)

        novo.performClick()
        assertEquals("Sem permissão. Use Administrador ou Operacional.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // The flag changes on the live session without reopening the screen, so the second click
        // shows that permission is read at click time.
        app().session.podeCadastrar = true
        novo.performClick()
        assertEquals(RotaFormActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun leavingWhileTripsLoadShowsNoError() {
        // The trip list's headers are delayed by one second, so its response arrives only after
        // the test has switched tabs.
        server.answer(mapOf(
            "GET /api/gestor/home" to ok("""{"assinaturaVencida":false}"""),
            "GET /api/gestor/solicitacoes" to ok("[]"),
            "GET /api/gestor/viagens" to ok("[]").setHeadersDelay(1, TimeUnit.SECONDS),
        ))
        logIn(server)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        nav.selectedItemId = R.id.rotasFragment
        // Makes sure the trip request is already in flight before the tab is left.
        server.requestTo("GET /api/gestor/viagens")
        nav.selectedItemId = R.id.solicitacoesFragment
        // 1500 ms is longer than the 1 s delay, so the late response has time to be delivered.
        pumpFor(1500)
        // Any toast here would mean the response reached a screen that is no longer shown.
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Tests MainActivity's registers tab: switching between the driver, truck and percentage lists,
 * opening each one's form with the add button, deleting a percentage, the permission check on
 * adding, and that late answers neither replace a newer list nor raise errors after the tab is
 * left. abrir serves fixed routes from a MockWebServer, logs in with the given roles, selects the
 * tab and waits for its options. modo and pedirExclusao are the shared steps. demora returns an
 * empty list after a one-second header delay, which pumpFor(1500) outlasts so the late answer
 * arrives while the test watches.
 */
package com.belratec.rjgestor.ui

import android.content.DialogInterface
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belratec.rjgestor.*
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CadastrosFragmentTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * pumpFor(1500) in the tests is sized to outlast this one-second delay.
     */
    private fun demora() = ok("[]").setHeadersDelay(1, TimeUnit.SECONDS)

    private fun abrir(
        roles: List<String>, podeCadastrar: Boolean,
        caminhoes: MockResponse = ok("""[{"id":4,"placa":"ABC1D23"}]"""),
        excluir: MockResponse = ok("""{"ok":true}"""),
    ): MainActivity {
        // podeCadastrar goes into the home answer; the routes are fixed, so a reload gets the same
        // answer as the first load.
        server.answer(mapOf(
            "GET /api/gestor/home" to ok("""{"assinaturaVencida":false,"podeCadastrar":$podeCadastrar}"""),
            "GET /api/gestor/solicitacoes" to ok("[]"),
            "GET /api/gestor/motoristas" to ok("""[{"id":1,"nome":"Ana"}]"""),
            "GET /api/gestor/caminhoes" to caminhoes,
            "GET /api/gestor/percentuais-motorista" to ok("""[{"id":5,"nome":"Padrão","percentual":10}]"""),
            "DELETE /api/gestor/percentuais-motorista/5" to excluir,
        ))
        logIn(server, roles)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.cadastrosFragment
        // The options exist only once the registers fragment's view is built.
        waitUntil("registers") { activity.findViewById<View>(R.id.opcaoMotoristas) != null }
        return activity
    }

    /** Taps the mode, waits for its list and title, then taps "+" and gives the form opened. */
    private fun MainActivity.modo(opcao: Int, adapter: String, titulo: String): String? {
        findViewById<View>(opcao).performClick()
        waitUntil(adapter) { findViewById<RecyclerView>(R.id.recycler).adapter?.javaClass?.simpleName == adapter }
        assertEquals(titulo, findViewById<TextView>(R.id.txtListaTitulo).text.toString())
        // Each nextStartedActivity call pops one entry, so the queue is drained and the value read
        // after "+" belongs to that click alone.
        while (shadowOf(this).nextStartedActivity != null) Unit
        findViewById<View>(R.id.btnNovo).performClick()
        // Null when the click started nothing, which newRegisterNeedsPermission expects.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun modesListAndOpenTheirFormsAndAPercentageIsDeleted() {
        val activity = abrir(listOf("Administrador"), true)
        assertEquals(MotoristaFormActivity::class.java.name,
            activity.modo(R.id.opcaoMotoristas, "MotoristaAdapter", "Lista de motoristas"))
        assertEquals(CaminhaoFormActivity::class.java.name,
            activity.modo(R.id.opcaoCaminhoes, "CaminhaoAdapter", "Lista de caminhões"))
        assertEquals(PercentualFormActivity::class.java.name,
            activity.modo(R.id.opcaoPercentuais, "PercentualAdapter", "Lista de porcentagens"))

        // Confirming the deletion shows a toast, sends the DELETE and then reloads the percentage
        // list.
        activity.pedirExclusao()
        waitUntil("deleted") { ShadowToast.getTextOfLatestToast() == "Porcentagem excluída" }
        server.requestTo("DELETE /api/gestor/percentuais-motorista/5")
        server.requestTo("GET /api/gestor/percentuais-motorista")
    }

    private fun MainActivity.pedirExclusao() {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // Without a measure and layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnExcluir).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aLaterModeIsNotReplacedByAnEarlierSlowLoad() {
        // Only the truck list is delayed.
        val activity = abrir(listOf("Administrador"), true, caminhoes = demora())
        activity.findViewById<View>(R.id.opcaoCaminhoes).performClick()
        // Waiting until the server receives the truck request ensures the slow load is in flight
        // before the switch.
        server.requestTo("GET /api/gestor/caminhoes")
        activity.findViewById<View>(R.id.opcaoPercentuais).performClick()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        waitUntil("percentages") { recycler.adapter?.javaClass?.simpleName == "PercentualAdapter" }
        // After the delayed truck answer lands, the adapter must still be the percentage one.
        pumpFor(1500)
        assertEquals("PercentualAdapter", recycler.adapter?.javaClass?.simpleName)
    }

    @Test
    fun leavingWhileAListOrADeleteIsPendingShowsNoError() {
        // Both the truck list and the percentage deletion are delayed.
        val activity = abrir(listOf("Administrador"), true, caminhoes = demora(), excluir = demora())
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        activity.findViewById<View>(R.id.opcaoCaminhoes).performClick()
        server.requestTo("GET /api/gestor/caminhoes")
        // The tab is left while the truck request is still pending; no toast of any kind may
        // appear.
        nav.selectedItemId = R.id.solicitacoesFragment
        pumpFor(1500)
        assertNull(ShadowToast.getTextOfLatestToast())

        nav.selectedItemId = R.id.cadastrosFragment
        // Returning to the tab builds a new fragment view, so the test waits for its options
        // again.
        waitUntil("registers again") { activity.findViewById<View>(R.id.opcaoPercentuais) != null }
        activity.findViewById<View>(R.id.opcaoPercentuais).performClick()
        waitUntil("percentages") { activity.findViewById<RecyclerView>(R.id.recycler).adapter?.javaClass?.simpleName == "PercentualAdapter" }
        activity.pedirExclusao()
        server.requestTo("DELETE /api/gestor/percentuais-motorista/5")
        // The tab is left again while the DELETE answer is pending.
        nav.selectedItemId = R.id.solicitacoesFragment
        pumpFor(1500)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newRegisterNeedsPermission() {
        // The Financeiro role with podeCadastrar false still sees the list, but "+" starts nothing
        // and shows the permission toast.
        val activity = abrir(listOf("Financeiro"), false)
        assertNull(activity.modo(R.id.opcaoCaminhoes, "CaminhaoAdapter", "Lista de caminhões"))
        assertEquals("Sem permissão. Use usuário Administrador ou Operacional.", ShadowToast.getTextOfLatestToast())
    }
}

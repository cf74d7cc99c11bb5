/*
 * Robolectric tests of the background notification monitor and its foreground service, run against
 * a MockWebServer whose feed and IPVA answers each test swaps between checks. The tests check four
 * things. The first answer after login only sets a baseline. Later feed items post under tag
 * "feed" with id 3000 plus the item id, and open the matching screen. IPVA alerts post under tag
 * "ipva" with id 4000 plus the truck id, and are cancelled when the truck is back to "ok".
 * Destroying the service stops the monitor.
 */
package com.belratec.rjgestor

import android.app.Notification
import android.app.NotificationManager
import com.belratec.rjgestor.notify.NotificacaoForegroundService
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundAlertsTest {
    private val server = MockWebServer()
    @Volatile private var notificacoes = "[]"
    @Volatile private var ipva = "[]"
    /**
     * Counts IPVA requests, so a test can wait until the monitor has checked a given number of
     * times.
     */
    private val ipvaCalls = AtomicInteger()

    /** Answers read [notificacoes] and [ipva] at each call, so a test changes them between checks. */
    @Before
    fun setUp() {
        // Any path not listed here gets a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                when (request.requestUrl!!.encodedPath) {
                    "/api/gestor/notificacoes" -> ok(notificacoes)
                    "/api/gestor/ipva" -> ok(ipva).also { ipvaCalls.incrementAndGet() }
                    "/api/gestor/home" -> ok("""{"nome":"Gestor","assinaturaVencida":false}""")
                    "/api/gestor/solicitacoes" -> ok("[]")
                    else -> erro(404, "sem rota")
                }
        }
        logIn(server)
    }

    @After
    fun tearDown() {
        app().notificacaoMonitor.stop()
        server.shutdown()
    }

    private fun manager() = app().getSystemService(NotificationManager::class.java)
    /**
     * Looks up a posted notification by tag and id. The result is null when none was posted or the
     * notification was cancelled.
     */
    private fun posted(id: Int, tag: String = "feed"): Notification? = shadowOf(manager()).getNotification(tag, id)
    /**
     * The intent that the notification's content PendingIntent would start.
     */
    private fun opens(id: Int) = shadowOf(posted(id)!!.contentIntent).savedIntent

    private fun item(id: Int, tipo: String, link: String = "") =
        """{"id":$id,"titulo":"T$id","mensagem":"M","tipo":"$tipo","lida":false,"linkUrl":"$link"}"""

    private fun truck(id: Int, nivel: String) =
        """{"caminhaoId":$id,"placa":"ABC$id","vencimentoIpva":"2030-01-10","nivel":"$nivel"}"""

    @Test
    fun startedServiceShowsItsNotificationAndNewItemsOpenTheirScreen() {
        notificacoes = "[${item(5, "solicitacao")}]"
        val service = Robolectric.buildService(NotificacaoForegroundService::class.java)
            .create().startCommand(0, 1).get()
        // The notification the service put in the foreground. The test requires the ongoing flag
        // on it.
        val ongoing = shadowOf(service).lastForegroundNotification
        assertTrue(ongoing.flags and Notification.FLAG_ONGOING_EVENT != 0)

        // Item 5 is present on the first check, so it only sets the baseline, and 3005 must stay
        // unposted.
        waitUntil("first check as baseline") { app().session.lastNotifSoundId == 5 }
        // Items 6 and 7 are new. The pix_qr item's link ending in 42 must open
        // SolicitacaoDetailActivity with id 42, and the aprovada item opens MainActivity on the
        // requests tab.
        notificacoes = "[${item(5, "solicitacao")},${item(6, "pix_qr", "/Pagamentos/Pagar/42")},${item(7, "aprovada")}]"
        app().notificacaoMonitor.ping()
        waitUntil("new items alert") { posted(3007) != null }
        assertNull("old item stays silent", posted(3005))
        assertEquals(SolicitacaoDetailActivity::class.java.name, opens(3006).component!!.className)
        assertEquals(42, opens(3006).getIntExtra("id", 0))
        assertEquals(MainActivity::class.java.name, opens(3007).component!!.className)
        assertTrue(opens(3007).getBooleanExtra("open_solicitacoes", false))
    }

    @Test
    fun ipvaAlertShowsOncePerKeyAndGoesWhenTheTruckIsBackToNormal() {
        val monitor = app().notificacaoMonitor
        ipva = "[${truck(7, "urgente")}]"
        monitor.ping()
        waitUntil("alert of truck 7") { posted(4007, "ipva") != null }
        // Cancelled here, so any second post of 4007 would show up as non-null below.
        manager().cancel("ipva", 4007)

        // Feed item 1008 takes 3000 + 1008, the number of truck 8's alert.
        notificacoes = "[${item(1008, "solicitacao")}]"
        ipva = "[${truck(7, "urgente")},${truck(8, "urgente")}]"
        monitor.ping()
        // Waiting on both notifications shows that the two tags keep the equal ids apart.
        waitUntil("alert of truck 8") { posted(4008, "ipva") != null && posted(4008) != null }
        assertNull("same truck, level and date alert once", posted(4007, "ipva"))

        ipva = "[${truck(8, "ok")}]"
        monitor.ping()
        // Level "ok" cancels the IPVA alert and leaves the feed notification with the same id in
        // place.
        waitUntil("alert of truck 8 cancelled") { posted(4008, "ipva") == null }
        assertFalse("the feed item stays and opens no IPVA screen", opens(4008).getBooleanExtra("open_ipva", false))
        ipva = "[${truck(8, "urgente")}]"
        monitor.ping()
        // After the cancel, the same truck, level and date count as new again.
        waitUntil("truck 8 forgotten, so it alerts again") { posted(4008, "ipva") != null }
    }

    @Test
    fun destroyedServiceStopsTheMonitor() {
        val service = Robolectric.buildService(NotificacaoForegroundService::class.java)
            .create().startCommand(0, 1)
        // Two IPVA calls mean the monitor has run at least two checks under the service.
        waitUntil("the service's first checks") { ipvaCalls.get() >= 2 }
        // Clearing the session stands in for a logout before the service is destroyed.
        app().session.clear()

        // Stopped, the monitor takes a new login's first answer as its baseline again.
        service.destroy()
        logIn(server)
        notificacoes = "[${item(9, "solicitacao")}]"
        app().notificacaoMonitor.ping()
        waitUntil("baseline of the new login") { app().session.lastNotifSoundId == 9 }
        // Item 9 arrived with the first answer after the new login, so it is a baseline and not a
        // notification.
        assertNull(posted(3009))
    }
}

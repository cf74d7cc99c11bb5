/*
 * Builds the shared session and notification monitor once per process and connects ApiClient to
 * the session. onCreate order matters: the session must exist before the client lambdas and the
 * monitor use it. When the client reports an invalid session, forcarLogoutPorServidor stops
 * notifications, clears the session and client, and restarts at login.
 */
package com.belratec.rjgestor

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.SessionManager
import com.belratec.rjgestor.notify.NotificacaoForegroundService
import com.belratec.rjgestor.notify.NotificacaoMonitor
import com.belratec.rjgestor.notify.StatusNotifier
import java.util.concurrent.atomic.AtomicBoolean

class RjGestorApp : Application() {

    lateinit var session: SessionManager
        private set

    lateinit var notificacaoMonitor: NotificacaoMonitor
        private set

    /**
     * Set while a server-forced logout is in progress, so repeated invalid-session callbacks do
     * not each start one.
     */
    private val forcingLogout = AtomicBoolean(false)

    override fun onCreate() {
        super.onCreate()
        session = SessionManager(this)

        // The lambdas read the session on each call, so a later login or clear changes the token
        // and URL without calling init again.
        ApiClient.init(
            tokenProvider = { session.token },
            baseUrlProvider = { session.baseUrl },
            onSessionInvalid = { forcarLogoutPorServidor() }
        )

        StatusNotifier.ensureChannel(this)

        notificacaoMonitor = NotificacaoMonitor(this, session)

        if (session.isLoggedIn) {
            // Inicia o serviço em primeiro plano quando a app já abre logada.
            NotificacaoForegroundService.start(this)
        }
    }

    /**
     * Encerra a sessão quando o servidor a invalida e volta para o login.
     */
    private fun forcarLogoutPorServidor() {
        if (!session.isLoggedIn) return
        // Only the caller that flips false to true goes on; the others return until the flag is
        // reset.
        if (!forcingLogout.compareAndSet(false, true)) return

        // The teardown and startActivity run on the main thread, whichever thread invoked the
        // callback.
        Handler(Looper.getMainLooper()).post {
            try {
                NotificacaoForegroundService.stop(this)
                notificacaoMonitor.stop()
                session.clear()
                ApiClient.reset()

                val intent = Intent(this, LoginActivity::class.java).apply {
                    // NEW_TASK is needed to start an activity from the Application context; with
                    // CLEAR_TASK the old back stack is dropped.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("manutencao", true)
                }
                startActivity(intent)
            } finally {
                // The reset is in finally, so a later invalidation can log out again even if a
                // step here throws.
                forcingLogout.set(false)
            }
        }
    }
}

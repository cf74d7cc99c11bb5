/*
 * Polls the server every eight seconds while the session is logged in, shows system notifications
 * for new requests and IPVA alerts, and signals observers through updates. start launches the loop
 * on an IO scope, and ping runs one extra check. A mutex serialises checks, so a ping never
 * overlaps the loop. Request notifications are tracked by the highest id already sounded. IPVA
 * alerts are deduplicated by keys kept in IpvaNotifStore.
 */
package com.belratec.rjgestor.notify

import android.content.Context
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.IpvaDto
import com.belratec.rjgestor.data.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NotificacaoMonitor(
    private val appContext: Context,
    private val session: SessionManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private val ipvaStore = IpvaNotifStore(appContext)

    /** Emite sempre que houver coisa nova. */
    private val _updates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val updates: SharedFlow<Unit> = _updates.asSharedFlow()

    private val lock = Mutex()
    /**
     * Becomes true after the first request check, and stop clears it, so the next start decides
     * the baseline again.
     */
    private var seeded = false

    fun start() {
        // This keeps repeated calls from starting a second poller.
        if (job?.isActive == true) return
        StatusNotifier.ensureChannel(appContext)
        job = scope.launch {
            while (isActive) {
                if (session.isLoggedIn) {
                    // runCatching keeps a failed check from ending the loop.
                    runCatching { checar() }
                }
                delay(POLL_MS)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        seeded = false
    }

    fun ping() {
        if (!session.isLoggedIn) return
        scope.launch { runCatching { checar() } }
    }

    private suspend fun checar() {
        lock.withLock {
            // Each check is wrapped on its own, so a failure in one still lets the other run.
            runCatching { checarSolicitacoes() }
            runCatching { checarIpva() }
        }
    }

    private suspend fun checarSolicitacoes() {
        val lista = ApiClient.api().notificacoes()
        // A baseline is taken only when no id is stored yet. For example, a first load with ids 3
        // and 7 stores 7 and shows nothing.
        val semBaseline = !seeded && session.lastNotifSoundId == 0
        if (semBaseline) {
            // Primeira carga: não apita histórico antigo.
            session.lastNotifSoundId = lista.maxOfOrNull { it.id } ?: 0
            seeded = true
            if (lista.any { it.lida == false }) _updates.emit(Unit)
            return
        }
        seeded = true
        val novas = lista.filter {
            it.lida == false && it.id > session.lastNotifSoundId &&
                !it.tipo.equals("ipva", ignoreCase = true)
        }
        if (novas.isEmpty()) return
        val maiorId = novas.maxOf { it.id }
        novas.sortedBy { it.id }.forEach { StatusNotifier.show(appContext, it) }
        // maxOf keeps the stored id from moving backwards.
        session.lastNotifSoundId = maxOf(session.lastNotifSoundId, maiorId)
        _updates.emit(Unit)
    }

    private suspend fun checarIpva() {
        val lista = ApiClient.api().ipva()
        var emitiu = false
        for (item in lista) {
            if (item.nivel in NIVEIS_ALERTA) {
                val chave = chaveIpva(item)
                if (!ipvaStore.jaNotificou(chave)) {
                    StatusNotifier.showIpva(appContext, item)
                    ipvaStore.marcar(chave)
                    emitiu = true
                }
            } else {
                // Leaving the alert levels clears that truck's keys and cancels its notification,
                // so a later alert shows again.
                ipvaStore.limparCaminhao(item.caminhaoId)
                StatusNotifier.cancelIpva(appContext, item.caminhaoId)
            }
        }
        if (emitiu) _updates.emit(Unit)
    }

    companion object {
        private const val POLL_MS = 8_000L
        private val NIVEIS_ALERTA = setOf("vencido", "urgente", "atencao", "aviso")

        /**
         * A change of level or due date gives a new key. For example, truck 12, level urgente and
         * no due date give "12:urgente:".
         */
        fun chaveIpva(item: IpvaDto): String =
            "${item.caminhaoId}:${item.nivel}:${item.vencimentoIpva?.take(10).orEmpty()}"
    }
}

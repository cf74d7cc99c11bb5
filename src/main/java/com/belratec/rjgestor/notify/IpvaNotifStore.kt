package com.belratec.rjgestor.notify

import android.content.Context
import android.content.SharedPreferences

/**
 * Lembra quais alertas de IPVA já foram mostrados. As chaves são as de
 * [NotificacaoMonitor.chaveIpva] e começam por "<caminhaoId>:".
 */
class IpvaNotifStore(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("rjgestor_ipva_notif", Context.MODE_PRIVATE)

    /**
     * A key never marked reads as not yet notified.
     */
    fun jaNotificou(chave: String): Boolean = prefs.getBoolean(chave, false)

    fun marcar(chave: String) {
        prefs.edit().putBoolean(chave, true).apply()
    }

    /** Esquece todos os alertas do caminhão, para que um novo vencimento avise outra vez. */
    fun limparCaminhao(caminhaoId: Int) {
        // The ":" keeps truck 1 from clearing the keys of truck 12.
        val prefixo = "$caminhaoId:"
        // All removals go into one editor and are applied once.
        val e = prefs.edit()
        prefs.all.keys.filter { it.startsWith(prefixo) }.forEach { e.remove(it) }
        e.apply()
    }
}

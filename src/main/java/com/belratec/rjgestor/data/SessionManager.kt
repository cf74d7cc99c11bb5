/*
 * Keeps the logged-in user's token, name, comma-joined roles and two permission flags, plus the
 * server base URL, in one private SharedPreferences file. Every getter reads the preferences
 * again, so the object holds no copy of the values. The two permission getters fall back to the
 * Administrador/Operacional role rule only when no flag is stored. saveLogin writes all session
 * keys in one synchronous commit, and clear wipes everything except a non-blank base URL.
 * ensureSlash normalizes the base URL on both read and write.
 */
package com.belratec.rjgestor.data

import android.content.Context
import android.content.SharedPreferences

private const val KEY_TOKEN = "token"
private const val KEY_NOME = "nome"
private const val KEY_ROLES = "roles"
private const val KEY_APROVAR = "podeAprovar"
private const val KEY_CADASTRAR = "podeCadastrar"

/**
 * Guarda sessão (token, nome, perfis, permissões) e configuração de servidor.
 *
 * Persistência: [SharedPreferences.Editor.commit] (síncrono no disco) no login; as demais gravações usam apply.
 * baseUrl com ensureSlash.
 */
class SessionManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("rjgestor_session", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) {
            prefs.edit().putString(KEY_TOKEN, value).apply()
        }

    var nome: String?
        get() = prefs.getString(KEY_NOME, null)
        set(value) {
            prefs.edit().putString(KEY_NOME, value).apply()
        }

    var rolesCsv: String
        get() = prefs.getString(KEY_ROLES, "").orEmpty()
        set(value) {
            prefs.edit().putString(KEY_ROLES, value).apply()
        }

    /**
     * Parses rolesCsv on every access, trimming and dropping empty parts: "Administrador,
     * ,Operacional" gives {"Administrador", "Operacional"}, and an empty string gives an empty
     * set.
     */
    val roles: Set<String>
        get() = rolesCsv.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    /** Se não houver valor guardado, usa a regra de perfil (Administrador/Operacional). */
    var podeAprovar: Boolean
        get() {
            // The contains check is needed because getBoolean's default cannot tell an absent flag
            // from a stored false. A stored false wins over the role rule.
            if (prefs.contains(KEY_APROVAR)) return prefs.getBoolean(KEY_APROVAR, false)
            return isAdminOperacional()
        }
        set(value) {
            prefs.edit().putBoolean(KEY_APROVAR, value).apply()
        }

    var podeCadastrar: Boolean
        get() {
            if (prefs.contains(KEY_CADASTRAR)) return prefs.getBoolean(KEY_CADASTRAR, false)
            return isAdminOperacional()
        }
        set(value) {
            prefs.edit().putBoolean(KEY_CADASTRAR, value).apply()
        }

    fun isAdminOperacional(): Boolean =
        roles.any {
            it.equals("Administrador", ignoreCase = true) || it.equals("Operacional", ignoreCase = true)
        }

    var lastNotifSoundId: Int
        get() = prefs.getInt(KEY_LAST_NOTIF, 0)
        set(value) {
            prefs.edit().putInt(KEY_LAST_NOTIF, value).apply()
        }

    /**
     * URL base do servidor (sempre https://, salvo IPs locais LAN).
     * Corrige automaticamente valores antigos salvos como http:// público.
     */
    var baseUrl: String
        get() {
            val raw = prefs.getString(KEY_BASE_URL, null)?.trim().orEmpty()
            val resolved = if (raw.isBlank()) "https://frota-server.example/" else ensureSlash(raw)
            if (raw.isNotBlank() && resolved != raw) {
                prefs.edit().putString(KEY_BASE_URL, resolved).apply()
            }
            return resolved
        }
        set(value) {
            prefs.edit().putString(KEY_BASE_URL, ensureSlash(value.trim())).apply()
        }

    /**
     * A blank token counts as logged out, the same as a null one.
     */
    val isLoggedIn: Boolean get() = !token.isNullOrBlank()

    /**
     * Persiste o login com [SharedPreferences.Editor.commit] para garantir gravação em disco.
     *
     * @param podeAprovar Se null, usa perfil Administrador/Operacional.
     * @param podeCadastrar Idem.
     */
    fun saveLogin(
        token: String,
        nome: String,
        roles: List<String>?,
        podeAprovar: Boolean?,
        podeCadastrar: Boolean?,
    ) {
        // Null roles are stored as an empty string, so roles and isAdminOperacional then see no
        // profiles.
        val perfis = roles ?: emptyList()
        val adminOperacional = perfis.any {
            it.equals("Administrador", ignoreCase = true) || it.equals("Operacional", ignoreCase = true)
        }
        // commit blocks until the write is done. Both flags are always written here, so after a
        // login the getters never use their role fallback.
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_NOME, nome)
            .putString(KEY_ROLES, perfis.joinToString(","))
            .putBoolean(KEY_APROVAR, podeAprovar ?: adminOperacional)
            .putBoolean(KEY_CADASTRAR, podeCadastrar ?: adminOperacional)
            .commit()
    }

    /** Atualiza só as flags de permissão sem alterar outras chaves. */
    fun updatePermissoes(podeAprovar: Boolean?, podeCadastrar: Boolean?) {
        val e = prefs.edit()
        // A null argument leaves that stored flag unchanged.
        if (podeAprovar != null) e.putBoolean(KEY_APROVAR, podeAprovar)
        if (podeCadastrar != null) e.putBoolean(KEY_CADASTRAR, podeCadastrar)
        e.apply()
    }

    fun clear() {
        // The URL is read before the wipe because clear removes it. Both apply edits are queued in
        // order, so the restore lands after the wipe. A blank URL is not restored, so the getter
        // then returns the default.
        val savedBase = prefs.getString(KEY_BASE_URL, null)
        prefs.edit().clear().apply()
        if (!savedBase.isNullOrBlank()) {
            prefs.edit().putString(KEY_BASE_URL, savedBase).apply()
        }
    }

    companion object {
        private const val KEY_LAST_NOTIF = "lastNotifSoundId"
        private const val KEY_BASE_URL = "baseUrl"

        fun ensureSlash(url: String): String {
            var u = url.trim().trimEnd('/')
            val lower = u.lowercase()
            u = when {
                lower.startsWith("https://") -> u
                lower.startsWith("http://") -> {
                    // Remove o esquema independentemente de maiúsculas/minúsculas
                    val rest = u.substring("http://".length)
                    if (isLocalHost(rest)) "http://$rest" else "https://$rest"
                }
                else -> {
                    if (isLocalHost(u)) "http://$u" else "https://$u"
                }
            }
            if (!u.endsWith("/")) u += "/"
            return u
        }

        /** Hosts locais / LAN que podem usar http. */
        fun isLocalHost(hostOrUrl: String): Boolean {
            // Cuts at the first '/' and then at the first ':', so any path and port are dropped
            // before the comparisons.
            val host = hostOrUrl.substringBefore('/').substringBefore(':').lowercase().trim()
            if (host.isEmpty()) return false
            if (host == "localhost" || host == "127.0.0.1" || host == "::1" || host == "10.0.2.2") return true
            if (host.startsWith("192.168.") || host.startsWith("10.")) return true
            val m = Regex("""^172\.(\d+)\.""").find(host) ?: return false
            val octet = m.groupValues[1].toIntOrNull() ?: return false
            return octet in 16..31
        }
    }
}

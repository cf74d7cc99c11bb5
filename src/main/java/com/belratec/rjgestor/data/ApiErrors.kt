/*
 * Turns an exception into a message the user can read. For an HTTP error, it uses the server's
 * `erro` text when present. Otherwise it uses a fixed message for 401, 403 or 503, a connection
 * message for I/O failures, or the exception text, and falls back to the given default.
 */
package com.belratec.rjgestor.data

import com.google.gson.Gson
import java.io.IOException
import retrofit2.HttpException

object ApiErrors {
    fun message(e: Exception, fallback: String): String {
        if (e is HttpException) {
            val raw = e.response()?.errorBody()?.string()
            // A body that is empty or not JSON gives null here instead of throwing.
            val parsed = runCatching { Gson().fromJson(raw, ApiError::class.java)?.erro }.getOrNull()
            if (!parsed.isNullOrBlank()) return parsed

            return when (e.code()) {
                401 -> "Não autorizado. Faça login novamente."
                403 -> "Sem permissão ou assinatura vencida."
                503 -> "Sistema em manutenção. Tente mais tarde."
                else -> fallback
            }
        }

        if (e is IOException) {
            return "Sem conexão com o servidor."
        }

        return e.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}

/*
 * Holds one notificação: only id is required, and linkUrl alone defaults to null.
 */
package com.belratec.rjgestor.data

data class NotificacaoDto(
    val id: Int,
    val titulo: String?,
    val mensagem: String?,
    val tipo: String?,
    val lida: Boolean?,
    val linkUrl: String? = null,
    val dataHora: String?
)

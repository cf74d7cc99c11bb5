/*
 * Immutable login result where only token is non-null; assinaturaVencida defaults to false and
 * codigo to null when the constructor omits them.
 */
package com.belratec.rjgestor.data

data class LoginResponse(
    val token: String,
    val tokenType: String?,
    val userId: String?,
    val nome: String?,
    val empresaId: Int?,
    val roles: List<String>?,
    val pendentes: Int?,
    val notificacoesNaoLidas: Int?,
    val ipvaAlertas: Int?,
    val podeAprovar: Boolean?,
    val podeCadastrar: Boolean?,
    val podePagar: Boolean?,
    val assinaturaVencida: Boolean? = false,
    val codigo: String? = null
)

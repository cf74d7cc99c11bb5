/*
 * Carries the summary returned by GestorApi.home, and every field is nullable, so readers must
 * handle absent counts and permission flags.
 */
package com.belratec.rjgestor.data

data class HomeResponse(
    val nome: String?,
    val empresaId: Int?,
    val pendentes: Int?,
    val notificacoesNaoLidas: Int?,
    val ipvaAlertas: Int?,
    val podeAprovar: Boolean?,
    val podeCadastrar: Boolean?,
    val podePagar: Boolean?,
    val assinaturaVencida: Boolean? = false,
    val codigo: String? = null
)

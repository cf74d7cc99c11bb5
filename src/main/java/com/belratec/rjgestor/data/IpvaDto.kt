/*
 * Immutable record keyed by a non-null caminhaoId; every other field, diasRestantes included, may
 * be null.
 */
package com.belratec.rjgestor.data

data class IpvaDto(
    val caminhaoId: Int,
    val placa: String?,
    val marca: String?,
    val modelo: String?,
    val vencimentoIpva: String?,
    val diasRestantes: Int?,
    val nivel: String?,
    val mensagem: String?
)

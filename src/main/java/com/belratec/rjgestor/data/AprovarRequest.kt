/*
 * Approval payload with the approved amount; marcarPago is true unless set.
 */
package com.belratec.rjgestor.data

data class AprovarRequest(
    val valorAprovado: Double,
    val observacao: String?,
    val marcarPago: Boolean = true
)

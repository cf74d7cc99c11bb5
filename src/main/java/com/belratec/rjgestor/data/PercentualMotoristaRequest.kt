/*
 * Carries nome and percentual, both required; ativo stays true unless given.
 */
package com.belratec.rjgestor.data

data class PercentualMotoristaRequest(
    val nome: String,
    val percentual: Double,
    val ativo: Boolean = true
)

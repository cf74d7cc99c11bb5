/*
 * Holds one percentual entry keyed by id, with every other field nullable.
 */
package com.belratec.rjgestor.data

data class PercentualMotoristaDto(
    val id: Int,
    val nome: String?,
    val percentual: Double?,
    val ativo: Boolean?
)

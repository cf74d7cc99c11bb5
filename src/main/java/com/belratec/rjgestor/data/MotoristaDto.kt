/*
 * Immutable record with a non-null Int id; every other field, ativo included, may be null.
 */
package com.belratec.rjgestor.data

data class MotoristaDto(
    val id: Int,
    val nome: String?,
    val cpf: String?,
    val cnh: String?,
    val validadeCnh: String?,
    val telefone: String?,
    val tipoChavePix: String?,
    val chavePix: String?,
    val ativo: Boolean?
)

/*
 * Holds a motorista's data; telefone and both Pix fields may be null, and ativo defaults to true.
 */
package com.belratec.rjgestor.data

data class MotoristaRequest(
    val nome: String,
    val cpf: String,
    val cnh: String,
    val validadeCnh: String,
    val telefone: String?,
    val tipoChavePix: String?,
    val chavePix: String?,
    val ativo: Boolean = true
)

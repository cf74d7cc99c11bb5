/*
 * Shared reply of GestorApi's create and update calls, where only id lacks a default.
 */
package com.belratec.rjgestor.data

data class IdNomeResponse(
    val id: Int?,
    val nome: String? = null,
    val placa: String? = null,
    val chavePix: String? = null,
    val tipoChavePix: String? = null,
    val ativo: Boolean? = null
)

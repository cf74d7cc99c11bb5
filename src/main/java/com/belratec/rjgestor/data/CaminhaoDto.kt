/*
 * Truck data from the server; every field except id may be null.
 */
package com.belratec.rjgestor.data

data class CaminhaoDto(
    val id: Int,
    val placa: String?,
    val marca: String?,
    val modelo: String?,
    val ano: Int?,
    val kmAtual: Double?,
    val status: String?,
    val ativo: Boolean?,
    val vencimentoIpva: String? = null
)

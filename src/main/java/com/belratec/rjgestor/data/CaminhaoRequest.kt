/*
 * Truck payload for create or update; ativo is true unless set.
 */
package com.belratec.rjgestor.data

data class CaminhaoRequest(
    val placa: String,
    val marca: String,
    val modelo: String,
    val ano: Int,
    val kmAtual: Double,
    val ativo: Boolean = true,
    val vencimentoIpva: String? = null
)

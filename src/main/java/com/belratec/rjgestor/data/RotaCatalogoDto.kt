/*
 * Holds one rota keyed by id; origem, destino and distanciaKm may be null.
 */
package com.belratec.rjgestor.data

data class RotaCatalogoDto(
    val id: Int,
    val origem: String?,
    val destino: String?,
    val distanciaKm: Double?
)

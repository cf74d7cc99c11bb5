/*
 * Groups the input for a viagem: motoristaId, caminhaoId, origem and destino are required, and
 * every other field has a default.
 */
package com.belratec.rjgestor.data

/**
 * If left out, unidadePeso is "Kg" and iniciarAgora is true, not null or false.
 */
data class ViagemRequest(
    val motoristaId: Int,
    val caminhaoId: Int,
    val origem: String,
    val destino: String,
    val carga: String? = null,
    val peso: Double? = null,
    val unidadePeso: String? = "Kg",
    val valorFrete: Double? = null,
    val kmInicial: Double? = null,
    val rotaId: Int? = null,
    val percentualMotoristaId: Int? = null,
    val dataSaida: String? = null,
    val iniciarAgora: Boolean = true
)

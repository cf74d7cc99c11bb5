package com.belratec.rjgestor.data

// ════════════════════════════════════════════════
//              VIAGEM
// ════════════════════════════════════════════════

data class ViagemDto(
    val id: Int,
    val origem: String?,
    val destino: String?,
    val carga: String?,
    val status: String?,
    val statusNome: String?,
    val motorista: String?,
    val motoristaId: Int?,
    val caminhao: String?,
    val caminhaoId: Int?,
    val dataSaida: String?,
    val kmInicial: Double?,
    val valorFrete: Double? = null,
    val peso: Double? = null,
    val unidadePeso: String? = null,
    val unidadePesoNome: String? = null,
    // Percentual de comissão
    val percentualMotoristaId: Int? = null,
    val percentualComissao:   Double? = null,
    val valorComissao:        Double? = null
)

/*
 * Holds one request record as plain values: requested and approved amounts, status codes with
 * display names, driver, truck, PIX key data, liters, route and coordinates, where only id is
 * non-null.
 */
package com.belratec.rjgestor.data

/**
 * As a data class, equality and copy cover every field. The last seven parameters default to null
 * and may be left out, but the earlier nullable ones must still be passed explicitly.
 */
data class SolicitacaoDto(
    val id: Int,
    val viagemId: Int?,
    val tipo: String?,
    val tipoNome: String?,
    val valorSolicitado: Double?,
    val valorAprovado: Double?,
    val status: String?,
    val statusNome: String?,
    val dataHora: String?,
    val descricao: String?,
    val observacao: String?,
    val motorista: String?,
    val motoristaId: Int?,
    val caminhao: String?,
    val chavePix: String?,
    val tipoChavePix: String?,
    val pixDaSolicitacao: Boolean? = null,
    val pixQrAtualizacaoSolicitada: Boolean? = null,
    val litros: Double? = null,
    val origem: String? = null,
    val destino: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
)

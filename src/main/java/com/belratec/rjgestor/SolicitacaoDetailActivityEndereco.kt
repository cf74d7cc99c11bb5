package com.belratec.rjgestor

/**
 * Either coordinate may be null; the result is whatever geocodificar returns for them.
 */
internal fun SolicitacaoDetailActivity.endereco(lat: Double?, lng: Double?): String? = geocodificar(lat, lng)
